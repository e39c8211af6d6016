// Stand-in for the ads server the client reads its ads from (outside host); it is not part of the
// client. It serves, on http://localhost:PORT/ads.txt, the list of ads that AdsWorker reads (one ad a
// line, "image|link"), and at / the page those ads link to.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Usage: java standin.AdsServer [port [ads-file]] (default port 8001, the adsUrl default of
 * xstudio.conf; without a file, three built-in ads).
 */
public class AdsServer {

	static final int DEFAULT_PORT = 8001;

	/** Starts the server on localhost and returns it; stop it with stop(0). */
	public static HttpServer start(int port, final String ads) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/ads.txt", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, "text/plain", ads);
			}
		});
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, "text/html", "<html><body><h1>Ads stand-in</h1><p>"
					+ exchange.getRequestURI().getPath() + "</p></body></html>");
			}
		});
		server.start();
		return server;
	}

	/** The built-in ads, linking back to this server. */
	static String defaultAds(int port) {
		String base = "http://localhost:" + port + "/";
		return "# image|link\n"
			+ "Stand-in ad 1|" + base + "ad1\n"
			+ "Stand-in ad 2|" + base + "ad2\n"
			+ "Stand-in ad 3|" + base + "ad3\n";
	}

	private static void answer(HttpExchange exchange, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = (args.length > 0) ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		String ads = (args.length > 1) ? new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8)
			: defaultAds(port);
		start(port, ads);
		System.out.println("ads stand-in listening on http://localhost:" + port + "/ads.txt");
	}
}
