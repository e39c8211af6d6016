package unnamed;

import com.zenrano.xcommon.IConstantsStyle;

/**
 * Types and statuses of a user's absence (table_absence.type_absence and status). Statuses: 10
 * new, 30 approved (read-only in AbsenceEditPanel), as the calendar shows them.
 */
public class AbsenceTypes {

	private static final short[] TYPES = { 10, 20, 30, 40 };

	private static final String[] TYPE_KEYS = { "absence.type.Vacation", "absence.type.Sick_leave",
		"absence.type.Training", "absence.type.Other" };

	private static final short[] STATUSES = { 10, 30 };

	public static int getTypeCount() {
		return TYPES.length;
	}

	public static String[] getTypeLabels() {
		String[] labels = new String[TYPES.length];
		for (int i = 0; i < TYPES.length; i++) {
			labels[i] = AppConfig.terms.getTerm(TYPE_KEYS[i]);
		}
		return labels;
	}

	/** An unknown type shows its code. */
	public static String getTypeLabel(short type) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i] == type) {
				return AppConfig.terms.getTerm(TYPE_KEYS[i]);
			}
		}
		return "" + type;
	}

	/** The type whose label is given, -1 for none. */
	public static short getType(String label) {
		for (int i = 0; i < TYPES.length; i++) {
			if (AppConfig.terms.getTerm(TYPE_KEYS[i]).equals(label)) {
				return TYPES[i];
			}
		}
		return -1;
	}

	/**
	 * The choices of the status slider, "name:rgb:code:allowed" joined by ";" (the format of
	 * SpecificationStatusHelper.encodeStatusTransitions). Both statuses can be chosen from either.
	 */
	public static String getStatusParameters(short status) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < STATUSES.length; i++) {
			if (i > 0) {
				buf.append(";");
			}
			boolean approved = (STATUSES[i] == 30);
			buf.append(AppConfig.terms.getTerm(approved ? "label.calendar.Absence_approved" : "label.calendar.Absence_new"));
			buf.append(":");
			buf.append((approved ? IConstantsStyle.COLOR_TREE_CALENDAR_ABSENCE_APPROVED_BG
				: IConstantsStyle.COLOR_TREE_CALENDAR_ABSENCE_NEW_BG).getRGB());
			buf.append(":");
			buf.append(STATUSES[i]);
			buf.append(":1");
		}
		return buf.toString();
	}
}
