/*
 * Applies one fixed sequence of bitwise assignments to the slice fields of a shared CipherState,
 * reading and writing those fields in place so every result stays in that object for later calls.
 * Apart from the constructor, all work happens in process, which runs straight through with no
 * loop, branch or early exit, so the same operations run in the same order whatever the slice
 * values are. Many slice fields act first as operands, then as scratch values, then as results, so
 * each statement reads whatever the statements above it last stored. Because ^, &, | and ~ act bit
 * by bit, bit i of each result depends only on bit i of the slices it reads.
 */
package unnamed;

/**
 * One fixed step of a bitsliced boolean circuit: every line updates a slice word of the
 * shared state from other slices. The byte arrays of the transform are not used here.
 */
final class BitsliceRound implements BlockTransform {
  /**
   * This is the one object that process reads and writes. Every update lands directly in its
   * fields, so anything else holding the same CipherState sees the new slice values as soon as
   * process returns. The reference is final, but the object's fields are not fixed by that.
   */
  final CipherState state;

  /**
   * Keeps the given object itself, not a copy. Nothing is checked here, so a null argument only
   * shows up when process first dereferences state and throws NullPointerException.
   */
  BitsliceRound(CipherState state) {
    this.state = state;
  }

  /**
   * Neither array is touched, so either may be null or of any length. The only result is the
   * changed state. Each assignment overwrites a field that later statements may read, so moving,
   * removing or reordering any statement changes what the statements below it compute, even where
   * two neighbouring lines look independent.
   */
  @Override
  public void process(byte[] input, byte[] output) {
    // These are the only reads of the entry values of slice069 and slice162. Both fields are
    // overwritten further down before anything else reads them, and this XOR is consumed by the
    // very next statement.
    state.slice069 = state.slice162 ^ state.slice069;
    state.slice125 = state.slice069 ^ state.slice125;
    // The OR forces a 1 wherever slice022 is set. With slice022 = 0b1010 and the XOR result
    // 0b0110, slice125 becomes 0b1110. This value is not read again until slice078's result is
    // XORed into it much further down.
    state.slice125 = state.slice022 | state.slice125;
    // slice150 takes slice046 by OR and then slice082 by XOR. It is read only by the next
    // statement and is then rebuilt, so this combination lives for one use.
    state.slice150 = state.slice046 | state.slice150;
    state.slice150 = state.slice082 ^ state.slice150;
    // slice087 and slice057 change in interleaved order. slice057 absorbs the new slice087 first,
    // and only then is slice087 replaced by slice011 & slice057, so that AND sees the updated
    // slice057. Swapping these statements would feed old values instead.
    state.slice087 = state.slice150 ^ state.slice087;
    state.slice057 = state.slice087 ^ state.slice057;
    state.slice087 = state.slice011 & state.slice057;
    state.slice150 = state.slice087 ^ state.slice065;
    // slice082 and slice069 are rebuilt from scratch here. slice082 holds slice057 ^ slice011, and
    // slice069 then holds slice057 ^ slice011 ^ slice065, so their earlier values can no longer be
    // read.
    state.slice082 = state.slice057 ^ state.slice011;
    state.slice069 = state.slice082 ^ state.slice065;
    // AND-NOT keeps the bits of slice082 where slice041 is 0. slice082 = 0b0110 with slice041 =
    // 0b0011 gives 0b0100, which is then XORed with slice069.
    state.slice162 = state.slice082 & ~state.slice041;
    state.slice162 = state.slice069 ^ state.slice162;
    // slice076 ends as slice041 & ~(slice065 & slice082). A bit survives where slice041 is set,
    // unless slice065 and slice082 are both set there.
    state.slice076 = state.slice065 & state.slice082;
    state.slice076 = state.slice041 & ~state.slice076;
    state.slice070 = state.slice057 | state.slice011;
    state.slice077 = state.slice070 ^ state.slice077;
    state.slice138 = state.slice077 ^ state.slice138;
    state.slice110 = state.slice057 ^ state.slice110;
    state.slice077 = state.slice041 & ~state.slice110;
    // slice070 now holds slice011 & ~slice057. Its previous OR value has already been passed into
    // slice077, so reusing the field is correct only in this order.
    state.slice070 = state.slice011 & ~state.slice057;
    state.slice166 = state.slice070 ^ state.slice166;
    state.slice140 = state.slice166 & state.slice041;
    state.slice140 = state.slice069 ^ state.slice140;
    // Since slice070 is slice011 & ~slice057, this simplifies to slice011 & slice057. For slice011
    // = 0b1100 and slice057 = 0b1010, slice070 = 0b0100 and slice103 = 0b1000. That is the same
    // value slice087 held right after slice057 was updated.
    state.slice103 = state.slice011 & ~state.slice070;
    state.slice137 = state.slice065 & ~state.slice103;
    state.slice137 = state.slice087 ^ state.slice137;
    // slice117 carries slice103 into slice111 by XOR and is reset right after, so only slice111
    // keeps this contribution.
    state.slice117 = state.slice103 ^ state.slice117;
    state.slice111 = state.slice117 ^ state.slice111;
    // (slice065 & ~slice070) ^ slice070 equals slice065 | slice070. Where slice070 is 1 the XOR
    // gives 1; elsewhere it gives slice065. The result is then masked by slice041 and mixed with
    // slice069.
    state.slice117 = state.slice065 & ~state.slice070;
    state.slice117 = state.slice070 ^ state.slice117;
    state.slice117 = state.slice117 & state.slice041;
    state.slice117 = state.slice069 ^ state.slice117;
    // slice087 serves as scratch twice in a row. First the product slice065 & slice070 is folded
    // into slice077. Then slice087 is rebuilt from slice065 & ~slice070 and finished with
    // slice137, which still holds the value built just above.
    state.slice087 = state.slice065 & state.slice070;
    state.slice077 = state.slice087 ^ state.slice077;
    state.slice087 = state.slice065 & ~state.slice070;
    state.slice087 = state.slice057 ^ state.slice087;
    state.slice087 = state.slice041 & ~state.slice087;
    state.slice087 = state.slice137 ^ state.slice087;
    // slice137 is reset to slice057 & ~slice011. The product slice065 & slice137 is then formed
    // again for slice150, slice069, slice110 and finally slice137 itself, each starting a
    // different chain. slice137 must take it last, because the others, and the AND-NOT that feeds
    // slice150's second chain, read slice137 first.
    state.slice137 = state.slice057 & ~state.slice011;
    // With slice137 = slice057 & ~slice011, slice137 | slice011 equals slice057 | slice011. For
    // slice057 = 0b1010 and slice011 = 0b1100, slice137 = 0b0010 and the OR is 0b1110.
    state.slice091 = state.slice137 | state.slice011;
    state.slice091 = state.slice065 & state.slice091;
    state.slice091 = state.slice082 ^ state.slice091;
    state.slice091 = state.slice041 & state.slice091;
    state.slice091 = state.slice150 ^ state.slice091;
    state.slice150 = state.slice065 & state.slice137;
    state.slice150 = state.slice057 ^ state.slice150;
    state.slice076 = state.slice150 ^ state.slice076;
    state.slice082 = state.slice041 & ~state.slice150;
    state.slice082 = state.slice069 ^ state.slice082;
    state.slice069 = state.slice065 & state.slice137;
    state.slice069 = state.slice069 & state.slice041;
    // slice174 takes slice137 by XOR and is read once through AND-NOT into slice097. Only then is
    // it widened by OR with slice041, so the read into slice097 must stay before that widening.
    state.slice174 = state.slice137 ^ state.slice174;
    state.slice097 = state.slice174 & ~state.slice041;
    state.slice097 = state.slice110 ^ state.slice097;
    state.slice174 = state.slice041 | state.slice174;
    state.slice174 = state.slice166 ^ state.slice174;
    state.slice110 = state.slice065 & state.slice137;
    state.slice110 = state.slice070 ^ state.slice110;
    state.slice110 = state.slice041 | state.slice110;
    state.slice110 = state.slice150 ^ state.slice110;
    // (slice065 & ~slice137) ^ slice137 equals slice065 | slice137. slice150 is therefore that OR,
    // masked by slice041 and XORed with slice057.
    state.slice150 = state.slice065 & ~state.slice137;
    state.slice150 = state.slice137 ^ state.slice150;
    state.slice150 = state.slice041 & state.slice150;
    state.slice150 = state.slice057 ^ state.slice150;
    state.slice137 = state.slice065 & state.slice137;
    state.slice137 = state.slice011 ^ state.slice137;
    state.slice137 = state.slice041 | state.slice137;
    state.slice137 = state.slice166 ^ state.slice137;
    // slice166 gets (slice065 & slice057) ^ slice103, which is passed into slice069 before
    // slice166 is reassigned to slice030 & slice046. The earlier reads of slice166, into slice140,
    // slice174 and slice137, all come before this point.
    state.slice166 = state.slice065 & state.slice057;
    state.slice166 = state.slice103 ^ state.slice166;
    state.slice069 = state.slice166 ^ state.slice069;
    // The new slice166 feeds slice175 directly and, through AND with ~slice038, three more places:
    // slice175, slice078 and slice166 itself. Neither slice166 nor slice038 changes between those
    // three reads, so all three AND-NOT results are equal.
    state.slice166 = state.slice030 & state.slice046;
    state.slice175 = state.slice166 ^ state.slice175;
    state.slice175 = state.slice068 & state.slice175;
    state.slice175 = state.slice104 ^ state.slice175;
    state.slice144 = state.slice175 ^ state.slice144;
    state.slice175 = state.slice166 & ~state.slice038;
    state.slice175 = state.slice118 ^ state.slice175;
    state.slice175 = state.slice068 & ~state.slice175;
    state.slice175 = state.slice123 ^ state.slice175;
    // ORing slice014 forces those bit positions of slice175 to 1 before slice161 is XORed in.
    // Wherever slice014 is set, the result is ~slice161.
    state.slice175 = state.slice014 | state.slice175;
    state.slice175 = state.slice161 ^ state.slice175;
    // slice171 and then slice049 accumulate this chain by XOR. The new slice049 is the main input
    // of the long run that follows, where many slices are each combined once with slice049 by &, &
    // ~ or | and then with another slice.
    state.slice171 = state.slice175 ^ state.slice171;
    state.slice049 = state.slice171 ^ state.slice049;
    state.slice111 = state.slice049 & ~state.slice111;
    state.slice111 = state.slice110 ^ state.slice111;
    // slice111 is masked by slice073 here. It is not read again until slice150 is XORed into it
    // further down.
    state.slice111 = state.slice111 & state.slice073;
    state.slice077 = state.slice049 & ~state.slice077;
    state.slice077 = state.slice076 ^ state.slice077;
    // slice076 ends as slice025 | (slice129 ^ (slice012 | slice049)). slice012 still holds its
    // entry value here, because it is only overwritten a few statements later.
    state.slice076 = state.slice012 | state.slice049;
    state.slice076 = state.slice129 ^ state.slice076;
    state.slice076 = state.slice025 | state.slice076;
    state.slice110 = state.slice049 & state.slice071;
    state.slice110 = state.slice012 ^ state.slice110;
    state.slice110 = state.slice025 | state.slice110;
    // slice012 becomes slice088 ^ (slice156 & ~slice049). slice110 already read the older slice012
    // just above, and this new value is folded into slice110 right after.
    state.slice012 = state.slice156 & ~state.slice049;
    state.slice012 = state.slice088 ^ state.slice012;
    state.slice110 = state.slice012 ^ state.slice110;
    state.slice110 = state.slice110 & ~state.slice017;
    // Each pattern of this kind folds slice049 into an existing slice and then XORs in another
    // slice. With slice113 = 0b0011, slice049 = 0b0101 and slice059 = 0b1001, the value before the
    // slice025 OR is 0b0111 ^ 0b1001 = 0b1110.
    state.slice113 = state.slice113 | state.slice049;
    state.slice113 = state.slice059 ^ state.slice113;
    state.slice113 = state.slice025 | state.slice113;
    state.slice087 = state.slice049 & state.slice087;
    state.slice087 = state.slice174 ^ state.slice087;
    state.slice105 = state.slice105 & ~state.slice049;
    state.slice105 = state.slice088 ^ state.slice105;
    state.slice085 = state.slice105 ^ state.slice085;
    state.slice127 = state.slice127 & ~state.slice049;
    state.slice127 = state.slice041 ^ state.slice127;
    // slice025 acts as a gate for two slices in opposite ways: slice127 is cleared wherever
    // slice025 is set, while slice078 is forced to 1 there.
    state.slice127 = state.slice127 & ~state.slice025;
    state.slice078 = state.slice078 & ~state.slice049;
    state.slice078 = state.slice025 | state.slice078;
    state.slice138 = state.slice049 & ~state.slice138;
    state.slice138 = state.slice069 ^ state.slice138;
    state.slice138 = state.slice073 & ~state.slice138;
    state.slice138 = state.slice077 ^ state.slice138;
    state.slice072 = state.slice138 ^ state.slice072;
    // These two XORs form a chain, so the new slice155 equals its old value XOR the old slice092
    // XOR slice049.
    state.slice092 = state.slice092 ^ state.slice049;
    state.slice155 = state.slice092 ^ state.slice155;
    state.slice150 = state.slice049 & ~state.slice150;
    state.slice150 = state.slice082 ^ state.slice150;
    state.slice111 = state.slice150 ^ state.slice111;
    state.slice020 = state.slice111 ^ state.slice020;
    state.slice130 = state.slice130 & ~state.slice049;
    state.slice130 = state.slice129 ^ state.slice130;
    state.slice076 = state.slice130 ^ state.slice076;
    // Clearing with ~slice017 before XORing slice155 means that, wherever slice017 is 1, slice076
    // becomes exactly slice155.
    state.slice076 = state.slice076 & ~state.slice017;
    state.slice076 = state.slice155 ^ state.slice076;
    // slice107 receives slice076 by XOR, and slice076 is then reset at once to slice145 |
    // slice107. That final slice076 is not read again in this method.
    state.slice107 = state.slice076 ^ state.slice107;
    state.slice076 = state.slice145 | state.slice107;
    state.slice140 = state.slice049 & state.slice140;
    state.slice140 = state.slice117 ^ state.slice140;
    state.slice140 = state.slice073 & ~state.slice140;
    state.slice079 = state.slice049 & state.slice079;
    state.slice079 = state.slice025 | state.slice079;
    state.slice097 = state.slice049 & ~state.slice097;
    state.slice097 = state.slice091 ^ state.slice097;
    state.slice097 = state.slice073 & state.slice097;
    state.slice097 = state.slice087 ^ state.slice097;
    state.slice132 = state.slice097 ^ state.slice132;
    state.slice137 = state.slice049 & ~state.slice137;
    state.slice137 = state.slice162 ^ state.slice137;
    state.slice140 = state.slice137 ^ state.slice140;
    // This XOR reads slice022's entry value. slice022 keeps that value until it is rebuilt from
    // slice133 and slice055 much further down.
    state.slice140 = state.slice140 ^ state.slice022;
    state.slice143 = state.slice143 & ~state.slice049;
    state.slice143 = state.slice041 ^ state.slice143;
    state.slice127 = state.slice143 ^ state.slice127;
    state.slice127 = state.slice017 | state.slice127;
    state.slice127 = state.slice085 ^ state.slice127;
    state.slice040 = state.slice127 ^ state.slice040;
    // slice127 and slice085 both take slice072 | slice040, and XORing slice040 turns slice085 into
    // slice072 & ~slice040. For slice072 = 0b1100 and slice040 = 0b1010, that goes 0b1110, then
    // 0b0100. The three statements after it all store the same slice040 & ~slice072, each starting
    // a separate chain.
    state.slice127 = state.slice072 | state.slice040;
    state.slice085 = state.slice072 | state.slice040;
    state.slice085 = state.slice040 ^ state.slice085;
    state.slice143 = state.slice040 & ~state.slice072;
    state.slice137 = state.slice040 & ~state.slice072;
    state.slice162 = state.slice040 & ~state.slice072;
    state.slice089 = state.slice089 | state.slice049;
    state.slice089 = state.slice156 ^ state.slice089;
    state.slice113 = state.slice089 ^ state.slice113;
    state.slice067 = state.slice067 | state.slice049;
    state.slice079 = state.slice067 ^ state.slice079;
    state.slice079 = state.slice017 | state.slice079;
    state.slice079 = state.slice113 ^ state.slice079;
    state.slice066 = state.slice079 ^ state.slice066;
    // slice079 is replaced by slice066 & ~slice050 only after slice066 has absorbed the slice079
    // chain just above.
    state.slice079 = state.slice066 & ~state.slice050;
    state.slice121 = state.slice121 | state.slice049;
    state.slice121 = state.slice059 ^ state.slice121;
    state.slice078 = state.slice121 ^ state.slice078;
    state.slice110 = state.slice078 ^ state.slice110;
    state.slice062 = state.slice110 ^ state.slice062;
    // This slice110 value stays untouched until it is XORed with slice124 much further down.
    state.slice110 = state.slice132 & ~state.slice062;
    // With t = slice166 & ~slice038, slice078 ends as slice173 ^ (slice014 | ((slice068 & t) ^
    // (slice108 ^ t))). Along the way slice166 itself is overwritten with slice108 ^ t.
    state.slice078 = state.slice166 & ~state.slice038;
    state.slice078 = state.slice068 & state.slice078;
    state.slice166 = state.slice166 & ~state.slice038;
    state.slice166 = state.slice108 ^ state.slice166;
    state.slice078 = state.slice166 ^ state.slice078;
    state.slice078 = state.slice014 | state.slice078;
    state.slice078 = state.slice173 ^ state.slice078;
    // This consumes the slice125 OR held since the top of the method, and the field is immediately
    // reused for slice146 | slice035.
    state.slice125 = state.slice078 ^ state.slice125;
    state.slice035 = state.slice125 ^ state.slice035;
    state.slice125 = state.slice146 | state.slice035;
    // slice078 = slice013 | slice035 is the base for several derived slices. slice173 and slice108
    // both get slice078 & ~slice160, equal values that start different chains.
    state.slice078 = state.slice013 | state.slice035;
    state.slice173 = state.slice078 & ~state.slice160;
    state.slice166 = state.slice146 | state.slice078;
    state.slice108 = state.slice078 & ~state.slice160;
    state.slice121 = state.slice078 & ~state.slice013;
    state.slice059 = state.slice160 | state.slice078;
    state.slice113 = state.slice035 ^ state.slice013;
    state.slice067 = state.slice160 | state.slice113;
    state.slice067 = state.slice035 ^ state.slice067;
    state.slice089 = state.slice113 & ~state.slice146;
    state.slice124 = state.slice113 ^ state.slice124;
    state.slice124 = state.slice124 & ~state.slice146;
    state.slice124 = state.slice067 ^ state.slice124;
    // (slice160 | slice113) ^ slice113 equals slice160 & ~slice113. The earlier slice067 instead
    // XORed the same OR with slice035.
    state.slice067 = state.slice160 | state.slice113;
    state.slice067 = state.slice113 ^ state.slice067;
    state.slice166 = state.slice067 ^ state.slice166;
    state.slice166 = state.slice043 | state.slice166;
    state.slice166 = state.slice124 ^ state.slice166;
    // AND-NOT with slice051 clears slice166 wherever slice051 is set. slice112 below instead takes
    // OR with slice051, forcing ones there.
    state.slice166 = state.slice166 & ~state.slice051;
    // slice124 has already been consumed into slice166, so it is reset to slice113 ^ slice160 for
    // the later slice121 step.
    state.slice124 = state.slice113 ^ state.slice160;
    state.slice067 = state.slice027 & state.slice035;
    state.slice156 = state.slice035 ^ state.slice043;
    state.slice097 = state.slice156 ^ state.slice027;
    state.slice087 = state.slice043 | state.slice035;
    // slice087 = slice043 | slice035 is used through AND-NOT twice, once for slice091 and once to
    // replace slice087 itself with slice027 & ~(slice043 | slice035). The self-replacement must
    // come after slice091 reads it.
    state.slice091 = state.slice027 & ~state.slice087;
    state.slice165 = state.slice091 ^ state.slice165;
    state.slice165 = state.slice019 & ~state.slice165;
    state.slice087 = state.slice027 & ~state.slice087;
    // slice091 = slice035 & ~slice013 is read three times through & ~slice160, into slice117,
    // slice155 and finally slice091 itself. slice091 must be last, because it overwrites its own
    // operand, and slice108 also reads it in between.
    state.slice091 = state.slice035 & ~state.slice013;
    state.slice117 = state.slice091 & ~state.slice160;
    state.slice117 = state.slice121 ^ state.slice117;
    state.slice117 = state.slice146 | state.slice117;
    state.slice108 = state.slice091 ^ state.slice108;
    state.slice108 = state.slice108 & ~state.slice146;
    state.slice155 = state.slice091 & ~state.slice160;
    state.slice155 = state.slice035 ^ state.slice155;
    state.slice117 = state.slice155 ^ state.slice117;
    state.slice091 = state.slice091 & ~state.slice160;
    state.slice091 = state.slice113 ^ state.slice091;
    state.slice112 = state.slice091 ^ state.slice112;
    state.slice112 = state.slice112 & ~state.slice043;
    state.slice112 = state.slice117 ^ state.slice112;
    state.slice112 = state.slice112 | state.slice051;
    // These two steps reduce slice091 to slice013 & ~slice035. For slice013 = 0b1100 and slice035
    // = 0b1010, slice117 = 0b1000 and slice091 = 0b0100.
    state.slice117 = state.slice035 & state.slice013;
    state.slice091 = state.slice013 & ~state.slice117;
    // slice160 | slice091 is formed twice, once for slice113 and once for slice121. slice113 reads
    // the older slice121 before slice121 is replaced.
    state.slice113 = state.slice160 | state.slice091;
    state.slice113 = state.slice121 ^ state.slice113;
    state.slice113 = state.slice113 & ~state.slice146;
    state.slice121 = state.slice160 | state.slice091;
    state.slice125 = state.slice121 ^ state.slice125;
    state.slice125 = state.slice125 & ~state.slice043;
    state.slice121 = state.slice146 | state.slice121;
    state.slice121 = state.slice124 ^ state.slice121;
    // slice059 still holds slice160 | slice078. After XORing slice091, it is absorbed into
    // slice089 twice: once before and once after slice059 is masked by ~slice146 and XORed with
    // slice035.
    state.slice059 = state.slice091 ^ state.slice059;
    state.slice089 = state.slice059 ^ state.slice089;
    state.slice089 = state.slice089 & ~state.slice043;
    state.slice059 = state.slice059 & ~state.slice146;
    state.slice059 = state.slice035 ^ state.slice059;
    state.slice089 = state.slice059 ^ state.slice089;
    state.slice089 = state.slice051 | state.slice089;
    // (slice117 & ~slice160) ^ slice117 equals slice117 & slice160, which is then cleared wherever
    // slice146 is set.
    state.slice059 = state.slice117 & ~state.slice160;
    state.slice059 = state.slice117 ^ state.slice059;
    state.slice059 = state.slice059 & ~state.slice146;
    // slice173 still holds slice078 & ~slice160 from above, and gets slice117 and slice146 XORed
    // in.
    state.slice173 = state.slice117 ^ state.slice173;
    state.slice173 = state.slice173 ^ state.slice146;
    state.slice091 = state.slice160 | state.slice117;
    state.slice091 = state.slice078 ^ state.slice091;
    state.slice108 = state.slice091 ^ state.slice108;
    state.slice117 = state.slice117 & ~state.slice160;
    state.slice117 = state.slice035 ^ state.slice117;
    state.slice059 = state.slice117 ^ state.slice059;
    state.slice059 = state.slice059 & ~state.slice043;
    state.slice059 = state.slice173 ^ state.slice059;
    state.slice089 = state.slice059 ^ state.slice089;
    // slice030 takes the slice089 result by XOR. It is read again far below as a mask for slice086
    // and slice068.
    state.slice030 = state.slice089 ^ state.slice030;
    // slice089 restarts as slice013 & ~slice035 and feeds slice115. It stays unchanged until it is
    // masked by ~slice146 further down.
    state.slice089 = state.slice013 & ~state.slice035;
    state.slice115 = state.slice089 ^ state.slice115;
    state.slice136 = state.slice115 ^ state.slice136;
    state.slice136 = state.slice043 | state.slice136;
    state.slice136 = state.slice108 ^ state.slice136;
    state.slice112 = state.slice136 ^ state.slice112;
    state.slice100 = state.slice112 ^ state.slice100;
    // slice100 | slice107 is stored into five slices, and slice107 & ~slice100 into two, each as a
    // separate starting point. slice108 is narrowed by ~slice020 only after slice059 has read it
    // through slice145.
    state.slice112 = state.slice100 | state.slice107;
    state.slice136 = state.slice107 & ~state.slice100;
    state.slice108 = state.slice100 | state.slice107;
    state.slice059 = state.slice145 & state.slice108;
    state.slice059 = state.slice136 ^ state.slice059;
    state.slice059 = state.slice020 | state.slice059;
    state.slice108 = state.slice108 & ~state.slice020;
    state.slice173 = state.slice107 & ~state.slice100;
    state.slice117 = state.slice100 | state.slice107;
    state.slice091 = state.slice100 | state.slice107;
    state.slice078 = state.slice100 | state.slice107;
    // (slice100 | slice107) ^ slice107 reduces to slice100 & ~slice107. With slice100 = 0b1100 and
    // slice107 = 0b1010, the OR is 0b1110 and the result is 0b0100.
    state.slice078 = state.slice107 ^ state.slice078;
    // slice113 collects slice115 and slice043, and the chain ends in slice048 through slice166.
    // slice048 and slice040 are then the two inputs of a block of derived slices.
    state.slice113 = state.slice115 ^ state.slice113;
    state.slice113 = state.slice113 ^ state.slice043;
    state.slice166 = state.slice113 ^ state.slice166;
    state.slice048 = state.slice166 ^ state.slice048;
    // slice166 is reused as slice048 ^ slice040 and XORed into slice137, which still holds
    // slice040 & ~slice072.
    state.slice166 = state.slice048 ^ state.slice040;
    state.slice137 = state.slice166 ^ state.slice137;
    state.slice113 = state.slice166 & ~state.slice072;
    state.slice113 = state.slice048 ^ state.slice113;
    state.slice115 = state.slice166 ^ state.slice072;
    // slice124 first passes slice048 & slice040 into slice127. It is then reset to slice040 &
    // ~slice048, which makes slice155 = slice040 & ~slice124 equal to slice040 & slice048.
    state.slice124 = state.slice048 & state.slice040;
    state.slice127 = state.slice124 ^ state.slice127;
    state.slice124 = state.slice040 & ~state.slice048;
    state.slice155 = state.slice040 & ~state.slice124;
    state.slice130 = state.slice124 & ~state.slice072;
    state.slice130 = state.slice040 ^ state.slice130;
    state.slice129 = state.slice124 ^ state.slice072;
    state.slice111 = state.slice124 & ~state.slice072;
    state.slice111 = state.slice048 ^ state.slice111;
    // slice150 = slice048 & ~slice040 is read by several slices before it is widened to slice040 |
    // slice150, which equals slice040 | slice048. slice077 and slice150 then both take that value
    // & ~slice072.
    state.slice150 = state.slice048 & ~state.slice040;
    state.slice143 = state.slice150 ^ state.slice143;
    // (slice072 | slice150) ^ slice150 equals slice072 & ~slice150.
    state.slice082 = state.slice072 | state.slice150;
    state.slice082 = state.slice150 ^ state.slice082;
    state.slice092 = state.slice072 | state.slice150;
    state.slice138 = state.slice150 & ~state.slice072;
    state.slice150 = state.slice040 | state.slice150;
    state.slice077 = state.slice150 & ~state.slice072;
    state.slice150 = state.slice150 & ~state.slice072;
    state.slice150 = state.slice155 ^ state.slice150;
    // slice069 = slice040 | slice048 XORed with slice077 turns slice077 into (slice040 | slice048)
    // & slice072, because slice077 held the same OR with slice072 cleared.
    state.slice069 = state.slice040 | state.slice048;
    state.slice077 = state.slice069 ^ state.slice077;
    state.slice105 = state.slice072 | state.slice069;
    state.slice105 = state.slice166 ^ state.slice105;
    // slice089 still holds slice013 & ~slice035. It is narrowed by ~slice146 and passed into
    // slice125 before its next form.
    state.slice089 = state.slice089 & ~state.slice146;
    state.slice125 = state.slice089 ^ state.slice125;
    state.slice125 = state.slice051 | state.slice125;
    state.slice089 = state.slice043 | state.slice089;
    state.slice089 = state.slice121 ^ state.slice089;
    state.slice125 = state.slice089 ^ state.slice125;
    // slice026 takes the slice125 chain by XOR. Later, in the block driven by slice018, it serves
    // both as an OR that forces ones and as an AND-NOT that clears bits.
    state.slice026 = state.slice125 ^ state.slice026;
    // slice125 = slice035 & slice043 is folded into slice067, which still holds slice027 &
    // slice035, and is then narrowed by slice027.
    state.slice125 = state.slice035 & state.slice043;
    state.slice067 = state.slice125 ^ state.slice067;
    state.slice125 = state.slice027 & state.slice125;
    // With slice089 = slice043 & ~slice035, the later slice067 = slice043 & ~slice089 reduces to
    // slice043 & slice035.
    state.slice089 = state.slice043 & ~state.slice035;
    state.slice121 = state.slice089 | state.slice011;
    state.slice121 = state.slice067 ^ state.slice121;
    state.slice121 = state.slice019 & ~state.slice121;
    state.slice067 = state.slice043 & ~state.slice089;
    state.slice088 = state.slice067 & ~state.slice011;
    state.slice174 = state.slice027 & ~state.slice067;
    state.slice174 = state.slice035 ^ state.slice174;
    state.slice067 = state.slice011 | state.slice067;
    state.slice067 = state.slice035 ^ state.slice067;
    state.slice067 = state.slice019 & ~state.slice067;
    state.slice012 = state.slice027 & state.slice089;
    state.slice114 = state.slice089 ^ state.slice114;
    state.slice114 = state.slice114 | state.slice011;
    state.slice114 = state.slice174 ^ state.slice114;
    // slice174 has just been read into slice114. Only now is it replaced by slice027 & slice089,
    // the same value slice012 took above.
    state.slice174 = state.slice027 & state.slice089;
    state.slice125 = state.slice089 ^ state.slice125;
    // slice171 = slice035 & ~slice043 mirrors slice089 = slice043 & ~slice035. slice175 | slice011
    // is then formed twice, feeding slice089 with slice080 and slice175 with slice125.
    state.slice171 = state.slice035 & ~state.slice043;
    state.slice175 = state.slice027 & state.slice171;
    state.slice175 = state.slice089 ^ state.slice175;
    state.slice089 = state.slice175 | state.slice011;
    state.slice089 = state.slice080 ^ state.slice089;
    state.slice175 = state.slice175 | state.slice011;
    state.slice175 = state.slice125 ^ state.slice175;
    state.slice121 = state.slice175 ^ state.slice121;
    state.slice121 = state.slice121 & ~state.slice073;
    state.slice174 = state.slice171 ^ state.slice174;
    state.slice087 = state.slice171 ^ state.slice087;
    state.slice175 = state.slice011 | state.slice087;
    state.slice175 = state.slice097 ^ state.slice175;
    state.slice067 = state.slice175 ^ state.slice067;
    state.slice088 = state.slice087 ^ state.slice088;
    state.slice088 = state.slice019 & ~state.slice088;
    state.slice088 = state.slice114 ^ state.slice088;
    // slice087 is overwritten by slice019 & slice087 only after slice088 has read it. The chain
    // ends in slice052, which is not read again in this method.
    state.slice087 = state.slice019 & state.slice087;
    state.slice087 = state.slice084 ^ state.slice087;
    state.slice087 = state.slice073 | state.slice087;
    state.slice087 = state.slice088 ^ state.slice087;
    state.slice052 = state.slice087 ^ state.slice052;
    // slice171 is widened to slice043 | slice171, which equals slice043 | slice035. slice087 is
    // rebuilt from it until it is XORed into slice042.
    state.slice171 = state.slice043 | state.slice171;
    state.slice087 = state.slice171 & ~state.slice011;
    state.slice087 = state.slice174 ^ state.slice087;
    state.slice087 = state.slice019 & ~state.slice087;
    state.slice087 = state.slice089 ^ state.slice087;
    state.slice087 = state.slice073 & ~state.slice087;
    state.slice087 = state.slice067 ^ state.slice087;
    state.slice042 = state.slice087 ^ state.slice042;
    // slice042, slice066 and slice050 are the inputs of a long block of products. Several of them,
    // such as slice066 & ~slice042, are formed more than once into different slices, each starting
    // its own chain.
    state.slice087 = state.slice066 & state.slice042;
    state.slice089 = state.slice042 ^ state.slice050;
    state.slice087 = state.slice089 ^ state.slice087;
    state.slice174 = state.slice066 & ~state.slice089;
    state.slice174 = state.slice042 ^ state.slice174;
    state.slice088 = state.slice066 & ~state.slice042;
    state.slice084 = state.slice066 & ~state.slice042;
    // With slice114 = slice042 & ~slice072, slice175 = slice042 & ~slice114 reduces to slice042 &
    // slice072, the same value slice125 takes next.
    state.slice114 = state.slice042 & ~state.slice072;
    state.slice175 = state.slice042 & ~state.slice114;
    state.slice125 = state.slice072 & state.slice042;
    state.slice080 = state.slice042 & ~state.slice050;
    state.slice161 = state.slice066 & state.slice080;
    state.slice123 = state.slice066 & state.slice080;
    // slice080 | slice050, with slice080 = slice042 & ~slice050, equals slice042 | slice050.
    // slice104 reads it before slice118 is narrowed by slice066.
    state.slice118 = state.slice080 | state.slice050;
    state.slice104 = state.slice066 & state.slice118;
    state.slice104 = state.slice080 ^ state.slice104;
    state.slice118 = state.slice066 & state.slice118;
    // slice103 = slice050 & slice042 passes into slice161, slice070 and slice084 before it is
    // reset to slice089 ^ (slice066 & ~slice042).
    state.slice103 = state.slice050 & state.slice042;
    state.slice161 = state.slice103 ^ state.slice161;
    state.slice070 = state.slice066 & state.slice103;
    state.slice084 = state.slice103 ^ state.slice084;
    state.slice103 = state.slice066 & ~state.slice042;
    state.slice103 = state.slice089 ^ state.slice103;
    // slice039 = slice042 | (slice072 & ~slice042) reduces to slice042 | slice072.
    state.slice083 = state.slice072 & ~state.slice042;
    state.slice039 = state.slice042 | state.slice083;
    // slice157 = slice050 & ~slice042 is read through slice066 & slice157 three times, into
    // slice093, slice128 and finally slice157 itself. slice101 = slice050 & ~slice157 reduces to
    // slice050 & slice042.
    state.slice157 = state.slice050 & ~state.slice042;
    state.slice093 = state.slice066 & state.slice157;
    state.slice093 = state.slice089 ^ state.slice093;
    state.slice128 = state.slice066 & state.slice157;
    state.slice101 = state.slice050 & ~state.slice157;
    state.slice079 = state.slice101 ^ state.slice079;
    state.slice159 = state.slice066 & ~state.slice101;
    state.slice159 = state.slice050 ^ state.slice159;
    state.slice070 = state.slice101 ^ state.slice070;
    state.slice157 = state.slice066 & state.slice157;
    state.slice157 = state.slice050 ^ state.slice157;
    state.slice120 = state.slice072 ^ state.slice042;
    // (slice066 & ~slice042) ^ slice042 equals slice066 | slice042, so slice167 ends as that OR.
    state.slice167 = state.slice066 & ~state.slice042;
    state.slice167 = state.slice042 ^ state.slice167;
    // slice094 = slice042 | slice050 is read by slice088, slice176, slice128 and slice123 before
    // slice094 is rebuilt from slice066 & ~slice042.
    state.slice094 = state.slice042 | state.slice050;
    state.slice088 = state.slice094 ^ state.slice088;
    state.slice176 = state.slice066 & ~state.slice094;
    state.slice176 = state.slice089 ^ state.slice176;
    state.slice128 = state.slice094 ^ state.slice128;
    state.slice123 = state.slice094 ^ state.slice123;
    state.slice094 = state.slice066 & ~state.slice042;
    state.slice094 = state.slice050 ^ state.slice094;
    // slice171 still holds slice043 | slice035, so slice089 becomes slice097 ^ (slice011 &
    // slice027 & (slice043 | slice035)).
    state.slice089 = state.slice027 & state.slice171;
    state.slice089 = state.slice011 & state.slice089;
    state.slice089 = state.slice097 ^ state.slice089;
    state.slice149 = state.slice089 ^ state.slice149;
    // slice121, already masked by ~slice073, takes slice149, and the sum lands in slice095.
    // slice095 later masks slice032, slice168 and slice016.
    state.slice121 = state.slice149 ^ state.slice121;
    state.slice095 = state.slice121 ^ state.slice095;
    // slice156 still holds slice035 ^ slice043 and slice012 holds slice027 & slice089 from above.
    // Both are reassigned only after this chain reads them.
    state.slice171 = state.slice027 & state.slice171;
    state.slice171 = state.slice156 ^ state.slice171;
    state.slice171 = state.slice171 | state.slice011;
    state.slice171 = state.slice012 ^ state.slice171;
    state.slice165 = state.slice171 ^ state.slice165;
    state.slice165 = state.slice073 | state.slice165;
    state.slice165 = state.slice067 ^ state.slice165;
    // slice165 is XORed with slice038's entry value. slice038 is rewritten only further down,
    // where slice046 is cleared from it.
    state.slice165 = state.slice165 ^ state.slice038;
    // slice096, slice147, slice054 and slice086 are all read here with their entry values, before
    // they are reassigned below. The chain ends in slice031.
    state.slice096 = state.slice096 & ~state.slice046;
    state.slice096 = state.slice147 ^ state.slice096;
    state.slice096 = state.slice054 & ~state.slice096;
    state.slice096 = state.slice086 ^ state.slice096;
    state.slice031 = state.slice096 ^ state.slice031;
    // slice096 = slice031 & slice015 makes slice086 = slice015 & ~slice031. slice047 & ~slice096
    // is then formed four times, and slice096 takes it last because it overwrites the operand the
    // others read.
    state.slice096 = state.slice031 & state.slice015;
    state.slice086 = state.slice015 & ~state.slice096;
    state.slice054 = state.slice047 & state.slice096;
    // (slice047 & slice096) ^ slice096 equals slice096 & ~slice047. Likewise slice147 = (slice047
    // & ~slice096) ^ slice096 equals slice047 | slice096.
    state.slice054 = state.slice096 ^ state.slice054;
    state.slice147 = state.slice047 & ~state.slice096;
    state.slice147 = state.slice096 ^ state.slice147;
    state.slice147 = state.slice023 & state.slice147;
    state.slice067 = state.slice047 & ~state.slice096;
    state.slice067 = state.slice086 ^ state.slice067;
    state.slice067 = state.slice023 & ~state.slice067;
    state.slice086 = state.slice047 & ~state.slice096;
    state.slice171 = state.slice047 & state.slice096;
    state.slice096 = state.slice047 & ~state.slice096;
    // slice012 = slice031 ^ slice015. slice023 & ~slice012 is formed for slice156 and again for
    // slice171, and slice047 & slice012 is formed twice for slice054 with different XOR partners.
    state.slice012 = state.slice031 ^ state.slice015;
    state.slice156 = state.slice023 & ~state.slice012;
    state.slice156 = state.slice054 ^ state.slice156;
    state.slice156 = state.slice133 | state.slice156;
    state.slice171 = state.slice012 ^ state.slice171;
    state.slice147 = state.slice171 ^ state.slice147;
    state.slice171 = state.slice023 & ~state.slice012;
    state.slice054 = state.slice047 & state.slice012;
    state.slice054 = state.slice015 ^ state.slice054;
    state.slice067 = state.slice054 ^ state.slice067;
    state.slice054 = state.slice047 & state.slice012;
    state.slice054 = state.slice031 ^ state.slice054;
    state.slice121 = state.slice023 & ~state.slice054;
    state.slice121 = state.slice031 ^ state.slice121;
    state.slice121 = state.slice121 & ~state.slice133;
    state.slice149 = state.slice023 & ~state.slice054;
    state.slice149 = state.slice086 ^ state.slice149;
    state.slice149 = state.slice133 | state.slice149;
    state.slice149 = state.slice147 ^ state.slice149;
    state.slice147 = state.slice031 | state.slice015;
    state.slice086 = state.slice047 & state.slice147;
    state.slice086 = state.slice015 ^ state.slice086;
    state.slice086 = state.slice023 | state.slice086;
    state.slice086 = state.slice054 ^ state.slice086;
    state.slice156 = state.slice086 ^ state.slice156;
    // slice086 must read slice156 before slice156 is widened by slice135. slice086 gets slice135 &
    // slice156, and slice156 gets slice135 | slice156.
    state.slice086 = state.slice135 & state.slice156;
    state.slice156 = state.slice156 | state.slice135;
    state.slice054 = state.slice047 & ~state.slice147;
    state.slice054 = state.slice012 ^ state.slice054;
    state.slice171 = state.slice054 ^ state.slice171;
    state.slice171 = state.slice171 & ~state.slice133;
    state.slice171 = state.slice067 ^ state.slice171;
    state.slice067 = state.slice171 & ~state.slice135;
    state.slice067 = state.slice149 ^ state.slice067;
    // slice074 takes the slice067 result and drives a long block of AND and AND-NOT masks.
    // slice100 appears both as an OR that forces ones and as an AND-NOT that clears them.
    state.slice074 = state.slice067 ^ state.slice074;
    state.slice067 = state.slice074 & ~state.slice103;
    state.slice067 = state.slice174 ^ state.slice067;
    state.slice067 = state.slice100 | state.slice067;
    state.slice101 = state.slice074 & ~state.slice101;
    state.slice101 = state.slice118 ^ state.slice101;
    // slice104 still holds (slice066 & (slice042 | slice050)) ^ slice080 from the slice042 block.
    state.slice104 = state.slice104 | state.slice074;
    state.slice104 = state.slice159 ^ state.slice104;
    state.slice118 = state.slice074 & state.slice123;
    state.slice118 = state.slice079 ^ state.slice118;
    state.slice094 = state.slice074 & state.slice094;
    state.slice094 = state.slice176 ^ state.slice094;
    state.slice094 = state.slice100 | state.slice094;
    state.slice174 = state.slice050 & ~state.slice074;
    state.slice174 = state.slice161 ^ state.slice174;
    state.slice054 = state.slice074 & ~state.slice123;
    state.slice054 = state.slice103 ^ state.slice054;
    state.slice054 = state.slice054 & ~state.slice100;
    state.slice054 = state.slice118 ^ state.slice054;
    // (slice074 & slice161) ^ slice161 equals slice161 & ~slice074. That value is then ORed with
    // slice100 and XORed with slice101.
    state.slice118 = state.slice074 & state.slice161;
    state.slice118 = state.slice161 ^ state.slice118;
    state.slice118 = state.slice100 | state.slice118;
    state.slice118 = state.slice101 ^ state.slice118;
    state.slice128 = state.slice074 & ~state.slice128;
    state.slice128 = state.slice042 ^ state.slice128;
    state.slice128 = state.slice128 & ~state.slice100;
    state.slice128 = state.slice104 ^ state.slice128;
    state.slice084 = state.slice074 & state.slice084;
    state.slice084 = state.slice159 ^ state.slice084;
    state.slice084 = state.slice084 & ~state.slice100;
    state.slice159 = state.slice088 | state.slice074;
    state.slice159 = state.slice123 ^ state.slice159;
    state.slice159 = state.slice159 & ~state.slice100;
    state.slice159 = state.slice174 ^ state.slice159;
    state.slice088 = state.slice074 & ~state.slice088;
    state.slice088 = state.slice167 ^ state.slice088;
    state.slice084 = state.slice088 ^ state.slice084;
    state.slice087 = state.slice074 & ~state.slice087;
    state.slice087 = state.slice080 ^ state.slice087;
    state.slice067 = state.slice087 ^ state.slice067;
    state.slice167 = state.slice074 & state.slice167;
    state.slice167 = state.slice176 ^ state.slice167;
    state.slice094 = state.slice167 ^ state.slice094;
    state.slice157 = state.slice157 & ~state.slice074;
    state.slice157 = state.slice079 ^ state.slice157;
    state.slice157 = state.slice100 | state.slice157;
    state.slice070 = state.slice074 & ~state.slice070;
    state.slice070 = state.slice093 ^ state.slice070;
    state.slice157 = state.slice070 ^ state.slice157;
    // slice171 is cleared wherever slice135 is set, XORed with slice149, and added into slice064.
    state.slice171 = state.slice135 & ~state.slice171;
    state.slice171 = state.slice149 ^ state.slice171;
    state.slice064 = state.slice171 ^ state.slice064;
    // slice096 still holds slice047 & ~(slice031 & slice015), and slice147 holds slice031 |
    // slice015. Their XOR feeds slice102, then slice121, slice156, slice060 and slice086.
    state.slice096 = state.slice147 ^ state.slice096;
    state.slice102 = state.slice096 ^ state.slice102;
    state.slice121 = state.slice102 ^ state.slice121;
    state.slice156 = state.slice121 ^ state.slice156;
    state.slice060 = state.slice156 ^ state.slice060;
    state.slice086 = state.slice121 ^ state.slice086;
    state.slice086 = state.slice086 ^ state.slice046;
    // (slice030 & slice086) ^ slice086 equals slice086 & ~slice030 for slice121. slice156 and
    // slice102 take slice030 & slice086 and slice030 & ~slice086.
    state.slice121 = state.slice030 & state.slice086;
    state.slice121 = state.slice086 ^ state.slice121;
    state.slice156 = state.slice030 & state.slice086;
    state.slice102 = state.slice030 & ~state.slice086;
    // (slice038 | slice046) ^ slice046 equals slice038 & ~slice046. For slice038 = 0b1100 and
    // slice046 = 0b1010, the OR is 0b1110 and the result is 0b0100.
    state.slice038 = state.slice038 | state.slice046;
    state.slice038 = state.slice046 ^ state.slice038;
    state.slice141 = state.slice038 ^ state.slice141;
    // slice141 is cleared where slice014 is set, XORed with slice170, cleared where slice022's
    // entry value is set, XORed with slice144, and then added into slice053.
    state.slice141 = state.slice141 & ~state.slice014;
    state.slice141 = state.slice170 ^ state.slice141;
    state.slice141 = state.slice141 & ~state.slice022;
    state.slice141 = state.slice144 ^ state.slice141;
    state.slice053 = state.slice141 ^ state.slice053;
    // slice053 selects in the next block. Slices such as slice028, slice148, slice106 and slice152
    // are each combined with slice053 and a partner, and several results are then masked by
    // slice135.
    state.slice028 = state.slice028 & ~state.slice053;
    state.slice028 = state.slice135 & ~state.slice028;
    state.slice141 = state.slice053 & state.slice134;
    state.slice141 = state.slice090 ^ state.slice141;
    state.slice028 = state.slice141 ^ state.slice028;
    state.slice148 = state.slice053 & state.slice148;
    state.slice148 = state.slice122 ^ state.slice148;
    state.slice148 = state.slice135 & state.slice148;
    state.slice141 = state.slice053 & ~state.slice036;
    state.slice141 = state.slice075 ^ state.slice141;
    state.slice141 = state.slice135 & ~state.slice141;
    state.slice075 = state.slice053 & ~state.slice061;
    state.slice075 = state.slice139 ^ state.slice075;
    state.slice106 = state.slice053 & ~state.slice106;
    state.slice106 = state.slice153 ^ state.slice106;
    state.slice152 = state.slice053 & ~state.slice152;
    state.slice152 = state.slice158 ^ state.slice152;
    state.slice152 = state.slice135 & ~state.slice152;
    // slice134 is widened by slice053 only after slice141 has read slice053 & slice134 above.
    state.slice134 = state.slice134 | state.slice053;
    state.slice134 = state.slice061 ^ state.slice134;
    state.slice141 = state.slice134 ^ state.slice141;
    state.slice141 = state.slice141 & ~state.slice045;
    state.slice141 = state.slice028 ^ state.slice141;
    state.slice068 = state.slice141 ^ state.slice068;
    // slice068 takes the slice141 result and, with slice030 and slice086, drives the next
    // products. slice028 = slice068 & ~slice086 feeds slice134 before it is narrowed by slice030.
    state.slice141 = state.slice030 & state.slice068;
    state.slice028 = state.slice068 & ~state.slice086;
    state.slice134 = state.slice028 ^ state.slice030;
    state.slice028 = state.slice030 & state.slice028;
    state.slice158 = state.slice086 & ~state.slice068;
    state.slice102 = state.slice158 ^ state.slice102;
    state.slice153 = state.slice030 & state.slice158;
    // (slice030 & slice158) ^ slice158 equals slice158 & ~slice030, where slice158 = slice086 &
    // ~slice068.
    state.slice153 = state.slice158 ^ state.slice153;
    state.slice156 = state.slice068 ^ state.slice156;
    // With slice090 = slice068 | slice086, slice144 equals slice068 & ~slice086, and slice046 =
    // (slice030 & ~slice090) ^ slice090 equals slice030 | slice068 | slice086.
    state.slice090 = state.slice068 | state.slice086;
    state.slice144 = state.slice090 & ~state.slice086;
    state.slice170 = state.slice030 & ~state.slice144;
    state.slice046 = state.slice030 & ~state.slice090;
    state.slice046 = state.slice090 ^ state.slice046;
    // slice096 = slice068 & slice086, and slice171 = (slice030 & slice096) ^ slice096 equals
    // slice096 & ~slice030.
    state.slice096 = state.slice068 & state.slice086;
    state.slice147 = state.slice030 & ~state.slice096;
    state.slice171 = state.slice030 & state.slice096;
    state.slice171 = state.slice096 ^ state.slice171;
    state.slice149 = state.slice086 & ~state.slice096;
    state.slice147 = state.slice149 ^ state.slice147;
    // slice030 & ~slice149 is formed three times, into slice070, slice093 and slice149. slice149
    // takes it last because it overwrites its own operand, and is then used to clear bits of
    // slice165.
    state.slice070 = state.slice030 & ~state.slice149;
    state.slice070 = state.slice158 ^ state.slice070;
    state.slice093 = state.slice030 & ~state.slice149;
    state.slice093 = state.slice090 ^ state.slice093;
    state.slice149 = state.slice030 & ~state.slice149;
    state.slice149 = state.slice165 & ~state.slice149;
    state.slice079 = state.slice030 & state.slice096;
    state.slice079 = state.slice090 ^ state.slice079;
    state.slice167 = state.slice068 ^ state.slice086;
    state.slice176 = state.slice030 & state.slice068;
    state.slice176 = state.slice158 ^ state.slice176;
    // slice036 is widened by slice053 only after slice141 has read slice053 & ~slice036 above. The
    // chain ends in slice018.
    state.slice036 = state.slice036 | state.slice053;
    state.slice036 = state.slice154 ^ state.slice036;
    state.slice152 = state.slice036 ^ state.slice152;
    state.slice081 = state.slice081 & ~state.slice053;
    state.slice081 = state.slice135 & ~state.slice081;
    state.slice081 = state.slice106 ^ state.slice081;
    state.slice098 = state.slice053 | state.slice098;
    state.slice098 = state.slice139 ^ state.slice098;
    state.slice148 = state.slice098 ^ state.slice148;
    state.slice148 = state.slice148 & ~state.slice045;
    state.slice148 = state.slice152 ^ state.slice148;
    state.slice018 = state.slice148 ^ state.slice018;
    // slice018 selects throughout the next block, together with slice026 and slice064 as later
    // masks.
    state.slice148 = state.slice072 & ~state.slice018;
    state.slice148 = state.slice125 ^ state.slice148;
    state.slice148 = state.slice148 & ~state.slice026;
    state.slice152 = state.slice039 & ~state.slice018;
    state.slice152 = state.slice026 | state.slice152;
    state.slice069 = state.slice069 | state.slice018;
    state.slice069 = state.slice085 ^ state.slice069;
    state.slice069 = state.slice064 & state.slice069;
    state.slice111 = state.slice111 & ~state.slice018;
    state.slice111 = state.slice092 ^ state.slice111;
    // (slice018 & ~slice039) ^ slice039 equals slice018 | slice039, which is then ORed with
    // slice026.
    state.slice092 = state.slice018 & ~state.slice039;
    state.slice092 = state.slice039 ^ state.slice092;
    state.slice092 = state.slice026 | state.slice092;
    state.slice138 = state.slice138 & ~state.slice018;
    state.slice138 = state.slice048 ^ state.slice138;
    state.slice138 = state.slice138 & state.slice064;
    state.slice127 = state.slice127 | state.slice018;
    state.slice127 = state.slice048 ^ state.slice127;
    state.slice127 = state.slice064 & ~state.slice127;
    state.slice127 = state.slice111 ^ state.slice127;
    // slice127 is masked by slice056. slice111 is reset to slice129 & ~slice018 & slice064, with
    // slice129 still holding slice124 ^ slice072 from above.
    state.slice127 = state.slice056 & state.slice127;
    state.slice111 = state.slice129 & ~state.slice018;
    state.slice111 = state.slice111 & state.slice064;
    state.slice155 = state.slice018 | state.slice155;
    state.slice155 = state.slice150 ^ state.slice155;
    state.slice150 = state.slice018 & ~state.slice042;
    state.slice150 = state.slice026 | state.slice150;
    state.slice113 = state.slice018 & state.slice113;
    state.slice113 = state.slice048 ^ state.slice113;
    state.slice113 = state.slice064 & ~state.slice113;
    state.slice085 = state.slice129 & ~state.slice018;
    state.slice085 = state.slice077 ^ state.slice085;
    state.slice085 = state.slice064 & ~state.slice085;
    state.slice085 = state.slice155 ^ state.slice085;
    // slice162 still holds slice040 & ~slice072. Masked by slice018 and slice064, it waits for
    // slice137's chain.
    state.slice162 = state.slice018 & state.slice162;
    state.slice162 = state.slice162 & state.slice064;
    state.slice155 = state.slice114 & ~state.slice018;
    state.slice155 = state.slice155 & ~state.slice026;
    state.slice105 = state.slice105 & ~state.slice018;
    state.slice111 = state.slice105 ^ state.slice111;
    state.slice111 = state.slice056 & ~state.slice111;
    state.slice111 = state.slice085 ^ state.slice111;
    // slice013 absorbs the slice111 chain. This new value is what the later AND with slice021 &
    // ~slice045 reads.
    state.slice013 = state.slice111 ^ state.slice013;
    state.slice082 = state.slice082 | state.slice018;
    state.slice082 = state.slice166 ^ state.slice082;
    state.slice069 = state.slice082 ^ state.slice069;
    state.slice127 = state.slice069 ^ state.slice127;
    // slice027 absorbs the slice127 chain and is not read again in this method after this update.
    state.slice027 = state.slice127 ^ state.slice027;
    state.slice137 = state.slice018 & ~state.slice137;
    state.slice137 = state.slice048 ^ state.slice137;
    state.slice162 = state.slice137 ^ state.slice162;
    state.slice162 = state.slice056 & state.slice162;
    state.slice129 = state.slice018 | state.slice129;
    state.slice129 = state.slice124 ^ state.slice129;
    state.slice129 = state.slice064 & ~state.slice129;
    state.slice129 = state.slice143 ^ state.slice129;
    state.slice129 = state.slice056 & ~state.slice129;
    state.slice130 = state.slice018 & state.slice130;
    state.slice130 = state.slice115 ^ state.slice130;
    state.slice113 = state.slice130 ^ state.slice113;
    state.slice162 = state.slice113 ^ state.slice162;
    // slice033 takes the slice162 chain by XOR and is read nowhere else in this method.
    state.slice033 = state.slice162 ^ state.slice033;
    // slice115 still holds slice166 ^ slice072. After slice018, slice138 and slice129 are XORed
    // in, the value is added into slice015.
    state.slice115 = state.slice115 ^ state.slice018;
    state.slice138 = state.slice115 ^ state.slice138;
    state.slice129 = state.slice138 ^ state.slice129;
    state.slice015 = state.slice129 ^ state.slice015;
    // slice029, slice151 and slice169 each mix their entry value with slice053 and a partner.
    // slice151 is ORed with slice045 before the sum lands in slice058.
    state.slice029 = state.slice053 & state.slice029;
    state.slice029 = state.slice061 ^ state.slice029;
    state.slice029 = state.slice135 & state.slice029;
    state.slice029 = state.slice075 ^ state.slice029;
    state.slice151 = state.slice053 & ~state.slice151;
    state.slice151 = state.slice142 ^ state.slice151;
    state.slice151 = state.slice135 & state.slice151;
    state.slice169 = state.slice053 & ~state.slice169;
    state.slice169 = state.slice154 ^ state.slice169;
    state.slice151 = state.slice169 ^ state.slice151;
    state.slice151 = state.slice151 | state.slice045;
    state.slice151 = state.slice029 ^ state.slice151;
    state.slice058 = state.slice151 ^ state.slice058;
    // slice058 selects within four prepared pairs as (slice058 & a) ^ b or (slice058 & ~a) ^ b.
    // The results reach slice067, which also takes slice071, and slice019, slice135 and slice021.
    state.slice067 = state.slice058 & state.slice067;
    state.slice067 = state.slice054 ^ state.slice067;
    state.slice067 = state.slice067 ^ state.slice071;
    state.slice094 = state.slice058 & ~state.slice094;
    state.slice094 = state.slice118 ^ state.slice094;
    state.slice019 = state.slice094 ^ state.slice019;
    state.slice084 = state.slice058 & state.slice084;
    state.slice084 = state.slice128 ^ state.slice084;
    state.slice135 = state.slice084 ^ state.slice135;
    state.slice159 = state.slice058 & ~state.slice159;
    state.slice159 = state.slice157 ^ state.slice159;
    state.slice021 = state.slice159 ^ state.slice021;
    // slice131 ends in slice032, which drives the masks below together with slice095 and slice016.
    state.slice131 = state.slice053 & state.slice131;
    state.slice131 = state.slice122 ^ state.slice131;
    state.slice131 = state.slice045 | state.slice131;
    state.slice131 = state.slice081 ^ state.slice131;
    state.slice032 = state.slice131 ^ state.slice032;
    // (slice095 & slice032) ^ slice032 equals slice032 & ~slice095, which is then ORed with
    // slice040.
    state.slice131 = state.slice095 & ~state.slice032;
    state.slice081 = state.slice095 & state.slice032;
    state.slice081 = state.slice032 ^ state.slice081;
    state.slice081 = state.slice040 | state.slice081;
    // slice038 here is slice038 & ~slice046 from above. slice024 absorbs it before slice038 is
    // reused.
    state.slice024 = state.slice038 ^ state.slice024;
    // (slice024 & ~slice014) ^ slice024 equals slice024 & slice014. slice022's entry value is read
    // here one last time before slice022 is reassigned just below.
    state.slice038 = state.slice024 & ~state.slice014;
    state.slice038 = state.slice024 ^ state.slice038;
    state.slice038 = state.slice022 | state.slice038;
    state.slice038 = state.slice119 ^ state.slice038;
    state.slice055 = state.slice038 ^ state.slice055;
    // slice055, with slice133 and slice017, drives the next block. slice022 now becomes slice133 ^
    // slice055.
    state.slice038 = state.slice055 & ~state.slice017;
    state.slice119 = state.slice133 | state.slice055;
    state.slice022 = state.slice133 ^ state.slice055;
    // (slice017 | slice022) ^ slice022 equals slice017 & ~slice022.
    state.slice024 = state.slice017 | state.slice022;
    state.slice024 = state.slice022 ^ state.slice024;
    state.slice024 = state.slice024 & ~state.slice071;
    state.slice024 = state.slice063 & ~state.slice024;
    state.slice122 = state.slice017 | state.slice022;
    state.slice159 = state.slice055 & ~state.slice133;
    state.slice157 = state.slice159 & ~state.slice017;
    state.slice157 = state.slice119 ^ state.slice157;
    state.slice157 = state.slice071 & ~state.slice157;
    state.slice157 = state.slice038 ^ state.slice157;
    state.slice157 = state.slice063 & ~state.slice157;
    // (slice159 & ~slice017) ^ slice159 equals slice159 & slice017. The same pattern with slice084
    // gives slice084 & slice017 further down.
    state.slice038 = state.slice159 & ~state.slice017;
    state.slice038 = state.slice159 ^ state.slice038;
    state.slice038 = state.slice038 & state.slice071;
    // slice084 = slice133 & ~slice055 is not reassigned until slice017 | slice084 has been formed
    // five times: into slice094 twice, slice038, slice159 and finally slice084 itself. All five
    // are equal values.
    state.slice084 = state.slice133 & ~state.slice055;
    state.slice128 = state.slice084 ^ state.slice017;
    state.slice094 = state.slice017 | state.slice084;
    state.slice094 = state.slice133 ^ state.slice094;
    state.slice168 = state.slice094 ^ state.slice168;
    state.slice168 = state.slice063 & ~state.slice168;
    state.slice094 = state.slice017 | state.slice084;
    state.slice094 = state.slice159 ^ state.slice094;
    state.slice159 = state.slice055 | state.slice084;
    state.slice118 = state.slice159 & ~state.slice017;
    state.slice118 = state.slice055 ^ state.slice118;
    state.slice118 = state.slice071 & ~state.slice118;
    state.slice118 = state.slice128 ^ state.slice118;
    state.slice157 = state.slice118 ^ state.slice157;
    state.slice122 = state.slice159 ^ state.slice122;
    state.slice159 = state.slice071 | state.slice122;
    state.slice159 = state.slice128 ^ state.slice159;
    state.slice024 = state.slice159 ^ state.slice024;
    state.slice159 = state.slice084 & ~state.slice017;
    state.slice159 = state.slice084 ^ state.slice159;
    state.slice109 = state.slice159 ^ state.slice109;
    state.slice109 = state.slice063 & state.slice109;
    state.slice109 = state.slice038 ^ state.slice109;
    state.slice109 = state.slice047 | state.slice109;
    // (slice071 | slice017 | slice084) ^ slice017 equals (slice071 | slice084) & ~slice017, which
    // is then masked by slice063.
    state.slice038 = state.slice017 | state.slice084;
    state.slice038 = state.slice071 | state.slice038;
    state.slice038 = state.slice017 ^ state.slice038;
    state.slice038 = state.slice063 & state.slice038;
    state.slice159 = state.slice017 | state.slice084;
    state.slice159 = state.slice119 ^ state.slice159;
    state.slice172 = state.slice159 ^ state.slice172;
    state.slice168 = state.slice172 ^ state.slice168;
    state.slice168 = state.slice168 & ~state.slice047;
    state.slice168 = state.slice024 ^ state.slice168;
    // slice016 takes the slice168 result. slice168 is reused at once as slice016 ^ slice032, and
    // slice095 & ~slice168 is formed twice, into slice024 and slice119.
    state.slice016 = state.slice168 ^ state.slice016;
    state.slice168 = state.slice016 ^ state.slice032;
    state.slice024 = state.slice095 & ~state.slice168;
    state.slice024 = state.slice040 | state.slice024;
    state.slice172 = state.slice095 & state.slice168;
    state.slice119 = state.slice095 & ~state.slice168;
    state.slice128 = state.slice095 & ~state.slice016;
    state.slice118 = state.slice016 ^ state.slice132;
    state.slice118 = state.slice165 | state.slice118;
    state.slice054 = state.slice062 ^ state.slice016;
    state.slice151 = state.slice054 & ~state.slice165;
    state.slice029 = state.slice054 ^ state.slice132;
    state.slice169 = state.slice016 & ~state.slice032;
    state.slice169 = state.slice095 & state.slice169;
    // slice154 = slice062 & slice016. Then slice142 = (slice132 & slice154) ^ slice154 equals
    // slice154 & ~slice132, and slice075 = slice016 & ~slice154 equals slice016 & ~slice062.
    state.slice154 = state.slice062 & state.slice016;
    state.slice142 = state.slice132 & state.slice154;
    state.slice142 = state.slice154 ^ state.slice142;
    state.slice142 = state.slice165 | state.slice142;
    state.slice075 = state.slice016 & ~state.slice154;
    state.slice129 = state.slice132 & ~state.slice075;
    state.slice129 = state.slice054 ^ state.slice129;
    // slice115 must read slice138 before slice138 is XORed with slice165.
    state.slice138 = state.slice075 ^ state.slice132;
    state.slice115 = state.slice165 & ~state.slice138;
    state.slice138 = state.slice138 ^ state.slice165;
    state.slice162 = state.slice154 ^ state.slice132;
    state.slice113 = state.slice132 & state.slice154;
    state.slice113 = state.slice113 & ~state.slice165;
    state.slice130 = state.slice132 & ~state.slice154;
    state.slice143 = state.slice132 & ~state.slice016;
    state.slice143 = state.slice054 ^ state.slice143;
    state.slice143 = state.slice143 & state.slice165;
    // slice054 = slice016 & slice032 is read by slice124, slice128, slice119 and slice172 before
    // slice054 is narrowed by ~slice040.
    state.slice054 = state.slice016 & state.slice032;
    state.slice124 = state.slice095 & ~state.slice054;
    state.slice124 = state.slice054 ^ state.slice124;
    state.slice128 = state.slice054 ^ state.slice128;
    state.slice128 = state.slice128 & ~state.slice040;
    state.slice119 = state.slice054 ^ state.slice119;
    state.slice119 = state.slice040 | state.slice119;
    state.slice172 = state.slice054 ^ state.slice172;
    // slice137 reads slice172 before slice172 is narrowed by AND with slice040.
    state.slice137 = state.slice040 & ~state.slice172;
    state.slice137 = state.slice124 ^ state.slice137;
    state.slice137 = state.slice137 & ~state.slice048;
    state.slice172 = state.slice040 & state.slice172;
    state.slice054 = state.slice054 & ~state.slice040;
    state.slice127 = state.slice095 & state.slice016;
    state.slice127 = state.slice168 ^ state.slice127;
    state.slice128 = state.slice127 ^ state.slice128;
    state.slice137 = state.slice128 ^ state.slice137;
    // slice128 = slice016 & ~slice062 is read by slice127, slice029, slice151 and slice130 before
    // being replaced by slice132 & slice016.
    state.slice128 = state.slice016 & ~state.slice062;
    state.slice127 = state.slice128 & state.slice165;
    state.slice127 = state.slice029 ^ state.slice127;
    state.slice029 = state.slice132 & state.slice128;
    state.slice151 = state.slice128 ^ state.slice151;
    state.slice151 = state.slice151 & state.slice086;
    state.slice130 = state.slice128 ^ state.slice130;
    state.slice130 = state.slice130 & state.slice165;
    state.slice128 = state.slice132 & state.slice016;
    state.slice128 = state.slice075 ^ state.slice128;
    state.slice168 = state.slice132 & state.slice016;
    state.slice168 = state.slice154 ^ state.slice168;
    state.slice143 = state.slice168 ^ state.slice143;
    state.slice143 = state.slice086 & ~state.slice143;
    // slice168 = slice016 | slice032 feeds slice169 and slice069 before it is narrowed to slice095
    // & slice168. (slice016 | slice032) & ~slice032 equals slice016 & ~slice032.
    state.slice168 = state.slice016 | state.slice032;
    state.slice169 = state.slice168 ^ state.slice169;
    state.slice024 = state.slice169 ^ state.slice024;
    state.slice169 = state.slice168 & ~state.slice032;
    state.slice169 = state.slice095 & ~state.slice169;
    state.slice069 = state.slice040 | state.slice168;
    state.slice069 = state.slice124 ^ state.slice069;
    state.slice069 = state.slice069 & ~state.slice048;
    state.slice168 = state.slice095 & state.slice168;
    state.slice172 = state.slice168 ^ state.slice172;
    state.slice172 = state.slice172 | state.slice048;
    state.slice054 = state.slice168 ^ state.slice054;
    state.slice054 = state.slice054 & ~state.slice048;
    state.slice054 = state.slice024 ^ state.slice054;
    // slice024 must read slice054 before slice054 is reset to slice132 & ~slice054, so the two
    // results split the same value by slice132.
    state.slice024 = state.slice054 & ~state.slice132;
    state.slice054 = state.slice132 & ~state.slice054;
    // slice168 = slice062 | slice016, so slice124 = slice168 & ~slice016 equals slice062 &
    // ~slice016.
    state.slice168 = state.slice062 | state.slice016;
    state.slice124 = state.slice168 & ~state.slice016;
    // slice110 still holds slice132 & ~slice062 from much earlier. It is extended with slice124,
    // slice165, slice128 and slice086.
    state.slice110 = state.slice124 ^ state.slice110;
    state.slice110 = state.slice165 & ~state.slice110;
    state.slice110 = state.slice128 ^ state.slice110;
    state.slice110 = state.slice086 & ~state.slice110;
    state.slice128 = state.slice132 & ~state.slice124;
    state.slice128 = state.slice154 ^ state.slice128;
    state.slice128 = state.slice165 & ~state.slice128;
    state.slice082 = state.slice165 & ~state.slice124;
    state.slice166 = state.slice086 & ~state.slice124;
    state.slice166 = state.slice138 ^ state.slice166;
    state.slice029 = state.slice168 ^ state.slice029;
    state.slice082 = state.slice029 ^ state.slice082;
    // slice132 & slice168 is formed three times, into slice029, slice128 and slice168. slice168
    // takes it last so that the other two read the OR.
    state.slice029 = state.slice132 & state.slice168;
    state.slice029 = state.slice124 ^ state.slice029;
    state.slice128 = state.slice029 ^ state.slice128;
    state.slice110 = state.slice128 ^ state.slice110;
    state.slice128 = state.slice132 & state.slice168;
    state.slice128 = state.slice016 ^ state.slice128;
    state.slice130 = state.slice128 ^ state.slice130;
    state.slice151 = state.slice130 ^ state.slice151;
    state.slice151 = state.slice044 & ~state.slice151;
    state.slice151 = state.slice166 ^ state.slice151;
    // slice031 takes the slice151 chain. slice151 = slice031 & ~(slice015 & slice031) equals
    // slice031 & ~slice015, the same value slice124 gets. slice130 = (slice015 | slice031) &
    // ~slice031 equals slice015 & ~slice031, the same value as slice138.
    state.slice031 = state.slice151 ^ state.slice031;
    state.slice151 = state.slice015 & state.slice031;
    state.slice151 = state.slice031 & ~state.slice151;
    state.slice166 = state.slice015 | state.slice031;
    state.slice130 = state.slice166 & ~state.slice031;
    state.slice029 = state.slice015 ^ state.slice031;
    state.slice124 = state.slice031 & ~state.slice015;
    state.slice138 = state.slice015 & ~state.slice031;
    // slice143 ends with slice017 XORed in and is then split by slice067: slice110 takes its bits
    // where slice067 is 0, and slice118 where it is 1, so slice110 | slice118 equals slice143.
    state.slice118 = state.slice128 ^ state.slice118;
    state.slice143 = state.slice118 ^ state.slice143;
    state.slice143 = state.slice044 & ~state.slice143;
    state.slice143 = state.slice110 ^ state.slice143;
    state.slice143 = state.slice143 ^ state.slice017;
    state.slice110 = state.slice143 & ~state.slice067;
    state.slice118 = state.slice143 & state.slice067;
    state.slice168 = state.slice132 & state.slice168;
    state.slice168 = state.slice062 ^ state.slice168;
    state.slice113 = state.slice168 ^ state.slice113;
    state.slice113 = state.slice086 & ~state.slice113;
    state.slice113 = state.slice127 ^ state.slice113;
    // slice127 = slice016 ^ (slice132 & slice062 & ~slice016), which equals slice016 | (slice132 &
    // slice062).
    state.slice127 = state.slice062 & ~state.slice016;
    state.slice127 = state.slice132 & state.slice127;
    state.slice127 = state.slice016 ^ state.slice127;
    state.slice127 = state.slice165 & state.slice127;
    state.slice127 = state.slice129 ^ state.slice127;
    state.slice127 = state.slice086 & state.slice127;
    state.slice127 = state.slice082 ^ state.slice127;
    // slice082 = slice032 & ~slice016 is added into slice131 and slice169. slice119 picks up
    // slice131 and passes it to slice069.
    state.slice082 = state.slice032 & ~state.slice016;
    state.slice131 = state.slice082 ^ state.slice131;
    state.slice119 = state.slice131 ^ state.slice119;
    state.slice069 = state.slice119 ^ state.slice069;
    // slice119 reads slice069 through OR with slice132 before slice069 is narrowed by AND with
    // slice132. slice119 then takes slice063 and serves as the AND-NOT mask for slice131.
    state.slice119 = state.slice069 | state.slice132;
    state.slice119 = state.slice137 ^ state.slice119;
    state.slice119 = state.slice119 ^ state.slice063;
    state.slice131 = state.slice067 & ~state.slice119;
    state.slice069 = state.slice132 & state.slice069;
    state.slice069 = state.slice137 ^ state.slice069;
    // slice073 absorbs slice069 and is not read again in this method after this update.
    state.slice073 = state.slice069 ^ state.slice073;
    state.slice169 = state.slice082 ^ state.slice169;
    state.slice081 = state.slice169 ^ state.slice081;
    state.slice172 = state.slice081 ^ state.slice172;
    state.slice054 = state.slice172 ^ state.slice054;
    // slice045 takes the slice054 chain, and slice021 is then split by it. slice021 & ~slice045 is
    // stored three times, with slice054 further masked by slice013, and slice081 gets slice021 &
    // slice045.
    state.slice045 = state.slice054 ^ state.slice045;
    state.slice054 = state.slice021 & ~state.slice045;
    state.slice054 = state.slice054 & state.slice013;
    state.slice081 = state.slice021 & state.slice045;
    state.slice169 = state.slice021 & ~state.slice045;
    state.slice082 = state.slice021 & ~state.slice045;
    // slice024 still holds slice054 & ~slice132 from above. slice172 is XORed in, and the sum
    // lands in slice160.
    state.slice024 = state.slice172 ^ state.slice024;
    state.slice160 = state.slice024 ^ state.slice160;
    // slice024 is rebuilt from slice132 & ~slice016 through slice154, slice165, slice162,
    // slice086, slice142 and slice044 before it is added into slice146.
    state.slice024 = state.slice132 & ~state.slice016;
    state.slice024 = state.slice154 ^ state.slice024;
    state.slice024 = state.slice165 & ~state.slice024;
    state.slice024 = state.slice162 ^ state.slice024;
    state.slice024 = state.slice086 & ~state.slice024;
    state.slice024 = state.slice142 ^ state.slice024;
    state.slice024 = state.slice044 & state.slice024;
    state.slice024 = state.slice113 ^ state.slice024;
    state.slice146 = state.slice024 ^ state.slice146;
    // This is the last write to slice024 in this method, so this OR is what the state holds for it
    // after the call.
    state.slice024 = state.slice160 | state.slice146;
    // slice075 still holds slice016 & ~slice062 here. slice113 and slice115 finish as the update
    // of slice057.
    state.slice113 = state.slice132 & ~state.slice016;
    state.slice113 = state.slice075 ^ state.slice113;
    state.slice115 = state.slice113 ^ state.slice115;
    state.slice115 = state.slice086 & ~state.slice115;
    state.slice115 = state.slice168 ^ state.slice115;
    state.slice115 = state.slice044 & ~state.slice115;
    state.slice115 = state.slice127 ^ state.slice115;
    state.slice057 = state.slice115 ^ state.slice057;
    // slice159 here is slice063 & (slice119 ^ (slice017 | slice084)). slice084 then takes the
    // fifth copy of that OR and is XORed with slice022 = slice133 ^ slice055.
    state.slice159 = state.slice063 & state.slice159;
    state.slice084 = state.slice017 | state.slice084;
    state.slice084 = state.slice022 ^ state.slice084;
    state.slice022 = state.slice071 & state.slice084;
    state.slice022 = state.slice122 ^ state.slice022;
    state.slice159 = state.slice022 ^ state.slice159;
    state.slice159 = state.slice159 | state.slice047;
    state.slice159 = state.slice157 ^ state.slice159;
    // slice126 takes the slice159 chain. slice159 = slice126 & ~slice107, and slice022 = slice126
    // & ~slice159 reduces to slice126 & slice107. For slice126 = 0b1100 and slice107 = 0b1010,
    // slice159 = 0b0100 and slice022 = 0b1000.
    state.slice126 = state.slice159 ^ state.slice126;
    state.slice159 = state.slice126 & ~state.slice107;
    state.slice157 = state.slice100 | state.slice159;
    state.slice022 = state.slice126 & ~state.slice159;
    // slice100 | slice022 is formed twice, for slice122 and slice115.
    state.slice122 = state.slice100 | state.slice022;
    state.slice115 = state.slice100 | state.slice022;
    state.slice115 = state.slice159 ^ state.slice115;
    state.slice127 = state.slice145 & ~state.slice115;
    // slice112 still holds slice100 | slice107 from above and absorbs slice159.
    state.slice112 = state.slice159 ^ state.slice112;
    state.slice159 = state.slice112 & state.slice145;
    state.slice168 = state.slice126 & ~state.slice100;
    state.slice168 = state.slice107 ^ state.slice168;
    // slice113 = slice107 ^ slice126 updates slice091, which still holds slice100 | slice107.
    // slice113 is then widened by slice100.
    state.slice113 = state.slice107 ^ state.slice126;
    state.slice091 = state.slice113 ^ state.slice091;
    state.slice075 = state.slice091 & ~state.slice145;
    state.slice075 = state.slice136 ^ state.slice075;
    state.slice075 = state.slice075 & ~state.slice020;
    state.slice113 = state.slice100 | state.slice113;
    state.slice127 = state.slice113 ^ state.slice127;
    state.slice136 = state.slice126 | state.slice107;
    // slice142 = slice107 & ~slice126 starts several chains that end with & ~slice020, which
    // clears those results wherever slice020 is set.
    state.slice142 = state.slice107 & ~state.slice126;
    state.slice162 = state.slice142 & state.slice145;
    state.slice162 = state.slice107 ^ state.slice162;
    state.slice162 = state.slice162 & ~state.slice020;
    state.slice154 = state.slice142 & ~state.slice100;
    state.slice154 = state.slice145 & ~state.slice154;
    state.slice154 = state.slice091 ^ state.slice154;
    state.slice059 = state.slice154 ^ state.slice059;
    state.slice117 = state.slice142 ^ state.slice117;
    state.slice117 = state.slice145 & ~state.slice117;
    state.slice117 = state.slice078 ^ state.slice117;
    state.slice117 = state.slice117 & ~state.slice020;
    state.slice122 = state.slice142 ^ state.slice122;
    // slice100 | slice142 is formed twice, once for each slice078 chain. The first chain ends in
    // slice075, masked by ~slice074.
    state.slice078 = state.slice100 | state.slice142;
    state.slice078 = state.slice136 ^ state.slice078;
    state.slice078 = state.slice078 & state.slice145;
    state.slice078 = state.slice115 ^ state.slice078;
    state.slice075 = state.slice078 ^ state.slice075;
    state.slice075 = state.slice075 & ~state.slice074;
    state.slice078 = state.slice100 | state.slice142;
    state.slice078 = state.slice145 & ~state.slice078;
    state.slice078 = state.slice122 ^ state.slice078;
    // slice142 is widened only after every read of slice107 & ~slice126 above. The result equals
    // slice126 | slice107.
    state.slice142 = state.slice126 | state.slice142;
    state.slice173 = state.slice142 ^ state.slice173;
    state.slice173 = state.slice173 & ~state.slice145;
    state.slice173 = state.slice112 ^ state.slice173;
    state.slice173 = state.slice173 & ~state.slice020;
    state.slice173 = state.slice078 ^ state.slice173;
    // The final AND leaves slice173 zero wherever slice074 is zero. It is the last assignment, so
    // every slice now holds its final value for this call.
    state.slice173 = state.slice074 & state.slice173;
  }
}
