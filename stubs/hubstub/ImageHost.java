package hubstub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

/**
 * Stand-in for the game's image host (the web server push images are linked from): plain HTTP on
 * this machine, serving the files of stubs/images. It runs at the address of the image.host
 * setting, when that is given, or where a test starts it.
 */
public class ImageHost {
	private static HttpServer server;

	/** Starts the host at the image.host setting's port, when the setting is given. */
	static void startFromSetting() throws Exception {
		String base = System.getProperty("image.host");
		if (base != null && base.length() > 0) start(new URI(base).getPort());
	}

	/** Starts the host once (port 0: any free port) and returns its base URL. */
	public static synchronized String start(int port) throws Exception {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", ex -> {
				File file = new File(System.getProperty("image.dir", "stubs/images"), new File(ex.getRequestURI().getPath()).getName());
				byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
				ex.getResponseHeaders().set("Content-Type", "image/png");
				ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) {
					try (OutputStream os = ex.getResponseBody()) {
						os.write(body);
					}
				}
				ex.close();
			});
			server.start();
		}
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}
