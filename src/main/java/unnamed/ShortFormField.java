/*
 * Holds a short parsed from text at construction and shows it in a ShortTextField, using the
 * read-only background when asked. getStringValue returns that stored value and never reads back
 * from the component.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;

import javax.swing.JComponent;

public class ShortFormField extends FormFieldBase implements IConstantsStyle {
   private final short value;
   private final ShortTextField component;

   public ShortFormField(String iValue, boolean iReadOnly) {
      super();
      // Short.parseShort throws NumberFormatException for text that is not a whole number from
      // -32768 to 32767.
      value = Short.parseShort(iValue);
      component = new ShortTextField(value);
      if (iReadOnly) component.setBackground(COLOR_FORM_READONLY_BG);
   }

   @Override
   public JComponent getComponent() {
      return component;
   }

   @Override
   public String getStringValue() {
      return value + "";
   }

   @Override
   void setEnabledState(boolean iEnabled) {
      enabled = iEnabled;
      component.setEnabled(iEnabled);
   }
}
