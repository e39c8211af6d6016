package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.utils.CCalendarUtils;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fills the day tables of the users of a calendar tree (CalendarNodeData of the nodes of type 12)
 * for a period, from the database (CampaignUpdater.getCalendarXml): absences (day entries, their
 * status: 10 new, 30 approved), holidays of the user's country (blocked days) and workload (values:
 * 100 per sprint the user works on that day). A user whose weekend days are known gets its id as
 * the row the calendar reads them with (AppConfig.dayFilters).
 */
public class CalendarDays {

	public static void load(FilteredTreeNode root, Calendar from, Calendar to) {
		Hashtable users = new Hashtable();
		collectUsers(root, users);
		if (users.isEmpty()) {
			return;
		}
		Element calendar = CXmlDocumentFactory.createXMLDoc(DaoRegistry.getUserDao().getCalendarXml(
			CCalendarUtils.calendarToSimpleString(from), CCalendarUtils.calendarToSimpleString(to))).getDocumentElement();

		NodeList list = calendar.getElementsByTagName("absence");
		for (int i = 0; i < list.getLength(); i++) {
			Element absence = (Element) list.item(i);
			CalendarNodeData user = (CalendarNodeData) users.get(absence.getAttribute("user"));
			if (user != null) {
				short status = Short.parseShort(absence.getAttribute("status"));
				for (Calendar day = day(absence.getAttribute("start")); !day.after(day(absence.getAttribute("stop"))); day.add(Calendar.DATE, 1)) {
					user.getDayEntries().put(CCalendarUtils.calendarToSimpleString(day), new DayEntry(status));
				}
			}
		}
		list = calendar.getElementsByTagName("holiday");
		for (int i = 0; i < list.getLength(); i++) {
			Element holiday = (Element) list.item(i);
			CalendarNodeData user = (CalendarNodeData) users.get(holiday.getAttribute("user"));
			if (user != null) {
				user.getBlockedDays().put(holiday.getAttribute("date"), Boolean.TRUE);
			}
		}
		list = calendar.getElementsByTagName("sprint");
		for (int i = 0; i < list.getLength(); i++) {
			Element sprint = (Element) list.item(i);
			CalendarNodeData user = (CalendarNodeData) users.get(sprint.getAttribute("user"));
			if (user != null) {
				for (Calendar day = day(sprint.getAttribute("start")); !day.after(day(sprint.getAttribute("end"))); day.add(Calendar.DATE, 1)) {
					String key = CCalendarUtils.calendarToSimpleString(day);
					Short load = (Short) user.getValues().get(key);
					user.getValues().put(key, Short.valueOf((short) (((load == null) ? 0 : load.shortValue()) + 100)));
				}
			}
		}
	}

	/** The user nodes below the node by user id (as text). */
	private static void collectUsers(FilteredTreeNode node, Hashtable users) {
		if (node.getUserObject() instanceof CalendarNodeData) {
			CalendarNodeData data = (CalendarNodeData) node.getUserObject();
			if (data.getType() == 12) {
				users.put("" + data.getId(), data);
				if ((AppConfig.dayFilters != null) && (AppConfig.dayFilters.get(Integer.valueOf(data.getId())) != null)) {
					data.setAttribute("day", "" + data.getId());
				}
			}
		}
		for (Enumeration e = node.children(); e.hasMoreElements(); ) {
			collectUsers((FilteredTreeNode) e.nextElement(), users);
		}
	}

	private static Calendar day(String date) {
		return CCalendarUtils.stringToCalendar(date);
	}
}
