package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Confirmation panel that deletes the SUTs selected in the SUT tab.
 */
public class DeleteSutPanel extends BasePanel2 implements PanelActions {

	// this is the button panel
	private final ControlBar buttonPanel;
	
    /**
     * Field initializers run after the super constructor returns, so selectedNode must already be
     * set by it.
     */
    private final CoverageSummary nodeData = (CoverageSummary) selectedNode
            .getUserObject();
    
    /**
     * Names of the selected source-type 11 nodes. This is the list passed to deleteSuts and
     * to the history.
     */
    private final Vector names;
    
    public DeleteSutPanel(SutNode node){
        
	    // invoke super class constructor
	    super(node.getParentComponent());
	    
	    // create the button panel
	    buttonPanel = new ControlBar(0L + 1L + 2L, this);
	    
	    // get the selected nodes
        Vector allSuts = AppConfig.
            sutTreePanel.
            getTree().
            getRoot().
            getAllNodes(); // the selected nodes
        
        names = new Vector();
        
        // collect the SUT nodes
        for (int i = 0; i < allSuts.size(); i++) {
            
            // get the node data
            CoverageSummary nodeData = (CoverageSummary) ((FilteredTreeNode) allSuts.get(i)).getUserObject();
            
            // Every node's user object must be a CoverageSummary, or the cast above throws.
            if((nodeData).getSourceType() == 11){
                
                // A null name becomes the string "null".
                names.add("" + nodeData.getName());
            }
            
        }
	    // create a Jlabel
	    JLabel messagePlaceHolder = new JLabel("<html><body>" 
                                    + AppConfig.dictionary.getTerm("warning.question._Delete_confirmation",
                                            "element.the_suts")
                                    +"<br><br/>"
                                    + AppConfig.dictionary.getTerm("label._about_to_be_deleted",
                                            "element.Suts") 
                                    + ":<br/>"
                                    + NodeData.formatNames(names, (short) 11)
    	        +"</body></html>");
	    
	    mainPanel = new JPanel(new BorderLayout());
	    
	    mainPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
	    mainPanel.add(messagePlaceHolder, BorderLayout.NORTH);
	    mainPanel.add(buttonPanel.getButtonPanel(), BorderLayout.SOUTH);
	    
	}

    /**
     * Clean up all components of the panel 
     */
    @Override
    public void clearComponents(){
        
	    CTraceUtils.trace((short) 3, true, "[panel del sut ]  ", "disposing all internal components of CPanel_DeleteSut...");

	    // clear the buttons panel
	    getButtonPanel().getButtonPanel().removeAll();
	    
	}
    
    @Override
    public void onCancel() {
        
        CTraceUtils.trace((short) 3, true, "[panel del sut ]  ", "cancel pressed");

	    
	    // Only the button panel is cleared; the message label stays.
	    clearComponents();
        
	    // navigate back
	    CampaignWindowNavigator.closeSutDeletion();
	    
	}

    @Override
    public void onSubmit() {
        
        CTraceUtils.trace((short) 3,
                true,
                "[panel del sut ]  ",
                "submit pressed");
        
        // -1 means failure; the tree is reset and reloaded only otherwise.
        int counter = DaoRegistry.getRightDao().deleteSuts(names);
        
        // ... check the result
        if (counter != -1){
            
            AppConfig.sutTreePanel.resetTree();

            // reload the tree
            AppConfig.sutTreePanel.getTree().getRoot().reload(true);
            
        }
        
        // update the history
        Calendar cal = Calendar.getInstance();

        // The history entry is written whatever deleteSuts returned.
        DaoRegistry.getUserGroupDao().addHistory("11",
                names,
                CCalendarUtils.calendarToString(cal),
                "" + AppConfig.userId,
                "110",
                        "");
        
        clearComponents();
        
        // navigate back
        CampaignWindowNavigator.closeSutDeletion();
        
    }
    
    
    public ControlBar getButtonPanel(){
	    return this.buttonPanel;
	}
	
}
