/*
 * Imports tests and testcases on a background thread from a semicolon-separated UTF-8 text file,
 * one row per test. For each row it finds or creates the category, then the chain of folders named
 * by the test path, then the test with its content and testcases. The job's user groups get rights
 * on each new category and folder. Reading is paced by the state of the shared job.manager, read
 * under its lock, while job.progressValue and job.message are updated as rows go by. When reading
 * ends, for whatever reason, the tree is refreshed and the manager is set to TERMINATED and
 * notified.
 */
package unnamed;

import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.thread.CThreadState;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

class TestImportWorker2
extends CSwingWorker
{
    final TestImportTask job;

    TestImportWorker2(TestImportTask task) { 
        super();
        job = task; 
    }

    public Object doInBackground()
    {
        CTraceUtils.trace((short) 3, true, "#thread import #  ", "importing tests and testcases...");
        
        // Becomes true on the first RUNNING state, so that a later return to INITIAL counts as a
        // stop rather than as not yet started.
        boolean started = false;
        BufferedReader in = null;
        // The file is decoded as UTF-8 whatever the platform default is.
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(job.file), "UTF8"));

            lines:
            while (! isCancelled()) 
            {
                short state;
                // The state is read under the manager's lock, the same lock held when it is set to
                // TERMINATED at the end.
                synchronized (job.manager) {
                    state = job.manager.getState();
                }
                // TERMINATED always stops. INITIAL stops only after reading has started. RUNNING
                // reads one line. In any other state no line is read and the loop checks the state
                // again.
                if (state == CThreadState.TERMINATED) break;
                else if (started == true  &&  state == CThreadState.INITIAL) break;
                else if (state == CThreadState.RUNNING) {
                    started = true;
                    String line = in.readLine();
                    // End of file ends the import just as a stop does.
                    if (line == null) break;
                    else {
                        line = CTextUtils.replaceForbiddenCharacters(line);
                        // Counted for every line read, including comments, short lines and rows
                        // that are later skipped.
                        job.progressValue ++;

                        // Lines that start with # and lines shorter than two characters are
                        // ignored.
                        if (line.startsWith("#") == false  &&  line.length() >= 2) {

                            // split drops trailing empty strings. So a row whose seventh column is
                            // empty, and which has nothing after it, yields fewer than seven
                            // elements and is treated as malformed below.
                            String[] data = line.split(";");

                            String categoryName;
                            String caseInfo;
                            String testContent;
                            String testLabel;
                            String testPath;
                            String testDescription;
                            String testReferenceDoc;
                            // Columns 0 to 6 are category, case info, test content, label, path,
                            // description and reference doc. A row with fewer columns is logged
                            // and skipped.
                            try {
                                categoryName = data[0];
                                categoryName = CTextUtils.removeInvisibleCharacters(categoryName);

                                caseInfo = data[1];
                                caseInfo = CTextUtils.removeInvisibleCharacters(caseInfo);

                                testContent = data[2];
                                testContent = CTextUtils.removeInvisibleCharacters(testContent);

                                testLabel = data[3];
                                testLabel = CTextUtils.removeInvisibleCharacters(testLabel);

                                testPath = data[4];
                                testPath = CTextUtils.removeInvisibleCharacters(testPath);

                                testDescription = data[5];
                                testDescription = CTextUtils.removeInvisibleCharacters(testDescription);

                                testReferenceDoc = data[6];
                                testReferenceDoc = CTextUtils.removeInvisibleCharacters(testReferenceDoc);

                                // Category names are cut to 128 characters and labels to 255 with
                                // CTextUtils.left before they reach the database.
                                categoryName = CTextUtils.left(categoryName, 128);
                                testLabel = CTextUtils.left(testLabel, 255);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                CTraceUtils.trace((short) 1, true, "#thread import #  ", "malformed file on line: " + line);
                                continue;
                            }

                            // The status message is set before any database work, so it also shows
                            // rows that are skipped afterwards.
                            job.message = "importing " + categoryName + "/" + testPath + "...";

                            //--------------------------------------------------------------
                            //- category
                            //--------------------------------------------------------------
                            int categoryId = 0;

                            // A row with an empty category is skipped. Like the other plain
                            // continue statements for this row, this goes back to the state check
                            // and the next line.
                            if (categoryName.length() == 0) {
                                CTraceUtils.trace((short) 1, true, "#thread import #  ", "category name is null");
                                continue;
                            } 

                            // A positive id means the category exists and is reused; otherwise a
                            // new category is inserted and a positive result is its id.
                            int existing = DaoRegistry.getUserDao().findIdByValue("table_category", "category_name", categoryName);
                            if (existing > 0) {
                                categoryId = existing;
                                CTraceUtils.trace((short) 2, true, "#thread import #  ", "category  "+categoryName+" already exists (id="+categoryId+")");
                            } else {
                                // A new category is inserted with two empty extra values, and only
                                // a newly created category gets user group rights.
                                int result = DaoRegistry.getUserGroupDao().insertCategory(categoryName, "", "");
                                if (result > 0) { 
                                    categoryId = result;
                                    CTraceUtils.trace((short) 3, true, "#thread import #  ", "inserted category "+categoryName+" - id="+categoryId);

                                    //-------------------------------------------
                                    //- insert category in user's user group
                                    if (job.userGroups.size() > 0) {
                                        result = DaoRegistry.getUserGroupDao().insertCategoryRights(job.userGroups, "" + categoryId);
                                        // A short count of inserted rights is only traced, and the
                                        // import of the row goes on.
                                        if (result != job.userGroups.size()) {
                                            CTraceUtils.trace((short) 1, true, "[panel crt sess]  ", "number of inserted access rights: " + result + " - should be " +job.userGroups.size() + " !!!");
                                        } else {
                                            CTraceUtils.trace((short) 3, true, "#thread import #  ", "inserted category "+categoryName+" in user's user groups");
                                        }
                                    }

                                } else {
                                    CTraceUtils.trace((short) 1, true, "#thread import #  ", "error during import of category "+categoryName+"...");
                                    continue;
                                }
                            }

                            //--------------------------------------------------------------
                            //- test folders
                            //--------------------------------------------------------------
                            int fid = 5; // parent folder of the top-level test folders

                            // Every element except the last names a folder, each found or created
                            // under the previous one, starting from parent 5; the last element is
                            // the test name. For A/B/t, folder A is found or made under 5, B under
                            // A, and test t goes into B.
                            String[] paths = testPath.split("/");
                            // An empty path gives one empty element and is stopped by the test
                            // name check below. Only a path made of slashes alone gives zero
                            // elements and reaches this else.
                            if (paths.length > 0) {

                                for (int i=0; i<paths.length-1; i++) {
                                    String folderName = paths[i];
                                    folderName = CTextUtils.removeInvisibleCharacters(folderName);
                                    folderName = CTextUtils.left(folderName, 128);

                                    // Empty segments, as from a leading or doubled slash, are
                                    // skipped and the parent stays the same.
                                    if (folderName.length() > 0) {

                                        // A folder matches only with the same name, parent and
                                        // category, so the same name under another parent or
                                        // category creates a new folder.
                                        int existingFolderId = DaoRegistry.getUserDao().findIdByThreeValues("table_folder", "folder_name", folderName, "folder_id_2", "" + fid, "category_id", "" + categoryId);
                                        if (existingFolderId > 0) {
                                            fid = existingFolderId;
                                            CTraceUtils.trace((short) 2, true, "#thread import #  ", "folder " + folderName + " already exists" + " (id="+fid+")");

                                        } else {
                                            int result = DaoRegistry.getUserGroupDao().insertFolder(folderName, "" + fid, "" + categoryId, "");
                                            // fid takes the insert result even when the insert
                                            // fails, but the row is then abandoned before fid is
                                            // used.
                                            fid = result;
                                            if (result > 0) {
                                                CTraceUtils.trace((short) 3, true, "#thread import #  ", "inserted folder " + folderName+" - id="+fid);

                                                //-------------------------------------------------
                                                //- insert folder in user's user-groups
                                                if (job.userGroups.size() > 0) {
                                                    result = DaoRegistry.getUserGroupDao().insertFolderRights(job.userGroups, "" + fid);
                                                    if (result != job.userGroups.size()) {
                                                        CTraceUtils.trace((short) 1, true, "[panel crt sess]  ", "number of inserted access rights: " + result + " - should be " +job.userGroups.size() + " !!!");
                                                    } else {
                                                        CTraceUtils.trace((short) 3, true, "#thread import #  ", "inserted folder "+folderName+" in user's user groups");
                                                    }
                                                }
                                            } else {
                                                CTraceUtils.trace((short) 1, true, "#thread import #  ", "error during import of folder "+folderName+"...");
                                                // A failed folder insert abandons the whole row and
                                                // leaves in place any folders already made on this
                                                // path.
                                                continue lines;
                                            }
                                        }
                                    }
                                }

                            } else {
                                CTraceUtils.trace((short) 1, true, "#thread import #  ", "no folder separator in testpath " + testPath + "!");
                                continue;
                            }

                            //--------------------------------------------------------------
                            //- test
                            //--------------------------------------------------------------
                            String testName = paths[paths.length-1];
                            testName = CTextUtils.removeInvisibleCharacters(testName);
                            testName = CTextUtils.left(testName, 128);
                            if (testName.length() == 0) {
                                CTraceUtils.trace((short) 1, true, "#thread import #  ", "test name is null");
                                continue;
                            } 

                            // A test already in the target folder is left untouched, and the row's
                            // testcases are not imported for it.
                            int existingTestId = DaoRegistry.getUserDao().findIdByTwoValues("table_test", "test_name", testName, "folder_id", "" + fid);
                            if (existingTestId > 0) {
                                CTraceUtils.trace((short) 2, true, "#thread import #  ", "test " + testPath + " already exists (id=" + existingTestId + ")");
                                continue;
                            } else {
                                // The test content is inserted only when the test insert returns a
                                // positive id, and testcases only when that content insert
                                // succeeds too.
                                int result = DaoRegistry.getUserGroupDao().insertTest(testName, "1000", "10", "NULL", "" + fid);
                                if (result > 0) {
                                    int tid = result;
                                    CTraceUtils.trace((short) 3, true, "#thread import #  ", "inserted test "+testPath+" - id="+tid);

                                    //-- insert the test content
                                    int contentResult = DaoRegistry.getUserGroupDao().insertTestContent("" + tid, testContent, testLabel, testReferenceDoc, testDescription, "", "1");
                                    if (contentResult > 0) {
                                        CTraceUtils.trace((short) 3, true, "#thread import #  ", "inserted test content "+testPath+" - id="+tid);

                                        //---------------------------------------------------------------------
                                        //- insert the testcases
                                        //- each testcase takes three columns: index | description | content

                                        int startIndex = 7;

                                        // Testcases start at column 7 in groups of three, and the
                                        // bound keeps j+2 inside the array. With 13 columns j
                                        // takes 7 and 10, with 12 columns only 7, and a trailing
                                        // incomplete group is ignored.
                                        for (int j=startIndex; j<=data.length-3; j+=3) {
                                            String caseIndex = CTextUtils.removeInvisibleCharacters(data[j]);

                                            String caseDesc = CTextUtils.removeInvisibleCharacters(data[j+1]);
                                            caseDesc = CTextUtils.left(caseDesc, 128);

                                            String content = CTextUtils.removeInvisibleCharacters(data[j+2]);

                                            //-- the index must be a number
                                            try {
                                                // The index is only checked to be an integer; it is
                                                // stored as its original text.
                                                Integer.parseInt(caseIndex);
                                            } catch (NumberFormatException e) {
                                                 CTraceUtils.trace((short) 2, true, "#thread import #  ", "testcase index "+caseIndex+" not a number");
                                                 continue;
                                            }

                                            //-- check if index already affected
                                            int existingCaseId = DaoRegistry.getUserDao().findIdByTwoValues("table_case", "testcase_index", caseIndex, "test_id", "" + tid);
                                            if (existingCaseId > 0) {
                                                CTraceUtils.trace((short) 2, true, "#thread import #  ", "testcase index "+caseIndex+" already exists (id="+existingCaseId+")");
                                                continue;
                                            }

                                            //-- insert the testcase
                                            String supDoc = HtmlTemplate.getDefault();

                                            //--create & link the case
                                            int caseId = DaoRegistry.getUserGroupDao().insertTestcase(caseIndex, caseDesc, caseInfo, "1", "" + tid);
                                            if (caseId > 0) {
                                                CTraceUtils.trace((short) 3, true, "#thread import #  ", "inserted testcase index "+caseIndex+" - id="+caseId);
                                            } else {
                                                CTraceUtils.trace((short) 1, true, "#thread import #  ", "error during import of testcase index "+caseIndex+"...");
                                                continue;
                                            }

                                            //-- create its content
                                            int contentId = DaoRegistry.getUserGroupDao().insertContent(supDoc, content, "", "2", "1");
                                            if (contentId > 0) {
                                                CTraceUtils.trace((short) 3, true, "#thread import #  ", "inserted content "+contentId);

                                                //-- affect the content to the testcase
                                                if (DaoRegistry.getUserGroupDao().linkContentToTestcase("" + caseId, "" + contentId) > 0) {
                                                    CTraceUtils.trace((short) 3, true, "#thread import #  ", "affected content "+contentId+" to testcase"+caseId);
                                                }

                                            }
                                        }
                                    }
                                }


                            }
                        }

                    }
                }
            }
            in.close();

        } catch (FileNotFoundException e) {
            // A missing or unreadable file is only reported on the console; the tree refresh and
            // the TERMINATED signal below still run.
            System.out.println("file not found: " + job.file.getName());
        } catch (IOException e) {
            System.out.println("cannot read file: " + job.file.getName());
        } finally {
            if (in != null) {
                try { in.close(); } catch (IOException e) { }
            }
        }

        job.message = "refreshing tree...";
        AppContext.mainWindow.refreshTree();
        
        // Setting TERMINATED and calling notify under the manager's lock wakes one thread waiting
        // on job.manager.
        synchronized (job.manager) {
            job.manager.setState(CThreadState.TERMINATED);
            job.manager.notify();
        }
        return null;
    }

    public void done() {
    }
}
