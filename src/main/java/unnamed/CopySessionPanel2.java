/*
 * Builds a tree through a session tree builder, with 11 as the only entry in the type list, and
 * then shows, selects and expands the node whose key comes from type 11 and the given id. The
 * builder does the work, and this class hands out its panel and its tree view; it always reports
 * that only the selection is shown.
 */
package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

class CopySessionPanel2 implements ControlledPanel
{
    private final SessionTreeBuilder content;
    final CopyCampaignSessionPanel host;

    public CopySessionPanel2(CopyCampaignSessionPanel host,
                             FilteredTreeNode rootNode,
                             Hashtable ndm,
                             Hashtable datamap,
                             String id)
    {
        this.host = host;

        content = new SessionTreeBuilder(this);

        Vector types = new Vector();
        types.add(Short.valueOf((short) 11));
        
        content.buildTree((short) 4, types, rootNode, ndm, datamap);
        // The id must parse as an integer, or NumberFormatException escapes the constructor. The
        // key is looked up in the node map that buildTree fills, so this lookup must come after
        // that call.
        String key = NodeData.createKey((short) 11, Integer.parseInt(id));
        FilteredTreeNode sessionNode = (FilteredTreeNode) content.getNodeMap().get(key);
        
        // If no node has that key, sessionNode is null and the resulting exception is caught here.
        // The panel is then built without a selection, and a trace line is written.
        try {        
        	NodeData fn = (NodeData) sessionNode.getUserObject();
        	fn.setVisible(true);
        	content.selectNode(sessionNode);
        	content.expandNode(sessionNode);
        } catch (Exception e) {
            CTraceUtils.trace((short) 2, true, "[panel cpy sess]  ",
            "object not visible with current access rights");        	
        }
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
    public boolean isShowingOnlySelected() { return true; }	
    @Override
    public void setShowingOnlySelected(boolean imposed)	{}    
}
