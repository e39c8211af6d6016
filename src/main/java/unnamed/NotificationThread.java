package unnamed;

import java.util.Vector;

/**
 * Mails the creation of a defect (CreateDefectPanel): the same mail as a change of the defect,
 * with no change listed.
 */
public class NotificationThread extends EmailDefectThread {

	public NotificationThread(String date, String xml) {
		super(date, new Vector(), xml);
	}
}
