// Stand-in for a Trac 0.11 server (outside host): its XML-RPC interface, as far as this program's
// TracQueryEngine uses it (ticket.query, ticket.get), plus ticket.create to fill it. Tickets are kept
// in memory. Written from this program's callers; it is not part of the client.
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.server.PropertyHandlerMapping;
import org.apache.xmlrpc.server.RequestProcessorFactoryFactory;
import org.apache.xmlrpc.webserver.WebServer;

/**
 * Usage: java standin.TracServer [port] (default 8002). The client's bug-tracking setting
 * urlXmlRpcServer is then http://localhost:PORT/login/xmlrpc (any path is answered).
 */
public class TracServer {

	static final int DEFAULT_PORT = 8002;

	private final WebServer webServer;
	private final Tickets tickets = new Tickets();

	public TracServer(int port) throws XmlRpcException {
		webServer = new WebServer(port, InetAddress.getLoopbackAddress());
		PropertyHandlerMapping mapping = new PropertyHandlerMapping();
		// One Tickets object answers every request, so the tickets outlive each call.
		mapping.setRequestProcessorFactoryFactory(new RequestProcessorFactoryFactory() {
			public RequestProcessorFactory getRequestProcessorFactory(Class handlerClass) {
				return request -> tickets;
			}
		});
		mapping.addHandler("ticket", Tickets.class);
		webServer.getXmlRpcServer().setHandlerMapping(mapping);
	}

	public void start() throws IOException {
		webServer.start();
	}

	public void stop() {
		webServer.shutdown();
	}

	public int getPort() {
		return webServer.getPort();
	}

	/** The tickets, also reachable without XML-RPC (e.g. to fill the server in a test). */
	public Tickets getTickets() {
		return tickets;
	}

	public static void main(String[] args) throws Exception {
		TracServer server = new TracServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		server.start();
		System.out.println("Trac stand-in listening on http://localhost:" + server.getPort() + "/login/xmlrpc");
	}

	/** The "ticket" methods. Ticket ids start at 1. */
	public static class Tickets {

		private final TreeMap<Integer, Object[]> store = new TreeMap<Integer, Object[]>();

		/** ticket.query() = ticket.query("status!=closed"). */
		public Vector query() {
			return query("status!=closed");
		}

		/**
		 * ticket.query(qstr): ids in id order of the tickets matching every "field=v1|v2" and
		 * "field!=v1|v2" clause of qstr (clauses joined by '&'). "max=N" keeps the first N
		 * (0 = all); "order" and "desc" are accepted and ignored.
		 */
		public synchronized Vector query(String qstr) {
			Vector ids = new Vector();
			int max = 0;
			Vector<String[]> filters = new Vector<String[]>();
			for (String clause : qstr.split("&")) {
				int eq = clause.indexOf('=');
				if (eq <= 0) {
					continue;
				}
				boolean not = clause.charAt(eq - 1) == '!';
				String field = clause.substring(0, not ? eq - 1 : eq);
				String value = clause.substring(eq + 1);
				if (field.equals("max")) {
					max = Integer.parseInt(value);
				} else if (!field.equals("order") && !field.equals("desc")) {
					filters.add(new String[] {field, value, not ? "!" : ""});
				}
			}
			for (Iterator<Map.Entry<Integer, Object[]>> i = store.entrySet().iterator(); i.hasNext() && (max == 0 || ids.size() < max);) {
				Map.Entry<Integer, Object[]> ticket = i.next();
				HashMap attributes = (HashMap) ticket.getValue()[3];
				boolean matches = true;
				for (String[] filter : filters) {
					Object actual = filter[0].equals("id") ? ticket.getKey().toString() : attributes.get(filter[0]);
					boolean found = false;
					for (String wanted : filter[1].split("\\|", -1)) {
						found |= wanted.equals(actual == null ? "" : actual);
					}
					matches &= filter[2].length() == 0 ? found : !found;
				}
				if (matches) {
					ids.add(ticket.getKey());
				}
			}
			return ids;
		}

		/** ticket.get(id): [id, time_created, time_changed, attributes]. */
		public synchronized Object[] get(int id) throws XmlRpcException {
			Object[] ticket = store.get(Integer.valueOf(id));
			if (ticket == null) {
				throw new XmlRpcException("Ticket " + id + " does not exist.");
			}
			return new Object[] {ticket[0], ticket[1], ticket[2], new HashMap((HashMap) ticket[3])};
		}

		/** ticket.create(summary, description): the new ticket's id. */
		public int create(String summary, String description) {
			return create(summary, description, new HashMap());
		}

		/**
		 * ticket.create(summary, description, attributes): the new ticket's id. Attributes not
		 * given get Trac's defaults (status new, priority major, reporter anonymous, empty owner
		 * and milestone).
		 */
		public synchronized int create(String summary, String description, Map attributes) {
			Integer id = Integer.valueOf(store.isEmpty() ? 1 : store.lastKey().intValue() + 1);
			HashMap values = new HashMap();
			values.put("status", "new");
			values.put("priority", "major");
			values.put("reporter", "anonymous");
			values.put("owner", "");
			values.put("milestone", "");
			for (Object key : attributes.keySet()) {
				values.put(key, String.valueOf(attributes.get(key)));
			}
			values.put("summary", summary);
			values.put("description", description);
			Date now = new Date();
			store.put(id, new Object[] {id, now, now, values});
			return id.intValue();
		}
	}
}
