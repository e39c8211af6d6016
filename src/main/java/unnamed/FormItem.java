package unnamed;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Stores all the information about a form item.
 */
public class FormItem {
	/**
	 * Each constructor fills only the fields that createHandler reads for its field types, and the
	 * rest keep null or 0. Every constructor ends with createHandler, so handler is set once
	 * construction completes.
	 */
	private final String name;
	private final String type;
	private final int id;
	private String value;
	private String firstOption;
	private String secondOption;
	private String thirdOption;
	private String fourthOption;
	private String fifthOption;
	private String sixthOption;
	private String seventhOption;
	private String eighthOption;
	private final String helpString;
	private final boolean readOnly;
	private final boolean mandatory;
	private BaseFormField handler;
	private JComponent component;
	/**
	 * A value of 0 means no limit, so the string types then use their constructor without a
	 * length.
	 */
	private int maxLength = 0;
	private final boolean enabled = true; // unused
	private int minValue;
	private int maxValue;
	private short mode;
	private int count;
	private JLabel[] labels;
	private String[] labelTexts;
	private Vector statuses;
	private String[] choices;
	private String[][] enabledIds;
	private String[][] disabledIds;
	private String launcherValue;
	private FormPanel formPanel;
	private String linkText;
	private ImageIcon linkIcon;
	private final int itemTypeId;

	/**
	 * Create a form item instance.
	 * @param type
	 * @param id identifier
	 * @param name
	 * @param value default value
	 * @param helpString help text
	 * @param readOnly True to make it read-only
	 * @param mandatory
	 * @param itemTypeId
	 * @param choices Array of options shown in combo box
	 * @param enabledIds
	 * @param disabledIds
	 * @param form
	 */
	public FormItem(String type, int id, String name, String value, String helpString, boolean readOnly, boolean mandatory, int itemTypeId, String[] choices, String[][] enabledIds, String[][] disabledIds, FormPanel form) {
		// Supplies the choice arrays and the form read by "string_choice".
		this.type = type;
		this.id = id;
		this.name = name;
		this.value = value;
		this.helpString = helpString;
		this.readOnly = readOnly;
		this.mandatory = mandatory;
		this.itemTypeId = itemTypeId;
		this.choices = choices;
		this.enabledIds = enabledIds;
		this.disabledIds = disabledIds;
		this.formPanel = form;

		createHandler();
	}

	/**
	 * Create a form item instance.
	 * @param type
	 * @param id identifier
	 * @param name
	 * @param value default value
	 * @param helpString help text
	 * @param readOnly True to make it read-only
	 * @param mandatory
	 * @param itemTypeId
	 * @param launcher
	 * @param form
	 */
	public FormItem(String type, int id, String name, String value, String helpString, boolean readOnly, boolean mandatory, int itemTypeId, String launcher, FormPanel form) {
		// The launcher and form are read by "launcher".
		this.type = type;
		this.id = id;
		this.name = name;
		this.value = value;
		this.helpString = helpString;
		this.readOnly = readOnly;
		this.mandatory = mandatory;
		this.itemTypeId = itemTypeId;
		this.launcherValue = launcher;
		this.formPanel = form;

		createHandler();
	}

	/**
	 * Create a form item instance.
	 * @param type
	 * @param id identifier
	 * @param name
	 * @param value default value
	 * @param helpString help text
	 * @param readOnly True to make it read-only
	 * @param mandatory
	 * @param itemTypeId
	 */
	public FormItem(String type, int id, String name, String value, String helpString, boolean readOnly, boolean mandatory, int itemTypeId, int minValue, int maxValue) {
		// minValue and maxValue are read by "slider", and value is still the slider's initial
		// value.
		this.type = type;
		this.id = id;
		this.name = name;
		this.value = value;
		this.helpString = helpString;
		this.readOnly = readOnly;
		this.mandatory = mandatory;
		this.itemTypeId = itemTypeId;
		this.minValue = minValue;
		this.maxValue = maxValue;

		createHandler();
	}

	/**
	 * Create a form item instance.
	 * @param type
	 * @param id identifier
	 * @param name
	 * @param helpString help text
	 * @param readOnly True to make it read-only
	 * @param mandatory
	 * @param itemTypeId
	 */
	public FormItem(String type, int id, String name, String firstOption, String secondOption, String thirdOption, String fourthOption, String fifthOption, String sixthOption, String seventhOption, String eighthOption, String helpString, boolean readOnly, boolean mandatory, int itemTypeId, int minValue, int maxValue) {
		// The eight options and the bounds feed "percentage_multiple", and value stays null here.
		this.type = type;
		this.id = id;
		this.name = name;
		this.firstOption = firstOption;
		this.secondOption = secondOption;
		this.thirdOption = thirdOption;
		this.fourthOption = fourthOption;
		this.fifthOption = fifthOption;
		this.sixthOption = sixthOption;
		this.seventhOption = seventhOption;
		this.eighthOption = eighthOption;
		this.helpString = helpString;
		this.readOnly = readOnly;
		this.mandatory = mandatory;
		this.itemTypeId = itemTypeId;
		this.minValue = minValue;
		this.maxValue = maxValue;

		createHandler();
	}

	/**
	 * Create a form item instance.
	 * @param type
	 * @param id identifier
	 * @param name
	 * @param value default value
	 * @param helpString help text
	 * @param readOnly True to make it read-only
	 * @param mandatory
	 * @param itemTypeId
	 * @param mode
	 * @param formPanel
	 */
	public FormItem(String type, int id, String name, String value, String helpString, boolean readOnly, boolean mandatory, int itemTypeId, short mode, FormPanel formPanel) {
		// mode and formPanel reach the editor only for an editable "html" item; a read-only one
		// ignores them.
		this.type = type;
		this.id = id;
		this.name = name;
		this.value = value;
		this.helpString = helpString;
		this.readOnly = readOnly;
		this.mandatory = mandatory;
		this.itemTypeId = itemTypeId;
		this.mode = mode;
		this.formPanel = formPanel;

		createHandler();
	}

	/**
	 * Create a form item instance.
	 * @param type
	 * @param id identifier
	 * @param name
	 * @param value default value
	 * @param helpString help text
	 * @param readOnly True to make it read-only
	 * @param mandatory
	 * @param itemTypeId
	 * @param count
	 * @param labels
	 * @param labelTexts
	 */
	public FormItem(String type, int id, String name, String value, String helpString, boolean readOnly, boolean mandatory, int itemTypeId, int count, JLabel[] labels, String[] labelTexts) {
		// count, labels and labelTexts feed "slider_string".
		this.type = type;
		this.id = id;
		this.name = name;
		this.value = value;
		this.helpString = helpString;
		this.readOnly = readOnly;
		this.mandatory = mandatory;
		this.itemTypeId = itemTypeId;
		this.count = count;
		this.labels = labels;
		this.labelTexts = labelTexts;

		createHandler();
	}

	/**
	 * Create a form item instance.
	 * @param type
	 * @param id identifier
	 * @param name
	 * @param value default value
	 * @param helpString help text
	 * @param readOnly True to make it read-only
	 * @param mandatory
	 * @param itemTypeId
	 * @param labels
	 * @param labelTexts
	 * @param statuses
	 * @param formPanel
	 */
	public FormItem(String type, int id, String name, String value, String helpString, boolean readOnly, boolean mandatory, int itemTypeId, JLabel[] labels, String[] labelTexts, Vector statuses, FormPanel formPanel) {
		// Used by "slider_status_defect" and "slider_status_generic", which read statuses.
		this.type = type;
		this.id = id;
		this.name = name;
		this.value = value;
		this.helpString = helpString;
		this.readOnly = readOnly;
		this.mandatory = mandatory;
		this.itemTypeId = itemTypeId;
		this.labels = labels;
		this.labelTexts = labelTexts;
		this.statuses = statuses;
		this.formPanel = formPanel;

		createHandler();
	}

	/**
	 * Create a form item instance.
	 * @param type
	 * @param id identifier
	 * @param name
	 * @param value default value
	 * @param helpString help text
	 * @param readOnly True to make it read-only
	 * @param mandatory
	 * @param itemTypeId
	 */
	public FormItem(String type, int id, String name, String value, String helpString, boolean readOnly, boolean mandatory, int itemTypeId) {
		// For types that need no extra data. A string type built here gets no length limit.
		this.type = type;
		this.id = id;
		this.name = name;
		this.value = value;
		this.helpString = helpString;
		this.readOnly = readOnly;
		this.mandatory = mandatory;
		this.itemTypeId = itemTypeId;

		createHandler();
	}

	/**
	 * Create a form item instance.
	 * @param type
	 * @param id identifier
	 * @param name
	 * @param value default value
	 * @param helpString help text
	 * @param readOnly True to make it read-only
	 * @param mandatory
	 * @param itemTypeId
	 * @param linkText
	 * @param linkIcon
	 */
	public FormItem(String type, int id, String name, String value, String helpString, boolean readOnly, boolean mandatory, int itemTypeId, String linkText, ImageIcon linkIcon) {
		// linkText and linkIcon feed "url_link".
		this.type = type;
		this.id = id;
		this.name = name;
		this.value = value;
		this.helpString = helpString;
		this.readOnly = readOnly;
		this.mandatory = mandatory;
		this.itemTypeId = itemTypeId;
		this.linkText = linkText;
		this.linkText = linkText;
		this.linkIcon = linkIcon;

		createHandler();
	}

	/**
	 * Create a form item instance.
	 * @param type
	 * @param id identifier
	 * @param name
	 * @param value default value
	 * @param helpString help text
	 * @param readOnly True to make it read-only
	 * @param mandatory
	 * @param itemTypeId
	 * @param maxLength
	 */
	public FormItem(String type, int id, String name, String value, String helpString, boolean readOnly, boolean mandatory, int itemTypeId, int maxLength) {
		// A maxLength of 0 or less leaves the string editors without a limit.
		this.type = type;
		this.id = id;
		this.name = name;
		this.value = value;
		this.helpString = helpString;
		this.readOnly = readOnly;
		this.mandatory = mandatory;
		this.itemTypeId = itemTypeId;
		this.maxLength = maxLength;

		createHandler();
	}

	/**
	 * Builds a form field of proper type using fields of a form item loaded from an XML file for instance.
	 */
	private void createHandler() {
		// Types match case-insensitively, and a null type throws NullPointerException here. An
		// unknown type falls back to the same editor as "string" without a length limit.
		if (type.equalsIgnoreCase("integer")) {
			handler = new TextFieldEditor(value, readOnly);
		} else if (type.equalsIgnoreCase("boolean")) {
			handler = new BooleanValueField(value, readOnly);
		} else if (type.equalsIgnoreCase("float")) {
			handler = new FloatFormItem(value, readOnly);
		} else if (type.equalsIgnoreCase("percentage")) {
			// A percentage is edited with the integer editor, unlike "float".
			handler = new IntegerFormItem(value, readOnly);
		} else if (type.equalsIgnoreCase("percentage_multiple")) {
			handler = new MultiPercentageFormItem(firstOption, secondOption, thirdOption, fourthOption, fifthOption, sixthOption, seventhOption, eighthOption, readOnly, minValue, maxValue);
		} else if (type.equalsIgnoreCase("password")) {
			handler = new TextFieldWrapper(value, readOnly);
		} else if (type.equalsIgnoreCase("password_single")) {
			handler = new PasswordFormItem(value, readOnly);
		} else if (type.equalsIgnoreCase("icon")) {
			handler = new ShortFormField(value, readOnly);
		} else if (type.equalsIgnoreCase("string")) {
			if (maxLength > 0) {
				handler = new ChoiceValueField(value, readOnly, maxLength);
			} else {
				handler = new ChoiceValueField(value, readOnly);
			}
		} else if (type.equalsIgnoreCase("alpha_string")) {
			if (maxLength > 0) {
				handler = new AlphaStringFormItem(value, readOnly, maxLength);
			} else {
				handler = new AlphaStringFormItem(value, readOnly);
			}
		} else if (type.equalsIgnoreCase("unrestricted_string")) {
			if (maxLength > 0) {
				handler = new UnrestrictedStringFormItem(value, readOnly, maxLength);
			} else {
				handler = new UnrestrictedStringFormItem(value, readOnly);
			}
		} else if (type.equalsIgnoreCase("file_browser")) {
			handler = new FileBrowserFormItem(value, readOnly, true);
		} else if (type.equalsIgnoreCase("html")) {
			// A read-only html item gets a viewer that takes only the value.
			if (readOnly) {
				handler = new HtmlViewFormItem(value);
			} else {
				handler = new HtmlEditFormItem(value, formPanel, mode, id);
			}
		} else if (type.equalsIgnoreCase("sql_query")) {
			handler = new SqlQueryFormItem(value, readOnly);
		} else if (type.equalsIgnoreCase("url")) {
			handler = new UrlFormItem(value, readOnly);
		} else if (type.equalsIgnoreCase("url_link")) {
			handler = new UrlLinkFormItem(value, linkText, linkIcon, readOnly);
		} else if (type.equalsIgnoreCase("email_address")) {
			handler = new EmailFormItem(value, readOnly);
		} else if (type.equalsIgnoreCase("slider")) {
			handler = new SliderFormItem(value, readOnly, minValue, maxValue);
		} else if (type.equalsIgnoreCase("slider_string")) {
			handler = new SliderStringFormItem(value, readOnly, count, labels, labelTexts);
		} else if (type.equalsIgnoreCase("slider_status_defect")) {
			handler = new FieldBinder(value, readOnly, labels, labelTexts, statuses, formPanel);
		} else if (type.equalsIgnoreCase("slider_status_generic")) {
			handler = new GenericStatusSliderFormItem(value, readOnly, labels, labelTexts, statuses, formPanel);
		} else if (type.equalsIgnoreCase("string_choice")) {
			handler = new FormatRule(value, readOnly, choices, enabledIds, disabledIds, formPanel);
		} else if (type.equalsIgnoreCase("launcher")) {
			handler = new LauncherFormItem(value, readOnly, launcherValue, formPanel);
		} else if (type.equalsIgnoreCase("launcher_configuration")) {
			handler = new LauncherConfigFormItem(value, readOnly);
		} else if (type.equalsIgnoreCase("date")) {
			handler = new DateFormItem(value, readOnly);
		} else if (type.equalsIgnoreCase("time")) {
			handler = new TimeFormItem(value, readOnly);
		} else if(type.equalsIgnoreCase("week_day_select")){
			handler = new WeekDaySelectFormItem(value,readOnly);
		} else {
			handler = new ChoiceValueField(value, readOnly);
		}
		// component is taken from the handler once, and setHandler refreshes it.
		component = handler.getComponent();
	}

	/**
	 * Change the form field handler
	 */
	public void setHandler(BaseFormField handler) {
		// Anyone holding the previous component must fetch it again, because nothing here swaps it
		// in a layout.
		this.handler = handler;
		component = handler.getComponent();
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public String getHelpString() {
		return helpString;
	}

	/**
	 * @return True if read-only
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * @return True if mandatory
	 */
	public boolean isMandatory() {
		return mandatory;
	}

	/**
	 * @return The value of the form field
	 */
	public String getValue() {
		// Returns the value given at construction, while the live input is held by the handler.
		return value;
	}

	/**
	 * @return The component allowing one to enter a value in the form
	 */
	public JComponent getComponent() {
		return component;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("form item " + name);
		sb.append(" type=" + type);
		sb.append(" id=" + id);
		sb.append(" readOnly=" + readOnly);
		sb.append(" mandatory=" + mandatory);
		sb.append(" value=" + value);
		sb.append(" helpString=" + helpString);
		if (component != null) {
			sb.append(" core class = " + component.getClass().toString());
		} else {
			// Only this branch ends with a line break.
			sb.append(" core = null\n");
		}
		return sb.toString();
	}

	/** The field's editor, under the names its callers use. */
	public BaseFormField getEditor() { return handler; }
	public BaseFormField getHost() { return handler; }
	public BaseFormField getControl() { return handler; }
	public BaseFormField getEditorComponent() { return handler; }

	public BaseFormField getHandler() {
		return handler;
	}

	public int getItemTypeId() {
		return itemTypeId;
	}

	public String[] getChoices() {
		// The array itself is returned, so changes made by the caller affect this item.
		return choices;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public int getMinValue() {
		return minValue;
	}

	public String getLauncherValue() {
		return launcherValue;
	}
}
