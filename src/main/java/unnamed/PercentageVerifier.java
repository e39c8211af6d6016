package unnamed;

import com.zenrano.xcommon.utils.CUtils;

import java.text.ParseException;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.text.NumberFormatter;

/**
 * Accepts a whole number from 0 to 100 inclusive, so "100" passes while "101" and "-1" fail.
 */
class PercentageVerifier extends InputVerifier {
    final IntegerFormItem owner;

    public PercentageVerifier(IntegerFormItem owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean shouldYieldFocus(JComponent c) {
        boolean stateOK;

        // verify new state
        stateOK = verify(c);

        // if state is incorrect, detach focus
        if (!stateOK) {
            // remove input verifier while uncorrect input is not corrected
            c.setInputVerifier(null);

            // Returning false below keeps focus in the field until the value is valid.
            CUtils.showErrorMessage(owner.textField,
                                    Globals.dictionary.getTerm("error.title.Invalid_format"),
                                    Globals.dictionary.getTerm("error.content.Invalid_rounded_percentage"),
                                    Globals.dictionary.getTerm("error.resolution.Set_valid_percentage"),
                                    JOptionPane.ERROR_MESSAGE);

            // put back the input verifier now that focus is gained again
            c.setInputVerifier(this);
            return false;
        }

        return true;
    }

    @Override
    public boolean verify(JComponent c) {
        // Components other than formatted text fields always pass.
        if (!(c instanceof JFormattedTextField)) return true;

        JFormattedTextField textField = (JFormattedTextField)c;
        // The field's formatter must be a NumberFormatter, or this cast throws.
        NumberFormatter formatter = (NumberFormatter)textField.getFormatter();

        // if no formatter set, then everything works great
        if (formatter == null)
            return true;

        try {
            // 0 <= value <= 100
            Long value = (Long)formatter.stringToValue(textField.getText());
            if (value < 0 || value > 100)
                return false;
        }
        // if failed to parse, the field is invalid !
        catch (ParseException e) { return false; }

        return true;
    }
}
