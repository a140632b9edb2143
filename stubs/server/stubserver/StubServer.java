/*
 * The replacement server for the app's backends (README "Replacement server"): plain JDK HTTP on
 * port 80 and HTTPS on 443, at the address the hosts file gives the app's hosts.
 *
 * The key store stub.p12 (password changeit) holds the server's key and, as a trusted entry, its
 * self-signed certificate, so it is also the runs' trust store. Its SAN lists every host of
 * stubs/hosts; after adding a host there, make it again from the project's root:
 *
 *   rm -f stubs/server/stub.p12 && san=$(sed -n 's/^127[^ ]* //p' stubs/hosts | tr ' ' '\n' | sed 's/^/dns:/' | paste -sd,) && keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 36500 -dname CN=stub.example -ext "san=$san" -keystore stubs/server/stub.p12 -storetype PKCS12 -storepass changeit && keytool -exportcert -alias stub -keystore stubs/server/stub.p12 -storepass changeit -file /tmp/stub.cer && keytool -importcert -noprompt -alias stub-trust -file /tmp/stub.cer -keystore stubs/server/stub.p12 -storepass changeit
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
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
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * start() binds once (static, idempotent; daemon threads); reset() reloads the store from the
 * seed files. Every request's parameters (query, form, multipart text) come to the area's route
 * in one map; the route is found by host+path, then by path, then by "/prefix/*".
 */
public class StubServer {

	/** The areas, one line each. */
	static final Area[] AREAS = {
		new StartArea(),
		new HomeArea(),
		new CreditArea(),
		new AccountArea(),
		new JobArea(),
		new PointsArea(),
		new WishArea(),
		new GoodsArea(),
		new AuditArea(),
		new OrderArea(),
		new AddressArea(),
	};

	static final char[] PASSWORD = "changeit".toCharArray();
	/** Any host of stubs/hosts: the server binds at its address. */
	static final String BIND_HOST = "api.installments.example";
	static final String OWNER = "stubserver-owner";

	private static volatile StubServer running;
	/** What the app asked since the last reset, as scheme://host/path: tests check which scheme it used. */
	public static final List<String> asked = Collections.synchronizedList(new ArrayList<String>());

	private final Map<String, Area.Route> routes = new HashMap<String, Area.Route>();
	private HttpServer http;
	private HttpsServer https;

	public static synchronized void start() {
		if (running != null) {
			return;
		}
		// A Robolectric sandbox loads its own copy of these classes: the newest copy takes the ports
		// over by interrupting the owner thread of the copy that holds them.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (OWNER.equals(t.getName())) {
				t.interrupt();
				try {
					t.join();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		Store.load();
		StubServer s = new StubServer();
		for (Area a : AREAS) {
			a.register(s);
		}
		try {
			s.listen();
		} catch (Exception e) {
			if (s.http != null) {
				s.http.stop(0);
			}
			throw new IllegalStateException("replacement server: cannot listen at " + address() + ":80/443", e);
		}
		// Its daemon status passes to the servers' own threads, which it starts.
		Thread owner = new Thread(() -> {
			s.http.start();
			s.https.start();
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
				s.http.stop(0);
				s.https.stop(0);
				running = null;
			}
		}, OWNER);
		owner.setDaemon(true);
		owner.start();
		running = s;
	}

	/** Back to the seed data. */
	public static void reset() {
		Store.load();
		asked.clear();
	}

	/** A file under stubs/server (the runs' working directory is the project's root). */
	public static File file(String path) {
		return new File(System.getProperty("stub.dir", "stubs/server"), path);
	}

	/** Adds a route: "/path", "/prefix/*", or "host/path" when two hosts share a path. */
	public void on(String path, Area.Route route) {
		if (routes.put(path, route) != null) {
			throw new IllegalStateException("route twice: " + path);
		}
	}

	static InetAddress address() {
		if (System.getProperty("jdk.net.hosts.file") != null) {
			try {
				return InetAddress.getByName(BIND_HOST);
			} catch (Exception e) {
				// not in the hosts file: the default below
			}
		}
		return InetAddress.getLoopbackAddress();
	}

	private void listen() throws Exception {
		InetAddress addr = address();
		http = HttpServer.create(new InetSocketAddress(addr, 80), 50);
		https = HttpsServer.create(new InetSocketAddress(addr, 443), 50);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file("stub.p12"))) {
			ks.load(in, PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, PASSWORD);
		// the first provider's: under Robolectric that is Conscrypt, with which SunJSSE's own fails
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", this::exchange);
			server.setExecutor(Executors.newCachedThreadPool(job -> {
				Thread t = new Thread(job, "stubserver");
				t.setDaemon(true);
				return t;
			}));
		}
	}

	private void exchange(HttpExchange ex) {
		Reply reply;
		try {
			Request r = read(ex);
			asked.add((ex instanceof HttpsExchange ? "https://" : "http://") + r.host + r.path);
			Area.Route route = route(r.host, r.path);
			if (route == null) {
				reply = Reply.notFound();
			} else {
				synchronized (Store.class) {
					reply = route.answer(r);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.bytes("text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
			reply.code = 500;
		}
		try (OutputStream out = ex.getResponseBody()) {
			ex.getResponseHeaders().set("Content-Type", reply.type);
			for (Map.Entry<String, String> h : reply.headers.entrySet()) {
				ex.getResponseHeaders().set(h.getKey(), h.getValue());
			}
			ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
			out.write(reply.body);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Area.Route route(String host, String path) {
		Area.Route r = routes.containsKey(host + path) ? routes.get(host + path) : routes.get(path);
		for (String p = path; r == null && p.lastIndexOf('/') >= 0;) {
			p = p.substring(0, p.lastIndexOf('/'));
			r = routes.containsKey(host + p + "/*") ? routes.get(host + p + "/*") : routes.get(p + "/*");
		}
		return r;
	}

	private static Request read(HttpExchange ex) throws Exception {
		Request r = new Request();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getPath();
		String host = ex.getRequestHeaders().getFirst("Host");
		r.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			form(r, new String(query.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
		if (type != null && type.startsWith("multipart/") && boundary.find()) {
			multipart(r, new String(body, StandardCharsets.ISO_8859_1), boundary.group(1));
		} else if (body.length > 0) {
			form(r, new String(body, StandardCharsets.UTF_8));
		}
		return r;
	}

	private static void form(Request r, String text) {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.length() > 0) {
				r.params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** Text fields into params, file fields' names into files; body is the bytes as ISO-8859-1. */
	private static void multipart(Request r, String body, String boundary) {
		Pattern name = Pattern.compile("[;\\s]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
		for (String part : body.split(Pattern.quote("--" + boundary))) {
			int end = part.indexOf("\r\n\r\n");
			Matcher n = name.matcher(end < 0 ? "" : part.substring(0, end));
			if (!n.find()) {
				continue;
			}
			Matcher f = file.matcher(part.substring(0, end));
			String value = part.substring(end + 4).replaceAll("\r\n$", "");
			if (f.find()) {
				r.files.put(n.group(1), utf8(f.group(1)));
				r.uploads.put(n.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				r.params.put(n.group(1), utf8(value));
			}
		}
	}

	private static String utf8(String latin1) {
		return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}
}
