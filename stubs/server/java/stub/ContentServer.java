/*
 * Serves canned answers over HTTP on the loopback address, reading everything from one data folder
 * handed to the constructor. The constructor registers a handler per path prefix and starts
 * listening at once; the server picks the longest registered prefix, so "/update" also takes
 * "/update.html" and "/" takes every path no other prefix claims. Most handlers read the query
 * string through query(), build plain text, JSON or XML by string concatenation and answer through
 * send(), while file() streams a file from disk and honours an open-ended byte range. Likes,
 * reported statistics and install reports are kept in concurrent maps that the public likes(),
 * reported() and installs() methods read back, and stop() shuts the listener down.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's content server (which can't be had): a small HTTP server on loopback that
 * answers the app's requests from a data folder.
 *   GET /update?product=P            newest version of P, from update/P.properties (version, name, file)
 *   GET /update.html?product=P       the same as a page with a link to the APK
 *   GET /files/NAME                  the file data/files/NAME (byte ranges for resumed downloads)
 *   GET /likeCountLock.html?id=ID    counts one like of resource ID, answers the count
 *   GET /weather                     the weather of the user's city, from weather.properties
 *   GET /list?code=C&page=P&size=N   page P (from 1) of the themes in category C (themes/ID/theme.properties
 *                                    codes), or of those whose title or keywords hold C when C is no code
 *   GET /tags?page=P&size=N          the themes' keywords, most used first
 *   GET /theme/ID.zip, /theme/ID/preview.png   a theme package (its folder, zipped) and its preview
 *   POST /report                     statistics ("key=count" lines), added up per key
 *   GET /install?package=P&version=V counts one install report of P
 *   GET /EntranceReturn/getAd.xml?id=N   ad N from ads/N.properties as an ad_item (apk, icon: files/ names
 *                                    made URLs; space: the APK's size); an unknown id gives no ad_item
 *   GET /entries?group=G             the entries of group G from entries/G.properties ("N.key" lines, in the
 *                                    order of N): text, status, image and data (files/ names made URLs),
 *                                    action, package; other keys are extras
 *   GET /wallpapers?page=P&size=N    page P of the pictures in wallpapers/ (id, smallPicture, bigPicture)
 *   GET /backgrounds?page=P&size=N   the same of backgrounds/ (name, smallPicture, bigPicture)
 *   GET /wallpapers/NAME, /backgrounds/NAME   one of those pictures
 *   GET /NAME.html                   the page pages/NAME.html; /wallpaper.html shows the pictures of wallpapers/
 * Run: java stub.ContentServer [port] [data folder]
 */
public class ContentServer {
	private final HttpServer http;
	private final File data;
	private final Map<String, Integer> likes = new ConcurrentHashMap<String, Integer>();
	private final Map<String, Integer> reported = new ConcurrentHashMap<String, Integer>();
	private final Map<String, Integer> installs = new ConcurrentHashMap<String, Integer>();

	public ContentServer(File data, int port) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/update", ex -> update(ex));
		http.createContext("/files/", ex -> file(ex));
		http.createContext("/likeCountLock.html", ex -> like(ex));
		http.createContext("/weather", ex -> file(ex, new File(data, "weather.properties")));
		http.createContext("/list", ex -> list(ex));
		http.createContext("/tags", ex -> tags(ex));
		http.createContext("/theme/", ex -> theme(ex));
		http.createContext("/report", ex -> report(ex));
		http.createContext("/wallpapers", ex -> pictures(ex, "wallpapers", "id"));
		http.createContext("/backgrounds", ex -> pictures(ex, "backgrounds", "name"));
		http.createContext("/install", ex -> send(ex, 200, String.valueOf(installs.merge(query(ex).getOrDefault("package", ""), 1, Integer::sum)).getBytes("UTF-8")));
		http.createContext("/EntranceReturn/getAd.xml", ex -> ad(ex));
		http.createContext("/entries", ex -> entries(ex));
		http.createContext("/", ex -> page(ex));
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

	public int reported(String key) {
		return reported.getOrDefault(key, 0);
	}

	public int installs(String packageName) {
		return installs.getOrDefault(packageName, 0);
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

	/** The update information, or the page that shows it (/update.html). */
	private void update(HttpExchange ex) throws IOException {
		File file = new File(data, "update/" + query(ex).get("product") + ".properties");
		if (!file.isFile()) {
			send(ex, 404, new byte[0]);
			return;
		}
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(new InputStreamReader(in, "UTF-8"));
		}
		String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/" + p.getProperty("file");
		String body = "version=" + p.getProperty("version") + "\nname=" + p.getProperty("name") + "\nurl=" + url + "\n";
		if (ex.getRequestURI().getPath().endsWith(".html")) {
			body = "<html><head><meta charset=\"utf-8\"></head><body><h3>" + p.getProperty("name") + "</h3><p>版本 " + p.getProperty("version")
					+ "</p><a href=\"" + url + "\">下载</a></body></html>";
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		}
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

	/** The themes of data/themes, by id, each with its theme.properties. */
	private TreeMap<String, Properties> themes() throws IOException {
		TreeMap<String, Properties> themes = new TreeMap<String, Properties>();
		File[] folders = new File(data, "themes").listFiles();
		for (File folder : folders == null ? new File[0] : folders) {
			Properties p = new Properties();
			try (InputStream in = new FileInputStream(new File(folder, "theme.properties"))) {
				p.load(new InputStreamReader(in, "UTF-8"));
			}
			themes.put(folder.getName(), p);
		}
		return themes;
	}

	static int number(Map<String, String> q, String key, int byDefault) {
		try {
			return Integer.parseInt(q.get(key));
		} catch (NumberFormatException e) {
			return byDefault;
		}
	}

	static String json(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private void list(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String code = q.getOrDefault("code", "");
		int page = number(q, "page", 1), size = number(q, "size", 18);
		String host = "http://" + ex.getRequestHeaders().getFirst("Host");
		List<String> items = new ArrayList<String>();
		for (Map.Entry<String, Properties> theme : themes().entrySet()) {
			Properties p = theme.getValue();
			boolean match = code.matches("-\\d+") ? Arrays.asList(p.getProperty("codes", "").split(",")).contains(code)
					: !code.isEmpty() && (p.getProperty("title", "") + "," + p.getProperty("keywords", "")).contains(code);
			if (match)
				items.add("{\"id\":" + json(theme.getKey()) + ",\"title\":" + json(p.getProperty("title", "")) + ",\"author\":"
						+ json(p.getProperty("author", "")) + ",\"keywords\":" + json(p.getProperty("keywords", "")) + ",\"type\":" + json(code)
						+ ",\"smallPicture\":" + json(host + "/theme/" + theme.getKey() + "/preview.png") + ",\"resource\":"
						+ json(host + "/theme/" + theme.getKey() + ".zip") + "}");
		}
		int from = Math.min(items.size(), Math.max(0, (page - 1) * size));
		send(ex, 200, ("[" + String.join(",", items.subList(from, Math.min(items.size(), from + size))) + "]").getBytes("UTF-8"));
	}

	private void tags(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		Map<String, Integer> counts = new TreeMap<String, Integer>();
		for (Properties p : themes().values())
			for (String tag : p.getProperty("keywords", "").split(","))
				if (!tag.trim().isEmpty())
					counts.merge(tag.trim(), 1, Integer::sum);
		List<String> tags = new ArrayList<String>(counts.keySet());
		tags.sort((a, b) -> counts.get(b) - counts.get(a));
		int page = number(q, "page", 1), size = number(q, "size", 5);
		int from = Math.min(tags.size(), Math.max(0, (page - 1) * size));
		List<String> out = new ArrayList<String>();
		for (String tag : tags.subList(from, Math.min(tags.size(), from + size)))
			out.add(json(tag));
		send(ex, 200, ("[" + String.join(",", out) + "]").getBytes("UTF-8"));
	}

	private void theme(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/theme/".length());
		if (path.endsWith("/preview.png")) {
			file(ex, new File(data, "themes/" + path));
			return;
		}
		File folder = new File(data, "themes/" + path.replaceAll("\\.zip$", ""));
		if (!path.endsWith(".zip") || !new File(folder, "theme.properties").isFile()) {
			send(ex, 404, new byte[0]);
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip(folder, "", zip);
		}
		send(ex, 200, bytes.toByteArray());
	}

	/** The theme's files, without its listing data (theme.properties, preview.png). */
	private static void zip(File folder, String prefix, ZipOutputStream zip) throws IOException {
		for (File file : folder.listFiles()) {
			String name = prefix + file.getName();
			if (file.isDirectory()) {
				zip(file, name + "/", zip);
			} else if (!name.equals("theme.properties") && !name.equals("preview.png")) {
				zip.putNextEntry(new ZipEntry(name));
				Files.copy(file.toPath(), zip);
				zip.closeEntry();
			}
		}
	}

	/** A page of the .jpg pictures of data/FOLDER by name, each under key, or one picture. */
	private void pictures(HttpExchange ex, String folder, String key) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/" + folder + "/")) {
			file(ex, new File(data, folder + "/" + new File(path).getName()));
			return;
		}
		Map<String, String> q = query(ex);
		int page = number(q, "page", 1), size = number(q, "size", 18);
		String host = "http://" + ex.getRequestHeaders().getFirst("Host") + "/" + folder + "/";
		String[] names = new File(data, folder).list();
		List<String> items = new ArrayList<String>();
		for (String name : names == null ? new String[0] : names)
			if (name.endsWith(".jpg"))
				items.add("{" + json(key) + ":" + json(name.substring(0, name.length() - 4)) + ",\"smallPicture\":" + json(host + name)
						+ ",\"bigPicture\":" + json(host + name) + "}");
		items.sort(null);
		int from = Math.min(items.size(), Math.max(0, (page - 1) * size));
		send(ex, 200, ("[" + String.join(",", items.subList(from, Math.min(items.size(), from + size))) + "]").getBytes("UTF-8"));
	}

	private void report(HttpExchange ex) throws IOException {
		Properties counts = new Properties();
		counts.load(new InputStreamReader(ex.getRequestBody(), "UTF-8"));
		for (String key : counts.stringPropertyNames())
			reported.merge(key, Integer.parseInt(counts.getProperty(key)), Integer::sum);
		send(ex, 200, new byte[0]);
	}

	private void ad(HttpExchange ex) throws IOException {
		String id = query(ex).getOrDefault("id", "");
		File file = new File(data, "ads/" + id + ".properties");
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><ads>");
		if (id.matches("\\d+") && file.isFile()) {
			Properties p = new Properties();
			try (InputStream in = new FileInputStream(file)) {
				p.load(new InputStreamReader(in, "UTF-8"));
			}
			String files = "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/";
			xml.append("<ad_item id=\"" + id + "\"");
			for (String key : p.stringPropertyNames()) {
				String value = (key.matches("apk|icon|poster|img1|img2") ? files : "") + p.getProperty(key);
				xml.append(" " + key + "=\"" + value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") + "\"");
			}
			long size = new File(data, "files/" + p.getProperty("apk")).length();
			xml.append(String.format(Locale.ROOT, " space=\"%.1fKB\"/>", size / 1024.0));
		}
		send(ex, 200, xml.append("</ads>").toString().getBytes("UTF-8"));
	}

	private void entries(HttpExchange ex) throws IOException {
		String group = query(ex).getOrDefault("group", "");
		File file = new File(data, "entries/" + group + ".properties");
		Properties p = new Properties();
		if (group.matches("\\d+") && file.isFile())
			try (InputStream in = new FileInputStream(file)) {
				p.load(new InputStreamReader(in, "UTF-8"));
			}
		String files = "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/";
		TreeMap<Integer, TreeMap<String, String>> entries = new TreeMap<Integer, TreeMap<String, String>>();
		for (String key : p.stringPropertyNames())
			entries.computeIfAbsent(Integer.valueOf(key.substring(0, key.indexOf('.'))), n -> new TreeMap<String, String>())
					.put(key.substring(key.indexOf('.') + 1), p.getProperty(key));
		List<String> items = new ArrayList<String>();
		for (Map.Entry<Integer, TreeMap<String, String>> entry : entries.entrySet()) {
			StringBuilder item = new StringBuilder("{\"id\":" + json(group + "_" + entry.getKey()) + ",\"parentId\":" + json(group));
			List<String> extras = new ArrayList<String>();
			for (Map.Entry<String, String> field : entry.getValue().entrySet()) {
				String key = field.getKey(), value = field.getValue();
				if (key.matches("image|data") && !value.contains("://"))
					value = files + value;
				if (key.equals("status"))
					item.append(",\"status\":" + Integer.parseInt(value));
				else if (key.matches("text|image|action|data|package"))
					item.append("," + json(key.equals("image") ? "imageUrl" : key) + ":" + json(value));
				else
					extras.add(json(key) + ":" + json(value));
			}
			items.add(item + ",\"extras\":{" + String.join(",", extras) + "}}");
		}
		send(ex, 200, ("[" + String.join(",", items) + "]").getBytes("UTF-8"));
	}

	private void page(HttpExchange ex) throws IOException {
		String name = new File(ex.getRequestURI().getPath()).getName();
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		if (!name.equals("wallpaper.html")) {
			file(ex, new File(data, "pages/" + name));
			return;
		}
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>精美壁纸</title></head><body><h3>精美壁纸</h3>");
		String[] names = new File(data, "wallpapers").list();
		Arrays.sort(names);
		for (String picture : names)
			if (picture.endsWith(".jpg"))
				html.append("<p><img src=\"/wallpapers/" + picture + "\" width=\"100%\"></p>");
		send(ex, 200, html.append("</body></html>").toString().getBytes("UTF-8"));
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		ContentServer server = new ContentServer(new File(args.length > 1 ? args[1] : "stubs/server/data"), port);
		System.out.println("content server stand-in on " + server.getHost());
	}
}
