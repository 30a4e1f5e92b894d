// Stand-in for the app's backend (its servers can't be had here): the plain HTML pages the app opens in
// WebViews and its browser screen. The shop pages call the JS bridge the app registers as "SalesJSAndroid":
// openCategory(url) and showDetail(url) (ActionnWebTypeFragment, ActionActivity), setSkuID(skuId, skuInfo,
// price, productId) and setNum(n) (ActionShuxingActivity).
package stub.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Pages {

	private static final String SHOP = "http://shop.example";

	private final Data d;
	private final Ops ops;

	Pages(Data d, Ops ops) {
		this.d = d;
		this.ops = ops;
	}

	/** The page at this path, or null when there is none. */
	String page(String path, Map<String, String> p) {
		switch (path.toLowerCase(Locale.ROOT)) {
		case "/shop/index.aspx":
			return index(get(p, "wid"));
		case "/shop/list.aspx":
			return list(get(p, "wid"), get(p, "cid"), get(p, "orderby"), get(p, "keys"));
		case "/shop/templates/detailapp.aspx":
			return detail(get(p, "pid"));
		case "/system/shuoming.aspx":
			Data.Row r = d.find("page", "id", get(p, "id"));
			return r == null ? null : html(r.get("title"), "<h2>" + esc(r.get("title")) + "</h2><p>" + esc(r.get("text")) + "</p>");
		case "/interfaceflie/caruserregister.aspx":
			return html("邀请注册", "<h2>一键修车</h2><p>您的好友邀请您注册一键修车，注册时填写推荐码即可。</p><p>推荐码："
					+ esc(get(p, "fatherid")) + "</p>");
		case "/system/factory.aspx":
			return shop(get(p, "id"));
		default:
			return null;
		}
	}

	private static String get(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v.trim();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/** A JavaScript string literal inside an HTML attribute. */
	private static String js(String s) {
		return "'" + esc(s.replace("\\", "\\\\").replace("'", "\\'")) + "'";
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(title) + "</title></head><body>" + body + "</body></html>";
	}

	private String goodsLink(Data.Row g, String wid) {
		String url = SHOP + "/shop/templates/detailapp.aspx?pid=" + g.get("id") + "&wid=" + wid;
		return "<li><a href=\"#\" onclick=\"SalesJSAndroid.showDetail(" + js(url) + ");return false;\"><img src=\"" + SHOP + g.get("pic")
				+ "\" width=\"48\" height=\"48\"> " + esc(g.get("name")) + " ￥" + esc(g.get("price")) + "</a></li>";
	}

	private String index(String wid) {
		StringBuilder b = new StringBuilder("<h2>一键同城商城</h2><ul>");
		for (Data.Row c : d.all("category")) {
			String url = SHOP + "/shop/list.aspx?wid=" + wid + "&cid=" + c.get("actid");
			b.append("<li><a href=\"#\" onclick=\"SalesJSAndroid.openCategory(").append(js(url)).append(");return false;\"><img src=\"")
					.append(SHOP).append(c.get("pic")).append("\" width=\"48\" height=\"48\"> ").append(esc(c.get("title"))).append("</a></li>");
		}
		b.append("</ul><h3>推荐商品</h3><ul>");
		for (Data.Row g : d.all("goods")) {
			b.append(goodsLink(g, wid));
		}
		return html("商城", b.append("</ul>").toString());
	}

	/** A category's goods; orderby 1 as listed, 2 most sold first, 3 cheapest first; keys filters names. */
	private String list(String wid, String cid, String orderby, String keys) {
		Data.Row c = d.find("category", "actid", cid);
		if (c == null) {
			return null;
		}
		List<Data.Row> goods = new ArrayList<Data.Row>();
		for (Data.Row g : d.where("goods", "categoryid", cid)) {
			if (g.get("name").contains(keys)) {
				goods.add(g);
			}
		}
		if (orderby.equals("2")) {
			goods.sort(Comparator.comparingInt((Data.Row g) -> -ops.sold(g.get("id"))));
		} else if (orderby.equals("3")) {
			goods.sort(Comparator.comparingDouble((Data.Row g) -> g.num("price")));
		}
		StringBuilder b = new StringBuilder("<h2>" + esc(c.get("title")) + "</h2><ul>");
		for (Data.Row g : goods) {
			b.append(goodsLink(g, wid));
		}
		if (goods.isEmpty()) {
			b.append("<li>没有找到相关商品</li>");
		}
		return html(c.get("title"), b.append("</ul>").toString());
	}

	/** A product with its specifications; the first one is chosen when the page loads. */
	private String detail(String pid) {
		Data.Row g = d.find("goods", "id", pid);
		if (g == null) {
			return null;
		}
		List<Data.Row> skus = d.where("sku", "goodsid", pid);
		StringBuilder b = new StringBuilder("<img src=\"" + SHOP + g.get("pic") + "\" width=\"96\" height=\"96\"><h2>" + esc(g.get("name"))
				+ "</h2><p>￥" + esc(g.get("price")) + " <del>￥" + esc(g.get("marketprice")) + "</del> 积分" + esc(g.get("integral"))
				+ "</p><p>" + esc(g.get("description")) + "</p><p>规格：");
		for (Data.Row s : skus) {
			b.append("<button onclick=\"SalesJSAndroid.setSkuID(").append(js(s.get("skuid"))).append(',').append(js(s.get("info")))
					.append(',').append(js(s.get("price"))).append(',').append(js(pid)).append(")\">").append(esc(s.get("info")))
					.append(" ￥").append(esc(s.get("price"))).append("</button> ");
		}
		b.append("</p><p>数量：<input type=\"number\" value=\"1\" min=\"1\" onchange=\"SalesJSAndroid.setNum(this.value)\"></p>");
		return html(g.get("name"), "<script>window.onload=function(){var b=document.getElementsByTagName('button')[0];"
				+ "try{if(b)b.onclick();SalesJSAndroid.setNum('1');}catch(e){}};</script>" + b);
	}

	private String shop(String id) {
		Data.Row s = d.find("shop", "id", id);
		if (s == null) {
			return null;
		}
		StringBuilder b = new StringBuilder("<h2>" + esc(s.get("name")) + "</h2><p>地址：" + esc(s.get("address")) + "</p><p>电话："
				+ esc(s.get("tele")) + "</p><ul>");
		for (Data.Row sv : d.where("service", "shopid", id)) {
			b.append("<li>").append(esc(sv.get("proname"))).append("</li>");
		}
		return html(s.get("name"), b.append("</ul>").toString());
	}
}
