// Stand-in for the app's backend (its servers can't be had here). Plain JDK HTTP server on 127.0.0.1:80,
// and https on 127.0.0.1:443 for the https calls, answering every host name the app uses
// (stubs/hosts maps them to 127.0.0.1). Operations are in Ops, reference data in backend-data.txt,
// the pages the app opens in Pages. State lives in memory for the life of the JVM.
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

	/** Set once the servers run in this JVM; a system property, so every class loader sees it. */
	private static final String UP = "stub.backend.up";
	private static final String SMS = "stub.backend.sms";
	private static final char[] STORE_PASSWORD = "changeit".toCharArray();

	private final Ops ops;
	private final Pages pages;
	private final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
	private int uploads;

	private Backend(Data data, List<String> sms) {
		ops = new Ops(data, sms);
		pages = new Pages(data, ops);
	}

	/** Starts the servers once per JVM; later calls do nothing. */
	public static synchronized void start() {
		if (System.getProperty(UP) != null) {
			return;
		}
		try {
			Backend b = new Backend(new Data("backend-data.txt"), sms());
			// the loopback address to listen on: the setting backend.address (stubs/hosts names the same one)
			InetAddress local = InetAddress.getByName(System.getProperty("backend.address", "127.0.0.1"));
			HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls()));
			for (HttpServer s : new HttpServer[] { http, https }) {
				s.createContext("/", b::handle);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					java.lang.Thread t = new java.lang.Thread(r, "backend");
					t.setDaemon(true);
					return t;
				}));
				s.start();
			}
			System.getProperties().put(UP, local.getHostAddress());
		} catch (Exception e) {
			throw new IllegalStateException("the backend stand-in could not start (ports 80 and 443 of " + System.getProperty("backend.address", "127.0.0.1") + ")", e);
		}
	}

	/** The text messages facode would have sent, oldest first, each "phone TAB text". */
	@SuppressWarnings("unchecked")
	public static synchronized List<String> sms() {
		Object l = System.getProperties().get(SMS);
		if (l == null) {
			l = Collections.synchronizedList(new ArrayList<String>());
			System.getProperties().put(SMS, l);
		}
		return (List<String>) l;
	}

	public static void main(String[] args) {
		start();
		System.out.println("[backend] listening on 127.0.0.1:80 and :443");
	}

	/** TLS with the certificate in backend.p12, which names the hosts the app calls over https. */
	private static SSLContext tls() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = Backend.class.getResourceAsStream("backend.p12")) {
			if (in == null) {
				throw new IOException("backend.p12 is not on the class path next to " + Backend.class.getName());
			}
			ks.load(in, STORE_PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, STORE_PASSWORD);
		// The JDK's TLS. Its tables of curves are built on first use from the first EC provider; under Robolectric that
		// becomes Conscrypt, whose EC parameters they can't use, so an engine is made now, before the sandbox starts.
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		ctx.createSSLEngine();
		return ctx;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = new HashMap<String, String>();
			form(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
				if (path.equalsIgnoreCase("/interface/HandlerTest.ashx")) {
					send(ex, 200, "application/json; charset=utf-8", Json.write(Json.o("paths", upload(type, body))));
					return;
				}
			} else {
				form(new String(body, StandardCharsets.ISO_8859_1), p);
			}
			Object answer = ops.call(path, p);
			if (answer instanceof String) {
				send(ex, 200, "text/plain; charset=utf-8", (String) answer);
				return;
			}
			if (answer != null) {
				send(ex, 200, "application/json; charset=utf-8", Json.write(answer));
				return;
			}
			String html = pages.page(path, p);
			if (html != null) {
				send(ex, 200, "text/html; charset=utf-8", html);
				return;
			}
			String lower = path.toLowerCase(Locale.ROOT);
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
			if (lower.startsWith("/system/fileimage/") || host.startsWith("i2.tietuku.com") || lower.matches(".*\\.(png|jpe?g|gif)")) {
				byte[] stored = files.get(path.substring(path.lastIndexOf('/') + 1));
				send(ex, 200, stored != null ? "image/jpeg" : "image/png", stored != null ? stored : png(path));
				return;
			}
			send(ex, 404, "text/plain; charset=utf-8", "not found");
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", "error");
		}
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Adds the fields of an application/x-www-form-urlencoded text (UTF-8). */
	private static void form(String text, Map<String, String> p) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** Keeps every "file" part of a multipart body; returns their paths as {"path": ...}, in order. */
	private List<Object> upload(String type, byte[] body) {
		List<Object> out = Json.list();
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return out;
		}
		String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
		String all = new String(body, StandardCharsets.ISO_8859_1); // one char a byte
		int at = all.indexOf(boundary);
		while (at >= 0) {
			int start = at + boundary.length();
			int next = all.indexOf(boundary, start);
			if (next < 0 || all.startsWith("--", start)) {
				break;
			}
			String part = all.substring(start + 2, next - 2); // past CRLF, before CRLF
			int split = part.indexOf("\r\n\r\n");
			String head = split < 0 ? part : part.substring(0, split);
			String name = attr(head, "name"), file = attr(head, "filename");
			if ("file".equals(name) && file != null && split >= 0) {
				String stored;
				synchronized (this) {
					stored = "up" + (++uploads) + "_" + file.replaceAll("[^A-Za-z0-9._-]", "_");
				}
				files.put(stored, part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1));
				out.add(Json.o("path", "/system/fileimage/" + stored));
			}
			at = next;
		}
		return out;
	}

	private static String attr(String head, String name) {
		int i = head.indexOf(" " + name + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + name + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int s = i + name.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	/** A small PNG whose colour comes from the name, standing in for any picture the app loads. */
	static byte[] png(String name) {
		int w = 96, h = 96, c = name.hashCode();
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++) {
			int row = y * (1 + w * 3);
			for (int x = 0; x < w; x++) {
				boolean edge = x < 4 || y < 4 || x >= w - 4 || y >= h - 4;
				raw[row + 1 + x * 3] = (byte) (edge ? 255 : 64 + ((c >> 16) & 0x7f));
				raw[row + 2 + x * 3] = (byte) (edge ? 255 : 64 + ((c >> 8) & 0x7f));
				raw[row + 3 + x * 3] = (byte) (edge ? 255 : 64 + (c & 0x7f));
			}
		}
		Deflater z = new Deflater();
		z.setInput(raw);
		z.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!z.finished()) {
			idat.write(buf, 0, z.deflate(buf));
		}
		z.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int4(out, data.length);
		out.writeBytes(t);
		out.writeBytes(data);
		int4(out, (int) crc.getValue());
	}

	private static void int4(ByteArrayOutputStream out, int v) {
		out.writeBytes(new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v });
	}
}
