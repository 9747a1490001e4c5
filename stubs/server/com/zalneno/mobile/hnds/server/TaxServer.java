/*
 * Stand-in for the tax bureau's server (税务局服务端的替身). It is not part of the app: tests start it
 * in-process and it also runs alone (main). It answers every call from the seed data in
 * stubs/server/seed.json, which it reads at start and then changes in memory.
 */
package com.zalneno.mobile.hnds.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class TaxServer {

	private static final String STRINGS_XML = "src/main/res/values/strings.xml";
	private static final String SEED_FILE = "stubs/server/seed.json";
	// The last captcha, kept JVM-wide so that a copy of this class in another class loader sees it.
	private static final String CAPTCHA_PROPERTY = "com.zalneno.mobile.hnds.server.captcha";
	private static final String CAPTCHA_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
	private static final Pattern DATE_MARK = Pattern.compile("@([DM])([+-]\\d+)(?:/(\\d+))?(T?)");

	private static TaxServer instance;

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Random random = new SecureRandom();
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<JsonObject>());
	private HttpServer server;
	private JsonObject seed;
	private TaxServices services;
	private String lastCaptcha;
	String host;
	int port;
	String prefix;

	/** One visitor's state, kept by the JSESSIONID cookie. */
	static class Session {
		String captcha;
		String nsrsbh; // the logged-in taxpayer, or null
	}

	/**
	 * Starts the server once per JVM. When something already listens on the port, the instance
	 * returned does not own it (its captcha() still reads the last code that server issued).
	 */
	public static synchronized TaxServer start() {
		if (instance != null) {
			return instance;
		}
		TaxServer ts = new TaxServer();
		try {
			ts.open();
		} catch (BindException e) {
			System.out.println("TaxServer: " + ts.host + ":" + ts.port + " is already in use, using the running server");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		instance = ts;
		return ts;
	}

	public static void main(String[] args) throws Exception {
		TaxServer ts = start();
		if (ts.server == null) {
			System.exit(1);
		}
		System.out.println("TaxServer listening on http://" + ts.host + ":" + ts.port + ts.prefix);
		Thread.currentThread().join();
	}

	private TaxServer() {
		readConfig();
		seed = loadSeed();
		services = new TaxServices(seed);
	}

	private void open() throws Exception {
		System.setProperty("java.awt.headless", "true");
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext(prefix + suffix("request_server_url_surfix", "service"), this::onService);
		server.createContext(prefix + suffix("yzm_server_url_surfix", "yzm"), this::onCaptcha);
		server.createContext(prefix + suffix("maas_server_url_surfix", "maas"), this::onAnalytics);
		server.createContext(prefix, this::onPage);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "TaxServer");
			t.setDaemon(true);
			return t;
		}));
		// started from a daemon thread, so the dispatcher thread is a daemon too and does not keep a test JVM alive
		Thread starter = new Thread(server::start);
		starter.setDaemon(true);
		starter.start();
		starter.join();
	}

	public void stop() {
		synchronized (TaxServer.class) {
			if (server != null) {
				server.stop(0);
				server = null;
			}
			if (instance == this) {
				instance = null;
			}
		}
	}

	/** The last captcha code issued (to any session). */
	public String captcha() {
		return lastCaptcha != null ? lastCaptcha : System.getProperty(CAPTCHA_PROPERTY);
	}

	/** The JSON objects posted to the analytics path, in order. */
	public List<JsonObject> events() {
		return events;
	}

	/** The seed data as changed so far. Tests may add rows (hold its lock while changing it). */
	public JsonObject seed() {
		return seed;
	}

	// ---- configuration: server_base_url and the suffixes from the app's strings.xml ----

	private String xml;

	private void readConfig() {
		try {
			File f = new File(STRINGS_XML);
			if (f.exists()) {
				xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			xml = null;
		}
		URI uri = URI.create(suffix("server_base_url", "http://127.0.0.1:18766/nst/"));
		host = uri.getHost();
		port = uri.getPort() == -1 ? 80 : uri.getPort();
		prefix = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
		if (!prefix.endsWith("/")) {
			prefix += "/";
		}
	}

	private String suffix(String name, String def) {
		if (xml == null) {
			return def;
		}
		Matcher m = Pattern.compile("<string\\s+name=\"" + name + "\"[^>]*>([^<]*)</string>").matcher(xml);
		return m.find() ? m.group(1).trim() : def;
	}

	// ---- seed data ----

	private JsonObject loadSeed() {
		try {
			InputStream in = TaxServer.class.getResourceAsStream("/seed.json");
			byte[] data = in != null ? in.readAllBytes() : Files.readAllBytes(new File(SEED_FILE).toPath());
			if (in != null) {
				in.close();
			}
			JsonObject o = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
			return resolveDates(o).getAsJsonObject();
		} catch (Exception e) {
			throw new RuntimeException("cannot read seed.json", e);
		}
	}

	/**
	 * Seed dates are relative to today so that the date filters keep finding rows: "@D-20" is 20 days
	 * before today, "@M-2/15" is the 15th of the month two months back (a day past the month's end
	 * gives its last day); a trailing "T" adds " 00:00:00.0".
	 */
	private static JsonElement resolveDates(JsonElement e) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				en.setValue(resolveDates(en.getValue()));
			}
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) {
				a.set(i, resolveDates(a.get(i)));
			}
		} else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("@")) {
			Matcher m = DATE_MARK.matcher(e.getAsString());
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				LocalDate today = LocalDate.now();
				int n = Integer.parseInt(m.group(2).replace("+", ""));
				LocalDate d;
				if (m.group(1).equals("D")) {
					d = today.plusDays(n);
				} else {
					d = today.plusMonths(n).withDayOfMonth(1);
					int day = m.group(3) == null ? 1 : Integer.parseInt(m.group(3));
					d = d.withDayOfMonth(Math.min(day, d.lengthOfMonth()));
				}
				m.appendReplacement(sb, d + (m.group(4).isEmpty() ? "" : " 00:00:00.0"));
			}
			m.appendTail(sb);
			return new JsonPrimitive(sb.toString());
		}
		return e;
	}

	// ---- HTTP ----

	private Session session(HttpExchange ex) {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("JSESSIONID") && sessions.containsKey(kv[1])) {
					return sessions.get(kv[1]);
				}
			}
		}
		String id = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		Session s = new Session();
		sessions.put(id, s);
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=" + prefix);
		return s;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws java.io.IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	private void sendJson(HttpExchange ex, JsonObject o) throws java.io.IOException {
		send(ex, 200, "application/json;charset=UTF-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	/** POST {"service","method","params"} -> {"rtnCode","rtnMsg","body"}. */
	private void onService(HttpExchange ex) throws java.io.IOException {
		Session s = session(ex);
		JsonObject reply;
		try {
			String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JsonObject req = JsonParser.parseString(text).getAsJsonObject();
			String service = req.has("service") && !req.get("service").isJsonNull() ? req.get("service").getAsString() : "";
			String method = req.has("method") && !req.get("method").isJsonNull() ? req.get("method").getAsString() : "";
			JsonObject params = req.has("params") && req.get("params").isJsonObject() ? req.getAsJsonObject("params") : new JsonObject();
			reply = services.call(s, service, method, params);
			System.out.println("TaxServer: " + service + "." + method + " -> " + reply.get("rtnCode").getAsString());
		} catch (Exception e) {
			e.printStackTrace();
			reply = TaxServices.reply("9000", "服务器异常：" + e, null);
		}
		sendJson(ex, reply);
	}

	/** A new 4-character code, kept in the session until the next request, drawn as a PNG. */
	private void onCaptcha(HttpExchange ex) throws java.io.IOException {
		Session s = session(ex);
		ex.getRequestBody().readAllBytes();
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
		}
		s.captcha = code.toString();
		lastCaptcha = s.captcha;
		System.setProperty(CAPTCHA_PROPERTY, s.captcha);
		System.out.println("TaxServer: captcha " + s.captcha);

		BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xEEF3FA));
		g.fillRect(0, 0, 80, 30);
		for (int i = 0; i < 6; i++) {
			g.setColor(new Color(150 + random.nextInt(80), 150 + random.nextInt(80), 150 + random.nextInt(80)));
			g.drawLine(random.nextInt(80), random.nextInt(30), random.nextInt(80), random.nextInt(30));
		}
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
		for (int i = 0; i < 4; i++) {
			g.setColor(new Color(random.nextInt(100), random.nextInt(100), 60 + random.nextInt(120)));
			g.drawString(String.valueOf(s.captcha.charAt(i)), 6 + i * 18, 22 + random.nextInt(5));
		}
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		send(ex, 200, "image/png", png.toByteArray());
	}

	/** Analytics: every posted body is kept in memory. */
	private void onAnalytics(HttpExchange ex) throws java.io.IOException {
		String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (!text.trim().isEmpty()) {
			JsonObject o;
			try {
				o = JsonParser.parseString(text).getAsJsonObject();
			} catch (Exception e) {
				o = new JsonObject();
				o.addProperty("body", text);
			}
			o.addProperty("path", ex.getRequestURI().getPath());
			events.add(o);
		}
		JsonObject r = new JsonObject();
		r.addProperty("rtnCode", "2000");
		sendJson(ex, r);
	}

	/** Any other path under the prefix: a page from the seed's "pages", e.g. ca.html. */
	private void onPage(HttpExchange ex) throws java.io.IOException {
		String name = ex.getRequestURI().getPath().substring(prefix.length());
		JsonObject pages = seed.getAsJsonObject("pages");
		if (pages != null && pages.has(name)) {
			send(ex, 200, "text/html;charset=UTF-8", pages.get(name).getAsString().getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}
}
