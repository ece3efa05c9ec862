/*
 * Stand-in for the game's web pages (the web shop and portal pages on shop.php, the portal's
 * register_free page, the web panel's ensign), which are not rebuilt. Each page is plain HTML computed
 * from the request: the page asked for (act or path, l, item_id) and whether its a/s pair (or
 * galnenia_id/galnenia_token) is a signed-in Galnenia account. The ensign answer
 * (?act=ensign) is the link that the panel's ensign button opens, its image a plain JPEG.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ShopPages {
	private ShopPages() {
	}

	public static void install(StandInServer server) {
		server.route("/shop.php", ShopPages::page);
		server.route("/register_free", ShopPages::page);
		server.route("/bar/ensign.jpg", ShopPages::ensignImage);
	}

	private static void page(HttpExchange ex) throws IOException {
		Map<String, String> q = StandInServer.form(ex.getRequestURI().getRawQuery());
		String page = q.getOrDefault("act", ex.getRequestURI().getPath().substring(1)) + (q.containsKey("l") ? " " + q.get("l") : "")
				+ (q.containsKey("item_id") ? " item " + q.get("item_id") : "");
		String id = q.getOrDefault("a", q.get("galnenia_id"));
		String who = PortalHandlers.signedIn(id, q.getOrDefault("s", q.get("galnenia_token"))) ? "Galnenia account " + id : "not signed in";
		System.out.println("[stand-in] page " + page + " (" + who + ")");
		String html = "<html><head><title>" + page + "</title></head><body><h1>" + page + "</h1><p>" + who
				+ "</p></body></html>";
		StandInServer.reply(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** GET /?act=ensign: the first line is the page that the ensign opens, the shop's top page. */
	static boolean ensign(HttpExchange ex) throws IOException {
		if (!"ensign".equals(StandInServer.form(ex.getRequestURI().getRawQuery()).get("act"))) {
			return false;
		}
		String link = "http://" + ex.getRequestHeaders().getFirst("Host") + "/shop.php?act=shop\n";
		StandInServer.reply(ex, 200, "text/plain", link.getBytes(StandardCharsets.UTF_8));
		return true;
	}

	private static void ensignImage(HttpExchange ex) throws IOException {
		BufferedImage image = new BufferedImage(100, 200, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, 0x2E6B3A);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		StandInServer.reply(ex, 200, "image/jpeg", out.toByteArray());
	}
}
