// Stand-in for the app's real server (which can't be had), written from the client's calls only.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The server's replacement: every *.do endpoint the client calls, update.json with the file it
 * points to, and the images under uploadluFiles/. Listens on 127.0.0.1; always answers HTTP 200.
 */
public class StubServer {
	private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
	private final Map<String, Endpoint> endpointsLower = new LinkedHashMap<>();
	private final Store store = new Store();
	private final Path dir;
	private HttpServer http;
	private ExecutorService pool;

	/** Loads the seed and registers the endpoints (does not listen yet). */
	public StubServer() throws IOException {
		dir = resolveDir();
		String seed = System.getProperty("stub.seed");
		store.load(seed != null && !seed.isEmpty() ? Paths.get(seed) : dir.resolve("seed.txt"));
		Files.createDirectories(uploadDir());
		Part1.register(this);
		Part2.register(this);
	}

	private static Path resolveDir() {
		String d = System.getProperty("stub.dir");
		if (d != null && !d.isEmpty())
			return Paths.get(d).toAbsolutePath();
		Path p = Paths.get("stubs/server");
		if (Files.isRegularFile(p.resolve("seed.txt")))
			return p.toAbsolutePath();
		return Paths.get("").toAbsolutePath();
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port). */
	public static StubServer start(int port) throws IOException {
		StubServer s = new StubServer();
		s.listen(port);
		return s;
	}

	private void listen(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newFixedThreadPool(8, r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** http://127.0.0.1:port/ */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		if (http != null)
			http.stop(0);
		if (pool != null)
			pool.shutdownNow();
	}

	/** Registers an endpoint; name without ".do", e.g. "user_loginA". */
	public void on(String name, Endpoint e) {
		endpoints.put(name, e);
		endpointsLower.put(name.toLowerCase(Locale.ROOT), e);
	}

	public boolean has(String name) {
		return endpoints.containsKey(name);
	}

	public Store store() {
		return store;
	}

	/** The stub's directory (seed.txt and uploadluFiles/). */
	public Path dir() {
		return dir;
	}

	public Path uploadDir() {
		return dir.resolve("uploadluFiles");
	}

	/** The last SMS code "sent" to the phone, or null. */
	public String lastSmsCode(String phone) {
		synchronized (store) {
			Store.PhoneCode pc = store.phoneCodes.get(phone);
			return pc == null ? null : pc.code;
		}
	}

	/** update.json's serverVersion (the app's versionCode is 1; a higher one offers an update). */
	public void setServerVersion(String v) {
		synchronized (store) {
			store.settings.put("serverVersion", v);
		}
	}

	/** update.json's lastForce. */
	public void setLastForce(String v) {
		synchronized (store) {
			store.settings.put("lastForce", v);
		}
	}

	/** Any seed setting (set|key|value lines). */
	public void setSetting(String k, String v) {
		synchronized (store) {
			store.settings.put(k, v);
		}
	}

	// ------------------------------------------------------------------ HTTP

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			String query = ex.getRequestURI().getRawQuery();
			byte[] bodyBytes = readAll(ex.getRequestBody());
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null || host.isEmpty())
				host = "127.0.0.1:" + port();
			String name = path.startsWith("/") ? path.substring(1) : path;
			if (name.endsWith(".do")) {
				String ep = name.substring(0, name.length() - 3);
				String body = new String(bodyBytes, StandardCharsets.UTF_8);
				String ctype = ex.getRequestHeaders().getFirst("Content-Type");
				if (ctype != null && !ctype.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded"))
					body = "";
				Req r = new Req(ep, ex.getRequestMethod(), host, query, body,
						ex.getRequestHeaders().getFirst("Cookie"), store);
				send(ex, "text/xml; charset=utf-8", dispatch(r).getBytes(StandardCharsets.UTF_8));
			} else if (name.equals("update.json")) {
				send(ex, "application/json; charset=utf-8", updateJson(host).getBytes(StandardCharsets.UTF_8));
			} else if (name.startsWith("update/")) {
				send(ex, "application/vnd.android.package-archive", updateFile(name.substring(7)));
			} else if (name.startsWith("uploadluFiles/")) {
				send(ex, "image/png", staticFile(name.substring("uploadluFiles/".length())));
			} else {
				send(ex, "text/plain; charset=utf-8", "stub server\n".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			send(ex, "text/xml; charset=utf-8", Xml.ack().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Runs an endpoint under the store's lock; unknown names get a plain acknowledgement. */
	String dispatch(Req r) {
		Endpoint e = endpoints.get(r.name);
		if (e == null)
			e = endpointsLower.get(r.name.toLowerCase(Locale.ROOT));
		System.out.println("[stub-server] " + r.method + " " + r.name + ".do " + r.params());
		if (e == null) {
			System.out.println("[stub-server] no endpoint " + r.name);
			return Xml.ack();
		}
		try {
			synchronized (store) {
				String out = e.handle(r);
				return out == null ? Xml.ack() : out;
			}
		} catch (Exception x) {
			x.printStackTrace();
			return Xml.result().tag("hint", "服务器错误").end();
		}
	}

	/** Calls an endpoint in-process (for tests), without HTTP. */
	public String call(String name, Map<String, String> params) {
		return dispatch(new Req(name, params, store));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		in.transferTo(b);
		return b.toByteArray();
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	private byte[] staticFile(String rel) throws IOException {
		Path base = uploadDir().toAbsolutePath().normalize();
		Path f = base.resolve(java.net.URLDecoder.decode(rel, StandardCharsets.UTF_8)).normalize();
		if (!f.startsWith(base) || !Files.isRegularFile(f)) {
			System.out.println("[stub-server] no file uploadluFiles/" + rel);
			return new byte[0];
		}
		return Files.readAllBytes(f);
	}

	// ------------------------------------------------------------------ update.json

	private String appFileName() {
		return store.setting("appname", "exercisea") + "-" + store.setting("serverVersion", "1") + ".apk";
	}

	String updateJson(String host) {
		synchronized (store) {
			StringBuilder b = new StringBuilder("{");
			json(b, "appname", store.setting("appname", "exercisea")).append(',');
			json(b, "lastForce", store.setting("lastForce", "0")).append(',');
			json(b, "serverFlag", store.setting("serverFlag", "1")).append(',');
			json(b, "serverVersion", store.setting("serverVersion", "1")).append(',');
			json(b, "updateurl", "http://" + host + "/update/" + appFileName()).append(',');
			json(b, "updateinfo", store.setting("updateinfo", "版本" + store.setting("serverVersion", "1")));
			return b.append('}').toString();
		}
	}

	private static StringBuilder json(StringBuilder b, String k, String v) {
		b.append('"').append(k).append("\":\"");
		for (char c : v.toCharArray()) {
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c == '\n')
				b.append("\\n");
			else if (c < 0x20)
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		}
		return b.append('"');
	}

	/** The package update.json points to: a small archive made from the current version setting. */
	private byte[] updateFile(String name) throws IOException {
		String version;
		synchronized (store) {
			version = store.setting("serverVersion", "1");
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			z.putNextEntry(new ZipEntry("README.txt"));
			z.write(("Stand-in package " + name + ", version " + version + ", from the stub server.\n")
					.getBytes(StandardCharsets.UTF_8));
			z.closeEntry();
		}
		return b.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.getInteger("stub.port", 8080);
		StubServer s = start(port);
		System.out.println("Stub server listening on " + s.baseUrl() + " (data " + s.dir() + ")");
	}
}
