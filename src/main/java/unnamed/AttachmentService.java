package unnamed;

import com.zenrano.xcommon.type.CMutableBoolean;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Attachments of the items, stored in the database (AttachmentsPanel): attach a file, download
 * (and lock for editing) its latest revision, check an edited copy in as a new revision, release
 * the lock. The owner is given by its node type (2 category, 3 folder, 4 requirement, 5
 * specification, 6 test, 7 testcase, 9 session, 10 defect, 11 SUT, 13 company, 26 project, 27
 * task, 28 sprint).
 */
public class AttachmentService {

	/** Node type, attachment table prefix and owner column. */
	private static final String[][] OWNERS = {{"2", "table_category", "category_id"}, {"3", "table_folder", "folder_id"},
		{"4", "table_req_int", "requirement_id"}, {"5", "table_spec", "specification_id"}, {"6", "table_test", "test_id"},
		{"7", "table_case", "case_id"}, {"9", "table_sess", "campaign_session_id"}, {"10", "table_def_int", "defect_id"},
		{"11", "table_sut", "sut_id"}, {"13", "table_company", "company_id"}, {"26", "table_project", "project_id"},
		{"27", "table_task", "task_id"}, {"28", "table_sprint", "sprint_id"}};

	private static String[] owner(short type) {
		for (int i = 0; i < OWNERS.length; i++) {
			if (OWNERS[i][0].equals("" + type)) {
				return OWNERS[i];
			}
		}
		return OWNERS[1];
	}

	/** The attachment table prefix of the owners of a node type ("table_folder"...). */
	public static String getTable(short type) {
		return owner(type)[1];
	}

	/** Reads a file; null (traced) when it cannot be read. */
	private static byte[] read(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			CTraceUtils.trace((short) 1, true, "[attachments   ]  ", "cannot read " + file + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * Attaches the file to the owner (type, id) as revision 1; locked for the user when lock is
	 * set. The new attachment id, -1 on failure.
	 */
	public static int addAttachment(short type, int ownerId, File file, boolean lock) {
		byte[] data = read(file);
		if (data == null) {
			return -1;
		}
		String[] o = owner(type);
		int id = DaoRegistry.getUserGroupDao().insertAttachment(o[1], o[2], "" + ownerId, file.getName(), data, AppConfig.userId);
		if (id > 0 && lock) {
			DaoRegistry.getProfileDao().lockAttachment(o[1], "" + id, AppConfig.userId);
		}
		return id;
	}

	/**
	 * Downloads the latest revision of an attachment into the temporary directory (under its
	 * name); with lock set it is locked for the user, who may then check an edited copy in. The
	 * file, null on failure.
	 */
	public static File getAttachment(short type, int attachmentId, boolean lock) {
		String table = owner(type)[1];
		File file = DaoRegistry.getUserDao().downloadAttachment(table, "" + attachmentId, lock, null, null, new CMutableBoolean());
		if (file != null && lock) {
			DaoRegistry.getProfileDao().lockAttachment(table, "" + attachmentId, AppConfig.userId);
		}
		return file;
	}

	/**
	 * Checks an edited copy in: the file's content becomes the next revision of the attachment
	 * (lastRevision is the revision it was taken from). The new revision, -1 on failure.
	 */
	public static int updateAttachment(short type, int attachmentId, File file, int lastRevision) {
		byte[] data = read(file);
		if (data == null) {
			return -1;
		}
		CTraceUtils.trace((short) 3, true, "[attachments   ]  ", "checking in attachment " + attachmentId + " over revision " + lastRevision);
		return DaoRegistry.getUserGroupDao().insertAttachmentRevision(owner(type)[1], "" + attachmentId, data, AppConfig.userId);
	}

	/** Releases the lock of an attachment; the rows changed, -1 on failure. */
	public static int releaseAttachment(short type, int attachmentId) {
		return DaoRegistry.getProfileDao().lockAttachment(owner(type)[1], "" + attachmentId, null);
	}
}
