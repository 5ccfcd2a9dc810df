/*
 * Stand-in for the servers that the app's URLs name (the content API, the golf score API and the
 * SNS/login API), which can't be reached here. It answers proxy-form requests
 * (GET http://any-host/path?query) by path, whatever the host, from the data in api-data.json
 * beside it: lists with paging (count, page) and filters (typeid, game_id, round_id, group_id,
 * hole_id), detail lookups by id, login and token checks against the users in the data, and the
 * PNG files that litpic and imgurls name. Unknown paths and ids get 404.
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ApiServer {

	private static final List<String> FILTERS = Arrays.asList("typeid", "game_id", "round_id", "group_id", "hole_id");
	/** Golf list path -> its table, and the parent table whose id parameter must name a record. */
	private static final String[][] GOLF = { { "/api/game/list", "games", null, null },
			{ "/api/round/list", "rounds", "games", "game_id" }, { "/api/group/list", "groups", "rounds", "round_id" },
			{ "/api/hole/list", "holes", "groups", "group_id" }, { "/api/message/list", "messages", "holes", "hole_id" } };

	private final HttpServer server;
	private final JSONObject data;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final SecureRandom random = new SecureRandom();

	private ApiServer(int port) throws IOException {
		try (InputStream in = ApiServer.class.getResourceAsStream("api-data.json")) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "ApiServer");
			t.setDaemon(true);
			return t;
		}));
		server.createContext("/", this::handle);
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free port. */
	public static ApiServer start(int port) throws IOException {
		ApiServer api = new ApiServer(port);
		api.server.start();
		return api;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Every request URI received so far, in order. */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	public static void main(String[] args) throws IOException {
		ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("ApiServer on port " + api.port());
	}

	private void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		requests.add(uri.toString());
		int code = 200;
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			String path = uri.getPath();
			if (path.startsWith("/uploads/") && path.endsWith(".png")) {
				body = image(path.substring(path.lastIndexOf('/') + 1));
				type = "image/png";
			} else {
				String text = answer(path, query(uri.getRawQuery()));
				body = text == null ? null : text.getBytes(StandardCharsets.UTF_8);
			}
			if (body == null) {
				code = 404;
				body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
				type = "application/json; charset=utf-8";
			}
		} catch (SecurityException e) {
			code = 403;
			body = "{\"error\":\"bad auth_code\"}".getBytes(StandardCharsets.UTF_8);
		} catch (JSONException | RuntimeException e) {
			code = 500;
			body = ("{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The JSON text for one API path, or null for an unknown path or id. */
	private String answer(String path, Map<String, String> q) throws JSONException {
		String name = path.startsWith("/api/3/") && path.endsWith(".php") ? path.substring(7, path.length() - 4) : "";
		switch (name) {
		case "list_heads":
		case "list_head":
			JSONArray refs = data.getJSONArray(name.substring(5)), heads = new JSONArray();
			for (int i = 0; i < refs.length(); i++) {
				JSONObject ref = refs.getJSONObject(i);
				JSONObject item = find(ref.getString("id"), tables(ref.getString("type")));
				heads.put(new JSONObject(item.toString()).put("type", ref.getString("type")));
			}
			return list(name.substring(5), heads, q);
		case "list_article":
		case "list_tv":
		case "list_images":
		case "list_video":
			return list(name, data.getJSONArray(name.substring(5)), q);
		case "list_dcvideo":
			return list("list_video", data.getJSONArray("dcvideo"), q);
		case "detail_article":
		case "detail_tv":
		case "detail_images":
		case "detail_video":
			JSONObject item = find(q.get("id"), tables(name.substring(7)));
			return item == null ? null : new JSONObject().put(name, new JSONArray().put(item)).toString();
		case "login":
			JSONObject user = user(q);
			return user == null ? refusal()
					: new JSONObject().put("an_login", new JSONArray().put(new JSONObject().put("uid", user.get("uid"))
							.put("uname", user.get("uname")).put("email", user.get("email")))).toString();
		case "sns_token":
			user = user(q);
			return user == null ? refusal()
					: new JSONArray().put(new JSONObject().put("oauth_token", token()).put("oauth_token_secret", token())
							.put("uid", user.get("uid"))).toString();
		case "sns_public_timeline":
			return page(data.getJSONArray("timeline"), q).toString();
		default:
		}
		for (String[] golf : GOLF) {
			if (golf[0].equals(path)) {
				if (!data.getString("authCode").equals(q.get("auth_code"))) {
					throw new SecurityException();
				}
				if (golf[2] != null && find(q.get(golf[3]), data.getJSONArray(golf[2])) == null) {
					return null;
				}
				return list("result", data.getJSONArray(golf[1]), q);
			}
		}
		return null;
	}

	private JSONArray[] tables(String type) throws JSONException {
		return type.equals("video") ? new JSONArray[] { data.getJSONArray("video"), data.getJSONArray("dcvideo") }
				: new JSONArray[] { data.getJSONArray(type) };
	}

	private static JSONObject find(String id, JSONArray... tables) throws JSONException {
		for (JSONArray table : tables) {
			for (int i = 0; i < table.length(); i++) {
				if (table.getJSONObject(i).getString("id").equals(id)) {
					return table.getJSONObject(i);
				}
			}
		}
		return null;
	}

	/** {key: [the items that pass the filters in q, paged]}. */
	private static String list(String key, JSONArray items, Map<String, String> q) throws JSONException {
		JSONArray kept = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			boolean match = true;
			for (String f : FILTERS) {
				match &= !q.containsKey(f) || q.get(f).equals(item.optString(f));
			}
			if (match) {
				kept.put(item);
			}
		}
		return new JSONObject().put(key, page(kept, q)).toString();
	}

	/** Page "page" (from 1) of "count" items (default 10); empty past the end. */
	private static JSONArray page(JSONArray items, Map<String, String> q) throws JSONException {
		int count = number(q.get("count"), 10), page = number(q.get("page"), 1);
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * count; i >= 0 && i < Math.min(items.length(), page * count); i++) {
			out.put(items.get(i));
		}
		return out;
	}

	private static int number(String s, int fallback) {
		try {
			return Math.max(1, Integer.parseInt(s));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private JSONObject user(Map<String, String> q) throws JSONException {
		JSONArray users = data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			if (u.getString("email").equals(q.get("email")) && u.getString("passwd").equals(q.get("passwd"))) {
				return u;
			}
		}
		return null;
	}

	private static String refusal() {
		return "{\"error\":\"wrong email or password\"}";
	}

	private String token() {
		return String.format("%032x", new java.math.BigInteger(128, random));
	}

	private static byte[] image(String name) throws IOException {
		try (InputStream in = ApiServer.class.getResourceAsStream(name)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}
}
