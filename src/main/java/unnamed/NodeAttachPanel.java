/*
 * Holds a TreeEditor initialised in mode 0 from a DOM tree, together with the owner and target
 * AttachOwner panels it was created for, and exposes the editor's view and tree. The selected-only
 * flag always reads false, and setting it does nothing.
 */
package unnamed;

import javax.swing.JPanel;

import org.w3c.dom.Node;

public class NodeAttachPanel implements ControlledPanel {

    final AttachOwner owner;

    private final AttachOwner target;
    private final TreeEditor      panel;


    //  Constructor
    //
    public NodeAttachPanel(AttachOwner ownerPanel, AttachOwner targetPanel, Node tree) {

        owner  = ownerPanel;
        target = targetPanel;

        panel = new TreeEditor( this );
        panel.init( (short) 0, tree );
    }


    public AttachOwner getTarget() {

        return target;
    }


    public JPanel getView() {

        return panel.getPanel();
    }


    @Override
    public TreeBuilder getTreeView() {

        return panel;
    }


    @Override
    public boolean isShowingOnlySelected() {

        return false;
    }


    @Override
    public void setShowingOnlySelected(boolean selected) {}
}
