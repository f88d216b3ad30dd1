package hubstub;

import java.io.File;
import java.net.Socket;

import org.json.JSONObject;

/**
 * Starts the XMPP server of the clan timeline, Debian's prosody configured by
 * stubs/prosody/prosody.cfg.lua, on localhost:5222 the first time the hub is asked for its
 * address, with a fresh data folder, and stops it when the run ends.
 */
public class Xmpp {
	public static final String DOMAIN = "localhost";
	public static final int PORT = 5222;
	private static final File DATA = new File("/tmp/evraren-prosody");
	private static Process process;

	/** The server's address as chat_domain.html gives it, once the server takes connections. */
	static synchronized JSONObject address() throws Exception {
		if (process == null && !listening()) {
			delete(DATA);
			DATA.mkdirs();
			String config = new File("stubs/prosody/prosody.cfg.lua").getAbsolutePath();
			process = new ProcessBuilder("prosody", "-F", "--config", config)
					.redirectErrorStream(true).redirectOutput(new File(DATA, "prosody.out")).start();
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			for (int i = 0; i < 100 && !listening(); i++) {
				if (!process.isAlive()) throw new IllegalStateException("prosody stopped: see " + DATA);
				Thread.sleep(100);
			}
		}
		return new JSONObject().put("domain", DOMAIN).put("port", PORT);
	}

	private static boolean listening() {
		try (Socket socket = new Socket("127.0.0.1", PORT)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) delete(child);
		}
		file.delete();
	}
}
