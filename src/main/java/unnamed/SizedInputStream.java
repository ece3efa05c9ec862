package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Inflates a deflated stream whose expanded size is known beforehand. nowrap selects raw deflate
 * data (zip entries) instead of zlib-wrapped data.
 */
public class SizedInputStream extends InflaterInputStream {
    /** 展開後のサイズ */
    public final int size;

    public SizedInputStream(InputStream in, boolean nowrap, int size) {
        super(in, new Inflater(nowrap));
        this.size = size;
    }

    @Override
    public void close() throws IOException {
        super.close();
        // The inflater was made here, so InflaterInputStream does not end it by itself.
        inf.end();
    }
}
