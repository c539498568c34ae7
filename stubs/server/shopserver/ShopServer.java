/*
 * Stand-in for the shop's server: it replaces the shop's remote HTTP API (server_url + "api/<endpoint>"), its
 * pictures and its web pages, which cannot be had here. A small JDK HttpServer that answers every endpoint the app
 * calls from the seed data in seed.json, kept in memory: signed requests (validateToken, else code 102), the five
 * RSA-encrypted replies (private key in keys.properties), paging by "page" (8 per page), filters, and orders,
 * bookings, feedback, Woo binding, point swaps and gift exchanges changing the state that later replies show.
 * Any .png/.jpg/.jpeg/.gif path gets one placeholder PNG; other paths under web/ and download/ a short HTML page.
 * Standalone: java shopserver.ShopServer [port] (default 8090). Tests: ShopServer.start(0), then baseUrl().
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer implements HttpHandler {
	static final int PAGE = 8;
	static final long IMG_DATE = 1714528800L;
	static final List<String> ENCRYPTED = Arrays.asList("shopGiftExchangeRecords", "myOrderList", "getOrderInfo",
			"getContactAndAddress", "createOrder");
	static final String[] USER = {"uid", "email", "nickname", "phone", "integral", "bindWoo", "wooUserName",
			"wooIntegral"};
	static final String[] DISH = {"dishID", "dishName", "dishPrice", "dishContent", "dishMarketPrice", "isHot",
			"isPopu"};
	static final String[] ORDER = {"orderID", "branchID", "shopName", "phone", "remark", "orderDate", "orderTime",
			"contactName", "sendTime", "sendAddress", "consumeType", "payment", "status", "orderPrice",
			"productPrice", "deliveryPrice"};

	/** For tests: while true every API reply is code 101 (system under maintenance, systemNormal false). */
	public volatile boolean maintenance;
	/** For tests: the newest app version newCheckUpdate names; "1.0" is the app's own, so no update is offered. */
	public volatile String latestVersion = "1.0";

	private final JSONObject db;
	private final String tokenKey;
	private final PrivateKey key;
	private final byte[] png;
	private HttpServer http;
	private String base;
	private int more, seq = 100;

	public static void main(String[] args) throws Exception {
		ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("Shop server stand-in at " + s.baseUrl() + " (account 13800000000 / 123456)");
	}

	/** Starts a server on the port (0 = a free one). */
	public static ShopServer start(int port) throws Exception {
		ShopServer s = new ShopServer();
		s.http = HttpServer.create(new InetSocketAddress(port), 0);
		s.http.createContext("/", s);
		s.http.start();
		return s;
	}

	public ShopServer() throws Exception {
		db = new JSONObject(new String(read(ShopServer.class.getResourceAsStream("seed.json")), "UTF-8"));
		Properties keys = new Properties();
		keys.load(ShopServer.class.getResourceAsStream("keys.properties"));
		tokenKey = keys.getProperty("token_key");
		key = KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(keys.getProperty("rsa_private_key"))));
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(new Color(0xF4A7B9));
		g.fillRect(0, 0, 64, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		png = out.toByteArray();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://localhost:" + port() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** For tests: a table of the in-memory state ("users", "orders", "giftOrders", "bookings", "feedback", ...). */
	public synchronized JSONArray table(String name) throws JSONException {
		return db.getJSONArray(name);
	}

	public synchronized void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath(), type = "text/html;charset=UTF-8";
			String host = ex.getRequestHeaders().getFirst("Host");
			base = "http://" + (host == null ? "localhost:" + port() : host) + "/";
			byte[] body;
			int status = 200;
			if (path.toLowerCase(Locale.US).matches(".*\\.(png|jpe?g|gif)")) {
				body = png;
				type = "image/png";
			} else if (path.startsWith("/api/")) {
				body = api(path.substring(5), ex).getBytes("UTF-8");
				type = "application/json;charset=UTF-8";
			} else if (path.startsWith("/web/") || path.startsWith("/download/")) {
				body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>可爱牛蛋糕</title></head><body>"
						+ "<h3>可爱牛蛋糕</h3><p>" + path + "</p></body></html>").getBytes("UTF-8");
			} else {
				status = 404;
				body = "not found".getBytes("UTF-8");
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, body.length);
			ex.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		}
		ex.close();
	}

	String api(String name, HttpExchange ex) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		String signed;
		if ("POST".equals(ex.getRequestMethod())) {
			// signed like URLProcessor.generateSecurePostNameValuePair: encoded values, keys sorted
			TreeMap<String, String> sorted = new TreeMap<String, String>();
			for (String kv : new String(read(ex.getRequestBody()), "UTF-8").split("&")) {
				int e = kv.indexOf('=');
				if (e > 0) {
					String k = URLDecoder.decode(kv.substring(0, e), "UTF-8");
					p.put(k, URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
					if (!k.equals("validateToken")) {
						sorted.put(k, URLEncoder.encode(p.get(k), "UTF-8"));
					}
				}
			}
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : sorted.entrySet()) {
				sb.append('&').append(e.getKey()).append('=').append(e.getValue());
			}
			signed = sb.length() > 0 ? sb.substring(1) : "";
		} else {
			// signed as sent (still encoded, already sorted), up to "&validateToken="; what follows is unsigned
			String q = ex.getRequestURI().getRawQuery();
			q = q == null ? "" : q;
			int i = q.indexOf("&validateToken=");
			signed = i < 0 ? q : q.substring(0, i);
			for (String kv : q.split("&")) {
				int e = kv.indexOf('=');
				if (e > 0) {
					p.put(kv.substring(0, e), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
				}
			}
		}
		more = 0;
		if (maintenance) {
			return reply(101, "系统维护中，请稍后再试", null);
		}
		if (!md5(signed + tokenKey).equals(p.get("validateToken"))) {
			return reply(102, "验证失败", null);
		}
		Object data;
		try {
			data = call(name, p);
		} catch (Refused e) {
			return reply(103, e.getMessage(), null);
		}
		String out = reply(100, "成功", data);
		return ENCRYPTED.contains(name) ? encrypt(out) : out;
	}

	String reply(int code, String message, Object data) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("code", code).put("message", message).put("hasMore", code == 100 ? more : 0)
				.put("systemNormal", code != 101).put("data", data == null ? new JSONObject() : data);
		return o.toString();
	}

	Object call(String n, Map<String, String> p) throws Exception {
		JSONArray out = new JSONArray();
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONObject u, x;
		String s;
		int a;
		switch (n) {
		case "newCheckUpdate":
			x = new JSONObject(db.getJSONObject("config").toString());
			JSONArray acts = x.getJSONArray("shopActivitys");
			for (int i = 0; i < acts.length(); i++) {
				acts.getJSONObject(i).put("url", base + acts.getJSONObject(i).getString("url"));
			}
			return x.put("lastestVersion_Android", latestVersion).put("shopActivitys", acts.toString())
					.put("downloads_Android", base + "download/" + db.getJSONObject("shop").getString("shopid"));
		case "StartPic":
		case "ShopNews":
		case "qrc":
			return db.get(n.equals("StartPic") ? "welcome" : n.equals("qrc") ? "qrc" : "news");
		case "ShopIndexAd":
			// a web page ad's url is made absolute; a product ad's (type 2) is the product's id
			for (JSONObject o : all("ads", null, null)) {
				out.put(o.getInt("type") == 2 ? o : absolute(new JSONArray().put(o), "url").get(0));
			}
			return out;
		case "goodsTypeByshop_GetImp":
			return table("catalog");
		case "goodsAttributeCatalog":
			for (JSONObject o : all("attrs", v(p, "flag").isEmpty() ? null : "flag", v(p, "flag"))) {
				out.put(o);
			}
			return out;
		case "BranchInfo":
			return table("branches");
		case "branchMenu":
			return table("branchMenu");
		case "UserCard":
			return table("cards");
		case "getUnionShopList":
			return absolute(table("unionShops"), "apkUrl", "wnetUrl");
		case "Ecom_getProductUnion":
			return page(all("unionProducts", null, null), p, "goodsImage", "goodsURL");
		case "getSystemMsgListByShopid":
			return table("sysMessages");
		case "leaveMsgNoticeNum":
			a = 0;
			for (JSONObject o : all("sysMessages", null, null)) {
				a += ms(o.getString("date")) > num(v(p, "pushMsgDate")) ? 1 : 0;
			}
			return o("pushMsgNum", a, "time", System.currentTimeMillis());

		case "goodsProductList":
			for (JSONObject d : all("products", "state", "1")) {
				if (has(d, p.get("keywords"), "dishName", "dishContent") && is(p, "class1_id", d, "c1")
						&& is(p, "class2_id", d, "c2") && is(p, "att1_id", d, "a1") && is(p, "att2_id", d, "a2")
						&& (!"1".equals(p.get("popu")) || "1".equals(d.getString("isPopu")))
						&& (!"1".equals(p.get("hot")) || "1".equals(d.getString("isHot")))) {
					l.add(dish(d, 0));
				}
			}
			s = v(p, "sortType");
			if (s.equals("1") || s.equals("2")) {
				final int sign = s.equals("1") ? 1 : -1;
				Collections.sort(l, new Comparator<JSONObject>() {
					public int compare(JSONObject o1, JSONObject o2) {
						return sign * Double.compare(o1.optDouble("dishPrice"), o2.optDouble("dishPrice"));
					}
				});
			}
			return page(l, p);
		case "goodsSearch":
			for (JSONObject d : all("products", "state", "1")) {
				if (has(d, p.get("keywords"), "dishName", "dishContent")) {
					l.add(dish(d, 1));
				}
			}
			return page(l, p);
		case "goodsDetailByID_GetImp":
			return dish(get("products", "dishID", v(p, "dishID"), "商品不存在"), 2);
		case "goodsSync":
			// dish = "id/time,id/time", the times encoded twice
			for (String it : dd(p, "dish").split(",")) {
				if (it.isEmpty()) {
					continue;
				}
				String[] d = it.split("/", 2);
				x = find("products", "dishID", d[0]);
				int flag = x == null ? 2 : x.getInt("state") != 1 ? 1 : same(d.length > 1 ? d[1] : "",
						x.getString("updateDate")) ? 0 : 3;
				out.put((x == null ? o("dishID", d[0]) : dish(x, 3)).put("flag", flag));
			}
			return out;

		case "getImpGiftsTypeListByShop":
			x = new JSONObject(db.getJSONObject("giftCats").toString());
			for (JSONObject g : all("gifts", "giftType", "2")) {
				out.put(o("giftId", g.getInt("giftID"), "giftName", g.get("giftName"), "giftPic", pic(g)));
			}
			return x.put("union_gift", out);
		case "giftsList_GetImp":
			for (JSONObject g : all("gifts", "giftType", v(p, "giftType"))) {
				if (is(p, "firstMenuID", g, "m1") && is(p, "secondMenuID", g, "m2")) {
					l.add(gift(g));
				}
			}
			return page(l, p);
		case "getUnionGiftList":
			for (JSONObject g : all("gifts", "giftType", "2")) {
				l.add(o("giftId", g.get("giftID"), "giftName", g.get("giftName"), "giftIntegral",
						g.get("giftIntegral"), "giftContent", g.get("giftContent"), "giftPic", pic(g)));
			}
			return page(l, p);
		case "getGiftSearchResult":
			a = (int) num(v(p, "score"));
			for (JSONObject g : all("gifts", null, null)) {
				if (has(g, p.get("keyString"), "giftName", "giftContent") && (a <= 0 || g.getInt("giftIntegral") <= a)) {
					l.add(gift(g));
				}
			}
			return page(l, p);
		case "giftDetailByID_GetImp":
			x = get("gifts", "giftID", v(p, "giftID"), "礼品不存在");
			return new JSONObject(x, new String[] {"giftName", "giftIntegral", "giftContent", "typeOfSend", "giftPrice",
					"brand", "stock", "fromShopID", "fromShopName"}).put("giftPic", x.has("giftPic") ? x.get("giftPic")
					: new JSONArray().put(o("img", pic(x))));
		case "shopGiftExchangeRecords":
			return list("giftOrders", user(p));
		case "giftExchange":
			u = user(p);
			x = get("gifts", "giftID", v(p, "giftID"), "礼品不存在");
			a = (int) num(v(p, "count"));
			int cost = a * x.getInt("giftIntegral");
			if (a <= 0 || x.getInt("stock") < a) {
				throw new Refused("库存不足");
			}
			if (u.getInt("integral") < cost) {
				throw new Refused("积分不足");
			}
			u.put("integral", u.getInt("integral") - cost);
			x.put("stock", String.valueOf(x.getInt("stock") - a));
			credit(u, "兑换礼品：" + x.getString("giftName"), -cost);
			s = "G" + now("yyyyMMdd") + ++seq;
			String send = v(p, "sendType").isEmpty() ? x.getString("typeOfSend") : v(p, "sendType");
			JSONObject b = find("branches", "branchID", v(p, "branchID"));
			table("giftOrders").put(o("orderNumber", s, "uid", u.get("uid"), "giftID", x.get("giftID"), "giftNumber", "" + a,
					"typeOfSend", send, "name", x.get("giftName"), "totalScore", "" + cost, "price", x.get("giftPrice"),
					"address", send.equals("1") && b != null ? b.get("shopAddress") : v(p, "address"),
					"remark", v(p, "remark"), "orderDate", now("yyyy-MM-dd HH:mm"), "branchID", v(p, "branchID"),
					"redeemState", "1", "verify", send.equals("1") ? "" + (100000 + new Random().nextInt(900000)) : "",
					"giftPic", o("img", pic(x)), "giftType", x.get("giftType"), "personName", v(p, "personName"),
					"phone", v(p, "phone"), "credits", x.get("giftIntegral")));
			return o("orderNumber", s, "integral", u.getInt("integral"));

		case "userLogin":
			x = find("users", "account", v(p, "account"));
			if (x == null || !x.getString("password").equals(v(p, "password"))) {
				throw new Refused("账号或密码错误");
			}
			return userInfo(x);
		case "userInfo":
			return userInfo(user(p));
		case "bindWoo":
			u = user(p);
			x = find("wooAccounts", "wooAccount", v(p, "wooAccount"));
			if (x == null || !x.getString("wooPassword").equals(v(p, "wooPassword"))) {
				throw new Refused("哇点账号或密码错误");
			}
			u.put("bindWoo", 1).put("wooUserName", x.get("wooAccount")).put("wooIntegral", x.getInt("wooIntegral"));
			return o("wooUserName", u.get("wooUserName"), "wooIntegral", u.getInt("wooIntegral"));
		case "creditSwap":
			u = user(p);
			a = (int) num(v(p, "amount"));
			if (u.getInt("bindWoo") != 1) {
				throw new Refused("请先绑定哇点账号");
			}
			if (a <= 0 || a > u.getInt("integral")) {
				throw new Refused("积分不足");
			}
			x = db.getJSONObject("shop");
			u.put("integral", u.getInt("integral") - a)
					.put("wooIntegral", u.getInt("wooIntegral") + a * x.getInt("pWoo") / x.getInt("pCredit"));
			credit(u, "积分互换", -a);
			return o("integral", u.getInt("integral"), "wooIntegral", u.getInt("wooIntegral"));
		case "creditsDetail":
			u = user(p);
			return o("credits", u.getInt("integral"), "list", u.getJSONArray("credits"));
		case "myCard":
			u = user(p);
			return new JSONObject(get("cards", "cardLevel", u.getString("cardLevel"), "会员卡不存在").toString())
					.put("cardNumber", u.get("cardNumber")).put("oldCardNumber", u.get("oldCardNumber"));
		case "getContactAndAddress":
			u = user(p);
			x = o("contacts", new JSONArray(), "addresses", new JSONArray());
			for (String k : new String[] {"contacts", "addresses"}) {
				for (JSONObject c : all(k, "uid", u.getString("uid"))) {
					if (!v(p, "isOnlyDefault").equals("1") || c.getInt("isDefault") == 1) {
						x.getJSONArray(k).put(c);
					}
				}
			}
			return x;

		case "myOrderList":
			u = user(p);
			s = v(p, "status");
			for (JSONObject o : all("orders", "uid", u.getString("uid"))) {
				if (s.isEmpty() || s.equals("-1") || s.equals(o.getString("status"))) {
					l.add(0, order(o, false));
				}
			}
			return page(l, p);
		case "getOrderInfo":
			return order(order(p, "orderFormID"), true);
		case "orderDetailMessage":
			return order(p, "orderFormID").getJSONArray("messages");
		case "cancelOrder":
			x = order(p, "orderID");
			a = x.getInt("status");
			if (a != 1 && !(a == 2 && (x.getInt("payment") == 3 || x.getInt("payment") == 4))) {
				throw new Refused("该订单不能取消");
			}
			x.put("status", 6);
			return null;
		case "applyReturn":
			x = order(p, "orderID");
			if (x.getInt("status") != 2 || x.getInt("payment") == 3 || x.getInt("payment") == 4) {
				throw new Refused("该订单不能退货");
			}
			x.put("status", 4);
			x.getJSONArray("messages").put(o("msg", "申请退货：" + v(p, "reason"), "msgFrom",
					user(p).get("nickname"), "time", now("yyyy-MM-dd HH:mm")));
			return null;
		case "createOrder":
			return createOrder(user(p), p);

		case "Activity":
			for (JSONObject o : all("privileges", null, null)) {
				x = new JSONObject(o.toString());
				x.remove("list");
				l.add(x);
			}
			return page(l, p);
		case "ActivityInfo":
			return get("privileges", "promotionsID", v(p, "promotionsID"), "活动不存在");
		case "myMessage":
			return list("feedback", user(p));
		case "feedback":
			if (v(p, "content").isEmpty()) {
				throw new Refused("请输入反馈内容");
			}
			s = v(p, "username");
			table("feedback").put(o("uid", v(p, "uid"), "username", s, "msg", v(p, "content"),
					"msgFrom", s.isEmpty() ? "游客" : s, "time", now("yyyy-MM-dd HH:mm")));
			return null;
		case "submitReserve":
			u = user(p);
			x = get("branches", "branchID", v(p, "branchID"), "请选择分店");
			if (num(v(p, "personNumber")) <= 0 || v(p, "time").isEmpty()) {
				throw new Refused("请填写预订人数和时间");
			}
			Calendar c = Calendar.getInstance();
			try {
				c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(v(p, "date")));
			} catch (java.text.ParseException e) {
				throw new Refused("请选择预订日期");
			}
			s = "R" + now("yyyyMMdd") + ++seq;
			table("bookings").put(o("uid", u.get("uid"), "reserveNumber", s, "branchID", x.get("branchID"),
					"personNumber", v(p, "personNumber"), "date", v(p, "date"), "time", v(p, "time"),
					"weekday", "星期" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1), "status", "待确认",
					"shopName", x.get("shopName"), "address", x.get("shopAddress"), "remark", v(p, "remark")));
			return o("reserveNumber", s);
		case "myReserveList":
			return list("bookings", user(p));
		default:
			throw new Refused("无此接口：" + n);
		}
	}

	JSONObject createOrder(JSONObject u, Map<String, String> p) throws Exception {
		// goods = "id-count,id-count"; goods, remark, phone and sendTime arrive encoded twice
		JSONArray lines = new JSONArray();
		double sum = 0;
		for (String it : dd(p, "goods").split(",")) {
			String[] g = it.split("-");
			JSONObject d = get("products", "dishID", g[0], "商品不存在");
			if (d.getInt("state") != 1) {
				throw new Refused(d.getString("dishName") + "已下架");
			}
			int n = g.length > 1 ? (int) num(g[1]) : 0;
			if (n <= 0) {
				throw new Refused("商品数量不能为0");
			}
			sum += n * d.getDouble("dishPrice");
			lines.put(o("dishID", g[0], "dishName", d.get("dishName"), "dishContent", d.get("dishContent"),
					"dishPrice", d.get("dishPrice"), "dishNumber", "" + n));
		}
		int consume = (int) num(v(p, "consumeType")), pay = (int) num(v(p, "payment"));
		double fee = consume == 0 ? db.getJSONObject("config").getDouble("shop_delivery_price") : 0;
		JSONObject b = find("branches", "branchID", v(p, "branchID"));
		JSONObject c = find("contacts", "contactID", v(p, "contactId"));
		JSONObject a = consume == 0 ? find("addresses", "addressID", v(p, "addressId")) : null;
		String id = now("yyyyMMdd") + ++seq;
		table("orders").put(o("orderID", id, "uid", u.get("uid"), "branchID", v(p, "branchID"),
				"shopName", b == null ? "" : b.get("shopName"), "phone", dd(p, "phone"), "remark", dd(p, "remark"),
				"orderDate", now("yyyy-MM-dd"), "orderTime", now("HH:mm"),
				"contactName", c == null ? u.get("nickname") : c.get("contactName"), "sendTime", dd(p, "sendTime"),
				"sendAddress", a == null ? "" : a.getString("province") + a.getString("city") + a.getString("district")
						+ a.getString("addressName"),
				"consumeType", consume, "payment", pay, "status", pay == 3 || pay == 4 ? 2 : 1,
				"orderPrice", money(sum + fee), "productPrice", money(sum), "deliveryPrice", money(fee),
				"goods", lines, "messages", new JSONArray()));
		return o("orderID", id);
	}

	/** A product as each reply shows it: 0 list, 1 search, 2 detail, 3 cart/collection sync. */
	JSONObject dish(JSONObject d, int view) throws JSONException {
		String id = d.getString("dishID");
		if (view == 3) {
			return new JSONObject(d, new String[] {"dishID", "dishName", "dishPrice", "dishContent", "updateDate",
					"showPrice"}).put("showPrice", "1").put("dishPic", o("img", "goods/" + id + "_1.png", "imgDate", IMG_DATE));
		}
		JSONObject r = new JSONObject(d, DISH);
		r.put("showPrice", "1").put("showMarketPrice", "1");
		JSONArray pics = new JSONArray();
		for (int i = 1; i <= (view == 2 ? 3 : 1); i++) {
			pics.put(o("img", "goods/" + id + "_" + i + ".png", "imgDate", IMG_DATE));
		}
		if (view == 2) {
			return r.put("updateDate", d.get("updateDate")).put("presentIntegral", d.get("presentIntegral"))
					.put("state", d.get("state")).put("dishPic", pics);
		}
		return r.put("update_time", d.get("updateDate")).put("dishMainPic", view == 0 ? pics : "goods/" + id + "_1.png");
	}

	JSONObject gift(JSONObject g) throws JSONException {
		return new JSONObject(g, new String[] {"giftID", "giftName", "giftIntegral", "giftContent", "giftType"})
				.put("giftPic", new JSONArray().put(o("img", pic(g))));
	}

	String pic(JSONObject g) throws JSONException {
		return "gift/" + g.getString("giftID") + ".png";
	}

	/** An order as the list (lines false) or the detail (lines true) shows it. */
	JSONObject order(JSONObject o, boolean lines) throws JSONException {
		JSONObject r = new JSONObject(o, ORDER);
		JSONArray goods = new JSONArray(o.getJSONArray("goods").toString()), pics = new JSONArray();
		for (int i = 0; i < goods.length(); i++) {
			JSONArray pic = new JSONArray().put(o("img", "goods/" + goods.getJSONObject(i).getString("dishID") + "_1.png"));
			goods.getJSONObject(i).put("dishMainPic", pic);
			pics.put(pic.get(0));
		}
		r.put("dishMainPic", pics);
		return lines ? r.put("goods", goods) : r;
	}

	JSONObject order(Map<String, String> p, String idKey) throws Exception {
		JSONObject o = get("orders", "orderID", v(p, idKey), "订单不存在");
		if (!o.getString("uid").equals(user(p).getString("uid"))) {
			throw new Refused("订单不存在");
		}
		return o;
	}

	JSONObject userInfo(JSONObject u) throws JSONException {
		JSONObject shop = db.getJSONObject("shop");
		return new JSONObject(u, USER).put("pCredit", shop.get("pCredit")).put("pWoo", shop.get("pWoo"));
	}

	JSONObject user(Map<String, String> p) throws Exception {
		return get("users", "uid", v(p, "uid"), "用户不存在");
	}

	void credit(JSONObject u, String reason, int credits) throws JSONException {
		JSONArray l = u.getJSONArray("credits"), r = new JSONArray().put(o("date", now("yyyy-MM-dd"), "reason", reason,
				"credits", credits));
		for (int i = 0; i < l.length(); i++) {
			r.put(l.get(i));
		}
		u.put("credits", r);
	}

	/** A user's rows of a table, all in one page. */
	JSONArray list(String table, JSONObject u) throws JSONException {
		JSONArray r = new JSONArray();
		for (JSONObject o : all(table, "uid", u.getString("uid"))) {
			r.put(o);
		}
		return r;
	}

	/** Copies of the objects with base prefixed to the given keys. */
	JSONArray absolute(JSONArray a, String... keys) throws JSONException {
		JSONArray r = new JSONArray();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = new JSONObject(a.getJSONObject(i).toString());
			for (String k : keys) {
				o.put(k, base + o.getString(k));
			}
			r.put(o);
		}
		return r;
	}

	/** Page "page" (from 1) of 8; sets hasMore. Keys given are made absolute URLs. */
	JSONArray page(List<JSONObject> l, Map<String, String> p, String... urlKeys) throws JSONException {
		int n = Math.max(1, (int) num(v(p, "page")));
		JSONArray a = new JSONArray();
		for (int i = (n - 1) * PAGE; i < l.size() && i < n * PAGE; i++) {
			a.put(l.get(i));
		}
		more = l.size() > n * PAGE ? 1 : 0;
		return urlKeys.length > 0 ? absolute(a, urlKeys) : a;
	}

	/** The rows of a table whose key has the value (key null: all rows). */
	List<JSONObject> all(String table, String key, String value) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = table(table);
		for (int i = 0; i < a.length(); i++) {
			if (key == null || a.getJSONObject(i).optString(key).equals(value)) {
				l.add(a.getJSONObject(i));
			}
		}
		return l;
	}

	/** The first row of a table whose key has the value, null when none (tests use it too). */
	public synchronized JSONObject find(String table, String key, String value) throws JSONException {
		List<JSONObject> l = all(table, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	JSONObject get(String table, String key, String value, String refusal) throws Exception {
		JSONObject o = find(table, key, value);
		if (o == null) {
			throw new Refused(refusal);
		}
		return o;
	}

	static JSONObject o(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/** A parameter, "" when absent or sent as null. */
	static String v(Map<String, String> p, String k) {
		String s = p.get(k);
		return s == null || s.equals("null") ? "" : s;
	}

	/** A parameter the app encoded before bulidUrl encoded it again. */
	static String dd(Map<String, String> p, String k) throws Exception {
		return URLDecoder.decode(v(p, k), "UTF-8");
	}

	/** The filter parameter is empty or equals the row's key. */
	static boolean is(Map<String, String> p, String param, JSONObject o, String key) {
		return v(p, param).isEmpty() || v(p, param).equals(o.optString(key));
	}

	static boolean has(JSONObject o, String words, String... keys) {
		if (words == null || words.trim().isEmpty() || words.equals("null")) {
			return true;
		}
		for (String k : keys) {
			if (o.optString(k).contains(words.trim())) {
				return true;
			}
		}
		return false;
	}

	/** The app's update time is not older than the product's. */
	static boolean same(String sent, String updated) {
		long a = ms(sent), b = ms(updated);
		return a >= 0 && b >= 0 ? a >= b : sent.equals(updated);
	}

	/** A date-time text (or epoch seconds) in ms, -1 if it is neither. */
	static long ms(String s) {
		for (String f : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
			try {
				return new SimpleDateFormat(f).parse(s).getTime();
			} catch (Exception e) {
			}
		}
		return s.matches("\\d+") ? Long.parseLong(s) * 1000 : -1;
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String money(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	static String md5(String s) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
	}

	/** RSA/ECB/PKCS1Padding with the private key, 117-byte blocks, Base64. */
	String encrypt(String s) throws Exception {
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		c.init(Cipher.ENCRYPT_MODE, key);
		byte[] b = s.getBytes("UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < b.length; i += 117) {
			out.write(c.doFinal(b, i, Math.min(117, b.length - i)));
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	static byte[] read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** A request the shop refuses: code 103 with the message. */
	static class Refused extends Exception {
		Refused(String message) {
			super(message);
		}
	}
}
