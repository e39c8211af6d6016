package unnamed;

/**
 * An instance of an agent in a session (a table_sess_agent row): its id in the session, its index
 * and its synchronization flags.
 */
public class InstanceRecord {

	private final int id;
	private final int index;
	private final short flags;

	public InstanceRecord(int id, int index, short synchronization) {
		this.id = id;
		this.index = index;
		this.flags = synchronization;
	}

	/** Id of the instance in its session. */
	public int getSessionId() {
		return id;
	}

	public int getInstanceIndex() {
		return index;
	}

	public short getFlags() {
		return flags;
	}
}
