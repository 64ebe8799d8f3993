/*
 * Stand-in for the app maker's servers: the SOAP web services (UrlAccessUtils' endpoints), their SMS gateway,
 * the update check and the image/update file host, plus the price server (PriceHandler) on one HTTP port of
 * 127.0.0.1. Works from a small data file (system property standin.data, default stubs/data.json); what the app
 * sends (users, sms codes, comments, scan counts, message states) is kept in memory. Device accounts are made on
 * the XMPP stand-in (prosody, see Push).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Backend implements HttpHandler {
	private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final Gson GSON = new Gson();
	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final String base, xmppHost;
	private final int xmppPort;
	private final JsonObject data;
	private final File files;
	private final Random random = new Random();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, String> users = new HashMap<String, String>();
	private final List<JsonObject> products = new ArrayList<JsonObject>();
	private final List<JsonObject> comments = new ArrayList<JsonObject>();
	private final Map<String, Integer> scanCounts = new HashMap<String, Integer>();
	private final Map<String, String> firstScans = new HashMap<String, String>();
	private final Map<String, String> msgStates = new HashMap<String, String>();

	private Backend(int httpPort, String xmppHost, int xmppPort) throws Exception {
		File df = new File(System.getProperty("standin.data", "stubs/data.json"));
		try (InputStreamReader r = new InputStreamReader(new FileInputStream(df), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(r).getAsJsonObject();
		}
		files = new File(df.getAbsoluteFile().getParentFile(), "files");
		for (JsonElement p : data.getAsJsonArray("products")) {
			products.add(p.getAsJsonObject());
		}
		for (JsonElement c : data.getAsJsonArray("comments")) {
			comments.add(c.getAsJsonObject());
		}
		this.xmppHost = xmppHost;
		this.xmppPort = xmppPort;
		base = "http://127.0.0.1:" + httpPort;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		server.createContext("/", this);
		server.createContext("/op/v1_sdk/", new PriceHandler());
		server.setExecutor(pool);
		server.start();
	}

	public static Backend start(int httpPort, String xmppHost, int xmppPort) throws Exception {
		return new Backend(httpPort, xmppHost, xmppPort);
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		String host = args.length > 1 ? args[1] : "127.0.0.1";
		int xport = args.length > 2 ? Integer.parseInt(args[2]) : 15222;
		start(port, host, xport);
		System.out.println("backend ready on http://127.0.0.1:" + port + "/ (xmpp " + host + ":" + xport + ")");
	}

	public void handle(HttpExchange ex) throws java.io.IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
				System.out.println("GET " + path);
				File f = new File(files, path.substring(7));
				if (path.indexOf("..") >= 0 || !f.isFile()) {
					send(ex, 404, "text/plain", "not found".getBytes());
				} else {
					send(ex, 200, path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
				}
				return;
			}
			if ("GET".equals(ex.getRequestMethod()) && (path.startsWith("/sms/") || path.startsWith("/msgstate/"))) {
				// the SMS gateway's outbox: the code last sent to a number (what its phone would show);
				// the push console's record of a message: its state by imei/id
				String code;
				synchronized (this) {
					code = path.startsWith("/sms/") ? smsCodes.get(path.substring(5)) : msgStates.get(path.substring(10));
				}
				send(ex, code == null ? 404 : 200, "text/plain", String.valueOf(code).getBytes("UTF-8"));
				return;
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			Element method = null;
			try {
				DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
				f.setNamespaceAware(true);
				Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
				if ("Envelope".equals(env.getLocalName()) && SOAP.equals(env.getNamespaceURI())) {
					method = child(child(env));
				}
			} catch (Exception e) {
				// not a SOAP envelope
			}
			if (!"POST".equals(ex.getRequestMethod()) || method == null) {
				send(ex, 404, "text/plain", "not found".getBytes());
				return;
			}
			Element param = child(method);
			String name = method.getLocalName(), ns = method.getNamespaceURI(), json = param == null ? "" : param.getTextContent();
			System.out.println(name + " " + json);
			String reply, fault = null;
			try {
				reply = call(name, json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject());
				if (reply == null) {
					fault = "soap:Client</faultcode><faultstring>Unknown method " + name;
				}
			} catch (Exception e) {
				reply = null;
				fault = "soap:Server</faultcode><faultstring>" + esc(String.valueOf(e));
			}
			String out = "<soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body>"
					+ (fault != null ? "<soap:Fault><faultcode>" + fault + "</faultstring></soap:Fault>"
							: "<ns:" + name + "Response xmlns:ns=\"" + esc(ns) + "\"><return>" + esc(reply) + "</return></ns:" + name + "Response>")
					+ "</soap:Body></soap:Envelope>";
			send(ex, fault != null ? 500 : 200, "text/xml;charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes());
		}
	}

	private static Element child(Node n) {
		for (Node c = n == null ? null : n.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element) {
				return (Element) c;
			}
		}
		return null;
	}

	static void send(HttpExchange ex, int code, String type, byte[] b) throws java.io.IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String s(JsonObject o, String k) {
		return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
	}

	private static int num(JsonObject o, String k, int def) {
		try {
			return Integer.parseInt(s(o, k).trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
		}
		return o;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private String url(String path) {
		return path == null || path.startsWith("http") ? path : base + path;
	}

	private JsonObject product(String key, String value) {
		for (JsonObject p : products) {
			if (value != null && value.equals(s(p, key))) {
				return p;
			}
		}
		return null;
	}

	private JsonArray eshop(JsonObject p) {
		JsonArray a = new JsonArray();
		for (JsonElement e : p.getAsJsonArray("shops")) {
			a.add(obj("eshopName", s(e.getAsJsonObject(), "name"), "eshopUrl", s(e.getAsJsonObject(), "url")));
		}
		return a;
	}

	/** {code:1, value:[...]} holding page pageNo (from 1) of pageSize items */
	private static String page(List<JsonObject> items, JsonObject req) {
		int size = Math.max(1, num(req, "pageSize", 5)), from = Math.max(0, (num(req, "pageNo", 1) - 1) * size);
		JsonArray a = new JsonArray();
		for (int i = from; i < items.size() && i < from + size; i++) {
			a.add(items.get(i));
		}
		return obj("code", 1, "value", a).toString();
	}

	/** the fields of a product that a barcode's ScanProductInfo and a tag's ProductInfo both carry */
	private JsonObject productInfo(JsonObject p) {
		return obj("productName", s(p, "name"), "company", s(p, "company"), "type", s(p, "type"), "standard", s(p, "standard"),
				"companyNet", s(p, "companyNet"), "productImage", url(s(p, "image")), "companyId", s(p, "companyId"),
				"productPrice", s(p, "price"), "productSource", s(p, "source"), "productGnmethod", s(p, "method"), "eshop", eshop(p));
	}

	/** FactoryBean of each product for which the test holds */
	private String factoryPage(JsonObject req, Predicate<JsonObject> in) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : products) {
			if (in.test(p)) {
				l.add(obj("manuFacturerName", s(p, "company"), "jiage", s(p, "price"), "productName", s(p, "name"),
						"imagePath", url(s(p, "image")), "eshop", eshop(p)));
			}
		}
		return page(l, req);
	}

	private synchronized String call(String m, JsonObject q) throws Exception {
		if (m.equals("showAdvertisement")) {
			// AdavertPoint: how many ads the carousel takes (its one number, whatever the field's name)
			int n = Integer.MAX_VALUE;
			for (Map.Entry<String, JsonElement> e : q.entrySet()) {
				n = num(q, e.getKey(), n);
			}
			JsonArray a = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("ads")) {
				if (a.size() < n) {
					a.add(obj("imagePath", url(s(e.getAsJsonObject(), "imagePath")), "linkName", s(e.getAsJsonObject(), "linkName"),
							"link", s(e.getAsJsonObject(), "link")));
				}
			}
			return obj("code", 1, "value", a).toString();
		} else if (m.equals("showFdSales")) {
			JsonPrimitive list = new JsonPrimitive("1".equals(s(q, "type")) ? "outlet" : "promotion");
			return factoryPage(q, p -> p.getAsJsonArray("lists").contains(list));
		} else if (m.equals("fetchProsByName")) {
			String[] words = (s(q, "type") == null ? "" : s(q, "type")).trim().split("\\s+");
			return factoryPage(q, p -> Arrays.stream(words).allMatch(s(p, "name")::contains));
		} else if (m.equals("fetchElseProducts")) {
			String companyId = s(q, "type");
			return factoryPage(q, p -> companyId != null && companyId.equals(s(p, "companyId")));
		} else if (m.equals("fetchProductInfoByCode")) {
			JsonObject p = product("barcode", s(q, "barCode"));
			if (p == null) {
				return obj("message", "未找到该条码的商品").toString();
			}
			JsonObject info = productInfo(p);
			info.addProperty("prdInfoId", s(p, "batchId"));
			return obj("message", "验签成功", "productinfo", info).toString();
		} else if (m.equals("verify")) {
			JsonObject p = product("number", s(q.getAsJsonObject("key"), "n"));
			if (p == null) {
				return obj("code", "N", "message", "该标签不存在").toString();
			}
			JsonObject info = productInfo(p);
			info.addProperty("productNumber", s(p, "id"));
			info.addProperty("batchId", s(p, "batchId"));
			info.addProperty("companyLogo", url(s(p, "logo")));
			info.addProperty("number", s(p, "number"));
			info.add("productExtInfo", p.get("extra"));
			return obj("code", "Y", "message", "验签成功", "productInfo", info).toString();
		} else if (m.equals("ScanCount")) {
			// one count per scanned code: the tag number when sent, else the batch
			String code = s(q, "type") + ":" + (s(q, "number") != null ? s(q, "number") : s(q, "batchNumber"));
			Integer c = scanCounts.get(code);
			scanCounts.put(code, c = c == null ? 1 : c + 1);
			if (!firstScans.containsKey(code)) {
				firstScans.put(code, now());
			}
			return obj("code", 1, "count", String.valueOf(c), "firstTime", firstScans.get(code)).toString();
		} else if (m.equals("Comment")) {
			final boolean good = "1".equals(s(q, "type"));
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (int i = comments.size() - 1; i >= 0; i--) {
				JsonObject c = comments.get(i), p = product("batchId", s(c, "batchId"));
				if (num(c, "score", 0) >= 3 == good) {
					l.add(obj("imagePath", p == null ? null : url(s(p, "image")), "productName", p == null ? null : s(p, "name"),
							"score", s(c, "score"), "commentsContent", s(c, "commentsContent")));
				}
			}
			l.sort((a, b) -> good ? num(b, "score", 0) - num(a, "score", 0) : num(a, "score", 0) - num(b, "score", 0));
			return page(l, q);
		} else if (m.equals("submitManage")) {
			String text = s(q, "commentsContent");
			if (text == null || text.trim().isEmpty() || num(q, "score", 0) < 1) {
				return obj("code", 0, "message", "评价内容为空").toString();
			}
			comments.add(q);
			return obj("code", 1, "message", "评价成功").toString();
		} else if (m.equals("getSmsCode")) {
			String phone = s(q, "phoneNumber");
			if (phone == null || phone.isEmpty()) {
				return obj("code", "0", "message", "手机号为空").toString();
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone, code);
			System.out.println("SMS to " + phone + ": " + code);
			return obj("code", "1", "message", "验证码已发送").toString();
		} else if (m.equals("ConsumerRegister") || m.equals("ConsumerUpdatePassword")) {
			// registering wants a new number, changing a password a registered one; both want its last SMS code
			boolean register = m.equals("ConsumerRegister");
			String phone = s(q, "phone"), pw = s(q, "password");
			if (phone == null || users.containsKey(phone) == register) {
				return obj("code", "0", "message", register ? "该手机号已注册" : "该手机号未注册").toString();
			}
			if (smsCodes.get(phone) == null || !smsCodes.get(phone).equals(s(q, "smsCheckCode"))) {
				return obj("code", "0", "message", "验证码错误").toString();
			}
			if (pw == null || pw.isEmpty()) {
				return obj("code", "0", "message", "密码为空").toString();
			}
			smsCodes.remove(phone);
			users.put(phone, pw);
			return obj("code", "1", "message", register ? "注册成功" : "修改成功").toString();
		} else if (m.equals("ConsumerLogin")) {
			String pw = users.get(s(q, "cellPhoneNumber"));
			return (pw != null && pw.equals(s(q, "password")) ? obj("code", "1", "message", "登录成功")
					: obj("code", "0", "message", "手机号或密码错误")).toString();
		} else if (m.equals("mobileRegister")) {
			String imei = s(q, "imei") == null ? "" : s(q, "imei");
			String user = "d" + Push.hash("imei:" + imei), pw = Push.hash(user);
			Push.register(xmppHost, xmppPort, user, pw);
			boolean manager = false;
			for (JsonElement e : data.getAsJsonArray("managers")) {
				manager |= e.getAsString().equals(imei);
			}
			return obj("code", "1", "message", "注册成功", "value", obj("jid", user, "password", pw, "isManager", manager)).toString();
		} else if (m.equals("receivedMessageFeedback") || m.equals("deletedMessageFeedback")) {
			JsonObject v = q.getAsJsonObject("value");
			if (v == null) {
				return obj("code", "0", "message", "没有设备信息").toString();
			}
			String dev = s(v, "imei") + "/";
			if (m.startsWith("received")) {
				msgStates.put(dev + s(v, "msgId"), "received " + s(q, "code") + " " + s(q, "message"));
			} else if (v.has("msgList")) {
				for (JsonElement e : v.getAsJsonArray("msgList")) {
					msgStates.put(dev + s(e.getAsJsonObject(), "messageId"), "deleted");
				}
			}
			System.out.println("message states " + msgStates);
			return obj("code", "1", "message", "请求成功").toString();
		} else if (m.equals("getMobileUpdate")) {
			JsonObject best = null;
			for (JsonElement e : data.getAsJsonArray("releases")) {
				JsonObject r = e.getAsJsonObject();
				if (s(r, "os").equalsIgnoreCase(String.valueOf(s(q, "os"))) && (best == null || newer(s(r, "version"), s(best, "version")))) {
					best = r;
				}
			}
			if (best == null) {
				return "{}";
			}
			return obj("os", s(best, "os"), "version", s(best, "version"), "descn", s(best, "descn"), "updateTime", s(best, "updateTime"),
					"url", url("/files/" + s(best, "file")), "forceUpdate", best.get("forceUpdate").getAsBoolean()).toString();
		}
		return null;
	}

	/** true when version a is above version b, compared number by number ("1.10" > "1.9") */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}
}
