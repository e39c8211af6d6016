package unnamed;

/**
 * Codes of a specification (see SpecificationStatusHelper for their names and colours).
 */
public interface FormPanelHost {

	/** New, acknowledged, approved. */
	short[] statusCodes = { 10, 20, 30 };

	/** High, normal, low. */
	short[] priorityCodes = { 10, 20, 30 };
}
