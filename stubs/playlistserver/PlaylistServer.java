/*
 * Stand-in for the app's playlist server: a small static HTTP server on 127.0.0.1 that serves the
 * files in stubs/ (music.m3u, stations.m3u). The JDK's com.sun.net.httpserver does the work.
 */
package playlistserver;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PlaylistServer {
	/** Starts serving stubs/ (from the project's folder) on the given port, 0 for any free one. */
	public static HttpServer start(int port) throws Exception {
		final Path root = Paths.get("stubs").toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			if (!file.startsWith(root) || !Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}
}
