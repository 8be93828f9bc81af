/*
 * Stand-in for the launcher's catalogue server, which can't be had here: it serves the files of a
 * folder (stubs/catalogue: the app list, the apps' icons and files, the newest launcher version)
 * over HTTP on 127.0.0.1, at the port of the address that the app's settings name.
 */
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public final class CatalogueServer {
	private final HttpServer server;
	private final Path root;

	private CatalogueServer(Path root, int port) throws IOException {
		this.root = root.toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	public static CatalogueServer start(Path root, int port) throws IOException {
		return new CatalogueServer(root, port);
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
		if (!file.startsWith(root) || !Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file);
		String name = file.getFileName().toString();
		exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json"
				: name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
