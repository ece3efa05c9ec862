/*
 * Loads an 8-bit bitmap whose pixel values index a 256-entry table of floats, and answers point
 * queries against that grid. The constructor reads an optional sibling .txt range, checks the
 * header, fills lookupTable from the palette using one of three decodings, then reads the pixel
 * indices into pixelIndices. lookup turns x and z into a grid cell, reads that cell's float, and
 * may push it to an infinity depending on how far it lies from y. If loading throws an exception,
 * the object is released, so each later lookup falls outside the zero-sized grid.
 */
package unnamed;

import java.io.InputStream;
import java.lang.reflect.Array;

public class BitmapColorTable extends ColorTable {
    /**
     * Indexed by pixel value 0..255; null before loading and after release.
     */
    float[] lookupTable;
    /**
     * Indexed [column][row]; the file's first stored row lands at row height-1.
     */
    byte[][] pixelIndices;
    /**
     * Subtracted from the truncated x and z in lookup to get the grid cell.
     */
    int originX, originY;
    int width, height;
    /**
     * Set only when the sibling .txt file exists; they then replace the range taken from the
     * header.
     */
    Float minValue, maxValue;

    public BitmapColorTable(ResourceSource resources, String path, float resolution) {
        lookupTable = null;
        pixelIndices = null;
        width = 0;
        height = 0;
        
        try {
            // The range file has the bitmap's path with a .txt ending.
            String parameterPath = IoUtils2.resolveSibling(path, ".txt");
            if (resources.has(parameterPath)) {
                PropertyMap params = new PropertyMap(resources, parameterPath);
                // A missing key falls back to 0.0f.
                minValue = new Float(params.getFloat("min", 0.0f));
                maxValue = new Float(params.getFloat("max", 0.0f));
            }

            InputStream is = resources.openStreamOrThrow(path);
            try {
                // The first two bytes must be 66 and 77, otherwise loading stops with "no bitmap".
                if (is.read() != 66 || is.read() != 77) {
                    throw new Exception("no bitmap");
                }

                is.skip(8);
                // Little-endian offset of the pixel data, compared with 1078 below to skip any gap
                // before the pixels.
                int bmOffset = IoUtils2.readIntLE(is);

                is.skip(4);
                width = IoUtils2.readIntLE(is);
                height = IoUtils2.readIntLE(is);

                lookupTable = new float[256];
                // Allocated as [width][height], so indexing is column first.
                pixelIndices = (byte[][])Array.newInstance(Byte.TYPE, new int[]{width, height});

                is.skip(2);

                // Only 8 bits per pixel is accepted, giving one byte per pixel as an index into
                // lookupTable.
                if (IoUtils2.readUnsignedShortLE(is) != 8) {
                    throw new Exception("no 8bit");
                }

                is.skip(8);

                // These two ints are read as raw float bits: cx is the base, cy the upper end, so
                // span = upper - base. Equal values select the resolution decoding below, unless a
                // range file or a scaled palette overrides it.
                int cx = IoUtils2.readIntLE(is);
                int cy = IoUtils2.readIntLE(is);
                boolean uniform = cx == cy;
                float base = Float.intBitsToFloat(cx);
                float span = Float.intBitsToFloat(cy) - base;
                int knownCount = cx == cy ? 1 : 0;
                is.skip(8);

                // A range file replaces the header range and forces the linear decoding, unless
                // the palette turns out to be scaled.
                if (minValue != null) {
                    base = minValue.floatValue();
                    span = maxValue.floatValue() - base;
                    knownCount = 0;
                }

                int[] values = new int[2];
                boolean isScaled = false;
                // The first two palette entries are read ahead; if the header ints are equal and
                // CoreUtil.isGray rejects either entry, the palette carries its own range.
                for (int i = 0; i < 2; ++i) {
                    values[i] = IoUtils2.readIntLE(is);
                    if (uniform && !CoreUtil.isGray(values[i])) {
                        isScaled = true;
                    }
                }

                for (int i = 0; i < lookupTable.length; ++i) {
                    // Entries 0 and 1 come from values and the other 254 are read here, so 256
                    // four-byte entries are consumed in all.
                    int encoded = i < values.length ? values[i] : IoUtils2.readIntLE(is);

                    // Only the low byte of each entry feeds the formulas below.
                    int colorIndex = encoded & 255;
                    float finalValue;

                    if (isScaled) {
                        // Scaled mode: entries 0 and 1 hold base and upper end as signed 16-bit
                        // tenths, e.g. low halves 100 and 300 give base 10.0 and span 20.0, which
                        // also become table values 0 and 1. Other entries map low byte 0..252 onto
                        // the range, so 126 gives 10 + 126*20/252 = 20.0.
                        if (i == 0) {
                            finalValue = base = (short) encoded / 10.0f;
                        } else if (i == 1) {
                            finalValue = span = (short) encoded / 10.0f - base;
                        } else if (CoreUtil.isGreenDominant(encoded)) {
                            finalValue = Float.NEGATIVE_INFINITY;
                        } else if (CoreUtil.isRedDominant(encoded)) {
                            finalValue = Float.POSITIVE_INFINITY;
                        } else {
                            finalValue = base + colorIndex * span / 252.0f;
                        }
                    } else if (knownCount != 0) {
                        if (colorIndex == 0) {
                            finalValue = Float.POSITIVE_INFINITY;
                        } else if (colorIndex == 1) {
                            finalValue = Float.NEGATIVE_INFINITY;
                        } else {
                            finalValue = (255 - colorIndex) * resolution;
                        }
                    } else if (colorIndex == 0) {
                        finalValue = Float.NEGATIVE_INFINITY;
                    } else if (colorIndex == 255) {
                        finalValue = Float.POSITIVE_INFINITY;
                    } else {
                        finalValue = base + (colorIndex - 1) * span / 254.0f;
                    }

                    lookupTable[i] = finalValue;
                }

                // Bytes consumed so far are 54 header bytes plus 256*4 palette bytes = 1078; a
                // larger pixel offset leaves a gap to skip first.
                int headerDelta = bmOffset - 1078;
                if (headerDelta > 0) {
                    is.skip(headerDelta);
                }

                // Stored rows are padded to a multiple of 4 bytes; width 5 gives rowBytes 8 and 3
                // padding bytes skipped per row.
                int rowBytes = 4 * ((width + 3) / 4);
                int rowPadding = rowBytes - width;
                for (int row = height - 1; row >= 0; --row) {
                    for (int col = 0; col < width; ++col) {
                        pixelIndices[col][row] = (byte)(is.read() & 255);
                    }
                    is.skip(rowPadding);
                }
            } finally {
                is.close();
            }
        } catch (Exception ex) {
            // Zeroes width and height along with the arrays, so a half-built grid is never read.
            release();
            Diagnostics.logException(MessageUtils.getText(122), ex);
        }
    }

    /**
     * Casts truncate toward zero, so with origin 0, x of -0.5 still maps to column 0. Cells
     * outside the grid, including every cell after release, give -infinity without touching the
     * arrays. A finite value is pushed to +infinity when it lies more than characterDumpRangeUp
     * above y, e.g. value 12, y 10, range 1; one more than characterDumpRangeDown below y becomes
     * -infinity. No clamping happens when config is null.
     */
    @Override
    public float lookup(float x, float y, float z, int biasDirection, SceneConfig config) {
        int tx = (int)x - originX;
        int ty = (int)z - originY;
        if (tx >= 0 && tx < width && ty >= 0 && ty < height) {
            // Masking with 255 turns the signed byte back into an index 0..255 for lookupTable.
            int colorIndex = pixelIndices[tx][ty] & 255;
            float value = lookupTable[colorIndex];
            if (!Float.isInfinite(value) && config != null) {
                if (value - y > config.characterDumpRangeUp) {
                    value = Float.POSITIVE_INFINITY;
                } else if (y - value > config.characterDumpRangeDown) {
                    value = Float.NEGATIVE_INFINITY;
                }
            }
            return value;
        } else {
            return Float.NEGATIVE_INFINITY;
        }
    }

    /**
     * Zeroing width and height keeps lookup on its out-of-range path, so it never reaches the null
     * arrays.
     */
    @Override
    public void release() {
        lookupTable = null;
        pixelIndices = null;
        width = 0;
        height = 0;
    }
}
