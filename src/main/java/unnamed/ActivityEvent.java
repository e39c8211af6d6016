package unnamed;

/**
 * One visit of the user to an item: the kind of tree it was selected in and the item's node data,
 * stamped with the time. The history (ActivityLog) numbers it when it is logged.
 */
public class ActivityEvent {

	private final short type;
	private final Object nodeData;
	private final long time = System.currentTimeMillis();
	private int id = -1;

	public ActivityEvent(short type, Object nodeData) {
		this.type = type;
		this.nodeData = nodeData;
	}

	/** Number given by the history; -1 until the event is logged. */
	public int getId() {
		return id;
	}

	void setId(int id) {
		this.id = id;
	}

	/** Kind of tree the item was selected in (1, 2, 4, 5, 8, 9, 11 as the tree listeners pass). */
	public short getType() {
		return type;
	}

	/** The selected node's user object (its node data). */
	public Object getNodeData() {
		return nodeData;
	}

	public long getTime() {
		return time;
	}

	@Override
	public String toString() {
		return String.valueOf(nodeData);
	}
}
