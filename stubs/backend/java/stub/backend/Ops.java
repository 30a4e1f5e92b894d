// Stand-in for the app's backend (its servers can't be had here): every operation the app calls,
// routed on URL path and the "method" field, working on state held in memory.
package stub.backend;

import static stub.backend.Json.o;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

final class Ops {

	/** The service tiles of a shop page, in the order whose position (1..11) the app sends as apptid. */
	private static final String[] TILES = { "清洗", "维修", "美容", "装饰", "改装", "钣金喷漆", "保养", "电脑检测", "保险理赔", "全车检测", "自定义" };
	private static final int PAGE = 10;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static final SecureRandom RANDOM = new SecureRandom();

	/** The request fields; a missing one reads as "". */
	static final class P {
		private final Map<String, String> m;

		P(Map<String, String> m) {
			this.m = m;
		}

		String s(String k) {
			String v = m.get(k);
			return v == null ? "" : v.trim();
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double d(String k, double def) {
			try {
				return Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	static final class User {
		String code, tele, pass = "", name = "", sex = "1", birthday = "", weixin = "", zfb = "", city = "", father = "";
		String lastLogin = "", created;
	}

	static final class Car {
		String id, user, brand, type, style, num, jia, km, year, fdjh, pl, fdj;
		boolean def;
	}

	static final class Rescue {
		int id, offer, state = 1; // state: 1 waiting for a shop, 6 in service, 16 completed, 4 cancelled
		String code, user, text, images, tele, carnum, jia, style, jdtype, date, pboid = "", factory = "";
		double lat, lon;
		List<String> cands = new ArrayList<String>();
	}

	static final class Appo {
		int id;
		String code, user, shop, explain, carnum, brand, date, apptid, amount, status, pay = "0", tradeNo = "", type = "0";
	}

	static final class Msg {
		String id, value, date, type; // type "0" the user, "1" the shop
		List<Object> images = Json.list(); // the message's pictures
	}

	static final class Reply {
		String id, shop, adopted = "0";
		List<Msg> msgs = new ArrayList<Msg>();
	}

	static final class Question {
		String id, user, text, integer, style, date, stop = "0";
		List<Reply> threads = new ArrayList<Reply>();
	}

	static final class Line { // a wallet line: profit of a level ("1"/"2") or a bonus ("b")
		String id, user, kind, title, amount, date;
	}

	static final class Draw {
		String id, code, user, date, amount, type, account, state = "0", transfer = "0";
	}

	static final class Pts {
		String id, user, date, type, amount;
	}

	static final class Cart {
		String id, user, goods, sku, info, wid;
		int qty;
		double price;
	}

	static final class Order {
		String id, no, user, wid, city, state = "dfk", mtype = "5", factory = "", addr = "", time = "", date;
		List<Cart> lines = new ArrayList<Cart>();
		double amount;
		boolean profited;
	}

	static final class Addr {
		String id, user, name, tele, prov, city, dist, address;
		boolean def;
	}

	private final Data d;
	private final List<String> sms;
	private final Map<String, Function<P, Object>> ops = new HashMap<String, Function<P, Object>>();
	private final Set<String> paths = new HashSet<String>();
	private int seq = 100000;

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> linked = new HashMap<String, String>(); // "type|userid" -> usercode
	private final Map<String, String[]> codes = new HashMap<String, String[]>(); // mid -> tele, code, expiry
	private final List<Car> cars = new ArrayList<Car>();
	private final List<Rescue> rescues = new ArrayList<Rescue>();
	private final List<Appo> appos = new ArrayList<Appo>();
	private final Map<String, double[]> scores = new HashMap<String, double[]>(); // shop -> sums of the 3 scores, count
	private final List<Question> questions = new ArrayList<Question>();
	private final List<String[]> complaints = new ArrayList<String[]>();
	private final Map<String, Set<String>> labels = new HashMap<String, Set<String>>();
	private final List<Pts> points = new ArrayList<Pts>();
	private final List<Line> lines = new ArrayList<Line>();
	private final List<Draw> draws = new ArrayList<Draw>();
	private final List<Cart> carts = new ArrayList<Cart>();
	private final List<Order> orders = new ArrayList<Order>();
	private final List<Addr> addrs = new ArrayList<Addr>();

	Ops(Data d, List<String> sms) {
		this.d = d;
		this.sms = sms;
		for (Data.Row s : d.all("shop")) {
			double n = s.num("evaluations"), v = s.num("score") * n;
			scores.put(s.get("id"), new double[] { v, v, v, n });
		}
		String f = "/interfaceflie/";
		on(f + "app_softwareupgrade.ashx", "", this::version);
		on(f + "mobile_login.ashx", "", this::login);
		on(f + "caruser_register.ashx", "login", this::register);
		on(f + "VerificationCode.ashx", "facode", this::facode);
		String lt = f + "login_thirdparty.ashx";
		on(lt, "dsanf", this::dsanf);
		on(lt, "supplement", this::supplement);
		on(lt, "qy_queding", this::qyQueding);
		on(lt, "qy_list", this::qyList);
		on(lt, "hotcity", this::hotcity);
		String cu = f + "CarUser.ashx";
		on(cu, "selectcar", p -> carList(p.s("usercode")));
		on(cu, "insertcar", p -> saveCar(p, null));
		on(cu, "updatecar", p -> saveCar(p, p.s("carid")));
		on(cu, "deletecar", this::deleteCar);
		on(cu, "ismocar", this::defaultCar);
		on(cu, "sheng_select", p -> o("status", "0", "shenglist", rows("province", null, null, "province", "id", "province_name", "name")));
		on(cu, "shi_select", p -> o("status", "0", "shilist", rows("city", "provinceid", p.s("sheng"), "city", "id", "city_name", "name")));
		on(cu, "qu_select", p -> o("status", "0", "qulist", rows("district", "cityid", p.s("shi"), "area", "id", "area_name", "name")));
		on(cu, "update_caruserinfo", this::updateUser);
		on(cu, "select_caruserinfo", this::selectUser);
		on(cu, "teaminfo", this::team);
		String cb = f + "CarBrandTypeStyle.ashx";
		on(cb, "carbrand", p -> o("brsnds", rows("brand", null, null, "brandcode", "code", "brandname", "name", "brandurl", "logo", "frist", "letter")));
		on(cb, "cartype", p -> o("brsnds", rows("type", "brandcode", p.s("brandcode"), "typecode", "code", "typename", "name", "frist", "letter")));
		on(cb, "carstyle", p -> o("brsnds", rows("style", "typecode", p.s("typecode"), "stylecode", "code", "stylename", "name", "year", "year", "pl", "pl", "fdj", "fdj")));
		String du = f + "Discount_user.ashx";
		on(du, "backpassword", this::backPassword);
		on(du, "updatepassword", this::updatePassword);
		on(du, "PresentList", this::drawList);
		on(du, "PresentApplication", this::draw);
		on(du, "TradingHistory", this::tradingHistory);
		on(du, "DiscountList", this::discountList);
		on(du, "UserOrderPack", this::orderPack);
		on(du, "CompleteOrder", this::completeOrder);
		String ri = f + "repairinformation_interface.ashx";
		on(ri, "1", this::rescueNew);
		on(ri, "2", this::rescueCancel);
		on(ri, "3", this::rescueAccept);
		on(ri, "4", this::rescueChange);
		on(ri, "14", this::rescueDone);
		on(ri, "16", this::rescueList);
		on(ri, "18", this::shopsNear);
		on(ri, "20", this::shopById);
		on(ri, "21", this::shopSearch);
		String fa = f + "factory_appointment.ashx";
		on(fa, "selectpro", this::catalogue);
		on(fa, "appointmentsave", this::appoSave);
		on(fa, "appointmentlist", this::appoList);
		on(fa, "appointmentuserls", this::appoType);
		on(fa, "savefactoryscore", this::appoScore);
		on(fa, "factoryimages", this::shopImages);
		String fai = f + "factory_applicantinfo_interface.ashx";
		on(fai, "DiscountList", this::ask);
		on(fai, "problemList", this::questionList);
		on(fai, "deleteproblem", this::questionDelete);
		on(fai, "confirmAnswer", this::adopt);
		on(fai, "pressedAbout", this::followUp);
		on(fai, "answer_content", this::thread);
		on(f + "answer_user_all_interface.ashx", "", this::answers);
		on(f + "complaint_interface.ashx", "AddComplaint", this::complaint);
		String li = f + "labelInfo_interface.ashx";
		on(li, "selectlabelInfo", p -> o("labelInfo", rows("label", "fid", p.s("fid"), "id", "id", "title", "title")));
		on(li, "Adduser_or_lable", this::labelAdd);
		on(li, "deleteuser_or_lable", this::labelDelete);
		String yl = f + "YJ_labelInfo_interface.ashx";
		on(yl, "selectuser_or_lable", p -> o("labelInfo", myLabels(p.s("usercode"))));
		on(yl, "deleteuser_or_lable", this::labelDelete);
		String hd = f + "Handler.ashx";
		on(hd, "YJ_ProfiTable_add", this::profitAdd);
		on(hd, "YJ_ProfiTable_select", p -> wallet(p, "ProfiTableList", "12"));
		on(hd, "YJ_ABonusMoney_select", p -> wallet(p, "YJ_ABonusMoneyList", "b"));
		on(hd, "Dividend", this::dividend);
		on(hd, "BasicDataselect", p -> o("list", rows("wash", null, null, "id", "id", "type", "type", "value", "value")));
		String in = f + "integral_interface.ashx";
		on(in, "selectintegral", this::pointList);
		on(in, "selectSumintegral", p -> o("status", "0", "integer", String.valueOf(pointSum(p.s("usercode")))));
		on(f + "SoKeyWords_interface.ashx", "SelectSoKeyWords", p -> o("list", rows("word", null, null, "word", "text")));
		on(f + "wx_shop_category_interface.ashx", "wx_shop_category_select", p -> o("activitytype",
				page(rows("category", null, null, "actid", "actid", "acttitle", "title", "acturl", "pic"), p.i("page", 1))));
		on(f + "Order_Handle.ashx", "deleteOrderUser", this::deleteOrderUser);
		on(f + "user_jurisdictionmethod.ashx", "", p -> o("status", "1", "text", "该设备没有使用权限"));
		String sm = "/shop/shopmgrapp.ashx";
		on(sm, "addCart", this::addCart);
		on(sm, "select", this::cartList);
		on(sm, "modifyNum", this::cartNum);
		on(sm, "remove", this::cartRemove);
		on(sm, "order_save", this::orderSave);
		on(sm, "order_update", this::orderUpdate);
		on(sm, "order_dateupdate", this::orderDate);
		on(sm, "order_dfk", p -> orderList(p, "dfk"));
		on(sm, "order_dsh", p -> orderList(p, "dsh"));
		on(sm, "order_yjs", p -> orderList(p, "yjs"));
		on(sm, "shouhuo", this::received);
		on(sm, "order_canel", this::orderCancel);
		on(sm, "user_address_select", this::addrList);
		on(sm, "user_address", p -> addrSave(p, null));
		on(sm, "user_address_update", p -> addrSave(p, p.s("id")));
		on(sm, "user_address_detele", this::addrDelete);
		on(sm, "user_address_Default", this::addrDefault);
		on("/api/payment/alipay/payinfo.ashx", "payadd", this::payOrder);
		on("/api/payment/alipay/yypayinfo.ashx", "payadd", this::payAppo);
		// The payment provider's confirmations (HttpUtils names these two notify URLs).
		on("/api/payment/wxpay/notify_url.aspx", "", this::paidOrder);
		on("/api/payment/wxpay/yy_notify_url.aspx", "", this::paidAppo);
	}

	private void on(String path, String method, Function<P, Object> f) {
		String lp = path.toLowerCase(Locale.ROOT);
		paths.add(lp);
		ops.put(lp + "#" + method, f);
	}

	/** The answer (a JSON-able map or list, or text) of the operation, or null when the path is none. */
	synchronized Object call(String path, Map<String, String> params) {
		String lp = path.toLowerCase(Locale.ROOT);
		if (!paths.contains(lp)) {
			return null;
		}
		P p = new P(params);
		Function<P, Object> f = ops.get(lp + "#" + p.s("method"));
		if (f == null) {
			return o("status", "1", "text", "未知的操作");
		}
		return f.apply(p);
	}

	/** How many of a product have been ordered and paid (the shop pages sort on it). */
	synchronized int sold(String goods) {
		int n = 0;
		for (Order or : orders) {
			if (or.state.equals("dsh") || or.state.equals("yjs")) {
				for (Cart c : or.lines) {
					if (c.goods.equals(goods)) {
						n += c.qty;
					}
				}
			}
		}
		return n;
	}

	// ---------------------------------------------------------------- helpers

	private String next() {
		return String.valueOf(++seq);
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static String stamp() {
		return LocalDateTime.now().format(STAMP);
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static String one(double v) {
		return String.format(Locale.ROOT, "%.1f", v);
	}

	private static <T> List<T> page(List<T> all, int page) {
		int from = Math.max(page - 1, 0) * PAGE;
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(from + PAGE, all.size())));
	}

	private static <T> List<T> newestFirst(List<T> l) {
		List<T> r = new ArrayList<T>(l);
		Collections.reverse(r);
		return r;
	}

	/** Rows of a kind (all, or those whose field equals the value) as objects: pairs of output key, field. */
	private List<Object> rows(String kind, String field, String value, String... keys) {
		List<Object> out = Json.list();
		for (Data.Row r : field == null ? d.all(kind) : d.where(kind, field, value)) {
			Map<String, Object> m = o();
			for (int i = 0; i + 1 < keys.length; i += 2) {
				m.put(keys[i], r.get(keys[i + 1]));
			}
			out.add(m);
		}
		return out;
	}

	private User user(String code) {
		return code.isEmpty() ? null : users.get(code);
	}

	private User byTele(String tele) {
		for (User u : users.values()) {
			if (u.tele.equals(tele)) {
				return u;
			}
		}
		return null;
	}

	private static String md5lower(String s) {
		return s.toLowerCase(Locale.ROOT);
	}

	/** Great-circle distance in kilometres. */
	static double km(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371.0088, dl = Math.toRadians(lat2 - lat1), dn = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dl / 2) * Math.sin(dl / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dn / 2) * Math.sin(dn / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	private void addPoints(String user, String type, int amount) {
		if (amount <= 0) {
			return;
		}
		Pts p = new Pts();
		p.id = next();
		p.user = user;
		p.date = now();
		p.type = type;
		p.amount = String.valueOf(amount);
		points.add(p);
	}

	private void addLine(String user, String kind, String title, double amount) {
		Line l = new Line();
		l.id = next();
		l.user = user;
		l.kind = kind;
		l.title = title;
		l.amount = money(amount);
		l.date = now();
		lines.add(l);
	}

	private double sum(String user, String kinds) {
		double s = 0;
		for (Line l : lines) {
			if (l.user.equals(user) && kinds.contains(l.kind)) {
				s += Double.parseDouble(l.amount);
			}
		}
		return s;
	}

	/** Money that can be withdrawn: profit and bonuses less withdrawals not refused. */
	private double balance(String user) {
		double s = sum(user, "12b");
		for (Draw w : draws) {
			if (w.user.equals(user) && !w.state.equals("2")) {
				s -= Double.parseDouble(w.amount);
			}
		}
		return s;
	}

	private List<User> referrals(String code) {
		List<User> l = new ArrayList<User>();
		for (User u : users.values()) {
			if (!code.isEmpty() && u.father.equals(code)) {
				l.add(u);
			}
		}
		return l;
	}

	private User newUser(String tele, String pass, String name, String father, String city) {
		User u = new User();
		u.code = next();
		u.tele = tele;
		u.pass = pass;
		u.name = name;
		u.city = city;
		u.created = now();
		u.father = users.containsKey(father) ? father : "";
		users.put(u.code, u);
		if (!u.father.isEmpty()) {
			addPoints(u.father, "3", Integer.parseInt(d.setting("points_referral")));
			Data.Row div = d.all("dividend").isEmpty() ? null : d.all("dividend").get(0);
			if (div != null && referrals(u.father).size() % Integer.parseInt(div.get("dnum")) == 0) {
				addLine(u.father, "b", div.get("text"), div.num("amount"));
			}
		}
		return u;
	}

	private void loggedIn(User u) {
		String today = LocalDate.now().toString();
		if (!today.equals(u.lastLogin)) {
			u.lastLogin = today;
			addPoints(u.code, "1", Integer.parseInt(d.setting("points_login")));
		}
	}

	/** Checks a code sent by facode for this phone; a used code is spent. */
	private boolean codeOk(String mid, String tele, String code) {
		String[] c = codes.get(mid);
		if (c == null || !c[0].equals(tele) || !c[1].equals(code) || Instant.now().getEpochSecond() > Long.parseLong(c[2])) {
			return false;
		}
		codes.remove(mid);
		return true;
	}

	// ---------------------------------------------------------------- A, B, C, D, E: version, accounts, regions

	private Object version(P p) {
		Data.Row v = d.all("version").isEmpty() ? null : d.all("version").get(0);
		return o("status", "0", "code", v == null ? "0" : v.get("code"), "downloadurl", v == null ? "" : v.get("downloadurl"));
	}

	private Object login(P p) {
		User u = byTele(p.s("tel"));
		String md5 = "";
		try {
			md5 = new String(Base64.getDecoder().decode(p.s("pass")), StandardCharsets.ISO_8859_1);
		} catch (IllegalArgumentException e) {
			md5 = "";
		}
		if (u == null || u.pass.isEmpty() || !u.pass.equalsIgnoreCase(md5)) {
			return o("status", "1", "text", "手机号或密码错误", "names", "", "usercode", "");
		}
		loggedIn(u);
		return o("status", "0", "text", "登录成功", "names", u.name.isEmpty() ? u.tele : u.name, "usercode", u.code);
	}

	private Object register(P p) {
		String tele = p.s("tele");
		if (tele.isEmpty() || p.s("pass").isEmpty()) {
			return o("status", "1", "usercode", "", "text", "请填写手机号和密码");
		}
		if (byTele(tele) != null) {
			return o("status", "2", "usercode", "", "text", "该手机号已注册");
		}
		if (!codeOk(p.s("mid"), tele, p.s("vercode"))) {
			return o("status", "1", "usercode", "", "text", "验证码错误或已过期");
		}
		User u = newUser(tele, md5lower(p.s("pass")), p.s("name"), p.s("fatherid"), p.s("city"));
		return o("status", "0", "usercode", u.code, "text", "注册成功");
	}

	private Object facode(P p) {
		String tele = p.s("tele");
		String code = String.valueOf(100000 + RANDOM.nextInt(900000)); // six digits, texted (recorded) below
		if (tele.isEmpty()) {
			return o("status", "0", "mid", "");
		}
		String mid = next();
		long until = Instant.now().getEpochSecond() + 60L * Integer.parseInt(d.setting("sms_valid_minutes"));
		codes.put(mid, new String[] { tele, code, String.valueOf(until) });
		String text = "【一键修车】您的验证码是" + code + "，" + d.setting("sms_valid_minutes") + "分钟内有效。";
		sms.add(tele + "\t" + text);
		System.out.println("[backend] SMS to " + tele + ": " + text);
		return o("status", "1", "mid", mid);
	}

	private Object dsanf(P p) {
		User u = user(linked.getOrDefault(p.s("type") + "|" + p.s("userid"), ""));
		if (p.s("userid").isEmpty() || u == null) {
			return o("status", "2", "code", "", "tele", "");
		}
		loggedIn(u);
		return o("status", "1", "code", u.code, "tele", u.tele);
	}

	private Object supplement(P p) {
		String tele = p.s("tele");
		if (tele.isEmpty() || p.s("userid").isEmpty()) {
			return o("status", "2", "usercode", "");
		}
		User u = byTele(tele);
		String status = "1";
		if (u == null) {
			u = newUser(tele, "", p.s("name"), p.s("fathercode"), p.s("city"));
			status = "0";
		}
		linked.put(p.s("type") + "|" + p.s("userid"), u.code);
		loggedIn(u);
		return o("status", status, "usercode", u.code);
	}

	private Data.Row region(String city) {
		for (Data.Row r : d.all("region")) {
			if (r.get("open").equals("1") && !city.isEmpty()
					&& (r.get("cityname").equals(city) || r.get("cityname").equals(city + "市"))) {
				return r;
			}
		}
		return null;
	}

	private Object qyQueding(P p) {
		Data.Row r = region(p.s("shi"));
		return r == null ? o("wid", "0", "tele", "", "type", "0")
				: o("wid", r.get("wid"), "tele", r.get("hotline"), "type", r.get("citytype"));
	}

	private Object qyList(P p) {
		String q = p.s("cityname");
		List<Object> hot = Json.list(), soon = Json.list();
		List<Data.Row> open = new ArrayList<Data.Row>();
		for (Data.Row r : d.all("region")) {
			if (!r.get("cityname").contains(q)) {
				continue;
			}
			if (r.get("open").equals("1")) {
				open.add(r);
				if (r.get("hot").equals("1")) {
					hot.add(o("cityname", r.get("cityname"), "wid", r.get("wid"), "letter", r.get("letter"), "type", "0"));
				}
			} else {
				soon.add(o("cityname", r.get("cityname"), "wid", "0", "letter", r.get("letter"), "type", "1"));
			}
		}
		open.sort(Comparator.comparing((Data.Row r) -> r.get("letter")));
		List<Object> all = Json.list();
		all.addAll(hot);
		all.addAll(soon);
		for (Data.Row r : open) {
			all.add(o("cityname", r.get("cityname"), "wid", r.get("wid"), "letter", r.get("letter"), "type", "2"));
		}
		return o("status", "0", "qylist", all);
	}

	private Object hotcity(P p) {
		List<Object> l = Json.list();
		for (Data.Row r : d.all("region")) {
			if (r.get("open").equals("1") && r.get("hot").equals("1")) {
				l.add(o("cityname", r.get("cityname"), "wid", r.get("wid"), "letter", r.get("letter")));
			}
		}
		return o("qylist", l);
	}

	// ---------------------------------------------------------------- F: cars, profile, team

	private Map<String, Object> carJson(Car c) {
		Data.Row b = d.find("brand", "code", c.brand), t = d.find("type", "code", c.type), s = d.find("style", "code", c.style);
		return o("carid", c.id, "carnum", c.num, "carjia", c.jia, "gongli", c.km, "nian", c.year, "ismo", c.def ? "1" : "0",
				"carpl", c.pl, "carfdj", c.fdj, "fdjh", c.fdjh, "displacement", c.pl, "transmission", c.fdj,
				"carstyleid", c.style, "carstylename", s == null ? "" : s.get("name"),
				"cartypeid", c.type, "cartypename", t == null ? "" : t.get("name"),
				"carbrandid", c.brand, "carbrandname", b == null ? "" : b.get("name"), "imgurl", b == null ? "" : b.get("logo"));
	}

	private List<Car> carsOf(String user) {
		List<Car> l = new ArrayList<Car>();
		for (Car c : cars) {
			if (c.user.equals(user)) {
				l.add(c);
			}
		}
		return l;
	}

	private Object carList(String user) {
		List<Object> l = Json.list();
		for (Car c : carsOf(user)) {
			l.add(carJson(c));
		}
		return o("carlist", l);
	}

	private Object saveCar(P p, String carid) {
		String user = p.s("usercode");
		Car c = null;
		if (carid == null) {
			if (user(user) == null) {
				return o("status", "1", "text", "用户不存在");
			}
			c = new Car();
			c.id = next();
			c.user = user;
			c.def = carsOf(user).isEmpty();
			cars.add(c);
		} else {
			for (Car x : carsOf(user)) {
				if (x.id.equals(carid)) {
					c = x;
				}
			}
			if (c == null) {
				return o("status", "1", "text", "车辆不存在");
			}
		}
		Data.Row s = d.find("style", "code", p.s("carstyle"));
		c.brand = p.s("brandid");
		c.type = p.s("cartype");
		c.style = p.s("carstyle");
		c.num = p.s("icensenum");
		c.jia = p.s("vehiclenum");
		c.km = p.s("kilometers");
		c.year = p.s("caryear");
		c.fdjh = p.s("fdjh");
		c.pl = !p.s("displacement").isEmpty() || s == null ? p.s("displacement") : s.get("pl");
		c.fdj = !p.s("transmission").isEmpty() || s == null ? p.s("transmission") : s.get("fdj");
		return o("status", "0", "text", "保存成功");
	}

	private Object deleteCar(P p) {
		String user = p.s("usercode");
		Iterator<Car> it = cars.iterator();
		boolean wasDefault = false;
		while (it.hasNext()) {
			Car c = it.next();
			if (c.user.equals(user) && c.id.equals(p.s("vehiclenum"))) {
				wasDefault = c.def;
				it.remove();
			}
		}
		List<Car> left = carsOf(user);
		if (wasDefault && !left.isEmpty()) {
			left.get(0).def = true;
		}
		return carList(user);
	}

	private Object defaultCar(P p) {
		String user = p.s("usercode");
		boolean found = false;
		for (Car c : carsOf(user)) {
			found |= c.id.equals(p.s("vehiclenum"));
		}
		if (found) {
			for (Car c : carsOf(user)) {
				c.def = c.id.equals(p.s("vehiclenum"));
			}
		}
		return carList(user);
	}

	private Object updateUser(P p) {
		User u = user(p.s("usercode"));
		if (u == null) {
			return o("status", "1", "text", "用户不存在");
		}
		u.name = p.s("name");
		u.sex = p.s("sex");
		u.birthday = p.s("shengri");
		u.weixin = p.s("weixin");
		u.zfb = p.s("zfb");
		return o("status", "0", "text", "更新完毕");
	}

	private Object selectUser(P p) {
		User u = user(p.s("usercode"));
		if (u == null) {
			return o("status", "1", "text", "用户不存在");
		}
		return o("status", "0", "name", u.name, "sex", u.sex, "shengri", u.birthday, "weixin", u.weixin, "zfb", u.zfb);
	}

	private Object team(P p) {
		String code = p.s("usercode");
		if (user(code) == null) {
			return o("status", "1");
		}
		List<User> first = referrals(code);
		int second = 0;
		for (User u : first) {
			second += referrals(u.code).size();
		}
		double p1 = sum(code, "1"), p2 = sum(code, "2");
		return o("status", "0", "totalcount", String.valueOf(first.size() + second), "totalprofi", money(p1 + p2),
				"firstcount", String.valueOf(first.size()), "firstprofi", money(p1),
				"secondcount", String.valueOf(second), "secondprofi", money(p2));
	}

	// ---------------------------------------------------------------- H: passwords, withdrawals, goods lists

	private Object backPassword(P p) {
		User u = byTele(p.s("telenum"));
		if (u == null) {
			return o("status", "1", "text", "该手机号未注册");
		}
		if (p.s("newpassword").isEmpty() || !codeOk(p.s("mid"), u.tele, p.s("code"))) {
			return o("status", "1", "text", "验证码错误或已过期");
		}
		u.pass = md5lower(p.s("newpassword"));
		return o("status", "0", "text", "密码已重置");
	}

	private Object updatePassword(P p) {
		User u = user(p.s("usercode"));
		if (u == null || !u.pass.equalsIgnoreCase(p.s("oldpassword"))) {
			return o("status", "1", "text", "原密码错误");
		}
		if (p.s("newpassword").isEmpty()) {
			return o("status", "1", "text", "新密码不能为空");
		}
		u.pass = md5lower(p.s("newpassword"));
		return o("status", "0", "text", "密码修改成功");
	}

	private Object drawList(P p) {
		List<Object> l = Json.list();
		for (Draw w : draws) {
			if (w.user.equals(p.s("usercode"))) {
				l.add(o("procode", w.code, "date", w.date, "price", w.amount, "type", w.type, "account", w.account,
						"ordertype", w.state, "ordercode", w.id, "isTransfer", w.transfer));
			}
		}
		return o("prolist", page(newestFirst(l), p.i("page", 1)));
	}

	private Object draw(P p) {
		String user = p.s("usercode");
		double amount = p.d("number", -1);
		if (user(user) == null || amount <= 0 || p.s("account").isEmpty()) {
			return o("status", "2", "text", "提现信息有误");
		}
		if (amount > balance(user) + 1e-9) {
			return o("status", "1", "text", "余额不足");
		}
		Draw w = new Draw();
		w.id = next();
		w.code = "TX" + stamp() + w.id;
		w.user = user;
		w.date = now();
		w.amount = money(amount);
		w.type = p.s("type");
		w.account = p.s("account");
		draws.add(w);
		return o("status", "0", "commonprice", money(balance(user)));
	}

	private String pic(String path) {
		return "http://shop.example" + path;
	}

	private Object tradingHistory(P p) {
		List<Object> l = Json.list();
		for (Order or : newestFirst(orders)) {
			if (or.user.equals(p.s("usercode")) && (or.state.equals("dsh") || or.state.equals("yjs"))) {
				for (Cart c : or.lines) {
					Data.Row g = d.find("goods", "id", c.goods);
					l.add(o("ids", c.id, "productName", g.get("name"), "productId", c.goods, "description", g.get("description"),
							"integral", g.get("integral"), "salePrice", money(c.price), "limitednumber", g.get("limitednumber"),
							"thumbnailsUrll", pic(g.get("pic")), "productNum", String.valueOf(c.qty), "createDate", or.date));
				}
			}
		}
		return o("dlist", page(l, p.i("page", 1)));
	}

	private Object discountList(P p) {
		List<Object> l = Json.list();
		for (Data.Row g : d.where("goods", "categoryid", p.s("typeid"))) {
			l.add(o("id", g.get("id"), "name", g.get("name"), "limitednumber", g.get("limitednumber"), "endtime", "0", "strartime", "0",
					"imageurl", pic(g.get("pic")), "nailsurl", pic(g.get("pic")), "integral", g.get("integral"),
					"salePrice", g.get("price"), "marketPrice", g.get("marketprice"), "description", g.get("description"),
					"deurl", "http://shop.example/shop/templates/detailapp.aspx?pid=" + g.get("id")));
		}
		return page(l, p.i("page", 0) + 1); // this list counts pages from 0
	}

	private Order order(String user, String idOrNo) {
		for (Order or : orders) {
			if ((user == null || or.user.equals(user)) && (or.id.equals(idOrNo) || or.no.equals(idOrNo))) {
				return or;
			}
		}
		return null;
	}

	private Object orderPack(P p) {
		List<Object> l = Json.list();
		Order or = order(p.s("usercode"), p.s("ordercode"));
		if (or != null) {
			for (Cart c : or.lines) {
				Data.Row g = d.find("goods", "id", c.goods);
				l.add(o("ids", c.id, "productName", g.get("name"), "productId", c.goods, "description", g.get("description"),
						"integral", g.get("integral"), "totPrice", money(c.price), "limitednumber", g.get("limitednumber"),
						"thumbnailsUrll", pic(g.get("pic")), "productNum", String.valueOf(c.qty)));
			}
		}
		return o("pack", l);
	}

	/** The app reports a finished payment; the stand-in's payment provider has not confirmed one unless the order is paid. */
	private Object completeOrder(P p) {
		Order or = order(p.s("usercode"), p.s("ordercode"));
		return o("status", or != null && !or.state.equals("dfk") && !or.state.equals("cancelled") ? "1" : "0");
	}

	// ---------------------------------------------------------------- I: rescue and car-wash requests, shops

	private double[] shopScores(String shop) {
		double[] s = scores.get(shop);
		return s == null ? new double[4] : s;
	}

	private String sumscore(String shop) {
		double[] s = shopScores(shop);
		return s[3] == 0 ? "0.0" : one((s[0] + s[1] + s[2]) / (3 * s[3]));
	}

	private int orderCount(Data.Row shop) {
		int n = Integer.parseInt(shop.get("ordercount"));
		for (Rescue r : rescues) {
			n += r.state == 16 && r.factory.equals(shop.get("id")) ? 1 : 0;
		}
		for (Appo a : appos) {
			n += a.shop.equals(shop.get("id")) ? 1 : 0;
		}
		return n;
	}

	private static String shopUrl(String id) {
		return "http://www.carrepair.example/system/factory.aspx?id=" + id;
	}

	private Map<String, Object> shopJson(Data.Row s) {
		String id = s.get("id");
		return o("id", id, "factoryname", s.get("name"), "AreaCode", s.get("areacode"), "address", s.get("address"),
				"telephone", s.get("tele"), "person", s.get("person"), "latitude", s.get("lat"), "longitude", s.get("lon"),
				"factoryurl", shopUrl(id), "factoryimage", s.get("image"), "factorytype", s.get("factorytype"),
				"sumscore", sumscore(id), "evaluation", String.valueOf((int) shopScores(id)[3]), "count", String.valueOf(orderCount(s)),
				"creditable", s.get("creditable"), "ishy", s.get("creditable"), "factoryclass", s.get("kind"));
	}

	/** Shops within the radius of a point, nearest first. */
	private List<Data.Row> near(double lat, double lon) {
		double radius = Double.parseDouble(d.setting("radius_km"));
		List<Data.Row> l = new ArrayList<Data.Row>();
		for (Data.Row s : d.all("shop")) {
			if (km(lat, lon, s.num("lat"), s.num("lon")) <= radius) {
				l.add(s);
			}
		}
		l.sort(Comparator.comparingDouble((Data.Row s) -> km(lat, lon, s.num("lat"), s.num("lon"))));
		return l;
	}

	private Rescue rescue(String code) {
		for (Rescue r : rescues) {
			if (r.code.equals(code)) {
				return r;
			}
		}
		return null;
	}

	private Object rescueNew(P p) {
		String user = p.s("usercode");
		double lat = p.d("latitude", Double.NaN), lon = p.d("longitude", Double.NaN);
		if (user(user) == null || Double.isNaN(lat) || Double.isNaN(lon)) {
			return o("status", "1", "infocode", "");
		}
		Rescue r = new Rescue();
		r.id = Integer.parseInt(next());
		r.code = stamp() + r.id;
		r.user = user;
		r.text = p.s("context");
		r.images = p.s("images").isEmpty() ? "[]" : p.s("images");
		r.lat = lat;
		r.lon = lon;
		r.carnum = p.s("carnum");
		r.jia = p.s("ramenumber");
		r.style = p.s("styleid");
		r.tele = p.s("usertele");
		r.jdtype = p.s("jdtype");
		r.date = now();
		for (Data.Row s : near(lat, lon)) { // repair shops answer; pickup stations and testing centres don't
			if (s.get("kind").equals("shop") && !s.get("factorytype").equals("6")) {
				r.cands.add(s.get("id"));
			}
		}
		r.factory = r.cands.isEmpty() ? "" : r.cands.get(0);
		rescues.add(r);
		return o("status", "0", "infocode", r.code);
	}

	private Object rescueCancel(P p) {
		Rescue r = rescue(p.s("infocode"));
		if (r == null || !r.user.equals(p.s("usercode")) || r.state == 16 || r.state == 4) {
			return o("status", "1");
		}
		r.state = 4;
		return o("status", "0");
	}

	private Object rescueAccept(P p) {
		Rescue r = rescue(p.s("infocode"));
		if (r == null || !r.user.equals(p.s("wxcode")) || r.state != 1 || r.factory.isEmpty()) {
			return o("status", "1", "pboid", "", "factorycode", "");
		}
		r.state = 6;
		r.pboid = String.valueOf(500000 + r.id);
		return o("status", "0", "pboid", r.pboid, "factorycode", r.factory);
	}

	private Object rescueChange(P p) {
		Rescue r = rescue(p.s("infocode"));
		if (r == null || r.state != 1) {
			return o("status", "1");
		}
		r.offer++;
		r.factory = r.offer < r.cands.size() ? r.cands.get(r.offer) : "";
		return o("status", "0");
	}

	private Object rescueDone(P p) {
		for (Rescue r : rescues) {
			if (!p.s("pid").isEmpty() && r.pboid.equals(p.s("pid")) && r.state == 6) {
				r.state = 16;
				return o("status", "0", "ordercode", r.code);
			}
		}
		return o("status", "1", "ordercode", "");
	}

	private Object rescueList(P p) {
		List<Object> l = Json.list();
		for (Rescue r : newestFirst(rescues)) {
			if (!r.user.equals(p.s("usercode"))) {
				continue;
			}
			Data.Row st = d.find("style", "code", r.style), ty = st == null ? null : d.find("type", "code", st.get("typecode"));
			Data.Row br = ty == null ? null : d.find("brand", "code", ty.get("brandcode"));
			Data.Row shop = d.find("shop", "id", r.factory);
			l.add(o("id", String.valueOf(r.id), "ordercode", r.code, "staffid", r.factory, "brandurl", br == null ? "" : br.get("logo"),
					"brandname", br == null ? "" : br.get("name"), "stylename", st == null ? "" : st.get("name"), "ordervalue", r.text,
					"orderdate", r.date, "images", r.images, "sounds", "[]", "carlatitude", String.valueOf(r.lat),
					"carlongitude", String.valueOf(r.lon), "ordertype", r.state == 16 || r.state == 4 ? "1" : "0",
					"orderclass", String.valueOf(r.state), "factoryid", r.factory,
					"Telephone", shop == null ? "" : shop.get("tele"), "companyName", shop == null ? "" : shop.get("name")));
		}
		return o("infolist", page(l, p.i("page", 1)));
	}

	private Object shopsNear(P p) {
		List<Object> l = Json.list();
		double lat = p.d("latitude", Double.NaN), lon = p.d("longitude", Double.NaN);
		if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
			for (Data.Row s : near(lat, lon)) {
				if (s.get("kind").equals("shop")) { // pickup stations are only offered when picking one (method 21, type 2)
					l.add(shopJson(s));
				}
			}
		}
		return o("list", l);
	}

	private Object shopById(P p) {
		Data.Row s = d.find("shop", "id", p.s("factoryid"));
		if (s == null) {
			return o("status", "1");
		}
		return o("status", "0", "companyName", s.get("name"), "telephone", s.get("tele"), "factoryurl", shopUrl(s.get("id")),
				"creditable", s.get("creditable"), "latitude", s.get("lat"), "longitude", s.get("lon"), "address", s.get("address"),
				"pf", sumscore(s.get("id")), "photourl", "http://images.example/system/fileimage/" + s.get("image"));
	}

	private Object shopSearch(P p) {
		double lat = p.d("latitude", Double.NaN), lon = p.d("longitude", Double.NaN);
		String q = p.s("companyName"), type = p.s("type");
		List<Data.Row> found = new ArrayList<Data.Row>();
		if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
			for (Data.Row s : near(lat, lon)) {
				boolean station = s.get("kind").equals("station");
				boolean kind = type.equals("2") ? station : type.equals("1") ? !station && !s.get("factorytype").equals("6") : !station;
				if (kind && (s.get("name").contains(q) || s.get("address").contains(q) || serves(s.get("id"), q))) {
					found.add(s);
				}
			}
		}
		if (!p.s("px").equals("1")) { // 综合: best rated first (the list is already nearest first)
			found.sort(Comparator.comparingDouble((Data.Row s) -> -Double.parseDouble(sumscore(s.get("id")))));
		}
		List<Object> l = Json.list();
		for (Data.Row s : page(found, p.i("page", 1))) {
			l.add(shopJson(s));
		}
		return o("list", l);
	}

	private boolean serves(String shop, String word) {
		for (Data.Row sv : d.where("service", "shopid", shop)) {
			if (sv.get("proname").contains(word)) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- J: appointments

	private Object catalogue(P p) {
		String shop = p.s("factoryid");
		double[] s = shopScores(shop);
		List<Object> pro = Json.list();
		for (Data.Row sv : d.where("service", "shopid", shop)) {
			List<Object> items = rows("item", "proid", sv.get("proid"), "prominid", "prominid", "prominname", "name", "priceyuan",
					"priceyuan", "pricexian", "pricexian");
			int tile = Arrays.asList(TILES).indexOf(sv.get("proname")) + 1, count = 0;
			for (Appo a : appos) {
				count += a.shop.equals(shop) && a.apptid.equals(String.valueOf(tile)) ? 1 : 0;
			}
			pro.add(o("proid", sv.get("proid"), "proname", sv.get("proname"), "prominlist", items, "count", String.valueOf(count)));
		}
		List<Object> images = rows("shopimage", "shopid", shop, "imageurl", "path");
		return o("score1", s[3] == 0 ? "0.0" : one(s[0] / s[3]), "score2", s[3] == 0 ? "0.0" : one(s[1] / s[3]),
				"score3", s[3] == 0 ? "0.0" : one(s[2] / s[3]), "evaluation", String.valueOf((int) s[3]), "promaxlist", pro,
				"imagelist", images);
	}

	private Appo appo(String idOrCode) {
		for (Appo a : appos) {
			if (a.code.equals(idOrCode) || String.valueOf(a.id).equals(idOrCode)) {
				return a;
			}
		}
		return null;
	}

	private Object appoSave(P p) {
		if (user(p.s("usercode")) == null || d.find("shop", "id", p.s("factoryid")) == null || p.s("date").isEmpty()
				|| p.s("explain").isEmpty()) {
			return o("status", "1", "appoiid", "", "appoicode", "");
		}
		Appo a = new Appo();
		a.id = Integer.parseInt(next());
		a.code = "YY" + stamp() + a.id;
		a.user = p.s("usercode");
		a.shop = p.s("factoryid");
		a.explain = p.s("explain");
		a.carnum = p.s("carnum");
		a.brand = p.s("carbrand");
		a.date = p.s("date");
		a.apptid = p.s("apptid");
		a.amount = money(p.d("order_amount", 0));
		a.status = p.d("order_amount", 0) > 0 ? "1" : "0"; // "1": a booking paid in advance
		appos.add(a);
		return o("status", "0", "appoiid", String.valueOf(a.id), "appoicode", a.code);
	}

	private Object appoList(P p) {
		List<Object> l = Json.list();
		for (Appo a : newestFirst(appos)) {
			if (!a.user.equals(p.s("usercode"))) {
				continue;
			}
			Data.Row s = d.find("shop", "id", a.shop), b = d.find("brand", "code", a.brand);
			l.add(o("appoiid", String.valueOf(a.id), "appoicode", a.code, "carnum", a.carnum, "carbrandname", b == null ? "" : b.get("name"),
					"carbrandurl", b == null ? "" : b.get("logo"), "date", a.date, "explain", a.explain, "facrotid", a.shop,
					"facrotname", s.get("name"), "factoryimageurl", s.get("image"), "latitude", s.get("lat"), "longitude", s.get("lon"),
					"type", a.type, "factorytele", s.get("tele"), "status", a.status, "payment_status", a.pay, "trade_no", a.tradeNo));
		}
		return o("appoilist", page(l, p.i("page", 1)));
	}

	private Object appoType(P p) {
		Appo a = appo(p.s("appoid"));
		String t = p.s("type");
		if (a == null || !t.matches("[0-5]")) {
			return o("status", "1");
		}
		a.type = t;
		return o("status", "0");
	}

	private Object appoScore(P p) {
		Appo a = appo(p.s("appoid"));
		if (a == null || !a.shop.equals(p.s("factoryid")) || a.type.equals("5")) {
			return o("status", "1");
		}
		double[] s = shopScores(a.shop);
		String[] keys = { "fwtdscore", "jsnlscore", "dmhjscore" };
		for (int i = 0; i < 3; i++) {
			s[i] += Math.max(1, Math.min(5, p.d(keys[i], 5)));
		}
		s[3]++;
		scores.put(a.shop, s);
		a.type = p.s("savefactoryscore_type").isEmpty() ? "5" : p.s("savefactoryscore_type");
		return o("status", "0");
	}

	private Object shopImages(P p) {
		List<Object> l = Json.list();
		for (Data.Row r : d.where("shopimage", "shopid", p.s("factoryid"))) {
			String path = r.get("path");
			l.add(o("imageurl", path.substring(path.lastIndexOf('/') + 1)));
		}
		return o("imagelist", l);
	}

	// ---------------------------------------------------------------- K, L, M: questions, answers, complaints

	private Question question(String id) {
		for (Question q : questions) {
			if (q.id.equals(id)) {
				return q;
			}
		}
		return null;
	}

	private Reply thread(Question q, String ctid) {
		if (q != null) {
			for (Reply t : q.threads) {
				if (t.id.equals(ctid)) {
					return t;
				}
			}
		}
		return null;
	}

	private Msg msg(String value, String type) {
		Msg m = new Msg();
		m.id = next();
		m.value = value;
		m.date = now();
		m.type = type;
		return m;
	}

	private Object ask(P p) {
		if (user(p.s("usercode")) == null || p.s("context").isEmpty()) {
			return o("status", "1");
		}
		Question q = new Question();
		q.id = next();
		q.user = p.s("usercode");
		q.text = p.s("context");
		q.integer = p.s("integer");
		q.style = p.s("cartype");
		q.date = now();
		for (Data.Row a : d.all("answer")) { // the shops that reply to new questions
			Reply t = new Reply();
			t.id = next();
			t.shop = a.get("shopid");
			Msg m = msg(a.get("text"), "1");
			if (!a.get("pic").isEmpty()) {
				m.images.add("http://images.example/system/fileimage/" + a.get("pic"));
			}
			t.msgs.add(m);
			q.threads.add(t);
		}
		questions.add(q);
		return o("status", "0");
	}

	private Object questionList(P p) {
		List<Object> l = Json.list();
		for (Question q : newestFirst(questions)) {
			if (!q.user.equals(p.s("usercode"))) {
				continue;
			}
			Data.Row st = d.find("style", "code", q.style), ty = st == null ? null : d.find("type", "code", st.get("typecode"));
			Data.Row br = ty == null ? null : d.find("brand", "code", ty.get("brandcode"));
			l.add(o("pid", q.id, "text", q.text, "count", String.valueOf(q.threads.size()), "brandurl", br == null ? "" : br.get("logo"),
					"brnadname", br == null ? "" : br.get("name"), "typename", ty == null ? "" : ty.get("name"),
					"stylename", st == null ? "" : st.get("name"), "date", q.date, "isstop", q.stop));
		}
		return o("problem", page(l, p.i("page", 1)));
	}

	private Object questionDelete(P p) {
		Question q = question(p.s("problemid"));
		if (q == null || !q.user.equals(p.s("usercode"))) {
			return o("status", "1");
		}
		questions.remove(q);
		return o("status", "0");
	}

	private Object adopt(P p) {
		Question q = question(p.s("problemid"));
		Reply t = thread(q, p.s("answerid"));
		if (t == null || !q.user.equals(p.s("usercode")) || q.stop.equals("1")) {
			return o("status", "1");
		}
		q.stop = "1";
		t.adopted = "1";
		return o("status", "0");
	}

	private Object followUp(P p) {
		for (Question q : questions) {
			Reply t = thread(q, p.s("answerid"));
			if (t != null && !p.s("value").isEmpty()) {
				t.msgs.add(msg(p.s("value"), "0"));
				return o("status", "0");
			}
		}
		return o("status", "1");
	}

	private Object thread(P p) {
		List<Object> l = Json.list();
		Reply t = thread(question(p.s("problemid")), p.s("answerid"));
		if (t != null) {
			for (Msg m : t.msgs) {
				l.add(o("id", m.id, "value", m.value, "date", m.date, "type", m.type, "images", m.images));
			}
		}
		return o("answerlist", l);
	}

	private Object answers(P p) {
		List<Object> l = Json.list();
		Question q = question(p.s("problemid"));
		if (q != null) {
			for (Reply t : q.threads) {
				Data.Row s = d.find("shop", "id", t.shop);
				List<Object> ans = Json.list();
				for (Msg m : t.msgs) {
					if (m.type.equals("1")) {
						ans.add(o("id", m.id, "answer_text", m.value, "answer_date", m.date));
					}
				}
				l.add(o("factoryid", t.shop, "ctid", t.id, "factoryname", s.get("name"), "factorytele", s.get("tele"),
						"factoryurl", shopUrl(t.shop), "ismy", t.adopted, "answers", ans));
			}
		}
		return o("list", l);
	}

	private Object complaint(P p) {
		if (p.s("comvalues").isEmpty() || p.s("number").isEmpty()) {
			return o("status", "1");
		}
		complaints.add(new String[] { p.s("number"), p.s("type"), p.s("comvalues"), now() });
		return o("status", "0");
	}

	// ---------------------------------------------------------------- N, O: labels

	private List<Object> myLabels(String user) {
		List<Object> l = Json.list();
		for (String id : labels.getOrDefault(user, Collections.<String>emptySet())) {
			Data.Row r = d.find("label", "id", id);
			l.add(o("id", id, "title", r.get("title")));
		}
		return l;
	}

	private Object labelAdd(P p) {
		String user = p.s("usercode");
		if (user(user) == null || d.find("label", "id", p.s("lid")) == null) {
			return o("status", "1", "text", "添加失败");
		}
		Set<String> mine = labels.computeIfAbsent(user, k -> new LinkedHashSet<String>());
		if (!mine.add(p.s("lid"))) {
			return o("status", "2", "text", "您已添加过该标签");
		}
		return o("status", "0", "text", "添加成功");
	}

	private Object labelDelete(P p) {
		Set<String> mine = labels.get(p.s("usercode"));
		if (mine != null) {
			mine.remove(p.s("lid"));
		}
		return o("status", "0", "labelInfo", myLabels(p.s("usercode")));
	}

	// ---------------------------------------------------------------- P, Q: wallet, points

	private Object profitAdd(P p) {
		Order or = order(p.s("usercode"), p.s("out_trade_no"));
		User buyer = user(p.s("usercode"));
		if (or == null || buyer == null || !or.state.equals("yjs") || or.profited) {
			return o("status", "1");
		}
		or.profited = true;
		User f1 = user(buyer.father), f2 = f1 == null ? null : user(f1.father);
		if (f1 != null) {
			addLine(f1.code, "1", "一级分销收益：订单" + or.no, or.amount * Double.parseDouble(d.setting("profit_rate1")));
		}
		if (f2 != null) {
			addLine(f2.code, "2", "二级分销收益：订单" + or.no, or.amount * Double.parseDouble(d.setting("profit_rate2")));
		}
		return o("status", "0");
	}

	private Object wallet(P p, String key, String kinds) {
		String user = p.s("usercode");
		List<Object> l = Json.list();
		for (Line x : newestFirst(lines)) {
			if (x.user.equals(user) && kinds.contains(x.kind)) {
				l.add(o("id", x.id, "title", x.title, "protiprice", x.amount, "protidate", x.date));
			}
		}
		return o("TotalMoney", money(balance(user)), "sumMoney", money(sum(user, kinds)), key, page(l, p.i("page", 1)));
	}

	private Object dividend(P p) {
		Data.Row div = d.all("dividend").get(0);
		int n = referrals(p.s("usercode")).size() % Integer.parseInt(div.get("dnum"));
		return o("did", div.get("did"), "text", div.get("text"), "dnum", div.get("dnum"), "wcsl", String.valueOf(n));
	}

	private int pointSum(String user) {
		int s = 0;
		for (Pts x : points) {
			s += x.user.equals(user) ? Integer.parseInt(x.amount) : 0;
		}
		return s;
	}

	private Object pointList(P p) {
		List<Object> l = Json.list();
		for (Pts x : newestFirst(points)) {
			if (x.user.equals(p.s("usercode"))) {
				l.add(o("id", x.id, "getdate", x.date, "gettype", x.type, "integer", x.amount));
			}
		}
		return o("integralList", page(l, p.i("page", 1)));
	}

	private Object deleteOrderUser(P p) {
		rescues.removeIf(r -> r.user.equals(p.s("usercode")) && (r.state == 4 || r.state == 16));
		return o("status", "0");
	}

	// ---------------------------------------------------------------- V, W: cart, orders, addresses, payment

	private List<Cart> cartOf(String user) {
		List<Cart> l = new ArrayList<Cart>();
		for (Cart c : carts) {
			if (c.user.equals(user)) {
				l.add(c);
			}
		}
		return l;
	}

	private Object addCart(P p) {
		String user = p.s("usercode");
		Data.Row g = d.find("goods", "id", p.s("productid"));
		int qty = p.i("bc", 0);
		if (user(user) == null) {
			return o("errCode", "请先登录");
		}
		if (g == null || qty <= 0) {
			return o("errCode", "商品不存在或数量有误");
		}
		Data.Row sku = null;
		for (Data.Row s : d.where("sku", "goodsid", g.get("id"))) {
			sku = s.get("skuid").equals(p.s("mid")) ? s : sku;
		}
		if (sku == null) {
			return o("errCode", "请选择商品规格");
		}
		for (Cart c : cartOf(user)) {
			if (c.goods.equals(g.get("id")) && c.sku.equals(sku.get("skuid"))) {
				c.qty += qty;
				return o("errCode", "加入购物车成功");
			}
		}
		Cart c = new Cart();
		c.id = next();
		c.user = user;
		c.goods = g.get("id");
		c.sku = sku.get("skuid");
		c.info = sku.get("info");
		c.qty = qty;
		c.price = sku.num("price");
		c.wid = p.s("wid");
		carts.add(c);
		return o("errCode", "加入购物车成功");
	}

	private Object cartList(P p) {
		List<Object> l = Json.list();
		List<Cart> mine = cartOf(p.s("usercode"));
		int from = Math.max(p.i("startIndex", 1), 1), to = Math.min(p.i("endIndex", PAGE), mine.size());
		for (int i = from; i <= to; i++) {
			Cart c = mine.get(i - 1);
			Data.Row g = d.find("goods", "id", c.goods);
			l.add(o("id", c.id, "productName", g.get("name"), "productId", c.goods, "skuInfo", c.info, "integral", g.get("integral"),
					"productNum", String.valueOf(c.qty), "totPrice", money(c.price * c.qty), "productpic", g.get("pic"), "wid", c.wid,
					"xlc", g.get("xlc"), "zt", g.get("zt"), "tc", g.get("tc"), "xg", g.get("xg"), "freight", g.get("freight"),
					"sumfreight", g.get("sumfreight")));
		}
		return o("ds", l);
	}

	private Cart cartLine(String user, String id) {
		for (Cart c : cartOf(user)) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** errCode "false" means no error. */
	private Object cartNum(P p) {
		Cart c = cartLine(p.s("usercode"), p.s("ic"));
		int qty = p.i("bc", 0);
		Data.Row g = c == null ? null : d.find("goods", "id", c.goods);
		if (c == null || qty <= 0 || (g.get("xg").equals("true") && qty > Integer.parseInt(g.get("limitednumber")))) {
			return o("errCode", "true");
		}
		c.qty = qty;
		return o("errCode", "false");
	}

	private Object cartRemove(P p) {
		Cart c = cartLine(p.s("usercode"), p.s("id"));
		if (c == null) {
			return o("errCode", "true");
		}
		carts.remove(c);
		return o("errCode", "false");
	}

	private static double freight(Data.Row g, int qty) {
		return g.get("freight").isEmpty() || qty <= 0 ? 0 : g.num("freight") + (qty - 1) * g.num("sumfreight");
	}

	/** The goods, and the freight when the order goes by courier (mtype 1), as the app's order screen sums it. */
	private double amount(Order or) {
		double a = 0;
		for (Cart c : or.lines) {
			a += c.price * c.qty + (or.mtype.equals("1") ? freight(d.find("goods", "id", c.goods), c.qty) : 0);
		}
		return a;
	}

	private Object orderSave(P p) {
		String user = p.s("usercode");
		Order or = new Order();
		for (String id : p.s("carids").split(",")) {
			Cart c = cartLine(user, id.trim());
			if (c != null && !or.lines.contains(c)) {
				or.lines.add(c);
			}
		}
		if (user(user) == null || or.lines.isEmpty()) {
			return o("order_no", "", "orderid", "");
		}
		carts.removeAll(or.lines);
		or.id = next();
		or.no = stamp() + or.id;
		or.user = user;
		or.wid = p.s("wid").isEmpty() ? or.lines.get(0).wid : p.s("wid");
		or.city = p.s("city");
		or.date = now();
		or.amount = amount(or);
		orders.add(or);
		return o("order_no", or.no, "orderid", or.id);
	}

	private Object orderUpdate(P p) {
		Order or = order(p.s("usercode").isEmpty() ? null : p.s("usercode"), p.s("orderid"));
		if (or == null || !or.state.equals("dfk")) {
			return o("status", "1");
		}
		or.mtype = p.s("mtype");
		or.factory = p.s("factoryid");
		or.addr = p.s("user_addr_id");
		or.time = p.s("confirm_time");
		if (!p.s("wid").isEmpty()) {
			or.wid = p.s("wid");
		}
		or.amount = amount(or);
		return o("status", "0");
	}

	private Object orderDate(P p) {
		Order or = order(null, p.s("orderid"));
		if (or == null) {
			return o("status", "1");
		}
		or.time = p.s("confirm_time");
		return o("status", "0");
	}

	private Object orderList(P p, String state) {
		String user = p.s("usercode");
		int[] n = new int[3];
		List<Object> l = Json.list();
		for (Order or : newestFirst(orders)) {
			if (!or.user.equals(user)) {
				continue;
			}
			n[0] += or.state.equals("dfk") ? 1 : 0;
			n[1] += or.state.equals("dsh") ? 1 : 0;
			n[2] += or.state.equals("yjs") ? 1 : 0;
			if (!or.state.equals(state)) {
				continue;
			}
			List<Object> ds = Json.list();
			for (Cart c : or.lines) {
				Data.Row g = d.find("goods", "id", c.goods);
				ds.add(o("pid", c.goods, "link_url", "http://shop.example/shop/templates/detailapp.aspx?pid=" + c.goods,
						"productpic", g.get("pic"), "sku", c.info, "productName", g.get("name"), "quantity", String.valueOf(c.qty),
						"goods_price", g.get("marketprice"), "real_price", money(c.price), "title", g.get("name"),
						"shortDesc", g.get("description"), "xlc", g.get("xlc"), "zt", g.get("zt"), "tc", g.get("tc"),
						"freight", g.get("freight"), "sumfreight", g.get("sumfreight")));
			}
			l.add(o("order_id", or.id, "order_no", or.no, "order_amount", money(or.amount), "factoryid", or.factory, "ds", ds));
		}
		return o("order_dfu_count", String.valueOf(n[0]), "order_dsh_count", String.valueOf(n[1]),
				"order_yjs_count", String.valueOf(n[2]), "plist", page(l, p.i("page", 1)));
	}

	/** errCode "true" means done. */
	private Object received(P p) {
		Order or = order(p.s("usercode"), p.s("order_id"));
		if (or == null || !or.state.equals("dsh")) {
			return o("errCode", "false");
		}
		or.state = "yjs";
		int pts = 0;
		for (Cart c : or.lines) {
			pts += Integer.parseInt(d.find("goods", "id", c.goods).get("integral")) * c.qty;
		}
		addPoints(or.user, "2", pts);
		return o("errCode", "true");
	}

	private Object orderCancel(P p) {
		Order or = order(p.s("usercode"), p.s("order_id"));
		if (or == null || !or.state.equals("dfk")) {
			return o("errCode", "false");
		}
		or.state = "cancelled";
		return o("errCode", "true");
	}

	private List<Addr> addrsOf(String user) {
		List<Addr> l = new ArrayList<Addr>();
		for (Addr a : addrs) {
			if (a.user.equals(user)) {
				l.add(a);
			}
		}
		return l;
	}

	private Object addrList(P p) {
		List<Object> l = Json.list();
		for (Addr a : addrsOf(p.s("usercode"))) {
			Data.Row pr = d.find("province", "id", a.prov), ci = d.find("city", "id", a.city), di = d.find("district", "id", a.dist);
			l.add(o("id", a.id, "name", a.name, "tele", a.tele, "sheng", pr.get("name"), "shi", ci.get("name"), "qu", di.get("name"),
					"sheng_id", a.prov, "shi_id", a.city, "qu_id", a.dist, "wid", ci.get("wid"), "address", a.address,
					"isZhu", a.def ? "true" : "false"));
		}
		return o("status", "0", "addresslist", l);
	}

	private Object addrSave(P p, String id) {
		String user = p.s("usercode");
		Data.Row ci = d.find("city", "id", p.s("city")), di = d.find("district", "id", p.s("area"));
		if (user(user) == null || ci == null || di == null || !ci.get("provinceid").equals(p.s("province"))
				|| !di.get("cityid").equals(p.s("city")) || p.s("addrDetail").isEmpty() || p.s("tel").isEmpty()
				|| p.s("contractPerson").isEmpty()) {
			return o("status", "1", "text", "地址信息不完整");
		}
		Addr a = null;
		if (id == null) {
			a = new Addr();
			a.id = next();
			a.user = user;
			a.def = addrsOf(user).isEmpty();
			addrs.add(a);
		} else {
			for (Addr x : addrsOf(user)) {
				a = x.id.equals(id) ? x : a;
			}
			if (a == null) {
				return o("status", "1", "text", "地址不存在");
			}
		}
		a.prov = p.s("province");
		a.city = p.s("city");
		a.dist = p.s("area");
		a.address = p.s("addrDetail");
		a.tele = p.s("tel");
		a.name = p.s("contractPerson");
		if (p.s("isDefault").equals("1")) {
			for (Addr x : addrsOf(user)) {
				x.def = x == a;
			}
		}
		return o("status", "0");
	}

	private Object addrDelete(P p) {
		String user = p.s("usercode");
		for (Addr a : addrsOf(user)) {
			if (a.id.equals(p.s("id"))) {
				addrs.remove(a);
				List<Addr> left = addrsOf(user);
				if (a.def && !left.isEmpty()) {
					left.get(0).def = true;
				}
				return o("status", "0");
			}
		}
		return o("status", "1");
	}

	private Object addrDefault(P p) {
		List<Addr> mine = addrsOf(p.s("usercode"));
		for (Addr a : mine) {
			if (a.id.equals(p.s("id"))) {
				for (Addr x : mine) {
					x.def = x == a;
				}
				return o("status", "0");
			}
		}
		return o("status", "1");
	}

	/** The order information the payment SDK takes (not signed: the stand-in's provider never confirms it by itself). */
	private String payInfo(String no, String subject, int fen, String notify) {
		return "partner=\"2088000000000000\"&seller_id=\"pay@carrepair.example\"&out_trade_no=\"" + no + "\"&subject=\"" + subject
				+ "\"&body=\"" + subject + "\"&total_fee=\"" + money(fen / 100.0) + "\"&notify_url=\"http://shop.carrepair.example" + notify
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&sign=\"\"&sign_type=\"RSA\"";
	}

	private Object payOrder(P p) {
		Order or = order(null, p.s("pay_order_no"));
		if (or == null || !or.state.equals("dfk")) {
			return "";
		}
		return payInfo(or.no, p.s("pay_subject"), p.i("pay_order_amount", 0), "/api/payment/wxpay/notify_url.aspx");
	}

	private Object payAppo(P p) {
		Appo a = appo(p.s("Appoicode"));
		if (a == null || !a.status.equals("1") || a.pay.equals("2")) {
			return "";
		}
		return payInfo(a.code, p.s("pay_subject"), p.i("pay_order_amount", 0), "/api/payment/wxpay/yy_notify_url.aspx");
	}

	private Object paidOrder(P p) {
		Order or = order(null, p.s("out_trade_no"));
		if (or == null || !or.state.equals("dfk")) {
			return "fail";
		}
		or.state = "dsh";
		return "success";
	}

	private Object paidAppo(P p) {
		Appo a = appo(p.s("out_trade_no"));
		if (a == null || !a.status.equals("1") || a.pay.equals("2")) {
			return "fail";
		}
		a.pay = "2";
		a.tradeNo = stamp() + a.id;
		return "success";
	}
}
