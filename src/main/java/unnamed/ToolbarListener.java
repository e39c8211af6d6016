package unnamed;

import java.io.File;

/**
 * Owner of an attachments toolbar (ToolbarPanel slot 13): the actions its buttons run.
 */
public interface ToolbarListener {

	void attachFile(File file);

	void detachSelected(boolean inheritedAttachments, boolean refresh);

	void openSelected(boolean inheritedAttachments, boolean refresh);

	void exportSelected();

	void showDetails();

	void deleteAll();
}
