/*
 * Stand-in for the receipt registration server (route /receipt/), which is not rebuilt. It reads
 * the posted receipt (platform_code, distribution_code, galnenia_id, galnenia_token, signature,
 * receipt_data) and answers receipt_result_code / receipt_result: "0" for a new order, 40001
 * for an order already registered, top-level 20001 for a request without receipt or account.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReceiptHandler {
	private static final Pattern ORDER_ID = Pattern.compile("\"orderId\"\\s*:\\s*\"([^\"]*)\"");
	private static final Set<String> orders = new HashSet<>();

	private ReceiptHandler() {
	}

	/** The order ids registered so far. */
	public static synchronized Set<String> orders() {
		return new HashSet<>(orders);
	}

	public static void install(StandInServer server) {
		server.route("/receipt/", ReceiptHandler::register);
	}

	private static synchronized void register(HttpExchange ex) throws IOException {
		Map<String, String> f = StandInServer.form(StandInServer.body(ex));
		String receipt = f.get("receipt_data");
		Matcher m = ORDER_ID.matcher(receipt == null ? "" : receipt);
		String body;
		if (!m.find() || f.get("galnenia_id") == null || f.get("galnenia_id").isEmpty() || f.get("signature") == null) {
			body = "{\"receipt_result_code\":\"20001\",\"receipt_result\":[]}";
		} else {
			String code = orders.add(m.group(1)) ? "0" : "40001";
			body = "{\"receipt_result_code\":\"0\",\"receipt_result\":[{\"developer_payload\":\"" + f.get("galnenia_id")
					+ "\",\"result_code\":\"" + code + "\"}]}";
		}
		StandInServer.reply(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
	}
}
