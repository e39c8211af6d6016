package unnamed;

/**
 * Codes of the integrated defects, in steps of 10 (see ValueLabels for their names and colours).
 */
public interface Refreshable {

	/** New, assigned, acknowledged, resolved, closed. */
	short[] statusCodes = { 10, 20, 30, 40, 50 };

	/** High, normal, low. */
	short[] priorityCodes = { 10, 20, 30 };

	/** Blocking, major, minor, cosmetic, enhancement. */
	short[] severityCodes = { 10, 20, 30, 40, 50 };
}
