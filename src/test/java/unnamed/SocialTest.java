package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nortedex.app.Device;
import com.nortedex.app.DrawnTexts;
import com.nortedex.app.GameRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;

/**
 * Two players: this game's character 12 and another account's character みな, whose requests are
 * sent to the stand-in in the client's protocol (IoUtil, ProtocolSession, the packets' writers),
 * as a second game would send them. Each job leaves the game in the field.
 */
@RunWith(GameRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SocialTest {
	private static Device device;
	private static Other mina;

	/** Another account's character in the start town, next to 12. */
	static final class Other {
		final String account;
		final String name;

		Other(String account, String name) throws IOException {
			this.account = account;
			this.name = name;
			// chunk 4, as sendEnterRequest writes it: slot 1, looks, stats, bag, map and place
			DataInputStream in = post(4, out -> {
				out.writeByte(0);
				out.writeShort(1);
				IoUtil.writeString(out, name);
				out.write(new byte[] {0, 0, 0, 0, 0});
				out.writeShort(-1);
				out.write(new byte[] {-1, 0, 0, -1});
				for (int i = 0; i < 7; i++) {
					out.writeShort(0);
				}
				out.write(new byte[] {-1, 0, 0, 0, -1});
				out.writeInt(100);
				out.writeShort(10);
				out.writeInt(100);
				out.writeShort(10);
				out.write(new byte[] {-1, 0, 1});
				out.writeInt(0);
				out.writeByte(0);
				out.writeShort(99);
				out.writeShort(0);
				out.writeByte(-1);
				out.writeInt(0);
				out.writeByte(-1);
				out.writeInt(100);
				out.writeByte(-1);
				out.writeInt(30010);
				out.writeFloat(52);
				out.writeFloat(105);
				out.writeFloat(0);
				out.writeShort(0);
				out.write(new byte[] {-1, 1, 0, -1});
			});
			in.readShort();
			in.readByte();
			assertEquals(0, in.readByte());
			// chunk 1: logs in on slot 1
			post(1, out -> {
				out.writeInt(1);
				out.writeShort(0);
				out.writeByte(-1);
			});
		}

		interface Body {
			void write(DataOutputStream out) throws IOException;
		}

		/** One request to the game server as this account; the reply after its header. */
		DataInputStream post(int chunk, Body body) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			ProtocolSession.writeHeader(out);
			IoUtil.writeChunkId(out, chunk);
			body.write(out);
			ProtocolSession.writeTail(out);
			HttpURLConnection con = (HttpURLConnection) new URL(ServerRequests.currentUrl).openConnection();
			con.setDoOutput(true);
			con.setRequestProperty("X-GALNENIA-ID", account);
			con.getOutputStream().write(bytes.toByteArray());
			try (InputStream reply = con.getInputStream()) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(reply.readAllBytes()));
				assertEquals(0, ProtocolSession.readHeader(in));
				return in;
			}
		}

		/** A batch (chunk 3) of one packet; the reader gets the packet's answer. */
		DataInputStream batch(Body packet) throws IOException {
			ByteArrayOutputStream p = new ByteArrayOutputStream();
			packet.write(new DataOutputStream(p));
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			ProtocolSession.writeHeader(new DataOutputStream(head));
			int offset = head.size() + 2 + 4 + 2 + 1 + 2 + 4 + 450 + 1;
			DataInputStream in = post(3, out -> {
				out.writeInt(1);
				out.writeShort(0);
				out.writeByte(1);
				out.writeShort(offset);
				out.writeInt(450);
				out.write(new byte[450]);
				out.writeByte(-1);
				out.write(p.toByteArray());
			});
			in.readShort();
			in.readByte();
			in.readUTF();
			in.readLong();
			in.readShort();
			in.readByte();
			return in;
		}

		/** Stands at 12's place (GamePacket 2's position), so 12 sees it. */
		void moveNextTo() throws IOException {
			batch(out -> {
				IoUtil.writeChunkId(out, 1001);
				ServerRequests.writeTimestamp(out, IoUtil.packedHeader);
				out.writeShort(0);
				out.writeFloat(Player.current.position.getX() + 1);
				out.writeFloat(Player.current.position.getZ());
				out.writeFloat(Player.current.position.getY());
				out.writeShort(0);
				out.writeByte(-1);
			});
		}

		/** Says a line (GamePacket 12, or 13 to one character). */
		void say(int to, String text) throws IOException {
			NoticeBoard line = new NoticeBoard(to, null, text, 0);
			batch(out -> {
				if (to == 0) {
					line.writeNotices(out);
				} else {
					line.writeNoticesAlt(out);
				}
			});
		}

		/** The chat lines heard since the last call (TrackWindow's answer): "name:text" each. */
		List<String> heard() throws IOException {
			DataInputStream in = batch(out -> {
				IoUtil.writeChunkId(out, 1009);
				out.writeInt(0);
				out.writeShort(30010);
				IoUtil.writeEndMarker(out);
			});
			TrackWindow window = new TrackWindow(30010, null);
			window.read(in);
			List<String> lines = new ArrayList<>();
			for (Object o : window.lines) {
				Object[] line = (Object[]) o;
				lines.add(line[0] + ":" + line[1]);
			}
			return lines;
		}
	}

	/** Touches a key of the game's touch keyboard (or another text it drew) by its label. */
	private static void touchDrawn(String text) {
		int[] at = DrawnTexts.position(text);
		device.touch((at[0] + 4f) / Display2.getWidth(), (at[1] + 4f) / Display2.getHeight());
	}

	/** Opens the chat input (soft key 2), types the kana on the touch keyboard and ends it. */
	private static void chat(String text) {
		device.press(22);
		assertTrue(device.waitDrawn(10000, "決定"));
		if (!text.isEmpty()) {
			device.type(text);
		}
		touchDrawn("決定");
	}

	@Test
	public void a_chatLinesReachTheOtherPlayer() throws IOException {
		device = Device.boot("url_set=android_alpha");
		device.enterFieldWithNewCharacter();
		assertTrue(device.waitDrawn(30000, "12", "twn_001"));
		mina = new Other("social-mina", "みな");
		mina.moveNextTo();
		assertTrue(device.waitDrawn(20000, "みな"));
		device.run(2000);

		// an empty line is not sent; the next one goes to everyone on the map
		chat("");
		chat("こんにちは");
		assertTrue(device.runUntil(() -> Device.serverPrinted("chat 1012 (0) to 1: こんにちは"), 20000));
		assertEquals(List.of("12:こんにちは"), mina.heard());
		// みな's line is drawn in 12's log
		mina.say(0, "やあ");
		assertTrue(device.waitDrawn(20000, "みな:やあ"));
	}
}
