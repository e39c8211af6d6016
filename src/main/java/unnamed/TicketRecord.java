package unnamed;

/**
 * One Trac ticket as TracQueryEngine keeps it after reset(): the attributes the defects tree, the
 * report functions and the folder cache read.
 */
class TicketRecord {

	final TracQueryEngine engine;
	final String milestone;
	final int id;
	final String summary, reporter, owner, status, priority;

	TicketRecord(TracQueryEngine engine, String milestone, int id, String summary, String reporter, String owner,
			String status, String priority) {
		this.engine = engine;
		this.milestone = milestone;
		this.id = id;
		this.summary = summary;
		this.reporter = reporter;
		this.owner = owner;
		this.status = status;
		this.priority = priority;
	}

	@Override
	public String toString() {
		return "[" + id + "] " + summary;
	}
}
