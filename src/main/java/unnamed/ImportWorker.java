/*
 * Runs the import on a background worker. doInBackground reads the file line by line and passes
 * each remaining line, split into columns, to importLine. importLine finds or creates the
 * category, each folder and the test, then inserts the testcase with its content. The current
 * names and row go into fields of the shared ImportThread, whose state is checked before each line
 * and set to terminated at the end.
 */
package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.thread.CThreadState;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Imports testcases from a ';'-separated UTF-8 file, one testcase per line:
 * category;folder/.../test;testcase index;testcase name;testcase description.
 * Lines starting with '#' are comments. The category, folders and test are created when missing
 * (the new ones given to the thread's user groups), and a testcase whose index the test already
 * has is skipped. The thread's state is read before each line: 2 goes on, anything else stops; it
 * is 4 (done) at the end. The thread's log lists what was not imported.
 */
class ImportWorker extends CSwingWorker {

	/**
	 * Shared with the caller: the file, the row counter, the names being processed, the ids given
	 * rights, the state monitor and the log.
	 */
	final ImportThread thread;

	ImportWorker(ImportThread thread) {
		this.thread = thread;
	}

	@Override
	public Object doInBackground() {
		CTraceUtils.trace((short) 3, true, "#thread import #  ", "importing testcases...");
		try {
			// An IOException while opening or reading falls to the catch below, so importDone, the
			// tree refresh and the terminated state still follow.
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(thread.file), "UTF8"));
			try {
				String line;
				// Cancellation and the RUNNING state are checked only here, so a pause or stop
				// takes effect between lines, not inside one.
				while (!isCancelled() && running() && (line = in.readLine()) != null) {
					thread.rowIndex++;
					line = CTextUtils.replaceForbiddenCharacters(line);
					if (line.startsWith("#") || line.trim().length() == 0) {
						// A comment or blank line marks a header only when rowIndex is 0 after the
						// increment above.
						thread.hasHeader |= (thread.rowIndex == 0);
						continue;
					}
					// Limit -1 keeps trailing empty columns: "c;f/t;3;" gives four fields with an
					// empty name.
					importLine(line.split(";", -1));
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			log("cannot read file " + thread.file + ": " + e.getMessage());
		}
		thread.importDone = true;
		thread.message = "refreshing tree...";
		AppConfig.mainWindow.refreshTree();
		// Setting TERMINATED under the state's own monitor and calling notifyAll wakes any thread
		// waiting on that state.
		synchronized (thread.state) {
			thread.state.setState(CThreadState.TERMINATED);
			thread.state.notifyAll();
		}
		return null;
	}

	private boolean running() {
		synchronized (thread.state) {
			return thread.state.getState() == CThreadState.RUNNING;
		}
	}

	private void log(String text) {
		CTraceUtils.trace((short) 2, true, "#thread import #  ", text);
		thread.log.append(text).append('\n');
	}

	private void importLine(String[] data) {
		if (data.length < 4) {
			log("line " + (thread.rowIndex + 1) + ": too few columns");
			return;
		}
		thread.projectName = CTextUtils.left(CTextUtils.removeInvisibleCharacters(data[0]), 128);
		thread.sourcePath = CTextUtils.removeInvisibleCharacters(data[1]);
		// The index stays a trimmed string for the DAO calls; parseInt below only checks that it
		// is a number.
		String index = CTextUtils.removeInvisibleCharacters(data[2]).trim();
		String name = CTextUtils.left(CTextUtils.removeInvisibleCharacters(data[3]), 128);
		String description = (data.length > 4) ? CTextUtils.removeInvisibleCharacters(data[4]) : "";
		thread.message = "importing " + thread.projectName + "/" + thread.sourcePath + " #" + index + "...";
		try {
			Integer.parseInt(index);
		} catch (NumberFormatException e) {
			log("line " + (thread.rowIndex + 1) + ": testcase index " + index + " not a number");
			return;
		}
		if (thread.projectName.length() == 0) {
			log("line " + (thread.rowIndex + 1) + ": no category");
			return;
		}
		// A lookup result of 0 or less means not found; rights are given only to a category
		// created here, and only when there are ids.
		int categoryId = DaoRegistry.getUserDao().findIdByValue("table_category", "category_name", thread.projectName);
		if (categoryId <= 0) {
			categoryId = DaoRegistry.getUserGroupDao().insertCategory(thread.projectName, "", "");
			if (categoryId <= 0) {
				log("line " + (thread.rowIndex + 1) + ": cannot create category " + thread.projectName);
				return;
			}
			if (thread.ids.size() > 0) {
				DaoRegistry.getUserGroupDao().insertCategoryRights(thread.ids, "" + categoryId);
			}
		}
		// every segment but the last is a folder below the tests root (5), the last is the test
		String[] path = thread.sourcePath.split("/");
		// Example: "a//b/t" gives segments a, "", b and t; the empty one is skipped, a is looked
		// up under 5, b under a's id, and t becomes the test. A bare "t" leaves the test in folder
		// 5.
		int folderId = 5;
		for (int i = 0; i < path.length - 1; i++) {
			thread.folderName = CTextUtils.left(path[i].trim(), 128);
			if (thread.folderName.length() == 0) {
				continue;
			}
			int existing = DaoRegistry.getUserDao().findIdByThreeValues("table_folder", "folder_name", thread.folderName,
				"folder_id_2", "" + folderId, "category_id", "" + categoryId);
			if (existing > 0) {
				folderId = existing;
				continue;
			}
			folderId = DaoRegistry.getUserGroupDao().insertFolder(thread.folderName, "" + folderId, "" + categoryId, "");
			if (folderId <= 0) {
				log("line " + (thread.rowIndex + 1) + ": cannot create folder " + thread.folderName);
				return;
			}
			if (thread.ids.size() > 0) {
				DaoRegistry.getUserGroupDao().insertFolderRights(thread.ids, "" + folderId);
			}
		}
		thread.testName = CTextUtils.left(path[path.length - 1].trim(), 128);
		if (thread.testName.length() == 0) {
			log("line " + (thread.rowIndex + 1) + ": no test name");
			return;
		}
		int testId = DaoRegistry.getUserDao().findIdByTwoValues("table_test", "test_name", thread.testName, "folder_id", "" + folderId);
		if (testId <= 0) {
			testId = DaoRegistry.getUserGroupDao().insertTest(thread.testName, "1000", "10", "NULL", "" + folderId);
			// Short-circuit: the content row is written only when the test insert succeeded;
			// either failure refuses the line.
			if (testId <= 0 || DaoRegistry.getUserGroupDao().insertTestContent("" + testId, "1", thread.sourcePath, "", "", "", "1") <= 0) {
				log("line " + (thread.rowIndex + 1) + ": cannot create test " + thread.sourcePath);
				return;
			}
		}
		// Duplicates are looked for in the resolved test only, so the same index may still exist
		// under another test.
		if (DaoRegistry.getUserDao().findIdByTwoValues("table_case", "testcase_index", index, "test_id", "" + testId) > 0) {
			log("line " + (thread.rowIndex + 1) + ": testcase index " + index + " already exists");
			return;
		}
		int caseId = DaoRegistry.getUserGroupDao().insertTestcase(index, name, "0", "0", "" + testId);
		int contentId = DaoRegistry.getUserGroupDao().insertContent(HtmlTemplate.getDefaultProcedure(), description, "", "1", "1");
		// Both inserts run before either id is checked, and the link is attempted only when both
		// ids are positive.
		if (caseId <= 0 || contentId <= 0 || DaoRegistry.getUserGroupDao().linkContentToTestcase("" + caseId, "" + contentId) <= 0) {
			log("line " + (thread.rowIndex + 1) + ": cannot create testcase " + index);
		}
	}
}
