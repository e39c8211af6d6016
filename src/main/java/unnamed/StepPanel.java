/*
 * Wraps a tree-table builder that builds its tree with 3 as the only entry in the type list, and
 * hands out the builder's panel and the builder itself as the tree view. It always reports that
 * more than the selection is shown and ignores requests to change that.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

class StepPanel implements ControlledPanel
{
    private final TreeTableBuilder content;
    final PanelHost host;

    public StepPanel(PanelHost host, FilteredTreeNode rootNode,
                     Hashtable ndm, Hashtable datamap)
    {
        this.host = host;

        content = new TreeTableBuilder(this);

        Vector types = new Vector();
        types.add(Short.valueOf((short) 3));

        content.buildTree((short) 4, types, rootNode, ndm, datamap);
    }

    public JPanel getPanel()
    {
        return content.getPanel();
    }

    @Override
    public TreeBuilder getTreeView()
    {
        return content;
    }

    @Override
    public boolean isShowingOnlySelected() { return false; }
    @Override
    public void setShowingOnlySelected(boolean showOnlySelected)	{}    
}
