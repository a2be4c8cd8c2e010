/*
 * Stand-in for the industry server (the app's own backend, which can't be had): a small HTTP server
 * on this machine answering the calls of api.HttpApi from the data in a JSON file.
 * Run: IndustryServer [data.json] (default stubs/server/data.json), port 8316 or -Dindustry.port.
 */
package com.valleren.industry316.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndustryServer {
	/** One call of HttpApi: its query and body in, the response text out. */
	public interface Call {
		Object answer(Map<String, String> query, byte[] body) throws Exception;
	}

	public final JSONObject data;
	private final Map<String, Call> calls = new HashMap<>();
	private final HttpServer http;

	public IndustryServer(int port, JSONObject data) throws IOException {
		this.data = data;
		MapCalls.register(this);
		GoodsCalls.register(this);
		ShakeCalls.register(this);
		CommentCalls.register(this);
		LoginCalls.register(this);
		MemberCalls.register(this);
		ListCalls.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.setExecutor(Executors.newCachedThreadPool());
		http.createContext("/", this::handle);
		http.start();
	}

	public void on(String method, Call call) {
		calls.put(method, call);
	}

	/** The array under key in the data, made when missing. */
	public JSONArray list(String key) throws JSONException {
		if (!data.has(key)) {
			data.put(key, new JSONArray());
		}
		return data.getJSONArray(key);
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		int status = 200;
		String type = "text/plain; charset=utf-8";
		byte[] out;
		try {
			byte[] body = read(exchange.getRequestBody());
			Object answer;
			if (path.isEmpty()) {
				answer = data.optString("page", "<html><body>industry316</body></html>");
				type = "text/html; charset=utf-8";
			} else if (path.startsWith("files/")) {
				answer = Files.readAllBytes(Paths.get(data.optString("filesDir", "stubs/server/files"), path.substring(6)));
				type = "image/png";
			} else if (calls.containsKey(path)) {
				synchronized (data) {
					answer = calls.get(path).answer(query, body);
				}
			} else {
				status = 404;
				answer = "no call " + path;
			}
			out = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes("UTF-8");
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes("UTF-8");
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws Exception {
		String file = args.length > 0 ? args[0] : "stubs/server/data.json";
		int port = Integer.getInteger("industry.port", 8316);
		new IndustryServer(port, new JSONObject(new String(Files.readAllBytes(Paths.get(file)), "UTF-8")));
		System.out.println("industry server on 127.0.0.1:" + port + " with " + file);
	}
}
