// Example of the agent program's part (the maker's agent program, outside this client): it sets the
// port (SharedState.sessionId) and the log (SharedState.model) of the sub-agent's XML-RPC server and
// starts XmlRpcServerStarter, which then answers "iremotesubagent.run" on localhost:PORT.
package standin;

import unnamed.SharedState;
import unnamed.XmlRpcServerStarter;

/**
 * Usage: java standin.SubAgent [port] (default 8003).
 */
public class SubAgent {

	public static void main(String[] args) {
		SharedState.sessionId = (args.length > 0) ? Integer.parseInt(args[0]) : 8003;
		SharedState.model = System.out::println;
		new XmlRpcServerStarter().startServer();
	}
}
