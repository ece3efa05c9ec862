/*
 * Static helpers for loading and storing resources. Parsers turn property strings into blend
 * flags, colours and vectors. Loaders pass streams and byte arrays to scene and bitmap decoders,
 * adding each result to loadLog when it is set. HTTP helpers open GET and POST connections. File
 * helpers work on the storage found under "/ext0"; init must run before them, and each calls
 * checkReady first. Scratchpad slots go through a scratchpad URI, or through files kept at a fixed
 * size when useScratchpadUri is false. acquireAccess and releaseAccess form a single-holder gate
 * that isIdle and waitForIdle observe.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class ResourceStore
{
	/**
	 * When false, scratchpad access goes through the file helpers, so init must have succeeded and
	 * scratchpadSizes must hold a size for every slot used.
	 */
	public static boolean useScratchpadUri = true;
	public static int[] scratchpadSizes;
	/**
	 * Set by init; both stay unset when the "/ext0" connector is not accessible.
	 */
	static Connector extRoot;
	static Namespace extStore;
	static boolean extEnabled = true;
	/**
	 * When non-null, each loader appends a two-element array holding the path and the loaded
	 * object.
	 */
	public static Vector loadLog = null;
	/**
	 * acquireAccess only raises this from zero, so at most one caller holds access while calls
	 * stay paired.
	 */
	private static volatile int activeCount = 0;
	private static volatile Object lock = new Object();
	public ResourceStore()
	{
	}
	
	/**
	 * "ALPHA" gives 32, "ADD" gives 64, any other present value gives 0, and a missing key keeps
	 * defaultValue. Matching is case-sensitive.
	 */
	public static int parseBlendFlag(PropertyMap args, String key, int defaultValue)
	{
		int result = defaultValue;
		String value = args.getValue(key);
		if (value != null)
		{
			if (value.equals("ALPHA") == true)
				result = 32;
			else if (value.equals("ADD") == true)
				result = 64;
			else
				result = 0;
		}
		return result;
	}
	
	/**
	 * Takes either a hex string or three decimal parts "r,g,b", and sets the top byte to 0xFF.
	 * "FF8000" gives 0xFFFF8000; "255,128,0" gives (255<<16)+(128<<8)+0 = 0xFF8000, which also
	 * becomes 0xFFFF8000.
	 */
	public static int parseColor(PropertyMap args, String key, int defaultValue)
	{
		int result = defaultValue;
		String text = args.getValue(key);
		if (text != null)
		{
			int commaA = text.indexOf(',');
			if (commaA < 0)
			{
				result = Integer.parseInt(text, 16) | 0xFF000000;
			}
			else
			{
				// With only one comma, commaB is -1 and the substring call below throws.
				int commaB = text.indexOf(',', commaA + 1);
				int r = Integer.parseInt(text.substring(0, commaA));
				int g = Integer.parseInt(text.substring(commaA + 1, commaB));
				int b = Integer.parseInt(text.substring(commaB + 1));
				result = (r << 16) + (g << 8) + b | 0xFF000000;
			}
		}
		return result;
	}
	
	/**
	 * Takes the same two forms as parseColor, but passes the parts to Graphics.rgb. Hex input
	 * keeps only its low three bytes, so "FF8000" becomes r=255, g=128, b=0.
	 */
	public static int parseRgb(PropertyMap args, String key, int defaultValue)
	{
		int result = defaultValue;
		String text = args.getValue(key);
		if (text != null)
		{
			int commaA = text.indexOf(',');
			int r;
			int g;
			int b;
			if (commaA < 0)
			{
				int value = Integer.parseInt(text, 16);
				r = value >>> 16 & 255;
				g = value >>> 8 & 255;
				b = value >>> 0 & 255;
			}
			else
			{
				int commaB = text.indexOf(',', commaA + 1);
				r = Integer.parseInt(text.substring(0, commaA));
				g = Integer.parseInt(text.substring(commaA + 1, commaB));
				b = Integer.parseInt(text.substring(commaB + 1));
			}
			result = Graphics.rgb(r, g, b);
		}
		return result;
	}
	
	/**
	 * Returns null when the key is absent. Otherwise the value must hold exactly two commas, as in
	 * "1, 2.5, -3", with each part trimmed. A missing comma or a fourth part makes substring or
	 * parseFloat throw.
	 */
	public static Vector3 parseVec3(PropertyMap args, String key)
	{
		Vector3 result = null;
		String text = args.getValue(key);
		if (text == null)
			result = null;
		else
		{
			int commaA = text.indexOf(',');
			int commaB = text.indexOf(',', commaA + 1);
			float x = Float.parseFloat(text.substring(0, commaA).trim());
			float y = Float.parseFloat(text.substring(commaA + 1, commaB).trim());
			float z = Float.parseFloat(text.substring(commaB + 1).trim());
			result = new Vector3(x, y, z);
		}
		return result;
	}
	
	/**
	 * Reads three separate entries, so key "pos" looks up "posx", "posy" and "posz", each falling
	 * back to the matching component of defaultValue.
	 */
	public static void readVec3Param(Vector3 result, CsvTable block, String key, Vector3 defaultValue)
	{
		float x = block.getFloatOr(key + "x", defaultValue.getX());
		float y = block.getFloatOr(key + "y", defaultValue.getY());
		float z = block.getFloatOr(key + "z", defaultValue.getZ());
		result.set(x, y, z);
	}
	
	/**
	 * Unlike parseVec3, the parts are not trimmed, and the result goes into the caller's vector,
	 * which gets a copy of defaultValue when the key is absent.
	 */
	public static void readVec3(Vector3 result, PropertyMap args, String key, Vector3 defaultValue)
	{
		String text = args.getValue(key);
		if (text == null)
			result.copyFrom(defaultValue);
		else
		{
			int commaA = text.indexOf(',');
			int commaB = text.indexOf(',', commaA + 1);
			float x = Float.parseFloat(text.substring(0, commaA));
			float y = Float.parseFloat(text.substring(commaA + 1, commaB));
			float z = Float.parseFloat(text.substring(commaB + 1));
			result.set(x, y, z);
		}
	}
	
	/**
	 * The stream is closed whether or not decoding succeeds; a tint of -1 leaves the bitmap
	 * untinted, as in parseStream.
	 */
	public static Bitmap2 loadFromArchive(ResourceSource archive, String path, long tint)
		throws IOException
	{
		Bitmap2 result = null;
		InputStream input = archive.openStreamOrThrow(path);
		try
		{
			result = parseStream(input, tint);
		}
		finally
		{
			input.close(); 
		}
		return result;
	}
	
	/**
	 * Any tint other than -1 is cast to int, so only its low 32 bits reach setTint.
	 */
	public static Bitmap2 parseStream(InputStream input, long color)
	{
		Texture mutable = Loader2.loadStream(input);
		mutable.attachChild(null, false);
		Bitmap2 result = mutable.getBitmap();
		if (color != -1)
		{
			result.setTint((int)color);
			result.replaceColor(true);
		}
		return result;
	}
	
	public static HttpConnection postBytes(String path, byte[] data)
		throws IOException
	{
		return openPost(path, data, 0, data.length);
	}
	
	/**
	 * Sends data[start..start+length) as a form-encoded POST body and returns the still-open
	 * connection for the caller to read and close. A zero length sends headers only. An
	 * IOException closes the connection before it is rethrown.
	 */
	public static HttpConnection openPost(String path, byte[] data, int start, int length)
		throws IOException
	{
		HttpConnection conn = (HttpConnection)ResourceOpener.open(path, 3, true);
		try
		{
			conn.setRequestMethod("POST");
			String content = "application/x-www-form-urlencoded";
			conn.setRequestProperty("Content-Type", content);
			if (length > 0)
			{
				OutputStream output = conn.openOutputStream();
				try
				{
					output.write(data, start, length);
				}
				finally
				{
					output.close();
				}
			}
		}
		catch (IOException ex)
		{
			closeQuietly(conn);
			throw ex;
		}
		return conn;
	}
	
	/**
	 * Turns the null that fetchConnection returns for a 404 into a RuntimeException whose message
	 * has $Path replaced by path.
	 */
	public static HttpConnection getRequiredConnection(String path)
		throws IOException
	{
		HttpConnection conn = fetchConnection(path);
		if (conn == null)
		{
			String template = MessageUtils.getText(192);
			String message = CoreUtil.replace(template, "$Path", path);
			throw new RuntimeException(message);
		}
		return conn;
	}
	
	/**
	 * First opens a GET that asks for identity encoding. If connect fails: a 404 closes and
	 * returns null, a status other than "OK-200" closes and throws, and a 200 retries once without
	 * that header. A second failure again returns null on 404 and otherwise throws with the status
	 * text. Any throwable closes the connection and, when the retry saw 503, waits three seconds
	 * before rethrowing.
	 */
	public static HttpConnection fetchConnection(String path)
		throws IOException
	{
		// Only the retry sets this, so the 503 wait applies to the second response alone.
		int respCode = -1;
		HttpConnection conn = (HttpConnection)ResourceOpener.open(path, 1, true);
		try
		{
			try
			{
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Accept-Encoding", "identity");
				connect(conn);
				return conn;
			}
			catch (Exception exFormat)
			{
				boolean notFound = false;
				try
				{
					notFound = conn.getResponseCode() == 404;
				}
				catch (Exception exStatus) { }
				if (notFound)
				{
					conn.close();
					return null;
				}
				String resp = responseStatus(conn);
				if (!resp.equals("OK-200"))
				{
					closeQuietly(conn);
					throw new IOException(CoreUtil.replaceAll(MessageUtils.getText(193), new String[] { "$Res", resp, "$Path", path }));
				}
				// Retry once without the Accept-Encoding header
				conn = (HttpConnection)ResourceOpener.open(path, 1, true);
				try
				{
					try
					{
						conn.setRequestMethod("GET");
						connect(conn);
						return conn;
					}
					catch (Exception exSecond)
					{
						notFound = false;
						try
						{
							respCode = conn.getResponseCode();
							notFound = conn.getResponseCode() == 404;
						}
						catch (Exception exLateStatus) { }
						if (notFound)
						{
							conn.close();
							conn.close();
							if (respCode == 503)
							{
								Diagnostics.sleepQuietly(3000);
							}
							return null;
						}
						resp = responseStatus(conn);
						closeQuietly(conn);
						throw new IOException(MessageUtils.getText(429) + resp + ", url=" + path);
					}
				}
				catch (Throwable failure)
				{
					conn.close();
					throw failure;
				}
			}
		}
		catch (Throwable ex)
		{
			conn.close();
			if (respCode == 503)
			{
				Diagnostics.sleepQuietly(3000);
			}
			throw ex;
		}
	}
	
	public static void connect(HttpConnection conn)
		throws IOException
	{
		conn.connect();
	}
	
	/**
	 * For a body flagged by isGzipped, the length comes from the Original-Content-Length header,
	 * which must hold an integer; otherwise conn.getLength() is used. A negative length, or a body
	 * shorter than that length, throws IOException, and the stream is closed either way.
	 */
	public static byte[] readResponseBody(HttpConnection conn)
		throws IOException
	{
		boolean gzip = false;
		int contentLength;
		if (isGzipped(conn))
		{
			String value = conn.getHeaderField("Original-Content-Length");
			contentLength = Integer.parseInt(value);
			gzip = true;
		}
		else
		{
			contentLength = (int)conn.getLength();
		}
		if (contentLength < 0)
		{
			throw new IOException("Invalid content length: " + contentLength);
		}
		byte[] result = null;
		if (gzip == true)
		{
			SizedInputStream sized = new SizedInputStream(conn.openInputStream(), false, contentLength);
			try
			{
				result = readBody(sized, contentLength);
			}
			finally
			{
				sized.close();
			}
			if (result.length < contentLength)
				throw new IOException("Incomplete body: " + result.length + " of " + contentLength);
			return result;
		}
		DataInputStream input = null;
		try
		{
			input = new DataInputStream(conn.openInputStream());
			result = readBody(input, contentLength);
			if (result.length < contentLength)
				throw new IOException("Incomplete body: " + result.length + " of " + contentLength);
		}
		finally
		{
			if (input != null)
			{
				input.close();
			}
		}
		return result;
	}
	
	/**
	 * The buffer doubles up to length, so length 20000 grows 8192, 16384, then 20000 bytes; length
	 * 0 returns an empty array. A read error or early end of stream is printed and ends the loop.
	 * The buffer is then trimmed to the bytes read, leaving callers to compare its size with
	 * length.
	 */
	private static byte[] readBody(InputStream input, int length)
	{
		byte[] buffer = new byte[Math.min(length, 8192)];
		int count = 0;
		try
		{
			while (count < length)
			{
				if (count == buffer.length)
				{
					byte[] grown = new byte[(int)Math.min((long)length, (long)buffer.length * 2)];
					System.arraycopy(buffer, 0, grown, 0, count);
					buffer = grown;
				}
				int read = input.read(buffer, count, buffer.length - count);
				if (read < 0)
					throw new EOFException();
				count += read;
			}
		}
		catch (Exception ex)
		{
			System.out.println(ex);
		}
		if (count < buffer.length)
		{
			byte[] trimmed = new byte[count];
			System.arraycopy(buffer, 0, trimmed, 0, count);
			buffer = trimmed;
		}
		return buffer;
	}
	
	/**
	 * Compares the value exactly, so "GZIP" does not count.
	 */
	public static boolean isGzipped(HttpConnection conn)
	{
		return conn.getHeaderField("X-Content-Encoding") != null && conn.getHeaderField("X-Content-Encoding").equals("gzip");
	}
	
	public static DataInputStream openScratchpadInput(int slot, int offset)
		throws IOException
	{
		return openScratchpadReader(slot, offset, -1);
	}
	
	public static DataOutputStream openScratchpadOutput(int slot, int offset)
		throws IOException
	{
		return openScratchpadWriter(slot, offset, -1);
	}
	
	public static DataInputStream openScratchpadReader(int slot, int offset, int limit)
		throws IOException
	{
		DataInputStream result;
		if (useScratchpadUri == true)
		{
			String uri = "scratchpad:///" + slot + ";pos=" + offset;
			if (limit >= 0)
				uri += ",length=" + limit;
			result = ResourceOpener.openDataInputStream(uri);
		}
		else
		{
			String name = "sys_sp" + slot + ".bin";
			if (exists(name) == false)
			{
				writeStream(name, new ByteArrayInputStream(new byte[scratchpadSizes[slot]]));
			}
			else
			{
				Storage entry = extStore.openStorageByName(name);
				int fileSize = (int)entry.getLength();
				if (fileSize < scratchpadSizes[slot])
				{
					// The old content is read in full first, because createOutput deletes the
					// existing entry before recreating it.
					byte[] merged = new byte[scratchpadSizes[slot]];
					DataInputStream source = new DataInputStream(openFile(name));
					try
					{
						source.readFully(merged, 0, fileSize);
					}
					finally
					{
						source.close();
					}
					OutputStream output = createOutput(name);
					try
					{
						output.write(merged);
					}
					finally
					{
						output.close();
					}
				}
			}
			result = new DataInputStream(openFile(name));
			result.skipBytes(offset);
		}
		return result;
	}
	
	/**
	 * In file form, the first offset bytes are read back through openScratchpadInput, which also
	 * pads the file. They are written again before the stream is returned, so the caller's writes
	 * follow them. limit is not used there.
	 */
	public static DataOutputStream openScratchpadWriter(int slot, int offset, int limit)
		throws IOException
	{
		DataOutputStream result;
		if (useScratchpadUri == true)
		{
			String uri = "scratchpad:///" + slot + ";pos=" + offset;
			if (limit >= 0)
				uri += ",length=" + limit;
			result = ResourceOpener.openDataOutputStream(uri);
		}
		else
		{
			String name = "sys_sp" + slot + ".bin";
			byte[] prefix = null;
			if (offset > 0)
			{
				prefix = new byte[offset];
				DataInputStream existing = openScratchpadInput(slot, 0);
				try
				{
					existing.readFully(prefix);
				}
				finally
				{
					existing.close();
				}
			}
			result = new DataOutputStream(openWrite(name, false));
			if (prefix != null)
			{
				result.write(prefix);
			}
		}
		return result;
	}
	
	/**
	 * Prints and swallows any failure to close, so it cannot replace the exception that led here.
	 */
	public static void closeQuietly(HttpConnection conn)
	{
		try
		{
			conn.close();
		}
		catch (Exception ignored)
		{
			ignored.printStackTrace();
		}
	}
	
	/**
	 * Formats the status as message, dash and code, such as "OK-200", or returns "<res_fail>" when
	 * either query throws.
	 */
	public static String responseStatus(HttpConnection conn)
	{
		String text = "<res_fail>";
		try
		{
			text = conn.getResponseMessage() + "-" + conn.getResponseCode();
		}
		catch (Exception ignored) { }
		return text;
	}
	
	/**
	 * Any failure, including a stream that cannot be opened, is printed and replaced by a
	 * RuntimeException whose message is the path. Only a successful load is logged.
	 */
	public static SceneNode loadResource(ResourceSource source, String path)
	{
		SceneNode result;
		try
		{
			InputStream input = source.openStreamOrThrow(path);
			try
			{
				result = SceneNode.fromStream(input);
				if (loadLog != null)
					loadLog.addElement(new Object[] { path, result });
			}
			finally
			{
				input.close();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new RuntimeException(path);
		}
		return result;
	}
	
	/**
	 * Parses data directly first. On failure it parses a fresh copy read through
	 * IoUtils2.readFully; if that also fails, it prints the second error and rethrows the first. A
	 * result that is not a LeafNode fails the cast and takes the same path.
	 */
	public static LeafNode parseWithFallback(String path, byte[] data)
	{
		LeafNode node;
		try
		{
			node = (LeafNode)SceneNode.fromBytes(data);
		}
		catch (Exception outerFailure)
		{
			try
			{
				InputStream stream = new ByteArrayInputStream(data);
				byte[] bytes = IoUtils2.readFully(stream);
				node = (LeafNode)SceneNode.fromBytes(bytes);
			}
			catch (Exception error)
			{
				error.printStackTrace();
				throw outerFailure;
			}
		}
		if (loadLog != null)
			loadLog.addElement(new Object[] { path, node });
		return node;
	}
	
	/**
	 * Overwrites the four-byte words between fieldEnd and fieldStart before parsing. fieldStart is
	 * the little-endian int at 10, fieldEnd is the int at 14 plus 14, and the byte at 28 selects
	 * the pixel form. wordBase counts those words, for example (118 - 54) / 4 = 16. Without
	 * expansion, the caller's data array is changed in place.
	 */
	public static LeafNode patchAndLoad(String path, byte[] data, int[] headerSizes, int[][] values)
	{
		byte[] working = data;
		int valueCount = headerSizes.length;
		int headerOffset = 0;
		int type = data[28];
		int fieldStart = IoUtils2.getIntLE(data, 10);
		int fieldEnd = IoUtils2.getIntLE(data, 14) + 14;
		if (type == 4)
		{
			// Expand 4-bit pixels to one byte each behind a 256-entry palette
			int tail = working.length - fieldStart;
			int head = fieldEnd - headerOffset;
			// With fieldEnd 54, fieldStart 118 and 1118 bytes, tail is 1000 and the new array
			// holds 54 + 1024 + 2000 = 3078 bytes: the first 54 bytes, the old words zero-padded
			// to 1024 bytes, then the expanded rows. The ints at 10 and 2 and the byte at 28 are
			// then rewritten to match.
			byte[] expanded = new byte[headerOffset + head + 1024 + tail * 2];
			System.arraycopy(working, 0, expanded, 0, headerOffset + head);
			headerOffset += head;
			System.arraycopy(working, fieldEnd, expanded, headerOffset, fieldStart - fieldEnd);
			headerOffset += 1024;
			IoUtils2.expand4BitRows(working, fieldStart, tail, IoUtils2.getIntLE(working, 18), expanded, headerOffset);
			IoUtils2.putIntLE(expanded, 10, head + 1024);
			IoUtils2.putIntLE(expanded, 2, expanded.length);
			expanded[28] = 8;
			fieldStart = head + 1024;
			working = expanded;
		}
		int wordBase = (fieldStart - fieldEnd) / 4;
		headerOffset = 0;
		int destOffset = 0;
		// Each group covers at most wordBase words. A null group only moves the write position
		// past its words. A non-null group writes block entries from index destOffset up to that
		// count, four little-endian bytes each, at fieldEnd plus headerOffset.
		for (int group = 0; group < valueCount; group++)
		{
			int[] block = values[group];
			int length = Math.min(wordBase, headerSizes[group]);
			if (block == null)
			{
				headerOffset += length * 4;
			}
			else
			{
				for (int index = destOffset; index < length; index++)
				{
					IoUtils2.putIntLE(working, fieldEnd + headerOffset, block[index]);
					headerOffset += 4;
				}
			}
			destOffset += headerOffset / 4;
		}
		LeafNode result = (LeafNode)LeafNode.fromBytes(working);
		if (loadLog != null)
			loadLog.addElement(new Object[] { path, result });
		return result;
	}
	
	/**
	 * Reads all of path from source and hands the bytes to Loader2.loadBytes.
	 */
	public static ReadableSource loadPackedData(ResourceSource source, String path)
	{
		byte[] packed = IoUtils2.readResource(source, path);
		ReadableSource result = Loader2.loadBytes(packed);
		if (loadLog != null)
			loadLog.addElement(new Object[] { path, result });
		return result;
	}
	
	/**
	 * Opens the store only when the "/ext0" connector is accessible. On any exception, extRoot is
	 * cleared so isReady stays false, and the exception is rethrown.
	 */
	public static void init()
	{
		try
		{
			Address2 address = AddressFactory.createAddress(1, 8);
			extRoot = Connector.lookup("/ext0");
			if (extRoot.isAccessible() == false)
				extRoot = null;
			else
			{
				extStore = extRoot.open(address);
			}
		}
		catch (Exception ex)
		{
			extRoot = null;
			throw ex;
		}
	}
	public static boolean isReady()
	{
		return extEnabled && extRoot != null && extRoot.isAccessible();
	}
	/**
	 * Probes by opening the entry by name: status 1 means absent and gives false, and any other
	 * StatusException propagates.
	 */
	public static boolean exists(String path)
		throws IOException
	{
		boolean result = true;
		checkReady();
		try
		{
			extStore.openStorageByName(path);
		}
		catch (StatusException ex)
		{
			if (ex.getStatus() == 1)
			{
				result = false;
			}
			else
			{
				throw ex;
			}
		}
		return result;
	}
	/**
	 * Prints message 388 and turns storage off only if it was ready; from then on, checkReady
	 * throws in each helper that calls it.
	 */
	public static void disable()
	{
		if (isReady() == true)
		{
			Diagnostics.printMessage(MessageUtils.getText(388));
			extEnabled = false;
		}
	}
	/**
	 * Opens channel 0 on the entry and closes that channel if wrapping it throws.
	 */
	public static InputStream openFile(String path)
		throws IOException
	{
		checkReady();
		Storage entry = extStore.openStorageByName(path);
		StreamChannel fs = entry.openChannel(0);
		try
		{
			return new ResourceInputStream(fs);
		}
		catch (Throwable ex)
		{
			fs.close();
			throw ex;
		}
	}
	public static OutputStream createOutput(String path)
		throws IOException
	{
		return openWrite(path, true);
	}
	/**
	 * When create is true or the entry is missing, any old entry is deleted (errors ignored) and a
	 * new one is made with a TimedListener property. Otherwise the existing entry is opened.
	 * Channel 1 is wrapped in EntryOutputStream, so closing the stream also closes the channel.
	 */
	public static OutputStream openWrite(String path, boolean create)
		throws IOException
	{
		checkReady();
		Storage entry = null;
		if (create == true || exists(path) == false)
		{
			try
			{
				extStore.openStorageByName(path).delete();
			}
			catch (Exception ignored) { }

			TimedListener flags = new TimedListener();
			flags.setActive(true);
			flags.setInterval(65536);
			entry = extStore.openStorage(path, new StorageProperty[] { flags });
		}
		else
		{
			entry = extStore.openStorageByName(path);
		}
		StreamChannel fs = entry.openChannel(1);
		try
		{
			return new EntryOutputStream(fs);
		}
		catch (Throwable ex)
		{
			fs.close();
			throw ex;
		}
	}
	public static void writeStream(String path, InputStream input)
		throws IOException
	{
		writeStreamAt(path, -1, input);
	}
	/**
	 * A non-negative offset is first written as a four-byte big-endian int ahead of the copied
	 * data. On any failure, the partly written file is deleted (errors ignored) and the original
	 * throwable is rethrown.
	 */
	public static void writeStreamAt(String path, int offset, InputStream input)
		throws IOException
	{
		checkReady();
		try
		{
			OutputStream output = createOutput(path);
			if (offset >= 0)
			{
				DataOutputStream dataOut = new DataOutputStream(output);
				dataOut.writeInt(offset);
			}
			IoUtils2.copyStream(output, input);
			output.close();
		}
		catch (Throwable ex)
		{
			try
			{
				deleteFile(path);
			}
			catch (Exception ignored) { }
			throw ex;
		}
	}
	public static void deleteFile(String path)
		throws IOException
	{
		checkReady();
		Storage entry = extStore.openStorageByName(path);
		entry.delete();
	}
	public static void checkReady()
		throws IOException
	{
		if (isReady() == false)
			throw new IOException(MessageUtils.getText(194));
	}
	public static boolean isIdle()
	{
		boolean result = true;
		synchronized (lock)
		{
			if (activeCount >= 1)
				result = false;
			else
				result = true;
		}
		return result;
	}
	/**
	 * Waits until no holder remains without becoming one itself. Interrupts are swallowed and the
	 * wait resumes.
	 */
	public static void waitForIdle()
	{
		synchronized (lock)
		{
			while (activeCount >= 1)
			{
				try
				{
					lock.wait();
				}
				catch (InterruptedException ex) { }
			}
			lock.notifyAll();
		}
	}
	/**
	 * Waits until the count is zero, then takes the single slot. Each call must be matched by one
	 * releaseAccess, or later callers wait indefinitely.
	 */
	public static void acquireAccess()
	{
		synchronized (lock)
		{
			while (activeCount >= 1)
			{
				try
				{
					lock.wait();
				}
				catch (InterruptedException ex) { }
			}
			activeCount += 1;
			lock.notifyAll();
		}
	}
	/**
	 * Decrements without checking, so only a caller that acquired access should call it. notifyAll
	 * wakes waiters in both acquireAccess and waitForIdle.
	 */
	public static void releaseAccess()
	{
		synchronized (lock)
		{
			activeCount -= 1;
			lock.notifyAll();
		}
	}
}
