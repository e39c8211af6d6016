/*
 * Builds a panel that moves the tests selected in the main test tree into one destination folder,
 * and performs the move on submit. The constructor collects the selected nodes of kind 6, lists
 * them in an HTML label and builds a tree of the test data for picking the destination. onSubmit
 * skips tests whose name already exists in that folder, moves the rest and writes a history entry
 * for each success. It then reloads the test tree, selects the destination and reports problems.
 * Unlike the agent move, submitting with no node selected shows an error and keeps the panel open.
 */
package unnamed;

import com.zenrano.xcommon.IConstantsStyle;
import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MoveTestPanel extends BasePanel2 implements PanelActions, SelectionOnlyView {
    private final ControlBar buttonPanel;
    private final DialogHost testTree;
    private final ItemInfo folderInfo = (ItemInfo) appTree.getUserObject();
    /**
     * testIds and testNames are filled in step, so index i in both refers to the same test, stored
     * as strings.
     */
    private final Vector testIds;
    private final Vector testNames;

    public MoveTestPanel(SpecificationDetailsPanel context) {
        super(context.getNode());
        buttonPanel = new ControlBar(0L + 1L + 2L, this);
        Vector selectedNodes = AppConfig.mainWindow.getTestPanel().getTreeView().getSelectedNodes();
        testIds = new Vector();
        testNames = new Vector();
	    for (int i=0; i<selectedNodes.size(); i++) {
	        ItemInfo info = (ItemInfo) ((FilteredTreeNode) selectedNodes.get(i)).getUserObject();
	        // Only nodes of kind 6 are collected and other selected nodes are ignored; if none
	        // match, submit moves nothing.
	        if ((info.getKind() == 6)) {
	            testIds.add(""+info.getId());
	            testNames.add(""+info.getName());
	        	}
	    	}
	    // The html prefix makes the JLabel render the br tags as line breaks.
	    JLabel label = new JLabel("<html><body>" 
	        	+ AppConfig.terms.getTerm("label._Move_multiple_items_into_a_single_container", "element.tests", "element.folder") + ".<br><br/>"
	        	+ AppConfig.terms.getTerm("label._about_to_be_moved", "element.Tests") + ":<br/>"
	        	+ NodeData.formatItemList(testIds, (short) 6) + "<br/><br/>" 
	        	+ AppConfig.terms.getTerm("label.Please_select_a_destination_folder") + ":<br/>"
	        	+ "</body></html>");
	    label.setFont(IConstantsStyle.FONT_NORMAL_PLAIN);
        label.setBorder(AppConfig.panelBorder );
	    testTree = new DialogHost(this);
	    Vector avKinds = new Vector();
		avKinds.add(Short.valueOf((short)3));
	    // The root is built with kind 7 from the test tree data. Nodes and counts are indexed into
	    // the two hashtables before initTree receives them.
	    FilteredTreeNode treeRoot = TreeBuilder.buildRoot((short) 7, AppConfig.getTestTreeData());
        Hashtable nodesHash = new Hashtable();
        Hashtable countsHash = new Hashtable();
        TreeBuilder.indexNodes(treeRoot, nodesHash, countsHash);
	    testTree.initTree((short) 5, (short) -1, (short) -1, avKinds, treeRoot, nodesHash, countsHash);
        PanelBinder.bind(testTree, appTree);
        panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        panel.add(label, BorderLayout.NORTH);
	    panel.add(testTree.getTreeComponent(), BorderLayout.CENTER);
	    panel.add(buttonPanel.getButtonPanel(), BorderLayout.SOUTH);
	}
    
	@Override
	public void disposeComponents() {
	    CTraceUtils.trace((short) 3, true, "[panel mov test]  ", "disposing all internal components of CPanel_MoveTest...");
	    testTree.getTreeComponent().removeAll();
	    buttonPanel.getButtonPanel().removeAll();
	    }

	@Override
	public void onCancel() {
	    CTraceUtils.trace((short) 3, true, "[panel mov test]  ", "cancel pressed");
	    disposeComponents();
	    Navigator.showTestsView();
	    }

	@Override
	public void onSubmit() {
	    CTraceUtils.trace((short) 3, true, "[panel mov test]  ", "submit pressed");
	    int newId = 0;
	    String folderName = "";
	    FilteredTreeNode treeNode = testTree.getSelectedNode();
	    // With a selected node the method handles the move here and returns at the end of this
	    // block; only a null selection falls through to the error below.
	    if (treeNode != null) {
	        ItemInfo info = (ItemInfo) treeNode.getUserObject();
	        newId = info.getId();
	        folderName = info.getName();
		    Vector notMoved = new Vector();
		    Vector failed = new Vector();
		    // A selected node with id 0 counts as no selection: it shows the error and, unlike a
		    // null selection, still disposes the panel.
		    if (newId != 0) {
			    for (int i=0; i<testIds.size(); i++) {
		    		// A test whose name already exists in the destination folder_id goes to
		    		// notMoved without a move attempt. A moveTest result of 0 or more counts as
		    		// success and a negative one as failure.
		    		if (DaoRegistry.getUserDao().countRows("table_test", "test_name", (String) testNames.get(i), "folder_id", ""+newId) > 0) notMoved.add(testIds.get(i));
		    		else if (DaoRegistry.getProfileDao().moveTest((String) testIds.get(i), ""+newId) >= 0) {
			    	    // Each successful move logs a history entry with "6", the test id, today's
			    	    // date as a string, the current user id, "90" and the destination folder
			    	    // name.
			    	    Calendar today = Calendar.getInstance ();
			    	    DaoRegistry.getUserGroupDao().addHistoryEntry("6", 
	                              		        ""+ testIds.get(i),
	                              		        CCalendarUtils.calendarToString(today), 
	                              		        ""+AppConfig.currentUserId, "90", folderName);
		    		    }	    		
		    		else failed.add(testIds.get(i));
		    		}
			    // The reload runs after all moves so the node map has the new layout before the
			    // destination is looked up by its item path and selected.
			    AppConfig.mainWindow.reloadTests();
			    String itemPath = NodeData.getItemPath(((short)3), newId);
			    FilteredTreeNode des = (FilteredTreeNode) AppConfig.getTestNodeMap().get (itemPath);
			    AppConfig.mainWindow.getTestPanel().getTreeView().selectNode(des);
			    
			    // Name clashes are reported as a warning and SQL failures as an error, and both
			    // can appear after the same submit.
			    if (notMoved.size() > 0){
			        CUtils.showErrorMessage(panel, 
				            AppConfig.terms.getTerm("error.title.Operation_impossible"), 
				            AppConfig.terms.getTerm("error.content._Following_items_not_moved_name", "element.some_tests", NodeData.formatItemList(notMoved, (short) 6)),
				            AppConfig.terms.getTerm("error.resolution._Rename_and_move", "element.tests"),
				            JOptionPane.WARNING_MESSAGE);
			    	}
			    if (failed.size() > 0) {
			        CUtils.showErrorMessage(panel, 
				            AppConfig.terms.getTerm("error.title.Sql_error"), 
				            AppConfig.terms.getTerm("error.content.Sql_error"), 
				            AppConfig.terms.getTerm("error.resolution.Check_sql_access"), 
				            JOptionPane.ERROR_MESSAGE);
			    	}
			    }
		    else {
			    CUtils.showErrorMessage(panel, 
			            AppConfig.terms.getTerm("error.title.Missing_selection"), 
			            AppConfig.terms.getTerm("error.content._Missing_selection", "element.folder"), 
			            AppConfig.terms.getTerm("error.resolution._Select_item", "element.a_folder", "element.tests"), 
			            JOptionPane.ERROR_MESSAGE);
			    }
		    	
		    disposeComponents();
		    Navigator.showTestsView();
		    // Returning here keeps the missing selection error below from also showing after a
		    // completed submit.
		    return;
	        }
	    // Reached only when no node is selected; the panel stays open so the user can pick a
	    // folder and submit again.
	    CUtils.showErrorMessage(panel, 
	            AppConfig.terms.getTerm("error.title.Missing_selection"), 
	            AppConfig.terms.getTerm("error.content._Missing_selection", "element.folder"), 
	            AppConfig.terms.getTerm("error.resolution._Select_item", "element.a_folder", "element.tests"), 
	            JOptionPane.ERROR_MESSAGE);
	    }
	
	@Override
	public TreeBuilder getTreeView() {
	    return testTree;
	    }
	
	@Override
	public boolean isShowingOnlySelected() {
	    // Always reports false, and the setter below ignores its argument.
	    return false;
	    }
	
	@Override
	public void setShowingOnlySelected(boolean showingOnlySelected) { }
	
    public ControlBar getControlBar() {
        return buttonPanel;
    }

	}
