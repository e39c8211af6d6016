/*
 * A tree node that keeps every added child in allChildren, while the inherited children vector
 * holds only the children the last NodeFilter accepted. Because of this, filters can be reapplied
 * without losing hidden nodes. add writes to both lists, and each remove overload takes a child
 * out of both. applyFilter rebuilds the visible list from the full one and can repeat this down
 * the subtree. indexOfChild, and the inherited accessors that read children, see only the visible
 * children.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class FilteredTreeNode extends DefaultMutableTreeNode {

    /**
     * Master list of children in insertion order, including those the current filter hides; the
     * visible list is always rebuilt from it.
     */
    private final Vector allChildren = new Vector();

    public FilteredTreeNode() {
        super(null);
    }

    public FilteredTreeNode(Object _object) {
        super(_object);
    }

    @Override
    public void remove(int _i) {
        // The index counts visible children only, so a hidden child cannot be reached through this
        // overload.
        Object obj = children.get(_i);
        allChildren.remove(obj);
        children.remove(obj);
        ((MutableTreeNode) obj).setParent(null);
    }

    @Override
    public void remove(MutableTreeNode _node) {
        if (children.contains(_node)) {
            children.remove(_node);
        }
        // The parent is cleared only when the node really was a child. A hidden child is therefore
        // still detached, and a node that belongs elsewhere is left untouched.
        if (allChildren.remove(_node)) {
            _node.setParent(null);
        }
    }

    @Override
    public void add(MutableTreeNode _node) {
        // super.add puts the child in the visible list and sets its parent; recording it in
        // allChildren keeps it across later filters.
        super.add(_node);
        allChildren.add(_node);
    }

    public void applyFilter(NodeFilter _filter, boolean _recurse) {
        // DefaultMutableTreeNode creates children only when the first child is added, so a node
        // that never had children has nothing to filter.
        if (children == null) {
            return;
        }

        children.clear();
        Enumeration en = allChildren.elements();
        while (en.hasMoreElements()) {
            // Every child must be a FilteredTreeNode, or this cast throws.
            FilteredTreeNode childNode = (FilteredTreeNode) en.nextElement();
            // A rejected child is hidden together with its subtree and is not refiltered, so its
            // own children keep whatever the previous filter left.
            if (_filter.accept(childNode.getUserObject())) {
                children.add(childNode);
                if (_recurse) {
                    childNode.applyFilter(_filter, _recurse);
                }
            }
        }
    }

    public void applyFilter(NodeFilter _filter) {
        applyFilter(_filter, true);
    }

    /**
     * Every child, the ones that the filter hides included.
     */
    public Enumeration allChildren() {
        return allChildren.elements();
    }

    /**
     * Position among visible children only; -1 for a hidden child or for a node that never had
     * children.
     */
    public int indexOfChild(Object _o) {
        if (children == null) {
            return -1;
        }
        return children.indexOf(_o);
    }

    @Override
    public String toString() {
        // The inherited toString yields null when there is no user object; this returns an empty
        // string instead.
        if (userObject == null) {
            return "";
        }
        return userObject.toString();
    }

}
