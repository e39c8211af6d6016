package unnamed;

/** What a ConstructWorker hands back: the owner the work was done for. */
public class WorkerResult {

	final WorkerHost owner;

	public WorkerResult(WorkerHost owner) {
		this.owner = owner;
	}
}
