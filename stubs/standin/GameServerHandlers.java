/*
 * Stand-in for the game's own servers (not rebuilt): the account header (ifs.php), the resource settings (resource_version.php), resource
 * downloads (dlPath.php, dlFileSetBinTry.php), the title probe (viewtitle.php), error reports
 * (logget.php) and the binary game protocol on the game-server paths (clar_ls1, game_ls1, ...):
 * chunk 0 (the account data) here, the other chunks in GameChunks. Every answer is computed from
 * the request and the server's state.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GameServerHandlers {
	/** Newest protocol version the client accepts (ProtocolSession.readHeader caps it there). */
	static final int PROTOCOL_VERSION = 15052004;
	static final int HEAD_TAIL = 0x704FFFFF;
	/** Character slots offered on the title screen, numbered from 1: the client takes slot 0 for
	 * "no character" (TitleScene.connect refuses it), so the list it gets has SLOTS + 1 places. */
	static final int SLOTS = 3;

	/** One account per device id (unique_id / X-GALNENIA-ID): its number. */
	static final class Account {
		final long id;

		Account(long id) {
			this.id = id;
		}
	}

	private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
	private static long nextAccountId = 100001;
	/** Files served by dlPath.php (path after "path=" → bytes); none by default. */
	private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/** Error reports received by logget.php (the fields as sent). */
	static final List<String> logs = new ArrayList<>();
	/** Game-server directories seen so far (clar_ls1, game_ls1, ...), listed as the server list. */
	private static final List<String> servers = new ArrayList<>();

	private GameServerHandlers() {
	}

	public static void install(StandInServer server) {
		server.route("/", GameServerHandlers::handle);
	}

	/** A file put with putFile, or null. */
	static byte[] file(String path) {
		return files.get(path);
	}

	/** Puts a file that dlPath.php serves; without one it answers 404 (the game uses its copy). */
	public static void putFile(String path, byte[] data) {
		files.put(path, data);
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		switch (name) {
			case "ifs.php":
				accountHeader(ex);
				return;
			case "resource_version.php":
				resourceSettings(ex);
				return;
			case "dlPath.php":
				download(ex);
				return;
			case "dlFileSetBinTry.php":
				downloadSet(ex);
				return;
			case "viewtitle.php":
				StandInServer.reply(ex, 200, "application/octet-stream", new byte[0]);
				return;
			case "logget.php":
				log(ex);
				return;
			default:
				break;
		}
		if ("GET".equals(ex.getRequestMethod()) && path.equals("/") && ShopPages.ensign(ex)) {
			return;
		}
		if ("POST".equals(ex.getRequestMethod()) && name.isEmpty()) {
			game(ex, path);
			return;
		}
		StandInServer.reply(ex, 404, "text/plain", new byte[0]);
	}

	// ---- account header ----------------------------------------------------------------

	static synchronized Account account(String deviceId) {
		String key = deviceId == null ? "" : deviceId;
		Account a = accounts.get(key);
		if (a == null) {
			long id = nextAccountId++;
			a = new Account(id);
			accounts.put(key, a);
		}
		return a;
	}

	/** Reply: 32 hex chars (MD5 of the rest), the account's status (setting standin.header.status,
	 * else 2 = account ok), the maintenance flag (setting standin.header.maintenance), [one byte
	 * if the URL has DCMPAKEHO=], then the three texts of the notice that the title's first screen
	 * shows (header, body, footer). */
	private static void accountHeader(HttpExchange ex) throws IOException {
		Map<String, String> form = StandInServer.form(StandInServer.body(ex));
		if (!"startup".equals(form.get("act"))) {
			StandInServer.reply(ex, 400, "text/plain", new byte[0]);
			return;
		}
		Account a = account(form.get("unique_id"));
		String query = ex.getRequestURI().getRawQuery();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(Integer.getInteger("standin.header.status", 2));
		out.writeBoolean(Boolean.getBoolean("standin.header.maintenance"));
		if (query != null && query.contains("DCMPAKEHO=")) {
			out.writeByte(0);
		}
		writeString(out, "Notice");
		writeString(out, "Stand-in server " + host(ex) + ": account " + a.id + ", no news.");
		writeString(out, "");
		byte[] rest = bytes.toByteArray();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		reply.write(md5Hex(rest).getBytes(StandardCharsets.US_ASCII));
		reply.write(rest);
		StandInServer.reply(ex, 200, "application/octet-stream", reply.toByteArray());
	}

	/** Directory of this server's downloads, which the game puts before their file names. */
	static final String RESOURCE_PATH = "res";

	/** resource_version.php: the resource settings, each entry [int id, int type, data, 0xFF];
	 * type 1 (short length + bytes) is the download directory. */
	private static void resourceSettings(HttpExchange ex) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(1);
		out.writeInt(0);
		out.writeInt(1);
		writeString(out, RESOURCE_PATH);
		out.writeByte(0xFF);
		StandInServer.reply(ex, 200, "application/octet-stream", bytes.toByteArray());
	}

	// ---- downloads ---------------------------------------------------------------------

	/** dlPath.php?path=P&limit=L[&pos=N]: at most L bytes from N, total size in x-full_len. */
	private static void download(HttpExchange ex) throws IOException {
		Map<String, String> q = StandInServer.form(ex.getRequestURI().getRawQuery());
		byte[] data = files.get(q.getOrDefault("path", ""));
		if (data == null) {
			StandInServer.reply(ex, 404, "text/plain", new byte[0]);
			return;
		}
		int pos = Integer.parseInt(q.getOrDefault("pos", "0"));
		int limit = Integer.parseInt(q.getOrDefault("limit", Integer.toString(data.length)));
		int len = Math.max(0, Math.min(limit, data.length - pos));
		byte[] part = new byte[len];
		System.arraycopy(data, Math.min(pos, data.length), part, 0, len);
		ex.getResponseHeaders().set("x-full_len", Integer.toString(data.length));
		StandInServer.reply(ex, 200, "application/octet-stream", part);
	}

	/** dlFileSetBinTry.php?&f0=..&f1=..: count, then length + bytes each (0 = missing). */
	private static void downloadSet(HttpExchange ex) throws IOException {
		Map<String, String> q = StandInServer.form(ex.getRequestURI().getRawQuery());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		int n = 0;
		while (q.containsKey("f" + n)) {
			n++;
		}
		out.writeInt(n);
		for (int i = 0; i < n; i++) {
			byte[] data = files.get(q.get("f" + i));
			out.writeInt(data == null ? 0 : data.length);
			if (data != null) {
				out.write(data);
			}
		}
		StandInServer.reply(ex, 200, "application/octet-stream", bytes.toByteArray());
	}

	// ---- error reports -----------------------------------------------------------------

	/** Checks md5 = MD5(fields before it + "&key=YOUR_LOG_KEY") over the raw bytes; 200 when it holds. */
	private static void log(HttpExchange ex) throws IOException {
		String body = new String(StandInServer.bytes(ex), StandardCharsets.ISO_8859_1);
		int at = body.lastIndexOf("&md5=");
		boolean ok = at >= 0 && md5Hex((body.substring(0, at) + "&key=YOUR_LOG_KEY").getBytes(StandardCharsets.ISO_8859_1))
				.equals(body.substring(at + 5));
		if (ok) {
			String text = new String(body.substring(0, at).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			synchronized (logs) {
				logs.add(text);
			}
			System.out.println("[stand-in] client log: " + text);
		}
		StandInServer.reply(ex, ok ? 200 : 400, "text/plain", new byte[0]);
	}

	// ---- game protocol -----------------------------------------------------------------

	private static void game(HttpExchange ex, String path) throws IOException {
		byte[] body = StandInServer.bytes(ex);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		String server = path.replaceAll("^/+|/+$", "");
		synchronized (servers) {
			if (!servers.contains(server)) {
				servers.add(server);
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			if (in.readShort() != 100) {
				throw new IOException("no header");
			}
			in.readInt();
			readString(in);
			if (in.readInt() != HEAD_TAIL) {
				throw new IOException("bad header");
			}
			int chunk = in.readShort();
			Account a = account(ex.getRequestHeaders().getFirst("X-GALNENIA-ID"));
			switch (chunk) {
				case 0:
					accountData(out, in, a, ex);
					break;
				case 1:
					GameChunks.loadSave(out, in, a.id, server);
					break;
				case 3:
					GameChunks.batch(out, body, in, a.id);
					break;
				case 4:
					GameChunks.create(out, in, a.id);
					break;
				case 5:
					GameChunks.setting(out, in, a.id);
					break;
				case 7:
					GameChunks.migrationStatus(out, in, a.id);
					break;
				case 8:
					GameChunks.migrationData(out, in, a.id);
					break;
				default:
					// packets sent without a batch record (ProtocolSession.send, batch mode 0)
					GameChunks.unbatched(out, body, chunk, in, a.id);
					break;
			}
		} catch (IOException e) {
			StandInServer.reply(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			return;
		}
		StandInServer.reply(ex, 200, "application/octet-stream", bytes.toByteArray());
	}

	/** Chunk 0 [byte platform, byte portrait, 0xFF]: the account's characters, the server list,
	 * no extra settings (ServerRequests.loadAccountData reads it). */
	private static void accountData(DataOutputStream out, DataInputStream in, Account a, HttpExchange ex)
			throws IOException {
		in.readByte();
		in.readByte();
		expectEnd(in);
		writeHeader(out, 0);
		out.writeShort(0);
		out.writeByte(0);                       // load result: ok
		out.writeLong(System.currentTimeMillis());
		out.writeByte(0xFF);
		out.writeByte(SLOTS + 1);               // character slots, and the unused slot 0
		out.writeBoolean(false);                // debug
		out.writeInt(0);
		out.writeBoolean(false);                // web view
		out.writeInt(0);                        // web view min version
		out.writeByte(0xFF);
		out.writeBoolean(false);                // no debug URL
		out.writeByte(0);                       // shops
		GameChunks.writePlayerList(out, GameChunks.charas(a.id));
		List<String> list;
		synchronized (servers) {
			list = new ArrayList<>(servers);
		}
		out.writeByte(list.size());
		for (int i = 0; i < list.size(); i++) {
			out.writeByte(i + 1);               // server code
			out.writeBoolean(true);
			out.writeByte(0);
			writeString(out, "http://" + host(ex) + "/" + list.get(i) + "/");
			writeString(out, list.get(i));
			out.writeByte(1);
			writeString(out, "coneVer");
			writeString(out, Integer.toString(PROTOCOL_VERSION));
			out.writeByte(0xFF);
		}
		out.writeBoolean(true);                 // logged in
		out.writeBoolean(false);                // no extra
		out.writeByte(0);                       // mode codes
		out.writeByte(0);                       // audio names
		GameChunks.writeSettings(out, a.id);    // settings saved by chunk 1052, if any
		out.writeByte(0xFF);
		writeTail(out);
	}

	// ---- framing -----------------------------------------------------------------------

	static void writeHeader(DataOutputStream out, int status) throws IOException {
		out.writeShort(100);
		out.writeByte(status);
		out.writeInt(PROTOCOL_VERSION);
		out.writeInt(HEAD_TAIL);
	}

	static void writeTail(DataOutputStream out) throws IOException {
		out.writeShort(101);
		out.writeByte(0xFF);
	}

	static void expectEnd(DataInputStream in) throws IOException {
		if (in.readUnsignedByte() != 0xFF) {
			throw new IOException("end marker");
		}
	}

	static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.writeShort(b.length);
		out.write(b);
	}

	static String readString(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readShort()];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	static String host(HttpExchange ex) {
		String h = ex.getRequestHeaders().getFirst("Host");
		return h == null ? "127.0.0.1" : h;
	}

	static String md5Hex(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
