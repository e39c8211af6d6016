/*
 * Panel that keeps a selected-only flag and a TreeBuilder to satisfy ControlledPanel. The
 * constructor passes only the parent to the base class and stores none of its other arguments, so
 * panel2 stays null unless a subclass assigns it.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Hashtable;

import org.w3c.dom.Node;

public class SelectedOnlyPanel extends BasePanel2 implements PanelActions, ControlledPanel {

    protected TreeBuilder panel2;
    private boolean showingOnlySelected = false;


    public SelectedOnlyPanel( BasePanel2 parent_,
                                                       short            tabIndex,
                                                       String           title_,
                                                       FilteredTreeNode  root_,
                                                       Hashtable        authorizedNodes_,
                                                       Hashtable        authorizedAttributes_,
                                                       Node tree ) {

        super( parent_ );
    }


    @Override
    public boolean isShowingOnlySelected() {

        return showingOnlySelected;
    }


    @Override
    public TreeBuilder getTreeView() {

        return panel2;
    }


    @Override
    public void setShowingOnlySelected( boolean showOnlySelected ) {

        CTraceUtils.trace( (short) 3, true, "[disp          ]  ", "setting showing only selected nodes to " + showOnlySelected + "..." );

       // Only records the flag; no tree refresh happens here.
       showingOnlySelected = showOnlySelected;
    }
}
