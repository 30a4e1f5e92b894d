// Stand-in for the app's backend (its servers can't be had here): the reference data, read from
// backend-data.txt beside this class (a class-path resource; one record a line, tab-separated, UTF-8).
package stub.backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Data {

	/** Field names of each kind of record, in file order (the first field of a line is the kind). */
	private static final String[][] KINDS = {
			{ "version", "code downloadurl" },
			{ "setting", "name value" },
			{ "region", "wid cityname province letter hot open hotline citytype" },
			{ "province", "id name" },
			{ "city", "id provinceid name wid" },
			{ "district", "id cityid name" },
			{ "brand", "code name logo letter" },
			{ "type", "code brandcode name letter" },
			{ "style", "code typecode name year pl fdj" },
			{ "shop", "id name areacode address tele person lat lon factorytype kind creditable image ordercount score evaluations" },
			{ "shopimage", "shopid path" },
			{ "service", "shopid proid proname" },
			{ "item", "proid prominid name priceyuan pricexian" },
			{ "answer", "shopid text pic" },
			{ "category", "actid title pic" },
			{ "goods", "id categoryid name price marketprice integral pic xlc zt tc xg limitednumber description freight sumfreight" },
			{ "sku", "goodsid skuid info price" },
			{ "label", "id fid title" },
			{ "wash", "id type value" },
			{ "word", "text" },
			{ "dividend", "did text dnum amount" },
			{ "page", "id title text" } };

	/** One record: its fields by name. */
	static final class Row {
		final Map<String, String> f = new HashMap<String, String>();

		String get(String name) {
			String v = f.get(name);
			return v == null ? "" : v;
		}

		double num(String name) {
			String v = get(name);
			return v.isEmpty() ? 0 : Double.parseDouble(v);
		}
	}

	private final Map<String, List<Row>> rows = new HashMap<String, List<Row>>();

	Data(String resource) throws IOException {
		Map<String, String[]> names = new HashMap<String, String[]>();
		for (String[] k : KINDS) {
			names.put(k[0], k[1].split(" "));
			rows.put(k[0], new ArrayList<Row>());
		}
		InputStream in = Data.class.getResourceAsStream(resource);
		if (in == null) {
			throw new IOException(resource + " is not on the class path next to " + Data.class.getName());
		}
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			int no = 0;
			while ((line = r.readLine()) != null) {
				no++;
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] p = line.split("\t", -1);
				String[] fn = names.get(p[0]);
				if (fn == null || p.length - 1 != fn.length) {
					throw new IOException(resource + " line " + no + ": unknown kind or wrong field count");
				}
				Row row = new Row();
				for (int i = 0; i < fn.length; i++) {
					row.f.put(fn[i], p[i + 1]);
				}
				rows.get(p[0]).add(row);
			}
		}
	}

	List<Row> all(String kind) {
		return rows.get(kind);
	}

	/** The rows of a kind whose field equals the value. */
	List<Row> where(String kind, String field, String value) {
		List<Row> out = new ArrayList<Row>();
		for (Row r : rows.get(kind)) {
			if (r.get(field).equals(value)) {
				out.add(r);
			}
		}
		return out;
	}

	/** The first row of a kind whose field equals the value, or null. */
	Row find(String kind, String field, String value) {
		for (Row r : rows.get(kind)) {
			if (r.get(field).equals(value)) {
				return r;
			}
		}
		return null;
	}

	String setting(String name) {
		Row r = find("setting", "name", name);
		return r == null ? "" : r.get("value");
	}
}
