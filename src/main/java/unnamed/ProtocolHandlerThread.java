package unnamed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenrano.xcommon.thread.CThread;
import com.zenrano.xcommon.thread.IConstantsThread;
import com.zenrano.xcommon.utils.CTraceUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.swing.SwingUtilities;

/**
 * Answers the object links on http://localhost:8000/xstudio?id=...: the object is opened in this
 * window. A second start of the program with --id hands its object over this way and exits.
 */
public class ProtocolHandlerThread extends CThread implements PanelActions, IConstantsThread {

	public static final int PORT = 8000;

	private HttpServer server;

	public ProtocolHandlerThread() {
		CTraceUtils.trace((short) 3, true, "#thread proto  #  ", "constructing protocol handler thread...");
		message = "constructing thread...";
	}

	@Override
	public void start() {
		CTraceUtils.trace((short) 3, true, "#thread proto  #  ", "starting protocol handler thread...");
		message = "listening to object links...";
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
			server.createContext("/xstudio", new LinkHandler());
			server.start();
		} catch (IOException e) {
			// Another program holds the port: the links then do not reach this window.
			CTraceUtils.trace((short) 1, true, "#thread proto  #  ", "cannot listen on port " + PORT + ": " + e.getMessage());
			server = null;
		}
	}

	@Override
	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Opens the object of the query's id on the event thread and answers with a short text. */
	static class LinkHandler implements HttpHandler {

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			final String id = getId(exchange.getRequestURI().getRawQuery());
			String body;
			if (id == null) {
				body = "XStudio: no object id";
			} else {
				CTraceUtils.trace((short) 3, true, "#thread proto  #  ", "object link received: " + id);
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						Navigator.openObject(id);
					}
				});
				body = "XStudio: opening object " + id;
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		}

		private static String getId(String query) {
			if (query == null) {
				return null;
			}
			String[] parameters = query.split("&");
			for (int i = 0; i < parameters.length; i++) {
				if (parameters[i].startsWith("id=") && (parameters[i].length() > 3)) {
					return URLDecoder.decode(parameters[i].substring(3), StandardCharsets.UTF_8);
				}
			}
			return null;
		}
	}
}
