package unnamed;

import java.io.InputStream;

public class ResourceLoader extends ByteParser {

    @Override
    public ReadableSource loadByName(String resourceName) {
        String name = resourceName.replace("resource:///", "");
        // Only the first matching suffix is rewritten in each call, and the entries chain: .se
        // becomes .mid, then .ogg, then .aac on later calls.
        String[][] EXT_REPLACE = {
                {".bgm", ".ogg"},
                {".se", ".mid"},
                {".mid", ".ogg"},
                {".ogg", ".aac"}
        };
        int i = 0;
        for (; i < EXT_REPLACE.length; i++) {
            if (name.endsWith(EXT_REPLACE[i][0])) {
                name = name.substring(0, name.length() - EXT_REPLACE[i][0].length()) + EXT_REPLACE[i][1];
                break;
            }
        }
        // リソースすなおにロード
        try {
            int rawId = ((AppHost)GameApp2.instance).getRawResourceId(name);
            if (rawId != 0) {
                return new SoundResource(name, rawId);
            }
        } catch (Exception ignored) {
        }
        byte[] bin = null;
        try {
            bin = ((AppHost)GameApp2.instance)
            .getMainRequest()
            .fetchFile(name);
        } catch (Exception ignored) {
        }
        // Retries with the rewritten name. For example, a.bgm tries a.ogg, then a.aac; a.aac
        // matches no suffix, so i equals the array length and the stream branch ends the chain.
        if (bin == null && i < EXT_REPLACE.length) {
            return loadByName(name);
        } else {
            // Reached when a file was found or no rewrite applied. The fetched bytes are not
            // reused; the file is opened again as a stream.
            InputStream input = ((AppHost)GameApp2.instance)
            .getMainRequest()
            .openStream(name);
            return new SoundResource(input);
        }
    }

    @Override
    public Texture parseBytes(byte[] bytes) {
        return new ImageData2(bytes, 0, bytes.length); 
    }

    @Override
    public Texture parseStream(InputStream input) {
        byte[] buffer;
        byte[] bin;
        try {
            // available() is only a first estimate; the single-byte read below checks whether more
            // data follows.
            bin = new byte[input.available()];
            int size = input.read(bin);
            int c = input.read();
            if (size >= 0) {
                buffer = bin;
                while (c >= 0) {
                    // Grows the array to hold the bytes read so far, the probe byte and the new
                    // estimate. For 10 bytes with available 4: read 4, probe byte 5, make a new
                    // array of 4+1+5=10, read 5 more, the probe returns -1, size is 10.
                    buffer = new byte[size + 1 + input.available()];
                    System.arraycopy(bin, 0, buffer, 0, size);
                    buffer[size++] = (byte)c;
                    int readSize = input.read(buffer, size, buffer.length - size);
                    if (readSize < 0) {
                        break;
                    }
                    c = input.read();
                    size += readSize;
                    bin = buffer;
                }
                
                // Trims spare capacity so parseBytes gets exactly size bytes.
                if (buffer.length > size) {
                    bin = new byte[size];
                    System.arraycopy(buffer, 0, bin, 0, size);
                } else {
                    bin = buffer;
                }
            }
            return this.parseBytes(bin);
        } catch (Exception e) {
            // Any read or decode failure becomes a StatusException3.
            throw new StatusException3();
        }
    }


    @Override
    public ReadableSource parseStreamAlt(InputStream input) {
        return new SoundResource(input);
    }

}
