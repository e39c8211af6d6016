/*
 * Editor panel for adding or editing a test step description in a tree editor; a null starting
 * text puts it in add mode 1, otherwise edit mode 2. Submit rejects an empty description and
 * closes the editor. In add mode it creates a step node of type 16 with child nodes of types 17
 * and 19; in edit mode it rewrites the selected step's description. Either way the text joins the
 * shared step description list that feeds suggestions, and a history entry is attempted for the
 * owning campaign. Enter in the text area submits instead of inserting a line break.
 */
package unnamed;

import com.zenrano.xcommon.utils.CCalendarUtils;
import com.zenrano.xcommon.utils.CTextUtils;
import com.zenrano.xcommon.utils.CTraceUtils;
import com.zenrano.xcommon.utils.CUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;

public class StepEditorPanel extends BaseEditorPanel implements KeyListener {

    private final JTextArea textArea;

    /**
     * Set only in add mode, when submit creates the step and its two children.
     */
    private FilteredTreeNode stepNode;
    private FilteredTreeNode beforeNode;
    private FilteredTreeNode afterNode;

    /**
     * Offers suggestions from the shared step descriptions list as the text changes; submit adds
     * each new description to that same list.
     */
    protected SuggestionListener documentListener;
    protected Document document;


    public StepEditorPanel(TreeBuilder parent_) {
        // No starting text means add mode.
        this( parent_, null );
    }


    public StepEditorPanel(TreeBuilder parent_, String textIn) {

        editor = parent_;

        if( textIn == null) {

            mode  = 1;
            CTraceUtils.trace( (short) 3, true, "[panel ed. step]  ", "adding step..." );
        }
        else {

            mode  = 2;
            CTraceUtils.trace( (short) 3, true, "[panel ed. step]  ", "editing step" + textIn + "..." );
        }

        panel = new JPanel();
        panel.setLayout( new BorderLayout() );
        panel.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );

        InputMap inputMap = panel.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
        inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_UP, 0 ),   "none" );
        inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, 0 ), "none" );

        ReportChooser reportHelper = new ReportChooser( AppContext.dictionary.getTerm( "element.Step" ) );

        controlBar = new ButtonBar( 0L + 1L + 2L,
                                                                           this );

        //  Step description component
        //////////////////////////////
        textArea = new JTextArea( 4, 60 );
        textArea.setLineWrap( true );
        textArea.setWrapStyleWord( true );
        // In edit mode the existing description is preloaded.
        if ( textIn != null ) textArea.setText( textIn );

        JScrollPane scrollPane = new JScrollPane( textArea );

        textArea.setForeground( COLOR_USER_INPUT_READWRITE_FG );
        textArea.setMinimumSize( new Dimension( 200, 17 ) );
        textArea.setMaximumSize( new Dimension( 9999, 17 ) );
        textArea.setInputVerifier( new PanelInputVerifier( panel ) );
        textArea.addKeyListener( this );

        // Attached after the initial setText, so preloading an existing description raises no
        // suggestion events.
        documentListener = new SuggestionListener( (short) 16, AppContext.getStepDescriptions(), textArea );

        document = textArea.getDocument();
        document.addDocumentListener( documentListener );

        textArea.setVisible( true );

        textArea.setToolTipText( AppContext.dictionary.getTerm( "tooltip.search_for_a_node" ) );

        DefaultCaret caret = new DefaultCaret();
        textArea.setCaret( caret );

        panel.add( reportHelper.getPanel(), BorderLayout.NORTH  );
        panel.add( scrollPane,                  BorderLayout.CENTER );
        panel.add( controlBar.getButtonPanel(), BorderLayout.SOUTH  );
    }


    @Override
    public void cancel() {

        CTraceUtils.trace( (short) 3, true, "[panel ed. step]  ", "canceling..." );

        CampaignWindowNavigator.closeEditorPanel();
    }


    @Override
    public void submit() {

        CTraceUtils.trace( (short) 3, true, "[panel ed. step]  ", "submitting..." );

        // Only an empty string is rejected; text made only of spaces passes.
        if( textArea.getText().length() == 0 ) {

            CUtils.showErrorMessage( panel,
                                                       AppContext.dictionary.getTerm( "error.title.Invalid_description" ),
                                                       AppContext.dictionary.getTerm( "error.content.Empty_description" ),
                                                       AppContext.dictionary.getTerm( "error.resolution.Set_valid_string" ),
                                                       JOptionPane.ERROR_MESSAGE );

            return;
        }

        // The editor closes only after the description is accepted, and before the tree is
        // changed.
        CampaignWindowNavigator.closeEditorPanel();

        String newDescription = textArea.getText();

        if( mode == 1 ) {

            //  Create and add step node
            ////////////////////////
            stepNode = new FilteredTreeNode();
            stepNode.setUserObject( new StepTreeNodeData( (short) 16, newDescription ) );

            // The step node is added first so that it exists in the tree when its two children are
            // attached under it.
            editor.addNode( stepNode );
            Vector descriptions = AppContext.getStepDescriptions();

            // A description already in the list is not added again.
            if ( !descriptions.contains( newDescription ) )

                 descriptions.add( newDescription );

            //  Create and add first child node
            ///////////////////////////////////
            beforeNode = new FilteredTreeNode();
            beforeNode.setUserObject( new StepTreeNodeData( (short) 17 ) );

            editor.addChildNode( beforeNode, stepNode );

            //  Create and add second child node
            ////////////////////////////////////
            afterNode = new FilteredTreeNode();
            afterNode.setUserObject( new StepTreeNodeData( (short) 19 ) );

            editor.addChildNode( afterNode, stepNode );

            editor.expandNode( stepNode );

            // Selection ends on the first child node, not on the step.
            TreeNodeSelector.selectNode( editor, beforeNode );
        }
        else {

            FilteredTreeNode currentStepNode = editor.getSelectedNode();

            // The selected node must hold StepTreeNodeData, or the cast throws.
            StepTreeNodeData cNode = (StepTreeNodeData) currentStepNode.getUserObject();

            cNode.setDescription( newDescription );

            editor.updateSelectedNode();
            Vector descriptions = AppContext.getStepDescriptions();

            if ( !descriptions.contains( newDescription ) )

                 descriptions.add( newDescription );

            TreeNodeSelector.selectNode( editor, currentStepNode );
        }


        // Any exception from these casts or from the history call is caught and dropped, so the
        // tree change stands even when no entry is written. An entry is logged only when the
        // editor is a TreeEditor owned by a TestcaseProcedurePanel.
        try {

            TestcaseProcedurePanel panel       = (TestcaseProcedurePanel) ( (TreeEditor) editor ).getOwner();
            panel.getRootNode();
            NodeData       rootCampaignData = (NodeData) panel.getParentPanel().getNode().getUserObject();
            int                 campaignDbId   = rootCampaignData.getDbId();
            Calendar            calendar       = Calendar.getInstance();

            // Logged against the database id of the parent panel's node, with the current time and
            // user id, and the description passed through CTextUtils.left with 255.
            Database.getHistory().addEntry( "7", campaignDbId+"", CCalendarUtils.calendarToString( calendar ), AppContext.currentUserId+"", "55", CTextUtils.left( newDescription, 255 ) );
        }
        catch( Exception e ) {}
    }


    //  KeyListener interface implementation
    ////////////////////////////////////////
    @Override
    public void keyPressed( KeyEvent e ) {

        // Enter is consumed on key press, before the text area's own key binding can insert a line
        // break.
        if( e.getKeyCode() == KeyEvent.VK_ENTER )

            e.consume();
    }

    @Override
    public void keyReleased( KeyEvent e ) {}

    @Override
    public void keyTyped( KeyEvent e ) {

        // A typed newline still arrives here and triggers submit, so Enter works as the submit
        // key.
        if( e.getKeyChar() == '\n' ) {

            e.consume();
            submit();
        }
    }
}
