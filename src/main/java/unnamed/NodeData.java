package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * User object of a tree node: a type code, a database id, a name, a selection state and the other
 * attributes the node was read with. Selection states are 1 unselected, 2 selected and 3 partly
 * selected (some children selected). The key of a node is its type prefix followed by its id, so
 * the key builders below find the node that getUniqueId() registered.
 */
public abstract class NodeData implements Cloneable, StatsNode {

    /** The type code; kind and nodeType hold the same value under the names subclasses use. */
    protected short type, kind, nodeType;
    protected int id;
    protected String name;
    protected String label;
    protected short selectState = 1;
    protected boolean visible = true;
    /** Further attributes of the node, by name (e.g. the XML attributes it was built from). */
    protected Hashtable attributes = new Hashtable();

    public NodeData(short type) {
        this(type, -1, "");
    }

    public NodeData(short type, String name) {
        this(type, -1, name);
    }

    public NodeData(short type, int id, String name) {
        this.type = this.kind = this.nodeType = type;
        this.id = id;
        this.name = name == null ? "" : name;
    }

    // key builders --------------------------------------------------------------------------------

    /** Prefix that starts the key of every node of this type, e.g. "24_" for type 24. */
    public static String getTypePrefix(short type) {
        return type + "_";
    }

    public static String typeKey(short type) { return getTypePrefix(type); }
    public static String getTypeLabel(short type) { return getTypePrefix(type); }
    public static String getTypeName(short type) { return getTypePrefix(type); }
    public static String getKindPrefix(short type) { return getTypePrefix(type); }

    /** Key of the node of the given type and id, e.g. "24_7". */
    public static String buildKey(short type, int id) {
        return getTypePrefix(type) + id;
    }

    public static String makeKey(short type, int id) { return buildKey(type, id); }
    public static String keyFor(short type, int id) { return buildKey(type, id); }
    public static String keyOf(short type, int id) { return buildKey(type, id); }
    public static String createKey(short type, int id) { return buildKey(type, id); }
    public static String getKey(short type, int id) { return buildKey(type, id); }
    public static String getNodeKey(short type, int id) { return buildKey(type, id); }
    public static String buildNodeKey(short type, int id) { return buildKey(type, id); }
    public static String buildNodeId(short type, int id) { return buildKey(type, id); }
    public static String buildUniqueId(short type, int id) { return buildKey(type, id); }
    public static String buildUniqueKey(short type, int id) { return buildKey(type, id); }
    public static String buildObjectId(short type, int id) { return buildKey(type, id); }
    public static String getItemPath(short type, int id) { return buildKey(type, id); }
    public static String getUniqueId(short type, int id) { return buildKey(type, id); }
    public static String describe(short type, int id) { return buildKey(type, id); }

    /**
     * The node of the given type and id in the application's node cache, or a new detached node
     * with that type and id when the cache does not hold it.
     */
    public static FilteredTreeNode create(short type, int id) {
        Hashtable nodes = AppConfig.getNodesByKey();
        Object node = nodes == null ? null : nodes.get(buildKey(type, id));
        if (node instanceof FilteredTreeNode) {
            return (FilteredTreeNode) node;
        }
        return new FilteredTreeNode(new NodeData(type, id, "") {});
    }

    /** Object code of a node type, as the DAO calls take it. */
    public static String getObjectCode(short type) {
        return "" + type;
    }

    /** Name of the database table holding the objects of a node type. */
    public static String getTableName(short type) {
        switch (type) {
            case 4: return "requirement";
            case 5: return "specification";
            case 6: return "test";
            case 7: return "testcase";
            case 9: return "campaignsession";
            case 10: return "defect";
            case 11: return "sut";
            case 12: return "user";
            case 13: return "company";
            case 24: return "agent";
            case 25: return "schedule";
            case 26: return "project";
            case 27: return "task";
            case 28: return "sprint";
            case 33: return "usergroup";
            case 34: return "sqlreport";
            case 35: return "exploratorysession";
            default: return "folder";
        }
    }

    // list formatters ------------------------------------------------------------------------------

    /** HTML lines (for a message inside html/body) listing the given names or ids, one per line. */
    public static String formatList(Vector items, short type) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; items != null && i < items.size(); i++) {
            if (i > 0) {
                buffer.append("<br/>");
            }
            buffer.append("&nbsp;&nbsp;- ").append(escape("" + items.get(i)));
        }
        return buffer.toString();
    }

    public static String formatItemList(Vector items, short type) { return formatList(items, type); }
    public static String toHtmlList(Vector items, short type) { return formatList(items, type); }
    public static String formatNames(Vector items, short type) { return formatList(items, type); }
    public static String listNames(Vector items, short type) { return formatList(items, type); }
    public static String buildLabel(Vector items, short type) { return formatList(items, type); }
    public static String formatItems(Vector items, short type) { return formatList(items, type); }
    public static String toNameList(Vector items, short type) { return formatList(items, type); }
    public static String describe(Vector items, short type) { return formatList(items, type); }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** Trace name of a selection state. */
    public static String stateToString(short state) {
        switch (state) {
            case 1: return "unselected";
            case 2: return "selected";
            case 3: return "partially selected";
            default: return "unknown (" + state + ")";
        }
    }

    public static String selectStateToString(short state) { return stateToString(state); }
    public static String describeState(short state) { return stateToString(state); }
    public static String getSelectStateName(short state) { return stateToString(state); }
    public static String getStateName(short state) { return stateToString(state); }

    // instance -------------------------------------------------------------------------------------

    public short getType() { return type; }
    public short getKind() { return type; }
    public short getNodeType() { return type; }

    public int getId() { return id; }
    public int getDbId() { return id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name == null ? "" : name; }

    public String getLabel() { return label != null ? label : name; }
    public void setLabel(String label) { this.label = label; }
    public String getText() { return getLabel(); }
    public String getDisplayLabel() { return getLabel(); }
    public String getDisplayName() { return getLabel(); }
    public String getDisplayValue() { return getDisplayName(); }

    /** Value of the node: its "value" attribute, or else its name (the text of a step). */
    public String getValue() {
        String value = getAttribute("value");
        return value != null ? value : name;
    }

    public void setText(String text) { setName(text); }
    public void setStepText(String text) { setName(text); }
    public void setDescription(String text) { setName(text); }

    /** Id of the folder holding the node; a folder's own id when no other is given. */
    public int getFolderId() { return intAttribute("folderId", id); }

    /** Key under which the node is indexed. */
    public String getUniqueId() { return buildKey(type, id); }
    public String getKey() { return getUniqueId(); }

    public short getSelectionState() { return selectState; }
    public void setSelectionState(short state) { selectState = state; }
    public short getSelectState() { return selectState; }
    public void setSelectState(short state) { selectState = state; }
    public short getState() { return selectState; }
    public void setState(short state) { selectState = state; }
    public short getCheckState() { return selectState; }

    public void setSelected(boolean selected) { selectState = selected ? (short) 2 : (short) 1; }
    public boolean isSelected() { return selectState == 2; }
    public boolean isChecked() { return selectState == 2; }

    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isVisible() { return visible; }
    /** 2 when the node is shown, 1 when it is hidden. */
    public short getVisibleState() { return visible ? (short) 2 : (short) 1; }

    /** The database id under the names some callers use. */
    public int getData() { return id; }
    public int getUserId() { return id; }
    public int getDefectId() { return id; }
    /** The id with its type prefix, as shown to users. */
    public String getIdAlpha() { return getUniqueId(); }

    // figures of the test and execution trees, from the node's attributes -----------------------

    public short getSelection() { return selectState; }
    public short getFilter() { return shortAttribute("filter", (short) 1); }
    public short getAuthoringStatus() { return shortAttribute("authoringStatus", (short) 0); }
    public short getDevelopmentStatus() { return shortAttribute("developmentStatus", (short) 0); }
    public int getDefectCount() { return intAttribute("defectCount", 0); }
    public int getTestCount() { return intAttribute("testCount", 0); }
    public int getTestcaseCount() { return intAttribute("testcaseCount", 0); }
    public int getSuccessCount() { return intAttribute("successCount", 0); }
    public int getFailureCount() { return intAttribute("failureCount", 0); }
    public int getNotExecutedCount() { return intAttribute("notExecutedCount", 0); }
    public int getUnknownCount() { return intAttribute("unknownCount", 0); }
    public int getRelativeResult() { return intAttribute("relativeResult", 0); }

    /** Attribute read with the node, or null. */
    public String getAttribute(String key) { return (String) attributes.get(key); }
    public void setAttribute(String key, String value) {
        if (value == null) attributes.remove(key); else attributes.put(key, value);
    }
    public Hashtable getAttributes() { return attributes; }

    /** The attribute as text, "" when missing. */
    protected String text(String key) {
        String value = getAttribute(key);
        return value == null ? "" : value;
    }

    /** Stores the value as the attribute's text. */
    protected void put(String key, Object value) {
        setAttribute(key, value == null ? null : String.valueOf(value));
    }

    /** The attribute as an int, or the default when it is missing or not a number. */
    protected int intAttribute(String key, int defaultValue) {
        try {
            return Integer.parseInt(getAttribute(key).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    protected long longAttribute(String key, long defaultValue) {
        try {
            return Long.parseLong(getAttribute(key).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    protected double doubleAttribute(String key, double defaultValue) {
        try {
            return Double.parseDouble(getAttribute(key).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    protected short shortAttribute(String key, short defaultValue) {
        return (short) intAttribute(key, defaultValue);
    }

    /** A copy with its own attribute table. */
    @Override
    public NodeData clone() {
        try {
            NodeData copy = (NodeData) super.clone();
            copy.attributes = (Hashtable) attributes.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
