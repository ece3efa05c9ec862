/*
 * Static helpers used across the program: searches, shifts, clears and copies over array ranges
 * given as an offset and a length, string splitting, replacing and width-aware padding, bit and
 * RGB packing, and parsing of hex, numbers and dates. The two date helpers pass their parsed
 * fields to the game load context reached through GameThread.instance, so they need that context
 * in place. Shared state is limited to the Random behind randomInt, constant zero-length arrays, a
 * boxed zero, and three tags fixed once at class load from GraphicsUtil.isJapanese().
 */
package unnamed;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public abstract class CoreUtil
{

    public CoreUtil()
    {
    }

    /**
     * Returns the j bits of l that start at bit i, shifted down to bit 0; the mask is built as an
     * int, so j must stay below 32. Example: l = 0xABCD, i = 4, j = 8 gives 0xBC.
     */
    public static int extractBits(long l, int i, int j)
    {
        return (int)(l >>> i) & (1 << j) - 1;
    }

    /**
     * Searches the j chars starting at offset i through indexOf and returns the absolute index; a
     * missing c throws a RuntimeException whose message is c followed by ": no such data".
     */
    public static int requireIndexOf(char ac[], int i, int j, char c)
    {
        int l = indexOf(ac, i, j, c);
        if (l < 0)
        {
            throw new RuntimeException((new StringBuilder()).append(c).append(": no such data").toString());
        }
        else
        {
            return l;
        }
    }

    /**
     * Counts the entries of the whole array that equal i; an empty array gives 0.
     */
    public static int countInts(int ai[], int i)
    {
        int j = 0;

        for (int k = 0; k < ai.length; k++)
        {
            if (ai[k] == i)
            {
                j++;
            }
        }

        return j;
    }

    /**
     * Works like the char form but compares through indexOf(Object[], int, int, Object), so equals
     * decides a match and null matches only null.
     */
    public static int requireIndexOf(Object obj[], int i, int j, Object obj1)
    {
        int k = indexOf(obj, i, j, obj1);
        if (k < 0)
        {
            throw new RuntimeException((new StringBuilder()).append(obj1).append(": no such data").toString());
        }
        else
        {
            return k;
        }
    }

    public static int requireIndexOf(Object aobj[], Object obj)
    {
        return requireIndexOf(aobj, 0, aobj.length, obj);
    }

    /**
     * Checks j entries starting at i and returns the absolute index of the first one equal to
     * flag, or -1; i + j must not pass the array end.
     */
    public static int indexOf(boolean aflag[], int i, int j, boolean flag)
    {
        for (int k = 0; k < j; k++)
        {
            if (aflag[i + k] == flag)
            {
                return i + k;
            }
        }

        return -1;
    }

    /**
     * Works on a copy of the characters, so the caller's string is untouched; every c is replaced,
     * not just the first.
     */
    public static String replaceChar(String s, char c, char c1)
    {
        char ac[] = s.toCharArray();
        for (int i = 0; i < ac.length; i++)
        {
            if (ac[i] == c)
            {
                ac[i] = c1;
            }
        }

        return String.valueOf(ac);
    }

    /**
     * as holds find/replace pairs at even and odd positions. Each pair goes through replace, which
     * changes only the first occurrence, and pairs run in array order, so a later pair can match
     * text an earlier pair inserted. An odd-length as throws at its last entry.
     */
    public static String replaceAll(String s, String as[])
    {
        int i = as.length;

        for (int j = 0; j < i; j += 2)
        {
            s = replace(s, as[j], as[j + 1]);
        }

        return s;
    }

    public static String[] split(String s, char c)
    {
        // Counts separators so that the three-argument split returns one more piece than there are
        // separators: "a,b,,c" with ',' gives "a", "b", "", "c", and a string without c gives one
        // piece.
        int i = 0;
        String as[];

        for (int j = 0; j < s.length(); j++)
        {
            if (s.charAt(j) == c)
            {
                i++;
            }

        }

        as = split(s, c, i + 1);
        return as;
    }

    /**
     * Cuts s into exactly i pieces: each of the first i - 1 ends at the next c after the previous
     * cut, and the last takes the rest, separators included. s must hold at least i - 1
     * separators, or indexOf returns -1 and substring throws.
     */
    public static String[] split(String s, char c, int i)
    {
        String as[] = new String[i];

        for (int j = 0, k = 0; k < i; k++)
        {
            int l;
            if (k + 1 < i)
            {
                l = s.indexOf(c, j);
            }
            else
            {
                l = s.length();
            }
            as[k] = s.substring(j, l);
            // Steps past the separator so the next piece starts just after it.
            j = l + 1;
        }

        return as;
    }

    /**
     * Applies the same pair list to each string and returns a new array; the input array keeps its
     * strings.
     */
    public static String[] replaceAll(String as[], String as1[])
    {
        String as2[] = new String[as.length];

        for (int i = 0; i < as.length; i++)
        {
            as2[i] = replaceAll(as[i], as1);
        }

        return as2;
    }

    /**
     * Waits for the thread to end; an interruption or any other exception ends the wait silently,
     * so the thread may still be running on return.
     */
    public static void joinThread(Thread thread)
    {
        try
        {
            thread.join();
        }
        catch (Exception exception) { }
    }

    /**
     * Grows the capacity once up front, then appends in array order.
     */
    public static void addAll(Vector vector, Object aobj[])
    {
        vector.ensureCapacity(vector.size() + aobj.length);
        for (int i = 0; i < aobj.length; i++)
        {
            vector.addElement(aobj[i]);
        }

    }

    // Shifts the elements after index k one slot left within [i, i + j) and clears the last slot.
    public static void removeAt(byte abyte0[], int i, int j, int k)
    {
        // j becomes the end index i + j, and each entry after k moves down one. Example: {1,2,3,4}
        // with i = 0, j = 4, k = 1 leaves {1,3,4,0}.
        for (j += i; k + 1 < j; k++)
        {
            abyte0[k] = abyte0[k + 1];
        }

        abyte0[j - 1] = 0;
    }

    public static void removeAt(char ac[], int i, int j, int k)
    {
        for (j += i; k + 1 < j; k++)
        {
            ac[k] = ac[k + 1];
        }

        ac[j - 1] = 0;
    }

    public static void removeAt(int ai[], int i, int j, int k)
    {
        for (j += i; k + 1 < j; k++)
        {
            ai[k] = ai[k + 1];
        }

        ai[j - 1] = 0;
    }

    public static void removeAt(long al[], int i, int j, int k)
    {
        for (j += i; k + 1 < j; k++)
        {
            al[k] = al[k + 1];
        }

        al[j - 1] = 0L;
    }

    public static void removeAt(Object aobj[], int i, int j, int k)
    {
        for (j += i; k + 1 < j; k++)
        {
            aobj[k] = aobj[k + 1];
        }

        aobj[j - 1] = null;
    }

    public static void removeAt(boolean aflag[], int i, int j, int k)
    {
        for (j += i; k + 1 < j; k++)
        {
            aflag[k] = aflag[k + 1];
        }

        aflag[j - 1] = false;
    }

    /**
     * Walks backward from i + j - 1 down to i; a j of 0 or less clears nothing.
     */
    public static void clearRange(Object aobj[], int i, int j)
    {
        for (j += i; --j >= i; )
        {
            aobj[j] = null;
        }

    }

    public static void clearRange(byte abyte0[], int i, int j)
    {
        for (j += i; --j >= i; )
        {
            abyte0[j] = 0;
        }

    }

    public static void clearRange(boolean aflag[], int i, int j)
    {
        for (j += i; --j >= i; )
        {
            aflag[j] = false;
        }

    }

    /**
     * Arrays of different length are never equal; otherwise the scan stops at the first differing
     * byte, and only a full pass sets the result to true.
     */
    public static boolean equalsBytes(byte abyte0[], byte abyte1[])
    {
        boolean flag = false;
        if (abyte0.length == abyte1.length)
        {
            int i = 0;
            do
            {
                if (i >= abyte0.length)
                {
                    break;
                }
                if (abyte0[i] != abyte1[i])
                {
                    break;
                }
                i++;
            }
            while (true);
            if (i == abyte0.length)
            {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Returns a new array one longer with byte0 last; the input array is not changed.
     */
    public static byte[] append(byte abyte0[], byte byte0)
    {
        byte abyte1[] = new byte[abyte0.length + 1];
        System.arraycopy(abyte0, 0, abyte1, 0, abyte0.length);
        abyte1[abyte0.length] = byte0;
        return abyte1;
    }

    /**
     * The destination comes first: copies j entries of abyte1 from index i into the front of
     * abyte0 and returns abyte0, which must hold at least j entries.
     */
    public static byte[] copyRange(byte abyte0[], byte abyte1[], int i, int j)
    {
        System.arraycopy(abyte1, i, abyte0, 0, j);
        return abyte0;
    }

    public static int[] copyRange(int ai[], int ai1[], int i, int j)
    {
        System.arraycopy(ai1, i, ai, 0, j);
        return ai;
    }

    /**
     * Copies the range [i, i + j) of ai1 into ai from index 0, leaving out the entry at k, so ai
     * gets j - 1 values. The loop moves the part after k first, then arraycopy fills the part
     * before it. Example: ai1 = {10,20,30,40}, i = 0, j = 4, k = 1 gives {10,30,40}.
     */
    public static int[] copyRangeSkip(int ai[], int ai1[], int i, int j, int k)
    {
        int l = i + j;
        for (int i1 = k; i1 + 1 < l; i1++)
        {
            ai[i1 - i] = ai1[i1 + 1];
        }

        System.arraycopy(ai1, i, ai, 0, k - i);
        return ai;
    }

    public static long[] copyRange(long al[], long al1[], int i, int j)
    {
        System.arraycopy(al1, i, al, 0, j);
        return al;
    }

    public static Object[] copyRange(Object aobj[], Object aobj1[], int i, int j)
    {
        System.arraycopy(aobj1, i, aobj, 0, j);
        return aobj;
    }

    /**
     * Writes aobj1 without its first element equal to obj into aobj, which needs room for
     * aobj1.length - 1 entries; a missing obj throws from requireIndexOf before anything is
     * copied.
     */
    public static Object[] removeElement(Object aobj[], Object aobj1[], Object obj)
    {
        int i = requireIndexOf(aobj1, obj);
        System.arraycopy(aobj1, 0, aobj, 0, i);
        System.arraycopy(aobj1, i + 1, aobj, i, aobj1.length - (i + 1));
        return aobj;
    }

    /**
     * Packs four bytes high end first: i lands in bits 24 to 31 and l in bits 0 to 7. Nothing is
     * masked, so values outside 0 to 255 spill into the neighbouring bytes.
     */
    public static int packBytes(int i, int j, int k, int l)
    {
        int i1 = 0;
        i1 |= i << 24;
        i1 |= j << 16;
        i1 |= k << 8;
        i1 |= l << 0;
        return i1;
    }

    /**
     * Sets bit j of i when flag is true and clears it otherwise, returning the new value.
     */
    public static int setBit(int i, int j, boolean flag)
    {
        int k = 1 << j;
        if (flag)
        {
            i |= k;
        }
        else
        {
            i &= ~k;
        }
        return i;
    }

    /**
     * Every element must be an Integer or the cast throws; returns the first index whose value
     * equals i, or -1.
     */
    public static int indexOf(Vector vector, int i)
    {
        for (int j = 0; j < vector.size(); j++)
        {
            if (((Integer)vector.elementAt(j)).intValue() == i)
            {
                return j;
            }
        }

        return -1;
    }

    public static int indexOf(char ac[], int i, int j, char c)
    {
        for (int k = 0; k < j; k++)
        {
            if (ac[i + k] == c)
            {
                return i + k;
            }
        }

        return -1;
    }

    // Counts occurrences of k between index i (inclusive) and index j (exclusive).
    public static int countInts(int ai[], int i, int j, int k)
    {
        int l = 0;

        for (; i < j; i++)
        {
            if (ai[i] == k)
            {
                l++;
            }
        }

        return l;
    }

    /**
     * A null obj matches only null slots; otherwise a slot matches when slot.equals(obj) is true,
     * and null slots are passed over.
     */
    public static int indexOf(Object aobj[], int i, int j, Object obj)
    {
        boolean flag = obj == null;
        for (int k = 0; k < j; k++)
        {
            if (aobj[i + k] == null ? flag : aobj[i + k].equals(obj))
            {
                return i + k;
            }
        }

        return -1;
    }

    public static int indexOf(Object aobj[], Object obj)
    {
        return indexOf(aobj, 0, aobj.length, obj);
    }

    /**
     * Copies aobj1 to the front of aobj and puts obj right after it, so aobj must be at least one
     * entry longer than aobj1.
     */
    public static Object[] appendTo(Object aobj[], Object aobj1[], Object obj)
    {
        System.arraycopy(aobj1, 0, aobj, 0, aobj1.length);
        aobj[aobj1.length] = obj;
        return aobj;
    }

    /**
     * Adds spaces until displayWidth reaches i, so a wide character counts twice; flag true adds
     * them on the right, false on the left. Example: "ab", 5, true gives "ab   ". A string already
     * at or past width i comes back unchanged.
     */
    public static String pad(String s, int i, boolean flag)
    {
        for (int j = displayWidth(s); j < i; j++)
        {
            if (flag)
            {
                s = (new StringBuilder()).append(s).append(" ").toString();
            }
            else
            {
                s = (new StringBuilder()).append(" ").append(s).toString();
            }
        }

        return s;
    }

    public static String replace(String s, String s1, int i)
    {
        return replace(s, s1, Integer.toString(i));
    }

    /**
     * Replaces only the first occurrence of s1; if s1 is absent, s is returned unchanged.
     */
    public static String replace(String s, String s1, String s2)
    {
        int i = s.indexOf(s1);
        if (i >= 0)
        {
            s = (new StringBuilder()).append(s.substring(0, i)).append(s2).append(s.substring(i + s1.length())).toString();
        }
        return s;
    }

    public static int[] append(int ai[], int i)
    {
        int ai1[] = new int[ai.length + 1];
        System.arraycopy(ai, 0, ai1, 0, ai.length);
        ai1[ai.length] = i;
        return ai1;
    }

    public static String[] append(String as[], String s)
    {
        String as1[] = new String[as.length + 1];
        System.arraycopy(as, 0, as1, 0, as.length);
        as1[as.length] = s;
        return as1;
    }

    /**
     * Places i in bits 16 to 23, j in 8 to 15, k in 0 to 7 and l in 24 to 31. Example: 0x11, 0x22,
     * 0x33, 0x44 gives 0x44112233.
     */
    public static int packBytesLe(int i, int j, int k, int l)
    {
        int i1 = 0;
        i1 |= j << 8;
        i1 |= k << 0;
        i1 |= i << 16;
        i1 |= l << 24;
        return i1;
    }

    /**
     * Removes at most one element, the first Integer equal to i, and returns 1; returns 0 when
     * nothing matched.
     */
    public static int removeValue(Vector vector, int i)
    {
        for (int j = 0; j < vector.size(); j++)
        {
            if (((Integer)vector.elementAt(j)).intValue() == i)
            {
                vector.removeElementAt(j--);
                return 1;
            }
        }

        return 0;
    }

    public static int indexOf(int ai[], int i)
    {
        return indexOf(ai, 0, ai.length, i);
    }

    public static int requireIndexOf(int ai[], int i, int j, int k)
    {
        int l = indexOf(ai, i, j, k);
        if (l < 0)
        {
            throw new RuntimeException((new StringBuilder()).append(k).append(":NoSuchNo").toString());
        }
        else
        {
            return l;
        }
    }

    // Returns the last exact match, or else the last entry that contains or is contained in s.
    public static int bestMatch(String as[], String s)
    {
        // Scans from the end, so i (exact match) and j (containment either way) each keep the
        // highest matching index. Example: {"ab", "abc", "b"} with s = "ab" sets j = 2 at "b",
        // then i = 0 at "ab", and returns 0. A null array or no match gives -1.
        int i = -1;
        int j = -1;
        if (as != null)
        {
            for (int k = as.length - 1; k >= 0; k--)
            {
                if (j < 0 && (as[k].indexOf(s) >= 0 || s.indexOf(as[k]) >= 0))
                {
                    j = k;
                }
                if (i < 0 && as[k].equals(s))
                {
                    i = k;
                }
            }

        }
        if (i < 0)
        {
            i = j;
        }
        return i;
    }

    public static String replaceAll(String s, String s1, String s2)
    {
        // The search resumes after the inserted text, so replacement text is not scanned again.
        // Example: "aXbX", "X", "YY" gives "aYYbYY".
        for (int i = 0; (i = s.indexOf(s1, i)) >= 0; i += s2.length())
        {
            s = (new StringBuilder()).append(s.substring(0, i)).append(s2).append(s.substring(i + s1.length())).toString();
        }

        return s;
    }

    /**
     * Zero and NaN give -1, since only f > 0 yields 1.
     */
    public static float sign(float f)
    {
        return f > 0.0F ? 1.0F : -1F;
    }

    // Hex-encodes the bytes from index i (inclusive) to index j (exclusive).
    public static String toHex(byte abyte0[], int i, int j)
    {
        // Each byte becomes two lowercase hex digits, and the "00" prefix supplies the leading
        // zero for values below 16. Example: 0x0A gives "0a", and -1 gives "ff".
        String s = "";
        for (; i < j; i++)
        {
            String s1 = Integer.toHexString(abyte0[i] & 0xff);
            s = (new StringBuilder()).append(s).append("00".substring(s1.length())).append(s1).toString();
        }

        return s;
    }

    public static int indexOf(int ai[], int i, int j, int k)
    {
        for (int l = 0; l < j; l++)
        {
            if (ai[i + l] == k)
            {
                return i + l;
            }
        }

        return -1;
    }

    public static String pad4(int i)
    {
        // Zero-pads to four digits by size: below 10 gets three zeros, below 100 two, below 1000
        // one. Example: 7 gives "0007", 42 gives "0042".
        return i >= 10 ? i < 100 ? (new StringBuilder()).append("00").append(i).toString() : i >= 1000 ? (new StringBuilder()).append("").append(i).toString() : (new StringBuilder()).append("0").append(i).toString() : (new StringBuilder()).append("000").append(i).toString();
    }

    /**
     * Reads i as 0xRRGGBB with the top byte ignored; gray means all three channels are equal.
     */
    public static boolean isGray(int i)
    {
        int j = i >> 16 & 0xff;
        int k = i >> 8 & 0xff;
        int l = i >> 0 & 0xff;
        return j == k && j == l;
    }

    /**
     * True only when red is strictly above both green and blue, so a tie gives false.
     */
    public static boolean isRedDominant(int i)
    {
        int j = i >> 16 & 0xff;
        int k = i >> 8 & 0xff;
        int l = i >> 0 & 0xff;
        return j > k && j > l;
    }

    public static boolean isGreenDominant(int i)
    {
        int j = i >> 16 & 0xff;
        int k = i >> 8 & 0xff;
        int l = i >> 0 & 0xff;
        return k > j && k > l;
    }

    /**
     * A bound of 0 or less gives 0 instead of reaching Random.nextInt, which rejects it; otherwise
     * the result is 0 to i - 1.
     */
    public static int randomInt(int i)
    {
        return i > 0 ? random.nextInt(i) : 0;
    }

    public static String pad2(int i)
    {
        return i < 10 ? (new StringBuilder()).append("0").append(i).toString() : String.valueOf(i);
    }

    public static String pad3(int i)
    {
        return i < 10 ? (new StringBuilder()).append("00").append(i).toString() : i >= 100 ? (new StringBuilder()).append("").append(i).toString() : (new StringBuilder()).append("0").append(i).toString();
    }

    public static float clampFloat(float f, float f1, float f2)
    {
        return f > f2 ? f2 : f < f1 ? f1 : f;
    }

    public static void clearRange(int ai[], int i, int j)
    {
        for (j += i; --j >= i; )
        {
            ai[j] = 0;
        }

    }

    public static Integer[] boxAll(int ai[])
    {
        Integer ainteger[] = new Integer[ai.length];
        for (int i = 0; i < ainteger.length; i++)
        {
            ainteger[i] = new Integer(ai[i]);
        }

        return ainteger;
    }

    /**
     * A null array gives 0; a non-null one must have at least one entry, since ai[0] is read
     * first.
     */
    public static int max(int ai[])
    {
        int i = 0;
        if (ai != null)
        {
            i = ai[0];
            for (int j = 1; j < ai.length; j++)
            {
                if (i < ai[j])
                {
                    i = ai[j];
                }
            }

        }
        return i;
    }

    public static void fill(Object aobj[], Object obj)
    {
        for (int i = 0; i < aobj.length; i++)
        {
            aobj[i] = obj;
        }

    }

    public static int bitIf(int i, boolean flag)
    {
        return !flag ? 0 : 1 << i;
    }

    public static boolean containsEither(String s, String s1)
    {
        return s.indexOf(s1) >= 0 || s1.indexOf(s) >= 0;
    }

    /**
     * Splits each entry at its first '=', so "a=b=c" maps "a" to "b=c"; entries without '=' are
     * skipped, and a later duplicate key overwrites an earlier one.
     */
    public static Hashtable toHashtable(String as[])
    {
        Hashtable hashtable = new Hashtable(as.length);
        for (int i = 0; i < as.length; i++)
        {
            String s = as[i];
            int j = s.indexOf('=');
            if (j >= 0)
            {
                String s1 = s.substring(0, j);
                String s2 = s.substring(j + 1);
                hashtable.put(s1, s2);
            }
        }

        return hashtable;
    }

    public static int min(int i, int j)
    {
        return i < j ? i : j;
    }

    /**
     * Half-open test: j <= i < k.
     */
    public static boolean inRange(int i, int j, int k)
    {
        return j <= i && i < k;
    }

    /**
     * The int form of extractBits: the k bits of i that start at bit j.
     */
    public static int bitField(int i, int j, int k)
    {
        i >>>= j;
        i &= (1 << k) - 1;
        return i;
    }

    public static boolean inRangeLength(int i, int j, int k)
    {
        return j <= i && i < j + k;
    }

    /**
     * Builds 0xRRGGBB; the components are not masked, so each must be 0 to 255.
     */
    public static int rgb(int i, int j, int k)
    {
        return i << 16 | j << 8 | k;
    }

    /**
     * Clamps i to [j, k], checking the upper bound first.
     */
    public static int clampInt(int i, int j, int k)
    {
        return i <= k ? i >= j ? i : j : k;
    }

    public static int clampIntUpper(int i, int j, int k)
    {
        return i >= j ? i <= k ? i : j : k;
    }

    /**
     * Counts the characters with code i, resuming one past each hit; an empty string gives 0.
     */
    public static int countChar(String s, int i)
    {
        int j = 0;
        int k;
        for (k = 0; (j = s.indexOf(i, j)) >= 0; k++)
        {
            j++;
        }

        return k;
    }

    /**
     * Collects pieces in a Vector, and the do-while always adds at least one: "" gives {""}, and
     * "a,b," with ',' gives {"a", "b", ""}.
     */
    public static String[] split(String s, int i)
    {
        Vector vector = new Vector();
        int j = 0;
        int k;
        do
        {
            if ((k = s.indexOf(i, j)) < 0)
            {
                k = s.length();
            }
            vector.addElement(s.substring(j, k));
        }
        while ((j = k + 1) <= s.length());
        String as[] = new String[vector.size()];
        vector.copyInto(as);
        return as;
    }

    /**
     * Rounds the quotient up for positive arguments: 7 and 3 give 3.
     */
    public static int ceilDiv(int i, int j)
    {
        return (i + j - 1) / j;
    }

    public static boolean testBit(int i, int j)
    {
        return (i >>> j & 1) != 0;
    }

    // Parses "year/month/day hour:minute:second".
    public static long parseDateMillis(String s)
    {
        // Finds the two slashes, the space and the two colons in order. The text between them is
        // parsed as year, month, day, hour, minute and second and passed on unchanged with 0
        // milliseconds. Example: "1/2/3 4:5:6" gives 1, 2, 3, 4, 5, 6. A missing separator makes
        // substring or parseInt throw.
        int i = s.indexOf('/', 0);
        int j = s.indexOf('/', i + 1);
        int k = s.indexOf(' ', j + 1);
        int l = s.indexOf(':', k + 1);
        int i1 = s.indexOf(':', l + 1);
        String s1 = s.substring(0, i);
        String s2 = s.substring(i + 1, j);
        String s3 = s.substring(j + 1, k);
        String s4 = s.substring(k + 1, l);
        String s5 = s.substring(l + 1, i1);
        String s6 = s.substring(i1 + 1);
        return GameThread.instance.getGameLoadContext().dateToMillis(Integer.parseInt(s1), Integer.parseInt(s2), Integer.parseInt(s3), Integer.parseInt(s4), Integer.parseInt(s5), Integer.parseInt(s6), 0);
    }

    /**
     * Date as yyyymmdd and time as hhmmss, plus milliseconds; e.g. 20120304, 123456, 0 is
     * 2012/03/04 12:34:56.
     */
    public static long toTimestamp(int date, int time, int ms)
    {
        return GameThread.instance.getGameLoadContext().dateToMillis(date / 10000, date / 100 % 100, date % 100, time / 10000, time / 100 % 100, time % 100, ms);
    }

    // Half-width characters count as 1, all others as 2.
    public static int displayWidth(String s)
    {
        int i = 0;
        for (int j = 0; j < s.length(); j++)
        {
            char c = s.charAt(j);
            // Example: "a", a halfwidth katakana character and a hiragana character give 1 + 1 + 2
            // = 4.
            i += c < '\177' || c == '\245' || c == '\u203E' || '\uFF61' <= c && c <= '\uFF9F' ? 1 : 2;
        }

        return i;
    }

    public static int parseHex(String s)
    {
        // Shifts the total left four bits per character and ORs in the digit value, so more than
        // eight digits push the first ones out. Example: "1F" gives 1, then 16 | 15 = 31. A NUL
        // character ends the scan.
        char ac[] = s.toCharArray();
        int i = 0;
        for (int j = 0; j < ac.length; j++)
        {
            i <<= 4;
            if (ac[j] == 0)
            {
                break;
            }
            if ('9' >= ac[j] && ac[j] >= '0')
            {
                ac[j] = (char)(ac[j] - 48);
            }
            else if ('f' >= ac[j] && ac[j] >= 'a')
            {
                ac[j] = (char)((ac[j] - 97) + 10 & 0xf);
            }
            else if ('F' >= ac[j] && ac[j] >= 'A')
            {
                ac[j] = (char)((ac[j] - 65) + 10 & 0xf);
            }
            i |= ac[j];
        }

        return i;
    }

    public static int toCharCode(String s)
    {
        // An empty string gives 0.
        return s.length() > 0 ? s.charAt(0) : 0;
    }

    public static int toInt(String s)
    {
        return Integer.parseInt(s);
    }

    public static long parseLongValue(String s)
    {
        return Long.parseLong(s);
    }

    /**
     * Searches the sorted range [from, to); a missing key gives a negative value.
     */
    public static int binarySearch(int ai[], int from, int to, int key)
    {
        // Standard binary search on an ascending range; the unsigned shift keeps the midpoint
        // correct even if lo + hi overflows. A missing key gives -(insertion point + 1): {1, 3, 5}
        // with key 4 ends with lo = 2 and returns -3.
        int lo = from;
        int hi = to - 1;
        while (lo <= hi)
        {
            int mid = (lo + hi) >>> 1;
            if (ai[mid] < key)
                lo = mid + 1;
            else if (ai[mid] > key)
                hi = mid - 1;
            else
                return mid;
        }
        return -(lo + 1);
    }

    /** 文字列のバイト変換に使う文字コード */
    public static final String encoding = "UTF-8";
    /**
     * Shared constant values: a boxed zero and zero-length arrays of several types.
     */
    public static final Integer zeroInteger = new Integer(0);
    public static final byte emptyBytes[] = new byte[0];
    public static final byte zeroBytes[] = new byte[0];
    public static final short emptyShorts[] = new short[0];
    public static final int emptyInts[] = new int[0];
    public static final Object emptyObjects[] = new Object[0];
    public static final String emptyStrings[] = new String[0];
    /**
     * The shared generator behind randomInt; it is public and not final, so it can be replaced.
     */
    public static Random random = new Random();
    public static final String tagXX;
    public static final String tagDollar1;
    public static final String tagDollar2;

    /**
     * Runs once when the class loads, so the tags keep the language GraphicsUtil.isJapanese()
     * reported at that moment: "XX", "$1" and "$2" when it is true, empty strings otherwise.
     */
    static
    {
        tagXX = !GraphicsUtil.isJapanese() ? "" : "XX";
        tagDollar1 = !GraphicsUtil.isJapanese() ? "" : "$1";
        tagDollar2 = !GraphicsUtil.isJapanese() ? "" : "$2";
    }
}
