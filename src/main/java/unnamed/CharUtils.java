/*
 * Static helpers that classify and decode UTF-16 code units and code points: surrogate tests, pair
 * decoding, whitespace and variation-selector checks, and hex parsing built on hexDigitValue.
 */
package unnamed;

public class CharUtils {
    public static int decodeSurrogatePair(String str, int index)
    {
        // Joins the low 10 bits of each unit; e.g. 0xD83D,0xDE00 gives (0x3D<<10 | 0x200) +
        // 0x10000 = 0x1F600. Caller must ensure index+1 exists and the units form a pair.
        return ((str.charAt(index) & 0x3FF) << 10
                | (str.charAt(index + 1) & 0x3FF)) + 0x10000;
    }

    public static int parseHex(String str)
    {
        int result = 0;
        for (int i = 0; i < str.length(); ++i) {
            int digit = hexDigitValue(str.charAt(i));

            // Stops at the first non-hex character and keeps the digits so far: "1fz9" yields 31,
            // and an empty string yields 0.
            if (digit < 0)
                break;

            result = result * 16 + digit;
        }

        return result;
    }

    public static boolean isHighSurrogate(int u)
    {
        return (0xD800 <= u && u <= 0xDBFF);
    }

    public static boolean isLowSurrogate(int u)
    {
        return (0xDC00 <= u && u <= 0xDFFF);
    }

    // 'A'-'Z', 'a'-'z'以外はそのまま返す。
    static int toLowerAscii(int c)
    {
        // The mask test limits folding to 0..0x7F.
        return ((c & ~0x7F) == 0 && 'A' <= c && c <= 'Z'
                ? c + ('a' - 'A')
                : c);
    }

    public static boolean isWhitespace(int c)
    {
        // < 0x80
        switch (c) {
            case '\t':
            case '\n':
            case 0x000b:
            case '\f':
            case '\r':
            case ' ':
                return true;
        }

        // >= 0x80
        switch (c) {
            case 0x0085:
            case 0x00a0:
            case 0x1680:
            case 0x180e:
            case 0x2000:
            case 0x2001:
            case 0x2002:
            case 0x2003:
            case 0x2004:
            case 0x2005:
            case 0x2006:
            case 0x2007:
            case 0x2008:
            case 0x2009:
            case 0x200a:
            case 0x2028:
            case 0x2029:
            case 0x202f:
            case 0x205f:
            case 0x3000:
                return true;
        }

        return false;
    }

    public static boolean isVariationSelector(int c)
    {
        return (0x180b <= c && c <= 0x180d   // Mongolian
                || 0xfe00 <= c && c <= 0xfe0f  // Unicode variation selectors
                || 0xe0100 <= c && c <= 0xe01ef);
    }

    public static int hexDigitValue(int c)
    {
        if ('0' <= c && c <= '9') return c - '0';
        // Folding lets 'A'-'F' share the lowercase branch, so 'C' gives 12.
        c = toLowerAscii(c);
        if ('a' <= c && c <= 'f') return c - 'a' + 10;

        // parseHex stops when it sees this -1.
        return -1;
    }
}
