/*
 * Stand-in for the servers the game talks to (game server, account portal, sign-in, receipt
 * server), which are not rebuilt. One plain HTTP + HTTPS server on loopback (JDK
 * com.sun.net.httpserver only); handlers are added with route() and answer from the request
 * and their own in-memory state. Host names (*.example) reach it through -Djdk.net.hosts.file
 * (Maven property standin.hosts), and it listens on the address they are given. It runs in the
 * game's process, or on its own (main) for several games, which then use the one already running.
 * Plain HTTP passes a small relay first: a request line whose path starts with "//" (the Android URL
 * set's "http://gs1.game.example//dlFileSetBinTry.php") reaches the server as "/...", which a web
 * server makes of it, where the JDK's server would read "//x" as a host and answer 404 before any
 * handler.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
	/** Handler classes with a static install(StandInServer); a class not (yet) there is skipped. */
	private static final String[] HANDLERS = {
		"standin.GameServerHandlers",
		"standin.PortalHandlers",
		"standin.ReceiptHandler",
		"standin.ShopPages",
	};

	private static StandInServer instance;
	/** A stand-in in another process already answers on the address: this process uses it. */
	private static boolean elsewhere;

	private final Map<String, HttpHandler> routes = new TreeMap<>();
	private final HttpServer http;
	private final HttpsServer https;
	/** The public HTTP port, in front of http (which listens on a free port of the same address). */
	private final ServerSocket relay;
	private final ExecutorService executor;

	/** The stand-in, started here unless one already runs on the address (then null). */
	public static synchronized StandInServer get() {
		if (instance == null && !elsewhere && running()) {
			elsewhere = true;
			System.out.println("[stand-in] already running at " + address() + ", used by this run");
		}
		if (instance == null && !elsewhere) {
			try {
				instance = new StandInServer();
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
			for (String name : HANDLERS) {
				try {
					Class.forName(name).getMethod("install", StandInServer.class).invoke(null, instance);
				} catch (ClassNotFoundException e) {
					// not written yet
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(name, e);
				}
			}
		}
		return instance;
	}

	/** Runs the stand-in on its own until the process ends (README: two players). */
	public static void main(String[] args) throws Exception {
		get();
		if (instance != null) {
			System.out.println("[stand-in] listening at " + address());
			Thread.currentThread().join();
		}
	}

	/** The address the hosts setting gives the game's hosts (loopback), with the HTTP port. */
	private static String address() {
		try {
			return InetAddress.getByName("gs1.game.example").getHostAddress() + ":" + Integer.getInteger("standin.http.port", 80);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** True when a stand-in answers its health probe on the address. */
	private static boolean running() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http", "gs1.game.example",
					Integer.getInteger("standin.http.port", 80), "/alive.json").openConnection();
			c.setConnectTimeout(1000);
			c.setReadTimeout(5000);
			return c.getResponseCode() == 200;
		} catch (IOException e) {
			return false;
		}
	}

	private StandInServer() throws Exception {
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in");
			t.setDaemon(true);
			return t;
		});
		// the address the hosts setting gives the game's hosts (loopback)
		InetAddress loopback = InetAddress.getByName("gs1.game.example");
		HttpHandler dispatch = this::dispatch;

		relay = new ServerSocket(Integer.getInteger("standin.http.port", 80), 50, loopback);
		http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/", dispatch);
		http.setExecutor(executor);

		https = HttpsServer.create(new InetSocketAddress(loopback, Integer.getInteger("standin.https.port", 443)), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", dispatch);
		https.setExecutor(executor);

		// the servers' dispatcher threads take the daemon flag of the thread that starts them
		Thread starter = new Thread(() -> {
			http.start();
			https.start();
			executor.execute(this::acceptRelayed);
		}, "stand-in start");
		starter.setDaemon(true);
		starter.start();
		starter.join();
	}

	/** Takes each HTTP connection and relays it to the server. */
	private void acceptRelayed() {
		while (true) {
			try {
				Socket client = relay.accept();
				executor.execute(() -> relay(client));
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
	}

	/**
	 * One request a connection: the request line with "//..." made "/...", and "Connection: close",
	 * so that the server closes the connection after its answer; the rest is piped as it comes.
	 */
	private void relay(Socket client) {
		try (Socket c = client; Socket server = new Socket(http.getAddress().getAddress(), http.getAddress().getPort())) {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			for (int b; (b = in.read()) >= 0 && b != '\n';) {
				line.write(b);
			}
			String request = line.toString(StandardCharsets.ISO_8859_1).replaceFirst(" //+", " /");
			OutputStream out = server.getOutputStream();
			out.write((request + "\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
			executor.execute(() -> {
				try {
					in.transferTo(out);
				} catch (IOException e) {
					// the server has answered and closed
				}
			});
			server.getInputStream().transferTo(c.getOutputStream());
		} catch (IOException e) {
			// the client went away
		}
	}

	/** Key store: -Dstandin.keystore, else the trust store given to the JVM, else the committed one. */
	private static SSLContext sslContext() throws Exception {
		String path = System.getProperty("standin.keystore",
				System.getProperty("javax.net.ssl.trustStore", "stubs/standin/standin.p12"));
		char[] pass = System.getProperty("standin.keystore.password", "standin").toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(path)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	public void route(String pathPrefix, HttpHandler handler) {
		synchronized (routes) {
			routes.put(pathPrefix, handler);
		}
	}

	private void dispatch(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		HttpHandler handler = null;
		int best = -1;
		synchronized (routes) {
			for (Map.Entry<String, HttpHandler> e : routes.entrySet()) {
				if (path.startsWith(e.getKey()) && e.getKey().length() > best) {
					best = e.getKey().length();
					handler = e.getValue();
				}
			}
		}
		try {
			if (handler == null) {
				reply(ex, 404, "text/plain", new byte[0]);
			} else {
				handler.handle(ex);
			}
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			if (ex.getResponseCode() < 0) {
				reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
			throw e;
		} finally {
			ex.close();
		}
	}

	/** Form body or query: k=v&... (URL-decoded), in order. */
	public static Map<String, String> form(String body) {
		Map<String, String> map = new LinkedHashMap<>();
		if (body == null || body.isEmpty()) {
			return map;
		}
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return map;
	}

	public static String body(HttpExchange ex) throws IOException {
		return new String(bytes(ex), StandardCharsets.UTF_8);
	}

	/** Request body as bytes (the game protocol is binary). */
	public static byte[] bytes(HttpExchange ex) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	public static void reply(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
		if (contentType != null) {
			ex.getResponseHeaders().set("Content-Type", contentType);
		}
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
		if (!head && body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		String account = ex.getRequestHeaders().getFirst("X-GALNENIA-ID");
		System.out.println("[stand-in] " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
				+ " " + ex.getRequestURI().getPath() + (account != null ? " (account " + account + ")" : "") + " -> " + code);
	}
}
