package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

/**
 * Toolbar action of the revisions of an attachment (AttachmentRevisionPanel, slot 13) that the
 * toolbar does not run itself: 2048 opens the selected revisions.
 */
public class AttachmentRevisionPanelActions {

	public static boolean handles(int slot, long bit) {
		return (slot == 13) && (bit == 2048L);
	}

	public static void run(Object owner, int slot, long bit) {
		try {
			owner.getClass().getMethod("openSelected").invoke(owner);
		} catch (ReflectiveOperationException e) {
			CTraceUtils.trace((short) 1, true, "[disp att rev  ]  ", "cannot open the revision: " + e);
		}
	}
}
