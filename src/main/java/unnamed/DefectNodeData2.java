package unnamed;

import com.zenrano.xcommon.utils.CTraceUtils;

/** Class that describes the user data (to be stored as a node object) for defect tree node.
 */
public class DefectNodeData2 extends NodeData implements PanelActions {
    /** Class attributes */
    private final short  status;
    private final short priority;
    private final double completed;
    private final short total;
    private final String unit;


    /**
     * Copy constructor used by clone(). Every field is final, so copying the values is enough.
     */
    public DefectNodeData2(DefectNodeData2 object) {
        this(object.getNodeType(), object.getId(), object.getName(),
                object.getStatus(), object.getPriority(),
                object.getCompleted(), object.getTotal(), object.getUnit());
    }


    /** Create a new instance of the CNodeDataDefect class.
    * @param nodeType type of defect node
    * @param id id of defect (or defect-problem couple)
    * @param name node displayed name
    */
    public DefectNodeData2(short nodeType, int id, String name) {
        // Defaults are status and priority -1 and completion 0 out of 100, in "%".
        this(nodeType, id, name,
                (short)-1, (short)-1,
                (double)0, (short)100, "%");
    }

    /** Create a new instance of the CNodeDataDefect class.
    * @param nodeType type of defect node
    * @param id id of defect (or defect-problem couple)
    * @param name node displayed name
    * @param status defect status
    * @param priority defect priority
    * @param completed defect completion rate
    * @param total defect total
    * @param unit defect unit
    */
    public DefectNodeData2(short nodeType, int id, String name, short status, short priority, double completed, short total, String unit) {
        super(nodeType, id, name);

        // defect attributes
        this.status = status;
        this. priority = priority;

        // defect stats
        this.completed = completed;
        this.total = total;
        this.unit = unit;
    }

    // GETTERS
    @Override
    public String getUniqueId() {
        CTraceUtils.trace((short) 4, true, "[dshb node data]  ", "getting unique Id...");
        // The type label is followed directly by the id, with no separator.
        return getTypeLabel(nodeType) + id;
    }


    public short getStatus() {
        CTraceUtils.trace((short) 4, true, "[dfct node data]  ", "getting status...");
        return status;
    }

    public short getPriority() {
        CTraceUtils.trace((short) 4, true, "[dfct node data]  ", "getting priority...");
        return priority;
    }

    public double getCompleted() {
        CTraceUtils.trace((short) 4, true, "[dfct node data]  ", "getting completed...");
        return completed;
    }

    public short getTotal() {
        CTraceUtils.trace((short) 4, true, "[dfct node data]  ", "getting total...");
        return total;
    }

    public String getUnit() {
        CTraceUtils.trace((short) 4, true, "[dfct node data]  ", "getting unit...");
        return unit;
    }

    /** Returns the node external displayed name.
    * @return node displayed name
    */
    @Override
    public String getDisplayLabel() {
        // Unlike getUniqueId, the label and name are separated by a space.
        return getTypeLabel(nodeType) + " " + name;
    }


    @Override
    public DefectNodeData2 clone() {
        // Copies through the constructor rather than Object.clone, and returns the concrete type.
        return new DefectNodeData2(this);
    }
}
