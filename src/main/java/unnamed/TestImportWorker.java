/*
 * Imports tests from an XML tree in the background. It walks categories, root folders, nested
 * folders, tests and their testcases in that order, inserting each element only when a lookup by
 * its name or index under its parent finds no existing row. Each level passes its new or found id
 * down as the parent of the next. The worker reads the task's import root and user groups, updates
 * its progress value and message, and uses its monitor both to detect a stop request before each
 * test and to signal termination after the trees are refreshed.
 */
package unnamed;

import com.zenrano.xcommon.CXmlDocumentFactory;
import com.zenrano.xcommon.thread.CSwingWorker;
import com.zenrano.xcommon.thread.CThreadState;
import com.zenrano.xcommon.utils.CConversionUtils;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class TestImportWorker extends CSwingWorker {

    /**
     * Set true as soon as doInBackground starts, so a monitor state of INITIAL seen afterwards in
     * importTests counts as a stop.
     */
    boolean started = false;
    final TestImportThread task;


    /**
     * The task is fixed for the worker's life and is its only link to the monitor, the user groups
     * and the progress fields.
     */
    TestImportWorker (TestImportThread importThread) {
        super();
        task = importThread;
    }


    @Override
    public Object doInBackground () {
        CTraceUtils.trace((short) 3, true, "#thread import #  ", "importing tests...");

        started = true;

        // Only direct category children of the import root are read. With none, an error is shown
        // and the method returns before the tree refresh and the monitor update below.
        NodeList categories = CXmlDocumentFactory.getNodeObjListFromXPath(task.importRoot, "category");
        if (categories.getLength() <= 0) {
            ErrorDialog.showError(AppContext.dictionary.getTerm("error.title.Invalid_format"), AppContext.dictionary.getTerm("error.content.Missing_category"), task.monitor, false);
            return null;
        }
        for (int i = 0 ; i < categories.getLength() ; i++) {

            Node categoryNode = categories.item(i);
            // Forbidden characters are replaced and the name is cut to 128 characters before
            // lookup, so the name stored on insert and the name matched on re-import are the same.
            String categName = CTextUtils.left(CTextUtils.replaceForbiddenCharacters(categoryNode.getAttributes().getNamedItem("name").getNodeValue()), 128);
            String categDescr = CConversionUtils.htmlToPseudoHtml(CXmlDocumentFactory.getNodeTextOrCDataContent(CXmlDocumentFactory.getNodeFromXPath(categoryNode, "description")));

            // insert if not already existing
            CTraceUtils.trace((short) 3, true, "#thread import #  ", "creating category: " + categName);
            // A positive id means a category with this name exists; it is reused, and its
            // description and access rights are left untouched.
            int categoryId = Database.reader().findIdByColumn("table_category", "category_name", categName);
            if (categoryId > 0)
                CTraceUtils.trace((short) 2, true, "#thread import #  ", "category  " + categName + " already exists (id=" + categoryId + ")");
            else {
                // An id of zero or less from the insert is taken as a database failure and ends
                // the whole import.
                categoryId = Database.writer().insertCategory(categName, categDescr, "");
                if (categoryId <= 0) {
                    ErrorDialog.showError(AppContext.dictionary.getTerm("error.title.Sql_error"), AppContext.dictionary.getTerm("error.content.Sql_error"), task.monitor, true);
                    return null;
                } else {

                    CTraceUtils.trace((short) 3, true, "#thread import #  ", "inserted category " + categName + " - id=" + categoryId);

                    // assign category to current logged user's groups if any selected
                    if (task.userGroups.size() > 0) {
                        int nbInserts = Database.writer().insertCategoryAccessRights(task.userGroups, categoryId + "");
                        if (nbInserts != task.userGroups.size())
                            CTraceUtils.trace((short) 1, true, "[panel crt sess]  ", "number of inserted access rights: " + nbInserts + " - should be " + task.userGroups.size() + " !!!");
                        else
                            CTraceUtils.trace((short) 3, true, "#thread import #  ", "inserted category " + categName + " in user's user groups");
                    }
                }
            }

            // Runs for both found and new categories, so folders and tests can be added under an
            // existing category.
            importRootFolders(categoryNode, categoryId);
        }

        // update tree nodes
        task.message = "refreshing trees...";
        AppContext.treeManager.refreshTestTree();
        AppContext.treeManager.refreshCategories();
        AppContext.treeManager.refreshFolders();
        AppContext.treeManager.refreshTestcases();

        // update worker state
        synchronized (task.monitor) {
            task.monitor.setState(CThreadState.TERMINATED);
            task.monitor.notify();
        }

        return null;
    }


    /**
     * Does nothing; completion is signalled through the monitor at the end of doInBackground.
     */
    @Override
    public void done () {
        // nothing here
    }


    /**
     * Direct folder children of a category become root folders. For a category without any, an
     * error is shown and its remaining work is skipped, while doInBackground moves on to the next
     * category.
     */
    private void importRootFolders (Node categoryNode, int categoryId) {
        NodeList rootFolders = CXmlDocumentFactory.getNodeObjListFromXPath(categoryNode, "folder");
        if (rootFolders.getLength() <= 0) {
            ErrorDialog.showError(AppContext.dictionary.getTerm("error.title.Invalid_format"), AppContext.dictionary.getTerm("error.content.Missing_folder"), task.monitor, true);
            return;
        }
        for (int i = 0 ; i < rootFolders.getLength() ; i++) {

            Node folderNode = rootFolders.item(i);
            String rootFolderName = CTextUtils.left(CTextUtils.replaceForbiddenCharacters(folderNode.getAttributes().getNamedItem("name").getNodeValue()), 128);
            String rootFolderDescr = CConversionUtils.htmlToPseudoHtml(CXmlDocumentFactory.getNodeTextOrCDataContent(CXmlDocumentFactory.getNodeFromXPath(folderNode, "description")));

            // insert if not already existing
            CTraceUtils.trace((short) 3, true, "#thread import #  ", "creating root folder: " + rootFolderName);
            // Root folders are matched on name, the literal parent value 5 and the category; the
            // insert uses the same parent value, so a re-import finds them.
            int rootFolderId = Database.reader().findIdByThreeColumns("table_folder", "folder_name", rootFolderName, "folder_id_2", "5", "category_id", "" + categoryId);
            if (rootFolderId > 0)
                CTraceUtils.trace((short) 2, true, "#thread import #  ", "root folder " + rootFolderName + " already exists (id=" + rootFolderId + ")");
            else {
                rootFolderId = Database.writer().insertFolder(rootFolderName, "5", categoryId + "", rootFolderDescr);
                if (rootFolderId <= 0) {
                    ErrorDialog.showError(AppContext.dictionary.getTerm("error.title.Sql_error"), AppContext.dictionary.getTerm("error.content.Sql_error"), task.monitor, true);
                    return;
                } else {

                    CTraceUtils.trace((short) 3, true, "#thread import #  ", "inserted root folder " + rootFolderName + " - id=" + rootFolderId);

                    // assign folder to current logged user's groups if any selected
                    if (task.userGroups.size() > 0) {
                        int nbInserts = Database.writer().insertFolderAccessRights(task.userGroups, rootFolderId + "");
                        if (nbInserts != task.userGroups.size())
                            CTraceUtils.trace((short) 1, true, "[panel crt sess]  ", "number of inserted access rights: " + nbInserts + " - should be " + task.userGroups.size() + " !!!");
                        else
                            CTraceUtils.trace((short) 3, true, "#thread import #  ", "inserted folder " + rootFolderName + " in user's user groups");
                    }
                }
            }

            // Nested folders are imported before the root folder's own tests; a true result from
            // importTests stops the remaining root folders of this category.
            importFolders(folderNode, categoryId, rootFolderId);

            if (importTests(folderNode, rootFolderId))
                return;
        }
    }


    /**
     * Imports folders under a parent folder recursively, depth first, matching each on name,
     * parent id and category. Within each folder its tests come before its subfolders. A stop from
     * importTests ends only this level's loop, and every later importTests call checks the state
     * again before each test it would import.
     */
    private void importFolders (Node parentNode, int categoryId, int folderParentId) {
        NodeList subFolders = CXmlDocumentFactory.getNodeObjListFromXPath(parentNode, "folder");
        for (int i = 0 ; i < subFolders.getLength() ; i++) {

            Node folderNode = subFolders.item(i);
            String folderName = CTextUtils.left(CTextUtils.replaceForbiddenCharacters(folderNode.getAttributes().getNamedItem("name").getNodeValue()), 128);
            String folderDescr = CConversionUtils.htmlToPseudoHtml(CXmlDocumentFactory.getNodeTextOrCDataContent(CXmlDocumentFactory.getNodeFromXPath(folderNode, "description")));

            // insert if not already existing
            CTraceUtils.trace((short) 3, true, "#thread import #  ", "creating folder: " + folderName);
            int folderId = Database.reader().findIdByThreeColumns("table_folder", "folder_name", folderName, "folder_id_2", folderParentId + "", "category_id", "" + categoryId);
            if (folderId > 0)
                CTraceUtils.trace((short) 2, true, "#thread import #  ", "folder " + folderName + " already exists (id=" + folderId + ")");
            else {
                folderId = Database.writer().insertFolder(folderName, folderParentId + "", categoryId + "", folderDescr);
                if (folderId <= 0) {
                    ErrorDialog.showError(AppContext.dictionary.getTerm("error.title.Sql_error"), AppContext.dictionary.getTerm("error.content.Sql_error"), task.monitor, true);
                    // A failed insert ends only this level; the caller's loop carries on with its
                    // next folder.
                    return;
                } else {

                    CTraceUtils.trace((short) 3, true, "#thread import #  ", "inserted folder " + folderName + " - id=" + folderId);

                    // assign folder to current logged user's groups if any selected
                    if (task.userGroups.size() > 0) {
                        int nbInserts = Database.writer().insertFolderAccessRights(task.userGroups, folderId + "");
                        if (nbInserts != task.userGroups.size())
                            CTraceUtils.trace((short) 1, true, "[panel crt sess]  ", "number of inserted access rights: " + nbInserts + " - should be " + task.userGroups.size() + " !!!");
                        else
                            CTraceUtils.trace((short) 3, true, "#thread import #  ", "inserted folder " + folderName + " in user's user groups");
                    }
                }
            }

            if (importTests(folderNode, folderId))
                return;

            importFolders(folderNode, categoryId, folderId);
        }
    }


    /**
     * Returns true when the import must stop, either because the monitor is no longer RUNNING or
     * because a test insert failed. Returns false once all tests under the parent are handled. The
     * state is read under the monitor's lock before each test, so a stop request takes effect
     * between tests.
     */
    private boolean importTests (Node parentNode, int folderId) {
        NodeList tests = CXmlDocumentFactory.getNodeObjListFromXPath(parentNode, "test");
        for (int i = 0 ; i < tests.getLength() ; i++) {

            // get worker state
            short state;
            synchronized (task.monitor) {
                state = task.monitor.getState();
            }
            if (state == CThreadState.TERMINATED || (started && state == CThreadState.INITIAL))
                return true;
            if (state != CThreadState.RUNNING) {
                return true;
            }
            started = true;

            Node testNode = tests.item(i);
            String testName = CTextUtils.left(CTextUtils.replaceForbiddenCharacters(testNode.getAttributes().getNamedItem("name").getNodeValue()), 128);
            // The priority and canonicalPath attributes are required on every test; a missing one
            // makes getNamedItem return null and this line throws.
            String testPriority = testNode.getAttributes().getNamedItem("priority").getNodeValue();
            // The canonical path is cut to 255 characters, not the 128 used for names.
            String testCanon = CTextUtils.left(CTextUtils.replaceForbiddenCharacters(testNode.getAttributes().getNamedItem("canonicalPath").getNodeValue()), 255);
            String testDescr = CConversionUtils.htmlToPseudoHtml(CXmlDocumentFactory.getNodeTextOrCDataContent(CXmlDocumentFactory.getNodeFromXPath(testNode, "description")));
            String testPrereq = CConversionUtils.htmlToPseudoHtml(CXmlDocumentFactory.getNodeTextOrCDataContent(CXmlDocumentFactory.getNodeFromXPath(testNode, "prerequisites")));
            // Estimate, OS and hardware are the same fixed values for every imported test and are
            // not read from the XML.
            String testEstimate = "0";
            String testOS = "10";
            String testHardware = "NULL";

            // insert if not already existing
            CTraceUtils.trace((short) 3, true, "#thread import #  ", "creating test: " + testName);
            // Progress counts every test visited, existing ones included, and is advanced before
            // the lookup.
            task.progressValue++;
            task.message = "importing " + testName + "...";
            // Tests are matched by name within the folder. An existing test keeps its content but
            // still has its testcases imported below.
            int testId = Database.reader().findIdByTwoColumns("table_test", "test_name", testName, "folder_id", folderId + "");
            if (testId > 0)
                CTraceUtils.trace((short) 2, true, "#thread import #  ", "test " + testName + " already exists (id=" + testId + ")");
            else {
                testId = Database.writer().insertTest(testName, testEstimate, testOS, testHardware, folderId + "");

                if (testId > 0)
                    CTraceUtils.trace((short) 3, true, "#thread import #  ", "inserted test " + testName + " - id=" + testId);
                // Content is inserted only for a new test with a positive id. A failed content
                // insert is not treated as an error, while a failed test insert shows an error and
                // stops the import.
                int contentId = testId > 0 ? Database.writer().insertTestContent(testId + "", testPriority, testCanon, testDescr, testPrereq, "", "1") : 0;

                if (contentId > 0)
                    CTraceUtils.trace((short) 3, true, "#thread import #  ", "inserted test content " + testName + " - id=" + testId);

                if (testId <= 0) {
                    ErrorDialog.showError(AppContext.dictionary.getTerm("error.title.Sql_error"), AppContext.dictionary.getTerm("error.content.Sql_error"), task.monitor, true);
                    return true;
                }
            }

            importTestCases(testNode, testId);
        }

        return false;
    }


    /**
     * Testcases are matched by index within their test rather than by name, so a renamed testcase
     * with an existing index is treated as already present.
     */
    private void importTestCases (Node parentNode, int testId) {
        NodeList testcases = CXmlDocumentFactory.getNodeObjListFromXPath(parentNode, "testcase");
        for (int i = 0 ; i < testcases.getLength() ; i++) {

            Node testcaseNode = testcases.item(i);
            String testcaseIndex = testcaseNode.getAttributes().getNamedItem("index").getNodeValue();
            String testcaseName = CTextUtils.left(CTextUtils.replaceForbiddenCharacters(testcaseNode.getAttributes().getNamedItem("name").getNodeValue()), 128);
            String devCompleted = testcaseNode.getAttributes().getNamedItem("devCompleted").getNodeValue();
            String authCompleted = testcaseNode.getAttributes().getNamedItem("authCompleted").getNodeValue();
            String testcaseDescr = CConversionUtils.htmlToPseudoHtml(CXmlDocumentFactory.getNodeTextOrCDataContent(CXmlDocumentFactory.getNodeFromXPath(testcaseNode, "description")));
            // Normalises the flags: true in any letter case, or 1, gives 1; any other value, such
            // as yes, gives 0.
            devCompleted = (devCompleted.equalsIgnoreCase("true") || devCompleted.equalsIgnoreCase("1"))? "1" : "0";
            authCompleted = (authCompleted.equalsIgnoreCase("true") || authCompleted.equalsIgnoreCase("1"))? "1" : "0";
            String testcaseProcedure;

            // import test procedure if provided, or insert default one if not
            Node procedureNode = CXmlDocumentFactory.getNodeFromXPath(testcaseNode, "steps/object[@type='root']");
            if (procedureNode != null)
                testcaseProcedure = TreeEditor.serialize(procedureNode);
            else {
                testcaseProcedure = HtmlTemplate.getDefaultProcedure();
            }

            // insert if not already existing
            CTraceUtils.trace((short) 3, true, "#thread import #  ", "creating testcase: " + testcaseName);
            int testcaseId = Database.reader().findIdByTwoColumns("table_case", "testcase_index", testcaseIndex, "test_id", testId + "");
            if (testcaseId > 0)
                CTraceUtils.trace((short) 2, true, "#thread import #  ", "testcase " + testcaseName + " already exists (id=" + testcaseId + ")");
            else {
                testcaseId = Database.writer().insertTestcase(testcaseIndex, testcaseName, devCompleted, authCompleted, testId + "");
                if (testcaseId > 0)
                    CTraceUtils.trace((short) 3, true, "#thread import #  ", "inserted testcase index " + testcaseIndex + " - id=" + testcaseId);

                // Editor type 2 is chosen only when the preferred procedure editor is Grid and the
                // grid editor feature is present; otherwise it is type 1.
                int localEditorType = -1;
                if (AppContext.preferences.getDefaultTestcaseProcedureEditor().equals("Grid") && AppContext.features.get("TESTCASE_PROCEDURE_GRID_EDITOR")!= null)
                    localEditorType = 2;
                else
                    localEditorType = 1;

                // Content is created only for a new testcase with a positive id, then linked to
                // it; the link count is only traced.
                int contentId = testcaseId > 0 ? Database.writer().insertContent(testcaseProcedure, testcaseDescr, "", localEditorType + "", "1") : 0;
                if (contentId > 0) {
                    CTraceUtils.trace((short) 3, true, "#thread import #  ", "inserted content " + contentId);
                    int nbInserts = Database.writer().linkTestcaseContent(testcaseId + "", contentId + "");
                    if (nbInserts > 0)
                        CTraceUtils.trace((short) 3, true, "#thread import #  ", "affected content " + contentId + " to testcase" + testcaseId);
                }

                // A failed testcase or content insert is traced and skips this test's remaining
                // testcases, without an error dialog and without stopping the wider import.
                if (testcaseId <= 0 || contentId <= 0) {
                    CTraceUtils.trace((short) 1, true, "#thread import #  ", "error during import of testcase " + testcaseName + "...");
                    return;
                }
            }

        }
    }

}
