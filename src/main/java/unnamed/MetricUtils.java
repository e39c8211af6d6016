package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.Color;
import java.awt.Component;
import java.util.Calendar;

import javax.swing.JOptionPane;

import org.w3c.dom.Node;

/**
 * Names and codes of the requirement metrics: categories (10 functional, 11 and up the
 * non-functional types), priorities and statuses (10, 20, 30), and the coverage of a requirement
 * set when items covering it are linked or unlinked.
 */
public class MetricUtils implements PanelActions {

	/** Global types (codes 1 and 2) and the non-functional types (codes 11, 12, ...). */
	private static final String[] GLOBAL_TYPES = { "requirement.globaltype.Functional", "requirement.globaltype.Non_functional" };
	private static final String[] TYPES = { "Reliability_Maturity", "Reliability_FaultTolerance", "Reliability_Recoverability",
		"Reliability_Availability", "Reliability_Degradability", "Reliability_Accuracy", "Reliability_Security",
		"Usability_Accessibility", "Usability_Understandability", "Usability_Learnability", "Usability_Operability",
		"Usability_Explicitness", "Usability_Customizability", "Usability_Attractivity", "Usability_Clarity",
		"Usability_Helpfulness", "Usability_Userfriendlyness", "Efficiency_Time", "Efficiency_Resources", "Documentation",
		"Maintainability_Analyzability", "Maintainability_Extensibility", "Maintainability_Stability",
		"Maintainability_Testability", "Maintainability_Manageability", "Maintainability_Reusability",
		"Maintainability_Supportability", "Maintainability_Traceability", "Portability_Compatibility",
		"Portability_Adaptability", "Portability_Installability", "Portability_Conformance", "Portability_Replaceability",
		"Portability_Safety", "Portability_Size", "Organisation_Delivery", "Organisation_Implementation",
		"Organisation_Compliance", "External_Interoperability", "External_Legislative_Safety",
		"External_Legislative_Privacy", "External_Legislative_Licensing", "External_Ethical" };

	private static final short[] CODES = { 10, 20, 30 };
	private static final String[] PRIORITIES = { "requirement.priority.High", "requirement.priority.Normal", "requirement.priority.Low" };
	private static final String[] STATUSES = { "requirement.status.New", "requirement.status.Acknowledged", "requirement.status.Approved" };
	private static final Color[] PRIORITY_COLORS = { IConstantsStyle.COLOR_PRIORITY_HIGH, IConstantsStyle.COLOR_PRIORITY_NORMAL,
		IConstantsStyle.COLOR_PRIORITY_LOW };

	/** Name of a category: 1 (or 10) functional, 2 non-functional, 11 and up a non-functional type. */
	public static String getCategoryName(short code) {
		if (code == 1 || code == 10) {
			return AppConfig.terms.getTerm(GLOBAL_TYPES[0]);
		}
		if (code == 2) {
			return AppConfig.terms.getTerm(GLOBAL_TYPES[1]);
		}
		if (code >= 11 && code < 11 + TYPES.length) {
			return AppConfig.terms.getTerm("requirement.type." + TYPES[code - 11]);
		}
		return "???";
	}

	/** Category code stored for a category name: 10 functional, 11 and up a type; -1 when unknown. */
	public static short getCategoryId(String name) {
		if (name.equals(getCategoryName((short) 1))) {
			return 10;
		}
		for (int i = 0; i < TYPES.length; i++) {
			if (name.equals(getCategoryName((short) (11 + i)))) {
				return (short) (11 + i);
			}
		}
		return -1;
	}

	/** Choices of the non-functional types, for a string_choice form item. */
	public static String getCategoryChoices() {
		StringBuffer xml = new StringBuffer();
		for (int i = 0; i < TYPES.length; i++) {
			xml.append("<choice value=\"" + getCategoryName((short) (11 + i)) + "\"/>");
		}
		return xml.toString();
	}

	private static String nameOf(String[] terms, short code) {
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i] == code) {
				return AppConfig.terms.getTerm(terms[i]);
			}
		}
		return "???";
	}

	private static short codeOf(String[] terms, String name) {
		for (int i = 0; i < CODES.length; i++) {
			if (AppConfig.terms.getTerm(terms[i]).equals(name)) {
				return CODES[i];
			}
		}
		return -1;
	}

	public static String getPriorityName(short code) {
		return nameOf(PRIORITIES, code);
	}

	public static String getStatusName(short code) {
		return nameOf(STATUSES, code);
	}

	/** Priority code of a priority name (filters); -1 when unknown. */
	public static short parseMetricPriority(String name) {
		return codeOf(PRIORITIES, name);
	}

	/** Status code of a status name (filters); -1 when unknown. */
	public static short parseMetricStatus(String name) {
		return codeOf(STATUSES, name);
	}

	/** Weight of a priority in the averages: high 3, normal 2, low 1, unknown 0. */
	public static long getPriorityWeight(short priority) {
		return SpecificationStatusHelper.getPriorityRank(priority);
	}

	/** Parameters of a priority slider: "name:rgb:code" per priority, low to high, ';'-separated. */
	public static String getSliderParameters() {
		StringBuffer buf = new StringBuffer();
		for (int i = CODES.length - 1; i >= 0; i--) {
			buf.append(AppConfig.terms.getTerm(PRIORITIES[i])).append(":").append(PRIORITY_COLORS[i].getRGB()).append(":").append(CODES[i]);
			if (i > 0) {
				buf.append(";");
			}
		}
		return buf.toString();
	}

	/**
	 * Sets the coverage of a requirement when an item covering it is linked (100) or when the last
	 * one is unlinked (0): a new revision with the other values of the latest one, and a history
	 * entry. Nothing is written when the coverage is already right.
	 */
	public static void setTestElected(BasePanel2 context, Component display, int requirementId, boolean elected) {
		Node node = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getRequirementDetailsXml("" + requirementId)).getFirstChild();
		FormPanel form = new FormPanel(context, "", node);
		String coverage = form.getValue(7);
		String newCoverage = elected ? "100" : "0";
		if (elected ? !"0".equals(coverage) : "0".equals(coverage)) {
			return;
		}
		int revision = 0;
		try {
			revision = Integer.parseInt(DaoRegistry.getUserDao().getRequirementVersion("" + requirementId));
		} catch (NumberFormatException e) {
			// no revision yet
		}
		// the details show the names of the category, priority and status: their codes are written back
		if (DaoRegistry.getUserGroupDao().updateRequirement("" + requirementId, form.getValue(3), "" + getCategoryId(form.getValue(1)),
				"" + parseMetricPriority(form.getValue(4)), "" + parseMetricStatus(form.getValue(5)), "" + (revision + 1), newCoverage) <= 0) {
			CUtils.showErrorMessage(display, AppConfig.terms.getTerm("error.title.Sql_error"),
				AppConfig.terms.getTerm("error.content.Sql_error"), AppConfig.terms.getTerm("error.resolution.Check_sql_access"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		DaoRegistry.getUserGroupDao().addHistoryEntry("4", "" + requirementId, CCalendarUtils.calendarToString(Calendar.getInstance()),
			"" + AppConfig.userId, "28", coverage + " -> " + newCoverage);
	}

	public static void updateMetrics(BasePanel2 context, Component display, int requirementId, boolean elected) {
		setTestElected(context, display, requirementId, elected);
	}
}
