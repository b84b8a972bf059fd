// Stand-in for the app's real server (which can't be had), written from the client's calls only.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A request: parameters from the query and the form body alike, the cookie's session id, the user. */
public class Req {
	public final String name;
	public final String method;
	public final String host;
	private final Map<String, List<String>> params = new LinkedHashMap<>();
	private final String sessionId;
	private final Store store;
	private boolean userLooked;
	private Store.User user;

	Req(String name, String method, String host, String query, String body, String cookie, Store store) {
		this.name = name;
		this.method = method;
		this.host = host;
		this.store = store;
		parse(query);
		parse(body);
		this.sessionId = cookieValue(cookie, "JSESSIONID");
	}

	/** For tests or internal calls: a request from a plain map. */
	public Req(String name, Map<String, String> p, Store store) {
		this.name = name;
		this.method = "POST";
		this.host = "127.0.0.1";
		this.store = store;
		for (Map.Entry<String, String> e : p.entrySet())
			add(e.getKey(), e.getValue());
		this.sessionId = null;
	}

	private void parse(String s) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			try {
				k = URLDecoder.decode(k, StandardCharsets.UTF_8);
				v = URLDecoder.decode(v, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				// keep the raw text
			}
			if (k.endsWith("[]"))
				k = k.substring(0, k.length() - 2);
			add(k, v);
		}
	}

	private void add(String k, String v) {
		params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
	}

	private static String cookieValue(String cookie, String key) {
		if (cookie == null)
			return null;
		for (String part : cookie.split(";")) {
			String t = part.trim();
			if (t.startsWith(key + "="))
				return t.substring(key.length() + 1);
		}
		return null;
	}

	/** First value of a parameter, or null. */
	public String p(String name) {
		List<String> l = params.get(name);
		return l == null || l.isEmpty() ? null : l.get(0);
	}

	/** First value, trimmed, or "" when absent. */
	public String s(String name) {
		String v = p(name);
		return v == null ? "" : v.trim();
	}

	/** First value as an int, or def when absent or not a number. */
	public int i(String name, int def) {
		String v = p(name);
		if (v == null)
			return def;
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** True when the parameter is present with a non-empty value. */
	public boolean has(String name) {
		String v = p(name);
		return v != null && !v.trim().isEmpty() && !"null".equals(v.trim());
	}

	public List<String> all(String name) {
		List<String> l = params.get(name);
		return l == null ? Collections.emptyList() : Collections.unmodifiableList(l);
	}

	public Map<String, List<String>> params() {
		return Collections.unmodifiableMap(params);
	}

	/** JSESSIONID from the Cookie header, or null. */
	public String sessionId() {
		return sessionId;
	}

	/** The user named by phonelogin + pwdlogin (md5 hex of the password), or null. Stateless. */
	public Store.User user() {
		if (!userLooked) {
			userLooked = true;
			user = store.authenticate(p("phonelogin"), p("pwdlogin"));
		}
		return user;
	}

	public Store store() {
		return store;
	}
}
