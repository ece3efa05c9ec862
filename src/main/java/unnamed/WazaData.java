/*
 * Holds one skill's definition and reads it from a binary stream. readWazaFull reads the header
 * through readWazaVersioned and readWaza, whose layout depends on the data version and fullFlag,
 * then the timing and effect block through readWazaDetail. readWazaWithState adds an optional
 * effect block or copies effects from the registered default skill. WazaAction reads the delays,
 * charge settings and flags while a skill plays.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

// ───────────────────────────────────────────────────────────────────────────────
//  WazaData  —  スキル共通データ
// ───────────────────────────────────────────────────────────────────────────────

public class WazaData {

  public int           id;                                                      // ID
  public int           version;                                                 // バージョン
  public String        name = "";                                               // 技名
  public int           flags;        // 下位ビットがスロット番号
  public int           chargeCount;  // チャージ回数
  public int           extraValue;
  public int           extraFlag;
  public int           typeFlags;
  public int           rarity;
  public int           category;
  public boolean       flagOne;
  public float         scaleX          = 1f;
  public float         scaleY          = 1f;
  public int           scaleBase;
  public int           cost;

  public int           turnLimit;
  public String        iconName = "";

  public byte[]        animBytesA, animBytesB, animBytesC, animBytesD;

  public SampleInfo        effectRef;
  public byte[]            effectBytes;
  public SampleInfo        effectRefAlt = null;
  public byte[]            effectBytesEnd;
  public ReadableSource     soundStart, soundEnd;
  public String        description;
  public String        displayName;                                             // 表示名 (skill_effect.csv)
  public int           subCategory;
  public byte[]        scriptBytes;

  /**
   * Bit 0 makes WazaAction start the darkness overlay at execution; bits 0 to 2 are read through
   * hasTarget0 to hasTarget2.
   */
  int                  targetFlags;
  /**
   * Effect layout in WazaAction: 3 gives one effect per target, 5 a staggered scatter around the
   * average position, 6 an immediate scatter; -1 until readWazaDetail sets it.
   */
  int                  chargeKind      = -1;
  /**
   * Milliseconds between staggered effects, stored as the value read multiplied by 100.
   */
  int                  chargeDelay;
  int                  chargeValue;
  public int           chargeIndex     = -1;
  public String        chargeName      = "";
  public int           chargeCountA    = -1;  // -1: 無効
  public int           chargeCountB    = -1;
  public int           hitDelay, endDelay, finalDelay;
  public int           soundDelay;
  public int           repeatDelay;
  /**
   * Hit timing in WazaAction: modes 2 and 3 start hits after repeatDelay+finalDelay, mode 4 after
   * the effect schedule, others after finalDelay; mode 3 also spaces hits by chargeDelay.
   */
  public int           chargeMode;
  int                  startValue;
  // ビットフィールド
  private long[]       bitsets         = new long[1];

  public boolean  hasEffect;
  public SampleInfo beatEffect;
  public ReadableSource beatSound;

  /**
   * Stream order is fixed: version only from data version 101, extraValue and extraFlag only from
   * 102. Full format reads the bit word as a long and flagOne as a boolean; the other format packs
   * four ints and treats a byte of 2 as flagOne. Scales are read as ints into float fields, and
   * the beat effect and sound come from fixed names, not the stream.
   */
  static WazaData readWaza(DataInput in,boolean fullFlag,int dataVersion) throws IOException {
    boolean setFlagOne =false;
    EffectManager effectMgr = EffectManager.instance;
    SoundBank     soundMng   = SoundBank.INSTANCE;
    WazaData w          = new WazaData();
    w.id =in.readInt();
    if( dataVersion >= 101 ){
      w.version = in.readInt();
    }
    w.name       = (IoUtils2.readLengthPrefixedString(in));
    w.flags      =  in.readUnsignedByte();
    // 読み飛ばす2バイト
    in.readUnsignedByte();
    in.readUnsignedByte();
    w.chargeCount           = in.readUnsignedByte();
    if( dataVersion >= 102 ){
      w.extraValue = in.readInt();
      w.extraFlag = in.readUnsignedByte();
    }

    w.typeFlags =in.readUnsignedShort();
    w.rarity     = in.readUnsignedByte();
    if( fullFlag ){
      w.bitsets[0]   = in.readLong();
    }else{
      long  hash1  = in.readInt()&0xffffffffL;
      long  hash2   = in.readInt()&0xffffffffL;
      long  hash3   = in.readInt()&0xffffffffL;
      long  hash4   = in.readInt()&0xffffffffL;
      w.bitsets[0]=ProfileCodec.packBits((int) hash1,(int) hash2,(int) hash3,(int) hash4);
    }
    w.startValue  = in.readInt();
    w.cost      = in.readUnsignedShort();
    if( fullFlag ){
      setFlagOne = in.readBoolean();
    }else{
      setFlagOne =in.readUnsignedByte() == 2;
    }
    w.flagOne = setFlagOne;

    w.category = in.readUnsignedByte();

    w.scaleX= in.readInt();
    w.scaleY=in.readInt();

    w.scaleBase= in.readInt();

    w.turnLimit = in.readByte();
    w.iconName =IoUtils2.readLengthPrefixedString(in);
    w.animBytesC  = ScriptLoader.readBytes(in);
    w.animBytesB  = ScriptLoader.readBytes(in);
    w.animBytesA  = ScriptLoader.readBytes(in);
    w.animBytesD  = ScriptLoader.readBytes(in);
    w.beatEffect= effectMgr.getEffectByName("efb_003_001");
    w.beatSound = soundMng.getClip("se_beat1");
    return w;
  }
  /**
   * Linear search returning the first entry with the id, or null when none matches.
   */
  public static WazaData findById(WazaData[] datas, int id){
    for(int ii=0;ii<datas.length;ii++){
      if( datas[ii].id==id)return datas[ii];
    }
    return null;
  }


  /**
   * Must follow readWaza on the same stream. startValue read here replaces the header's value,
   * chargeIndex is chargeName's position in TextTable (the pose fallback in WazaAction), and
   * soundDelay copies finalDelay instead of being read.
   */
  static void readWazaDetail(WazaData w, DataInput in) throws IOException {
    EffectManager effectMgr = EffectManager.instance;
    SoundBank soundMng = SoundBank.INSTANCE;
    w.startValue = in.readInt();
    w.chargeCountA  = in.readInt();
    w.chargeCountB  = in.readUnsignedByte();

    w.hitDelay = in.readInt();
    w.soundStart = soundMng.getClip(IoUtils2.readLengthPrefixedString(in));
    w.endDelay  = in.readInt();
    w.soundEnd  = soundMng.getClip(IoUtils2.readLengthPrefixedString(in));

    w.targetFlags = in.readUnsignedByte();

    w.chargeKind = in.readUnsignedByte();
    w.chargeDelay =in.readInt()*100;
    w.chargeValue = in.readUnsignedByte();
    w.chargeName  = (IoUtils2.readLengthPrefixedString(in));
    w.chargeIndex = TextTable.instance.indexOf(w.chargeName);
    w.effectRef    = effectMgr.getEffectById(in.readInt());
    w.repeatDelay   = in.readInt();
    w.description = "";
    w.effectRefAlt  = effectMgr.getEffectById(in.readInt());

    w.finalDelay  = in.readInt();
    w.soundDelay   = w.finalDelay;

    w.chargeMode    = in.readUnsignedByte();
  }
  /**
   * Reads a version int only when ServerRequests.connectionVersion is at least 99999999; otherwise
   * assumes 100, so neither versioned header field is read.
   */
  static WazaData readWazaVersioned(DataInput in,boolean fullFlag) throws IOException {
    int dataVersion=100;
    if( ServerRequests.connectionVersion>=99999999) dataVersion = in.readInt();

    return readWaza(in,fullFlag,dataVersion);
  }

  /**
   * True for ids 38000 to 38999, by integer division by 1000.
   */
  public static boolean isSpecialId(int id){
    return (id/1000) == 38;
  }
  public static boolean isBasicId(int id){
    return id<10000;
  }
  // 基本技以外はエネルギーを使う
  public static boolean usesEnergy(int id){
    return !isBasicId(id);
  }
  public static WazaData readWazaFull(DataInput in) throws IOException {
    boolean fullFlag=true;
    WazaData w     = readWazaVersioned(in,fullFlag);
    readWazaDetail(w, in);
    return w;
  }
  /**
   * A boolean says whether effect data follows. If so, it reads an optional effectRef, the start
   * bytes, hasEffect guarding effectRefAlt, and the end bytes. If not, effects are copied from the
   * registered default with the same id, and hasEffect is true when no default exists.
   */
  public static WazaData readWazaWithState(DataInput in) throws IOException {
    WazaData w = readWazaFull(in);
    if (in.readBoolean()) {
      if (in.readBoolean()) {
        w.effectRef = EffectManager.readEffect(in);
      }
      w.effectBytes = IoUtil.readBinary(in);
      w.hasEffect = in.readBoolean();
      if (w.hasEffect) {
        w.effectRefAlt = EffectManager.readEffect(in);
      }
      w.effectBytesEnd = IoUtil.readBinary(in);
    } else {// 送られてこないときは登録済みのデータを使う
      WazaData wd = SkillList.defaults.findSkill(w.id);
      if (wd != null) {
        w.effectRef = wd.effectRef;
        w.effectBytes = wd.effectBytes;
        w.effectRefAlt = wd.effectRefAlt;
        w.effectBytesEnd = wd.effectBytesEnd;
        w.hasEffect = w.effectRefAlt != null;
      } else {
        w.hasEffect = true;
      }
    }
    return w;
  }

  // ── ビットフィールド ─────────────────────────────────────────────────────

  public boolean hasBit(Actor act) {
    // animationState / 64 picks the word and % 64 the bit; with one word, states 0 to 63 map into
    // it, so state 5 tests bit 5 of word 0.
    int bi = act.animationState / 64;
    int bo = act.animationState % 64;
    return ((bitsets[bi] >> bo) & 1L) != 0L;
  }

  // ── フラグアクセサ ───────────────────────────────────────────────────────

  public int getSlot()               { return CoreUtil.bitField(flags, 0, 3); }
  /**
   * The category groups overlap: 6 counts as phase-four, damage, status and field type, and 8 as
   * damage, status and field type.
   */
  public boolean isPhaseFour()  { return category == 4||category == 5||category == 6; }
  public boolean isDamageType() { return category == 1||category == 2||category == 5||category == 6||category == 8||category == 9; }
  public boolean hasFlag2()    { return CoreUtil.testBit(typeFlags, 2); }
  public boolean hasFlag1()    { return CoreUtil.testBit(typeFlags, 1); }
  public boolean hasFlag4()    { return CoreUtil.testBit(typeFlags, 4); }
  public boolean hasFlag3()    { return CoreUtil.testBit(typeFlags, 3); }
  public boolean hasFlag0()    { return CoreUtil.testBit(typeFlags, 0); }

  public boolean isStatusType()        { return category == 1||category == 5||category == 6||category == 8||category == 9; }
  public boolean isFieldType()         { return category == 3||category == 4||category == 6||category == 8; }
  public boolean isFlagOne()           { return flagOne; }
  /**
   * Critical hits are allowed by bit 0 of typeFlags.
   */
  public boolean canCritical()         { return hasFlag0(); }


  public boolean hasTarget0()                { return CoreUtil.testBit(targetFlags, 0); }
  public boolean hasTarget1()                { return CoreUtil.testBit(targetFlags, 1); }
  public boolean hasTarget2()                { return CoreUtil.testBit(targetFlags, 2); }
}
