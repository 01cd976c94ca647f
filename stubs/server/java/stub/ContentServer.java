package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's content server (which can't be had): a small HTTP server on loopback that
 * answers the app's requests from a data folder.
 *   GET /update?product=P            newest version of P, from update/P.properties (version, name, file)
 *   GET /files/NAME                  the file data/files/NAME (byte ranges for resumed downloads)
 *   GET /likeCountLock.html?id=ID    counts one like of resource ID, answers the count
 *   GET /weather                     the weather of the user's city, from weather.properties
 * Run: java stub.ContentServer [port] [data folder]
 */
public class ContentServer {
	private final HttpServer http;
	private final File data;
	private final Map<String, Integer> likes = new ConcurrentHashMap<String, Integer>();

	public ContentServer(File data, int port) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/update", ex -> update(ex));
		http.createContext("/files/", ex -> file(ex));
		http.createContext("/likeCountLock.html", ex -> like(ex));
		http.createContext("/weather", ex -> file(ex, new File(data, "weather.properties")));
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getHost() {
		return "http://127.0.0.1:" + getPort();
	}

	public int likes(String id) {
		return likes.getOrDefault(id, 0);
	}

	public void stop() {
		http.stop(0);
	}

	static Map<String, String> query(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		return q;
	}

	static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private void update(HttpExchange ex) throws IOException {
		File file = new File(data, "update/" + query(ex).get("product") + ".properties");
		if (!file.isFile()) {
			send(ex, 404, new byte[0]);
			return;
		}
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(new java.io.InputStreamReader(in, "UTF-8"));
		}
		String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/" + p.getProperty("file");
		String body = "version=" + p.getProperty("version") + "\nname=" + p.getProperty("name") + "\nurl=" + url + "\n";
		send(ex, 200, body.getBytes("UTF-8"));
	}

	private void file(HttpExchange ex) throws IOException {
		file(ex, new File(data, "files/" + ex.getRequestURI().getPath().substring("/files/".length())));
	}

	private void file(HttpExchange ex, File file) throws IOException {
		if (!file.isFile() || file.getName().startsWith(".")) {
			send(ex, 404, new byte[0]);
			return;
		}
		long start = 0;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.matches("bytes=\\d+-"))
			start = Long.parseLong(range.substring(6, range.length() - 1));
		if (start >= file.length())
			start = 0;
		ex.sendResponseHeaders(start > 0 ? 206 : 200, file.length() - start);
		try (InputStream in = new FileInputStream(file); OutputStream out = ex.getResponseBody()) {
			in.skip(start);
			in.transferTo(out);
		}
	}

	private void like(HttpExchange ex) throws IOException {
		String id = query(ex).get("id");
		if (id == null) {
			send(ex, 400, new byte[0]);
			return;
		}
		send(ex, 200, String.valueOf(likes.merge(id, 1, Integer::sum)).getBytes("UTF-8"));
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		ContentServer server = new ContentServer(new File(args.length > 1 ? args[1] : "stubs/server/data"), port);
		System.out.println("content server stand-in on " + server.getHost());
	}
}
