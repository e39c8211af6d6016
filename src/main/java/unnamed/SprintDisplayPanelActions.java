package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Toolbar actions of the calendar (SprintDisplayPanel, the calendar tab of a user screen), for
 * ToolbarPanel: slot 0 bit 262144 shows the previous period, 524288 the next one, 1048576 and
 * 2097152 show periods of type 1 (29 days, workload in %) or 2 (187 days), 4194304 reads the
 * calendar again. The calendar is rebuilt by the screen it belongs to (the user screen's
 * previousCalendarPeriod/nextCalendarPeriod/refreshCalendarSelection, found by name as the
 * toolbar finds its owner's actions), which selects the rows picked before again.
 */
public class SprintDisplayPanelActions {

	public static boolean handles(int slot, long bit) {
		return (slot == 0) && ((bit == 262144L) || (bit == 524288L) || (bit == 1048576L) || (bit == 2097152L) || (bit == 4194304L));
	}

	public static void run(Object owner, int slot, long bit) {
		SprintDisplayPanel calendar = (SprintDisplayPanel) owner;
		BasePanel2 screen = calendar.getContext();
		if ((screen == null) || !handles(slot, bit)) {
			return;
		}
		call(screen, "setSelectedNodes", calendar.getTreeView().getSelectedNodes());
		if (bit == 1048576L || bit == 2097152L) {
			Globals.calendarPeriod = (short) ((bit == 1048576L) ? 1 : 2);
			call(screen, "refreshCalendarSelection", null);
		} else if (bit == 4194304L) {
			call(screen, "refreshCalendarSelection", null);
		} else {
			call(screen, (bit == 262144L) ? "previousCalendarPeriod" : "nextCalendarPeriod", null);
		}
	}

	/** Runs the screen's public method of that name (with the vector as its argument when given). */
	private static void call(Object target, String name, Vector argument) {
		try {
			Method m = (argument == null) ? target.getClass().getMethod(name) : target.getClass().getMethod(name, Vector.class);
			m.invoke(target, (argument == null) ? new Object[0] : new Object[] {argument});
		} catch (Exception e) {
			CTraceUtils.trace((short) 2, true, "[calendar      ]  ", "no " + name + " on " + target.getClass().getName() + ": " + e);
		}
	}
}
