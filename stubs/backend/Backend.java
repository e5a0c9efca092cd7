// Stand-in for the app's backend (ConstantsPub.SERVERURL), which can't be had: a small HTTP server on
// 127.0.0.1 answering each endpoint that the app calls from data.json beside this file. Filtering, paging
// and carts are computed; reveal and end times in the data are seconds from the server's start.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend implements HttpHandler {
	public static final File DIR = new File("stubs/backend");
	public final JsonObject data;
	public final String base;
	private final long start = System.currentTimeMillis();
	private final Map<String, List<String>> carts = new HashMap<String, List<String>>();
	private final HttpServer server;

	public Backend(int port) throws IOException {
		Reader in = new InputStreamReader(new FileInputStream(new File(DIR, "data.json")), "UTF-8");
		data = JsonParser.parseReader(in).getAsJsonObject();
		in.close();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = new HashMap<String, String>();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : ((query == null ? "" : query) + "&" + body.toString("UTF-8")).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		byte[] out;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("/images/")) {
			out = Files.readAllBytes(new File(DIR, "image.png").toPath());
			type = "image/png";
		} else if (path.startsWith("/download/")) {
			out = "apk".getBytes("UTF-8");
			type = "application/vnd.android.package-archive";
		} else if (path.equals("/web/page.aspx")) {
			JsonElement page = data.getAsJsonObject("pages").get(p.get("toid"));
			out = ("<html><body>" + (page == null ? "页面不存在" : page.getAsString()) + "</body></html>").getBytes("UTF-8");
			type = "text/html; charset=utf-8";
		} else {
			JsonObject answer = answer(path.replaceFirst("^/json/", ""), p);
			if (answer == null) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			out = answer.toString().getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	synchronized JsonObject answer(String path, Map<String, String> p) {
		JsonObject a = new JsonObject();
		a.addProperty("res", 1);
		if (path.equals("version.aspx")) {
			JsonObject v = data.getAsJsonObject("version");
			a.addProperty("ver_and", v.get("ver_and").getAsString());
			a.addProperty("durl_and", base + v.get("durl_and").getAsString());
		} else if (path.equals("product/info/typelist.ashx")) {
			return list(a, data.getAsJsonArray("types"));
		} else if (path.equals("product/info/index.ashx")) {
			JsonArray ads = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("ads")) {
				JsonObject ad = e.getAsJsonObject().deepCopy();
				ad.addProperty("RawImageUrl", base + ad.get("RawImageUrl").getAsString());
				ads.add(ad);
			}
			a.add("Elements1", ads);
			List<JsonObject> terms = terms();
			JsonObject horn = null;
			for (JsonObject t : terms) {
				if (horn == null && t.get("GainOffset").getAsLong() <= elapsed()) {
					horn = t;
				}
			}
			a.addProperty("HornNickname", horn == null ? "" : horn.get("GainName").getAsString());
			a.addProperty("HornDate", horn == null ? "" : horn.get("GainDate").getAsString());
			a.addProperty("HornProduct", horn == null ? "" : horn.get("ProductName").getAsString());
			JsonArray newest = new JsonArray();
			for (JsonObject t : terms.subList(0, Math.min(3, terms.size()))) {
				newest.add(t);
			}
			a.addProperty("Count2", newest.size());
			a.add("Elements2", newest);
		} else if (path.equals("product/action/search.ashx")) {
			List<JsonObject> found = new ArrayList<JsonObject>();
			String type = p.get("Type_id"), content = p.get("Content");
			for (JsonElement e : data.getAsJsonArray("products")) {
				JsonObject pr = e.getAsJsonObject();
				if ((type == null || type.equals(pr.get("Type_id").getAsString()))
						&& (content == null || pr.get("ProductName").getAsString().contains(content))) {
					found.add(withImage(pr));
				}
			}
			if ("1".equals(p.get("Status"))) {
				Collections.sort(found, new Comparator<JsonObject>() {
					public int compare(JsonObject x, JsonObject y) {
						return y.get("Hits").getAsInt() - x.get("Hits").getAsInt();
					}
				});
			}
			int rows = Integer.parseInt(p.get("Rows")), from = (Integer.parseInt(p.get("Page")) - 1) * rows;
			JsonArray page = new JsonArray();
			for (int i = Math.max(0, from); i < Math.min(found.size(), from + rows); i++) {
				page.add(found.get(i));
			}
			return page.size() == 0 ? refuse(a, "暂无数据") : list(a, page);
		} else if (path.equals("product/info/detail.ashx")) {
			String id = p.get("p_pt_id");
			boolean byTerm = "0".equals(p.get("whereId"));
			for (JsonObject t : terms()) {
				if (id != null && id.equals(t.get(byTerm ? "P_Term_id" : "Product_id").getAsString())) {
					JsonArray one = new JsonArray();
					one.add(t);
					return list(a, one);
				}
			}
			return refuse(a, "商品不存在");
		} else if (path.equals("product/info/zero.ashx")) {
			JsonArray zero = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("zero")) {
				JsonObject z = withImage(e.getAsJsonObject());
				z.addProperty("EndDate", date(z.get("EndOffset").getAsLong()));
				zero.add(z);
			}
			return list(a, zero);
		} else if (path.equals("member/action/login.ashx")) {
			for (JsonElement e : data.getAsJsonArray("members")) {
				JsonObject m = e.getAsJsonObject();
				if (m.get("Account").getAsString().equals(p.get("Account")) && m.get("Password").getAsString().equals(p.get("Password"))) {
					a.addProperty("Member_id", m.get("Member_id").getAsString());
					return a;
				}
			}
			return refuse(a, "账号或密码错误");
		} else if (path.startsWith("shoptrolley/")) {
			String account = p.get("Account_id");
			if (account == null || account.isEmpty()) {
				return refuse(a, "请先登录");
			}
			if (!carts.containsKey(account)) {
				carts.put(account, new ArrayList<String>());
			}
			List<String> cart = carts.get(account);
			JsonArray items = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("products")) {
				String id = e.getAsJsonObject().get("Product_id").getAsString();
				if (path.equals("shoptrolley/action/add.ashx") && id.equals(p.get("Product_id"))) {
					cart.add(id);
					return a;
				}
				if (cart.contains(id)) {
					items.add(withImage(e.getAsJsonObject()));
				}
			}
			return path.equals("shoptrolley/info/list.ashx") ? list(a, items) : refuse(a, "商品不存在");
		} else {
			return null;
		}
		return a;
	}

	/** The terms, newest reveal first, each with its product's name and image and its reveal date. */
	private List<JsonObject> terms() {
		List<JsonObject> terms = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("terms")) {
			JsonObject t = e.getAsJsonObject().deepCopy();
			for (JsonElement pr : data.getAsJsonArray("products")) {
				if (pr.getAsJsonObject().get("Product_id").equals(t.get("Product_id"))) {
					t.add("ProductName", pr.getAsJsonObject().get("ProductName"));
					t.addProperty("IconImageUrl", base + pr.getAsJsonObject().get("IconImageUrl").getAsString());
				}
			}
			t.addProperty("GainDate", date(t.get("GainOffset").getAsLong()));
			terms.add(t);
		}
		Collections.sort(terms, new Comparator<JsonObject>() {
			public int compare(JsonObject x, JsonObject y) {
				return Long.compare(y.get("GainOffset").getAsLong(), x.get("GainOffset").getAsLong());
			}
		});
		return terms;
	}

	private long elapsed() {
		return (System.currentTimeMillis() - start) / 1000;
	}

	private String date(long offset) {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(start + offset * 1000));
	}

	private JsonObject withImage(JsonObject o) {
		JsonObject c = o.deepCopy();
		c.addProperty("IconImageUrl", base + o.get("IconImageUrl").getAsString());
		return c;
	}

	private static JsonObject list(JsonObject a, JsonArray elements) {
		a.addProperty("Count", elements.size());
		a.add("Elements", elements);
		return a;
	}

	private static JsonObject refuse(JsonObject a, String msg) {
		a.addProperty("res", 0);
		a.addProperty("msg", msg);
		return a;
	}
}
