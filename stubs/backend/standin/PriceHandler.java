/*
 * Stands in for the price data server that com.normetor.price.PriceData calls (PriceData.server, path op/v1_sdk/).
 * Reads the AesUtil-encrypted query, checks the fields PriceData sends and answers JSON computed from the data
 * file (system property standin.price, default stubs/price.json).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PriceHandler implements HttpHandler {
	/** the PRICE_APPKEY the app's manifest carries */
	public static final String APPKEY = "af-price-key";
	/** the key com.normetor.check.util.AesUtil encrypts with */
	private static final String AES_KEY = "nmPriceSdk2015Ky";
	private static final List<String> CALLS = Arrays.asList("category.php", "goods.php", "goodsids.php", "newgoods.php", "pricechange.php");

	private final JsonObject data;
	/** each category's parent id, by id */
	private final Map<Integer, Integer> parent = new HashMap<Integer, Integer>();

	public PriceHandler() throws IOException {
		try (Reader in = new InputStreamReader(new FileInputStream(System.getProperty("standin.price", "stubs/price.json")), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		for (JsonElement c : data.getAsJsonArray("categories")) {
			parent.put(c.getAsJsonObject().get("id").getAsInt(), c.getAsJsonObject().get("fid").getAsInt());
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String call = path.substring(path.lastIndexOf('/') + 1);
		int status = 200;
		JsonObject out;
		try {
			if (!CALLS.contains(call)) {
				status = 404;
				out = reply(40004, "unknown call " + call);
			} else {
				out = answer(call, parse(decrypt(ex.getRequestURI().getRawQuery())));
			}
		} catch (IllegalArgumentException e) {
			out = reply(40002, e.getMessage());
		} catch (Exception e) {
			status = 500;
			out = reply(50000, String.valueOf(e));
		}
		Backend.send(ex, status, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String decrypt(String hex) {
		if (hex == null || hex.isEmpty() || hex.length() % 2 != 0) {
			throw new IllegalArgumentException("query not readable");
		}
		try {
			byte[] enc = new byte[hex.length() / 2];
			for (int i = 0; i < enc.length; i++) {
				enc[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
			return new String(cipher.doFinal(enc), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("query not readable");
		}
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return p;
	}

	private static String need(Map<String, String> p, String name) {
		String v = p.get(name);
		if (v == null) {
			throw new IllegalArgumentException("missing field " + name);
		}
		return v;
	}

	private static int num(Map<String, String> p, String name) {
		try {
			return Integer.parseInt(need(p, name));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("field " + name + " is not a number");
		}
	}

	private JsonObject answer(String call, Map<String, String> p) {
		String packname = p.get("packname"), key = p.get("key");
		if (packname == null || packname.isEmpty() || key == null || key.isEmpty()) {
			throw new IllegalArgumentException("packname and key required");
		}
		if (!APPKEY.equals(key)) {
			return reply(40001, "invalid key for " + packname);
		}
		if (call.equals("category.php")) {
			int fid = num(p, "fid");
			JsonArray list = new JsonArray();
			for (JsonElement c : data.getAsJsonArray("categories")) {
				if (c.getAsJsonObject().get("fid").getAsInt() == fid) {
					list.add(c);
				}
			}
			JsonObject r = reply(0, "ok");
			r.addProperty("fid", fid);
			r.addProperty("total", list.size());
			r.add("data", list);
			return r;
		}
		int page = num(p, "page"), rn = num(p, "rn");
		if (page < 1 || rn < 1) {
			throw new IllegalArgumentException("page and rn must be positive");
		}
		Predicate<JsonObject> in;
		if (call.equals("goods.php") || call.equals("newgoods.php")) {
			int catid = num(p, "catid");
			String q = need(p, "q");
			in = g -> {
				int cat = g.get("catid").getAsInt();
				boolean inCat = catid == 0 || cat == catid || Integer.valueOf(catid).equals(parent.get(cat));
				return inCat && (q.isEmpty() || q.equals("null") || g.get("name").getAsString().contains(q));
			};
		} else if (call.equals("goodsids.php")) {
			List<String> ids = Arrays.asList(need(p, "ids").split(","));
			in = g -> ids.contains(g.get("id").getAsString());
		} else {
			in = g -> g.has("oldprice") && g.get("oldprice").getAsDouble() != g.get("price").getAsDouble();
		}
		List<JsonObject> goods = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("goods")) {
			if (in.test(e.getAsJsonObject())) {
				goods.add(e.getAsJsonObject());
			}
		}
		if (call.equals("newgoods.php") || call.equals("pricechange.php")) {
			// 最新的在前
			goods.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
		}
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * rn; i < goods.size() && i < page * rn; i++) {
			list.add(goods.get(i));
		}
		JsonObject r = reply(0, "ok");
		r.addProperty("page", page);
		r.addProperty("rn", rn);
		r.addProperty("total", goods.size());
		r.add("data", list);
		return r;
	}

	private static JsonObject reply(int code, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		r.addProperty("msg", msg);
		return r;
	}
}
