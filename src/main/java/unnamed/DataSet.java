package unnamed;

/** Log of the agent-side server (XML-RPC server messages). */
public interface DataSet {
	void log(String message);
}
