/*
 * Packs three related asset names (.mbac, .bmp and .act) into one long code and formats them back.
 * Fields from low to high bits: act letter 0–4, bmp suffix 5–7, bmp number 8–17, bmp base 18–27,
 * mbac suffix 28–30, mbac number 31–40, type 41–46, site 47–50 and act suffix 51–53. The site
 * index, found by name in siteNames, chooses the name shape for both encoding and formatting. A
 * code of 0 means no entry: encode returns it for an empty mbac name and packCode for a zero
 * mbacCode.
 */
package unnamed;

public final class ProfileCodec
{
  /**
   * '@' sits at index 0, so 'a'..'z' map to 1..26 and 0 means no act letter, which matches
   * formatActName.
   */
  public static char[] symbolChars;
  public static String[] siteNames;
  public static String[] siteSuffixes;

  static
  {
    symbolChars = new char[] { '@', 'a', 'b', 'c', 'd', 'e', 'f', 'g',
            'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o',
            'p', 'q', 'r', 's', 't', 'u', 'v', 'w',
            'x', 'y', 'z' };
    // Index 3 is the wildcard; the format methods replace a stored 3 with 0 or 1, chosen by
    // variant.
    siteSuffixes = new String[] { "hm", "hf", "cm", "*" };
    // A position in this array is the 4-bit site field. Order matters because findSiteIndex
    // returns the first substring match.
    siteNames = new String[13];
    siteNames[0] = "we";
    siteNames[1] = "sh";
    siteNames[2] = "fa";
    siteNames[3] = "he";
    siteNames[4] = "ma";
    siteNames[5] = "bo";
    siteNames[6] = "le";
    siteNames[7] = "xxx";
    siteNames[8] = "xxx";

    siteNames[10] = "ph";
    siteNames[11] = "pf";
    siteNames[12] = "pb";
  }

  /**
   * Lays four values into 16-bit lanes with the bit order reversed: bit 15-i of a value goes to
   * lane position i. value1 only gives its bits 15..1, to result bits 1..15, so result bit 0 is
   * never set. Example: value2 = 0x8000 sets bit 16, and value2 = 1 sets bit 31.
   */
  public static long packBits(int value1, int value2, int value3, int value4)
  {
    long l = 0L;
    for (int i = 0; i < 15; i++)
      l |= (value1 >> 15 - i & 1L) << i + 1;
    for (int i = 0; i < 16; i++)
      l |= (value2 >> 15 - i & 1L) << i + 16;
    for (int i = 0; i < 16; i++)
      l |= (value3 >> 15 - i & 1L) << i + 32;
    for (int i = 0; i < 16; i++)
      l |= (value4 >> 15 - i & 1L) << i + 48;
    return l;
  }

  /**
   * Reads fixed character positions, so the names must have the shapes the format methods write
   * with an empty prefix. Bad input surfaces as NumberFormatException or
   * StringIndexOutOfBoundsException; 42 is '*'.
   */
  public static long encode(String mbacName, String bmpName, String actName)
  {
    if (mbacName.length() == 0)
      return 0L;
    // a "*" suffix is one character long, the others two
    int mbacSuffixLen = mbacName.indexOf(42) >= 0 ? 1 : 2;
    int bmpSuffixLen = bmpName.indexOf(42) >= 0 ? 1 : 2;
    int actSuffixLen = actName.indexOf(42) >= 0 ? 1 : 2;
    // Throws a RuntimeException when no site name occurs in the mbac name.
    int site = findSiteIndex(mbacName);
    int type;
    int mbacNo;
    int mbacSuffix;
    int bmpBase;
    int bmpNo;
    int bmpSuffix;
    int actLetter;
    int actSuffix;
    // Example shape: "we_012_034" gives type 12 from chars 3–5 and number 34 from chars 7–9; all
    // suffixes stay 0.
    if ((site == 0) || (site == 1) || (site == 4))
    {
      type = Integer.parseInt(mbacName.substring(3, 6));
      mbacNo = Integer.parseInt(mbacName.substring(7, 10));
      bmpBase = Integer.parseInt(bmpName.substring(3, 6));
      bmpNo = Integer.parseInt(bmpName.substring(7, 10));
      if (actName.length() > 0)
      {
        actLetter = CoreUtil.requireIndexOf(symbolChars, 0, symbolChars.length, mbacName.charAt(11));
        mbacSuffix = 0;
        bmpSuffix = 0;
        actSuffix = 0;
      }
      else
      {
        actSuffix = 0;
        mbacSuffix = 0;
        bmpSuffix = 0;
        actLetter = 0;
      }
    }
    else if ((site == 5) || (site == 6))
    {
      mbacSuffix = CoreUtil.bestMatch(siteSuffixes, mbacName.substring(0, mbacSuffixLen));
      mbacNo = Integer.parseInt(mbacName.substring(mbacSuffixLen + 1, mbacSuffixLen + 4));
      bmpSuffix = CoreUtil.bestMatch(siteSuffixes, bmpName.substring(0, bmpSuffixLen));
      bmpBase = Integer.parseInt(bmpName.substring(bmpSuffixLen + 1, bmpSuffixLen + 4));
      bmpNo = Integer.parseInt(bmpName.substring(bmpSuffixLen + 5, bmpSuffixLen + 8));
      type = 0;
      if (actName.length() > 0)
      {
        actSuffix = CoreUtil.bestMatch(siteSuffixes, actName.substring(0, actSuffixLen));
        actLetter = CoreUtil.requireIndexOf(symbolChars, 0, symbolChars.length, actName.charAt(actSuffixLen + 9));
      }
      else
      {
        actSuffix = 0;
        actLetter = 0;
      }
    }
    else
    {
      type = Integer.parseInt(mbacName.substring(3, 6));
      mbacNo = Integer.parseInt(mbacName.substring(7, 10));
      mbacSuffix = CoreUtil.bestMatch(siteSuffixes, mbacName.substring(11, 11 + mbacSuffixLen));
      bmpBase = Integer.parseInt(bmpName.substring(3, 6));
      bmpNo = Integer.parseInt(bmpName.substring(7, 10));
      bmpSuffix = CoreUtil.bestMatch(siteSuffixes, bmpName.substring(11, 11 + bmpSuffixLen));
      if (actName.length() > 0)
      {
        actSuffix = CoreUtil.bestMatch(siteSuffixes, actName.substring(11, actSuffixLen + 11));
        actLetter = CoreUtil.requireIndexOf(symbolChars, 0, symbolChars.length, actName.charAt(actSuffixLen + 12));
      }
      else
      {
        actSuffix = 0;
        actLetter = 0;
      }
    }
    // Negative suffix results are clamped to 0 so their sign bits cannot spill into other fields.
    int mbacSuffixBits = Math.max(0, mbacSuffix);
    int bmpSuffixBits = Math.max(0, bmpSuffix);
    return (long) Math.max(0, actSuffix) << 51 | (actLetter | bmpSuffixBits << 5 | bmpNo << 8 | bmpBase << 18
            | (long) mbacSuffixBits << 28 | (long) mbacNo << 31 | (long) type << 41 | (long) site << 47);
  }

  /**
   * The first index whose name occurs anywhere in the string wins, so an earlier short name can
   * shadow a later one.
   */
  public static int findSiteIndex(String name)
  {
    for (int i = 0; i < siteNames.length; i++)
    {
      if (name.indexOf(siteNames[i]) >= 0)
        return i;
    }
    throw new RuntimeException(name + " has noSite");
  }

  /**
   * Returns null when the letter field is 0, meaning no act file. Example: letter 3 gives
   * "_c.act", since 3 - 1 + 97 is 'c', the char at symbolChars index 3.
   */
  public static String formatActName(String prefix, long code, int variant)
  {
    int suffix = 0;
    int site = getSite(code);
    int type = getType(code);
    int base = CoreUtil.extractBits(code, 18, 10);
    int number = CoreUtil.extractBits(code, 8, 10);
    int letter = CoreUtil.extractBits(code, 0, 5);
    int suffixBits = CoreUtil.extractBits(code, 51, 3);
    String siteName = siteNames[site];
    if (letter == 0)
      return null;
    // Suffix field 3 is the wildcard: variant 0 keeps suffix 0, and any other variant uses 1.
    if (suffixBits == 3)
    {
      if (variant != 0)
        suffix = 1;
    }
    else
    {
      suffix = suffixBits;
    }
    String name;
    if ((site == 0) || (site == 1) || (site == 4))
      name = prefix + siteName + "_" + CoreUtil.pad3(type) + "_" + CoreUtil.pad3(number);
    else if ((site == 5) || (site == 6))
    {
      name = prefix + siteSuffixes[suffix] + "_" + CoreUtil.pad3(base) + "_" + siteName + "_" + CoreUtil.pad3(number);
    }
    else if ((site == 12) || (site == 10) || (site == 11))
    {
      name = prefix + siteName + "_" + CoreUtil.pad3(type) + "_" + CoreUtil.pad3(number);
    }
    else
    {
      name = prefix + siteName + "_" + CoreUtil.pad3(type) + "_" + CoreUtil.pad3(number) + "_" + siteSuffixes[suffix];
    }
    name = name + "_" + (char)(letter - 1 + 97) + ".act";
    return name;
  }

  /**
   * For sites 5 and 6 the bmp name uses the base field; the other shapes use type and number.
   */
  public static String formatBmpName(String prefix, long code, int variant)
  {
    int site = getSite(code);
    int type = getType(code);
    int base = CoreUtil.extractBits(code, 18, 10);
    int number = CoreUtil.extractBits(code, 8, 10);
    int suffix = CoreUtil.extractBits(code, 5, 3);
    String siteName = siteNames[site];
    if (suffix == 3)
      suffix = variant == 0 ? 0 : 1;
    String name;
    if ((site == 0) || (site == 1) || (site == 4))
      name = prefix + siteName + "_" + CoreUtil.pad3(type) + "_" + CoreUtil.pad3(number);
    else if ((site == 5) || (site == 6))
    {
      name = prefix + siteSuffixes[suffix] + "_" + CoreUtil.pad3(base) + "_" + siteName + "_" + CoreUtil.pad3(number);
    }
    else if ((site == 12) || (site == 10) || (site == 11))
    {
      name = prefix + siteName + "_" + CoreUtil.pad3(type) + "_" + CoreUtil.pad3(number);
    }
    else
    {
      name = prefix + siteName + "_" + CoreUtil.pad3(type) + "_" + CoreUtil.pad3(number) + "_" + siteSuffixes[suffix];
    }
    name = name + ".bmp";
    return name;
  }

  /**
   * The mbac number comes from bits 31–40, separate from the bmp number at 8–17.
   */
  public static String formatMbacName(String prefix, long code, int variant)
  {
    int site = getSite(code);
    int type = getType(code);
    int number = CoreUtil.extractBits(code, 31, 10);
    int suffix = CoreUtil.extractBits(code, 28, 3);
    String siteName = siteNames[site];
    if (suffix == 3)
      suffix = variant == 0 ? 0 : 1;
    String name;
    if ((site == 0) || (site == 1) || (site == 4))
      name = prefix + siteName + "_" + CoreUtil.pad3(type) + "_" + CoreUtil.pad3(number);
    else if ((site == 5) || (site == 6))
    {
      name = prefix + siteSuffixes[suffix] + "_" + CoreUtil.pad3(number) + "_" + siteName;
    }
    else if ((site == 12) || (site == 10) || (site == 11))
    {
      name = prefix + siteName + "_" + CoreUtil.pad3(type) + "_" + CoreUtil.pad3(number);
    }
    else
    {
      name = prefix + siteName + "_" + CoreUtil.pad3(type) + "_" + CoreUtil.pad3(number) + "_" + siteSuffixes[suffix];
    }
    name = name + ".mbac";
    return name;
  }

  public static int getSite(long code)
  {
    return CoreUtil.extractBits(code, 47, 4);
  }

  public static int getType(long code)
  {
    return CoreUtil.extractBits(code, 41, 6);
  }

  /**
   * False for code 0, even though its site and type would both read 0.
   */
  public static boolean isSpecialSite(long code)
  {
    return (code != 0L) && (getSite(code) == 3) && ((getType(code) == 3) || (getType(code) == 4));
  }

  /**
   * Builds the same layout from three pre-packed ints. mbacCode holds number, type, site+1 and
   * suffix+1 at offsets 0, 10, 16 and 20; bmpCode holds number, base and suffix+1 at 0, 10 and 20;
   * actCode holds letter and suffix+1 at 0 and 8. A suffix of 0 becomes -1 and is clamped to 0.
   */
  public static long packCode(int mbacCode, int bmpCode, int actCode)
  {
    if (mbacCode == 0)
      return 0L;
    int mbacNo = CoreUtil.bitField(mbacCode, 0, 10);
    int type = CoreUtil.bitField(mbacCode, 10, 6);
    int site = CoreUtil.bitField(mbacCode, 16, 4) - 1;
    int mbacSuffix = CoreUtil.bitField(mbacCode, 20, 4) - 1;
    int bmpNo = CoreUtil.bitField(bmpCode, 0, 10);
    int bmpBase = CoreUtil.bitField(bmpCode, 10, 10);
    int bmpSuffix = CoreUtil.bitField(bmpCode, 20, 4) - 1;
    int actLetter = CoreUtil.bitField(actCode, 0, 8);
    int actSuffix = CoreUtil.bitField(actCode, 8, 4) - 1;
    int mbacSuffixBits = Math.max(0, mbacSuffix);
    return (long) type << 41 | (bmpNo << 8 | (Math.max(0, bmpSuffix) << 5 | actLetter) | bmpBase << 18
            | (long) mbacSuffixBits << 28 | (long) mbacNo << 31)
            | (long) site << 47 | (long) Math.max(0, actSuffix) << 51;
  }
}
