/*
 * Stand-in for the Galnenia account servers (integration API, login server, health probe,
 * Google sign-in exchange, portal boot checks), which are not rebuilt. Answers from each request
 * and its own in-memory accounts: a registered mail logs in with its password, a wrong password
 * is refused, a Google sign-in gets a mobile account per Google token, and the boot checks let a
 * signed-in account through to the title unless the settings standin.portal.* say otherwise
 * (maintenance, open the register page, hide the title). Migration codes hand an account's game
 * characters over to another account (GameChunks holds them).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class PortalHandlers {
	/** A Galnenia account: id, platform token, and the mail login once registered. */
	static final class Account {
		final String id;
		final String token;
		String mail;
		String password;

		Account(String id) {
			this.id = id;
			this.token = "t" + id;
		}
	}

	private static final AtomicLong nextId = new AtomicLong(100000000001L);
	private static final Map<String, Account> byId = new HashMap<>();
	private static final Map<String, Account> byMail = new HashMap<>();
	private static final Map<String, Account> byCookie = new HashMap<>();

	private PortalHandlers() {
	}

	public static void install(StandInServer server) {
		server.route("/alive.json", ex -> json(ex, "{\"alive\":true}"));
		server.route("/getIntegrationAuth", PortalHandlers::integrationAuth);
		server.route("/getGalneniaId", PortalHandlers::galneniaId);
		server.route("/registrationPrepareMail", PortalHandlers::register);
		server.route("/requestPasswordReset", PortalHandlers::passwordReset);
		server.route("/requestMailAccountRevise", PortalHandlers::mailRevise);
		server.route("/getLegacyAuth", PortalHandlers::legacyAuth);
		server.route("/sendAgreementInfo", ex -> json(ex, "{\"result_code\":\"00000\"}"));
		server.route("/_ah/login", PortalHandlers::googleLogin);
		server.route("/authcreate", PortalHandlers::authCreate);
		// the portal's switches are settings: standin.portal.maintenance, standin.portal.openBrowser
		// (send even a signed-in account to the register page), standin.portal.hideTitle
		server.route("/api/checkGameMaintenance", ex -> json(ex, "{\"is_game_maintenance\":"
				+ Boolean.getBoolean("standin.portal.maintenance") + "}"));
		server.route("/api/checkOpenBrowser", ex -> json(ex, "{\"is_open_browser\":"
				+ (!signedIn(ex) || Boolean.getBoolean("standin.portal.openBrowser")) + "}"));
		server.route("/api/checkDisplayTitle", ex -> json(ex, "{\"is_display_title\":"
				+ (signedIn(ex) && !Boolean.getBoolean("standin.portal.hideTitle")) + "}"));
		server.route("/api/getMigrationCode", PortalHandlers::migrationCode);
		server.route("/api/checkMigrationCode", PortalHandlers::checkMigrationCode);
	}

	private static void json(HttpExchange ex, String body) throws IOException {
		StandInServer.reply(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void result(HttpExchange ex, String code) throws IOException {
		json(ex, "{\"result\":" + code.equals("00000") + ",\"result_code\":\"" + code + "\"}");
	}

	private static Account newAccount() {
		Account a = new Account(String.valueOf(nextId.getAndIncrement()));
		byId.put(a.id, a);
		return a;
	}

	private static Account byToken(String token) {
		for (Account a : byId.values()) {
			if (a.token.equals(token)) {
				return a;
			}
		}
		return null;
	}

	/** Boot checks: the posted galnenia_id and galnenia_token are an account's. An unknown one is
	 * sent to the portal's register page (open browser) and not shown the title. */
	private static boolean signedIn(HttpExchange ex) throws IOException {
		return signedIn(StandInServer.form(StandInServer.body(ex))) != null;
	}

	/** The account whose id and token the form posts, or null. */
	private static synchronized Account signedIn(Map<String, String> f) {
		Account a = byId.get(f.get("galnenia_id"));
		return a != null && a.token.equals(f.get("galnenia_token")) ? a : null;
	}

	/** Whether the id and token (a web page's a and s) are an account's. */
	static boolean signedIn(String id, String token) {
		Map<String, String> f = new HashMap<>();
		f.put("galnenia_id", id);
		f.put("galnenia_token", token);
		return signedIn(f) != null;
	}

	/** The signed-in account's game account number, or -1. */
	private static long gameAccount(Map<String, String> f) {
		Account a = signedIn(f);
		return a != null ? GameServerHandlers.account(a.id).id : -1;
	}

	/** A code that hands this account's characters to another device's account. */
	private static void migrationCode(HttpExchange ex) throws IOException {
		long account = gameAccount(StandInServer.form(StandInServer.body(ex)));
		json(ex, account < 0 ? "{}" : "{\"migration_code\":\"" + GameChunks.migrationCode(account) + "\"}");
	}

	/** 00000 when the signed-in account may take over the code's characters, else 10000. */
	private static void checkMigrationCode(HttpExchange ex) throws IOException {
		Map<String, String> f = StandInServer.form(StandInServer.body(ex));
		long account = gameAccount(f);
		boolean ok = account >= 0 && GameChunks.migrationAllowed(f.get("migration_code"), account);
		json(ex, "{\"migration_check_result_code\":\"" + (ok ? "00000" : "10000") + "\"}");
	}

	private static synchronized void integrationAuth(HttpExchange ex) throws IOException {
		Map<String, String> f = StandInServer.form(StandInServer.body(ex));
		Account a = byMail.get(f.get("account"));
		if (a == null || !a.password.equals(f.get("password"))) {
			json(ex, "{\"status\":false,\"ban\":false}");
			return;
		}
		String platform = "{\"status\":true,\"token\":\"" + a.token + "\",\"remaining_time\":86400}";
		json(ex, "{\"status\":true,\"ban\":false,\"master\":{\"status\":true,\"token\":\"m" + a.token
				+ "\",\"remaining_time\":86400},\"android\":" + platform + "}");
	}

	private static synchronized void galneniaId(HttpExchange ex) throws IOException {
		Account a = byToken(StandInServer.form(StandInServer.body(ex)).get("token"));
		json(ex, a == null ? "{}" : "{\"galnenia_id\":\"" + a.id + "\"}");
	}

	private static synchronized void register(HttpExchange ex) throws IOException {
		Map<String, String> f = StandInServer.form(StandInServer.body(ex));
		String mail = f.get("mail_address");
		String password = f.get("password");
		if (mail == null || mail.isEmpty() || password == null || password.isEmpty()) {
			result(ex, "10001");
			return;
		}
		if (byMail.containsKey(mail)) {
			result(ex, "40001");
			return;
		}
		Account a = byId.get(f.get("galnenia_id"));
		if (a != null && a.mail != null) {
			result(ex, "40002");
			return;
		}
		if (a == null) {
			a = newAccount();
		}
		a.mail = mail;
		a.password = password;
		byMail.put(mail, a);
		result(ex, "00000");
	}

	private static synchronized void passwordReset(HttpExchange ex) throws IOException {
		Map<String, String> f = StandInServer.form(StandInServer.body(ex));
		result(ex, byMail.containsKey(f.get("account")) ? "00000" : "20002");
	}

	private static synchronized void mailRevise(HttpExchange ex) throws IOException {
		Map<String, String> f = StandInServer.form(StandInServer.body(ex));
		String after = f.get("after_mail_address");
		Account a = byMail.get(f.get("mail_address"));
		if (after == null || after.isEmpty()) {
			result(ex, "10001");
		} else if (a == null) {
			result(ex, "20001");
		} else if (!a.password.equals(f.get("password"))) {
			result(ex, "40005");
		} else if (byMail.containsKey(after)) {
			result(ex, "40001");
		} else {
			byMail.remove(a.mail);
			a.mail = after;
			byMail.put(after, a);
			result(ex, "00000");
		}
	}

	private static synchronized void legacyAuth(HttpExchange ex) throws IOException {
		Account a = byToken(StandInServer.form(StandInServer.body(ex)).get("token"));
		json(ex, "{\"result_code\":\"" + (a == null ? "20001" : "00000") + "\"}");
	}

	/** Google token -> SACSID cookie, one mobile account per Google token. */
	private static synchronized void googleLogin(HttpExchange ex) throws IOException {
		String auth = StandInServer.form(ex.getRequestURI().getRawQuery()).get("auth");
		if (auth == null || auth.isEmpty()) {
			StandInServer.reply(ex, 403, "text/plain", new byte[0]);
			return;
		}
		String cookie = "c" + Integer.toHexString(auth.hashCode());
		byCookie.computeIfAbsent(cookie, c -> newAccount());
		ex.getResponseHeaders().add("Set-Cookie", "SACSID=" + cookie + "; Path=/");
		StandInServer.reply(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
	}

	/** SACSID cookie -> Galnenia token on the first body line. */
	private static synchronized void authCreate(HttpExchange ex) throws IOException {
		String header = ex.getRequestHeaders().getFirst("Cookie");
		Account a = null;
		if (header != null) {
			for (String part : header.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && (kv[0].equals("SACSID") || kv[0].equals("ACSID"))) {
					a = byCookie.get(kv[1]);
				}
			}
		}
		if (a == null) {
			StandInServer.reply(ex, 403, "text/plain", new byte[0]);
			return;
		}
		StandInServer.reply(ex, 200, "text/plain", (a.token + "\n").getBytes(StandardCharsets.UTF_8));
	}
}
