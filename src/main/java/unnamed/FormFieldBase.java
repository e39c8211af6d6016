package unnamed;

/** The form field base under the name ShortFormField extends. */
public abstract class FormFieldBase extends BaseFormField {
}
