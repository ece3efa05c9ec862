/*
 * Applies a fixed network of bitwise AND, OR, XOR and AND-NOT steps to the numbered word fields of
 * a CipherState, overwriting them in place. SliceTransform keeps the CipherState handed to its
 * constructor, and each transform call runs the same straight-line sequence with no branches or
 * loops, so every bit position of the words is computed independently of the others. Many fields
 * serve as scratch words that are read and then overwritten later in the same call, so the order
 * of the statements fixes the result. Several fields are read before this call writes them, so
 * each call's outcome depends on values left by the previous call.
 */
package unnamed;

/**
 * Holds one CipherState reference and nothing else, so two instances built over the same
 * CipherState act on the same words, and calls through either see each other's writes.
 */
final class SliceTransform implements BlockTransform {

    /**
     * The constructor stores the caller's object itself, so every assignment in transform is seen
     * by any other code that holds the same CipherState.
     */
    final CipherState state;

    /**
     * A null argument is stored as is; the failure only appears later, when transform dereferences
     * state in its first statement and throws NullPointerException.
     */
    SliceTransform(CipherState inst) {
        this.state = inst;
    }

    /**
     * Performs the same fixed sequence of operations on every call, with no branch depending on
     * field values, and returns nothing: its whole effect is the set of field writes. Calling it
     * twice applies the network to the output of the first call, not to the starting state.
     */
    @Override
    public void transform(byte[] key, byte[] input) {
        // Fixed network of AND/OR/XOR/NOT gates over the state's words; the arrays are not read here
        state.w94 = state.w92 ^ state.w94;
        // With the step above this gives w94 = w151 ^ (w175 & ~(w92 ^ w94)); in one bit lane with
        // w92=1, w94=0, w175=1 and w151=0, the XOR gives 1, the mask gives 1 & ~1 = 0, and w94
        // ends as 0.
        state.w94 = state.w175 & ~state.w94;
        state.w94 = state.w151 ^ state.w94;
        // w42 must absorb the freshly built w94 before w94 is recycled as scratch on the next
        // line; swapping the two steps would fold w26 | w42 into w42 instead.
        state.w42 = state.w94 ^ state.w42;
        state.w94 = state.w26 | state.w42;
        // w151 and w92 had their incoming values consumed at the top, so from here they hold terms
        // built only from w42, w74 and w50.
        state.w151 = state.w74 | state.w42;
        state.w92 = state.w42 & state.w74;
        state.w29 = state.w50 & state.w92;
        state.w166 = state.w74 ^ state.w42;
        state.w164 = state.w50 & ~state.w166;
        state.w164 = state.w151 ^ state.w164;
        // This pair reduces to w166 & ~w50, because x ^ (y & x) clears exactly the bits of x where
        // y is set: w166=1, w50=1 gives 1 ^ 1 = 0, and w166=1, w50=0 gives 1 ^ 0 = 1.
        state.w59 = state.w50 & state.w166;
        state.w59 = state.w166 ^ state.w59;
        state.w171 = state.w50 & ~state.w166;
        state.w106 = state.w166 ^ state.w50;
        state.w69 = state.w50 & ~state.w42;
        state.w189 = state.w50 & state.w42;
        // w189 must read w151 (still w74 | w42) here, because the next step replaces w151; that
        // new w151 equals w42 & (w74 ^ w50), since w92 still holds w42 & w74 at that point.
        state.w189 = state.w151 ^ state.w189;
        state.w151 = state.w50 & state.w42;
        state.w151 = state.w92 ^ state.w151;
        // w92 becomes w42 & w26 only after its previous value was used just above; this value is
        // read again much later to clear lanes of w18.
        state.w92 = state.w42 & state.w26;
        state.w190 = state.w74 & ~state.w42;
        state.w191 = state.w50 & ~state.w190;
        state.w192 = state.w190 | state.w42;
        state.w193 = state.w50 & state.w192;
        state.w193 = state.w190 ^ state.w193;
        // w158 is folded with w192 instead of being written fresh, so its incoming value survives
        // into the result; w192 is then reused for w166 ^ (w50 & w192).
        state.w158 = state.w192 ^ state.w158;
        state.w192 = state.w50 & state.w192;
        state.w192 = state.w166 ^ state.w192;
        // w190 is narrowed to w50 & ~w190 only after w191, w192 and w193 have read the unmasked
        // w74 & ~w42.
        state.w190 = state.w50 & ~state.w190;
        state.w166 = state.w50 & state.w42;
        state.w166 = state.w74 ^ state.w166;
        state.w194 = state.w50 & ~state.w42;
        state.w195 = state.w42 & ~state.w74;
        state.w196 = state.w42 & ~state.w195;
        state.w191 = state.w196 ^ state.w191;
        state.w96 = state.w196 ^ state.w96;
        state.w196 = state.w50 & ~state.w195;
        // Together with the step above this yields w195 | w50, since x ^ (y & ~x) adds the bits of
        // y that x lacks: w195=0 and w50=1 give 0 ^ 1 = 1.
        state.w196 = state.w195 ^ state.w196;
        state.w194 = state.w195 ^ state.w194;
        state.w197 = state.w50 & ~state.w195;
        state.w197 = state.w42 ^ state.w197;
        state.w198 = state.w195 ^ state.w50;
        // A second chain starts here from w35, w156, w160 and others, separate from the w42 block
        // above; its results are folded into w118 and then w48, which the w18 terms further down
        // depend on.
        state.w156 = state.w35 ^ state.w156;
        state.w199 = state.w156 & state.w160;
        state.w199 = state.w73 ^ state.w199;
        // Where w51 is set, the value built so far is inverted, and where w51 is clear the result
        // is 0 before w181 is XORed in; for example w51=1 with a prior value of 0 gives 1, so w199
        // ends as the inverse of w181 in that lane.
        state.w199 = state.w51 & ~state.w199;
        state.w199 = state.w181 ^ state.w199;
        state.w118 = state.w199 ^ state.w118;
        state.w48 = state.w118 ^ state.w48;
        state.w131 = state.w156 ^ state.w131;
        state.w131 = state.w51 & ~state.w131;
        state.w131 = state.w88 ^ state.w131;
        state.w131 = state.w131 & ~state.w43;
        state.w36 = state.w156 ^ state.w36;
        state.w114 = state.w36 ^ state.w114;
        state.w131 = state.w114 ^ state.w131;
        state.w100 = state.w131 ^ state.w100;
        // w11 loses every bit that is set in w140; w140 is itself rewritten much later in this
        // call, so this step sees the value w140 had on entry.
        state.w11 = state.w11 & ~state.w140;
        state.w180 = state.w11 ^ state.w180;
        state.w120 = state.w180 ^ state.w120;
        state.w120 = state.w86 & ~state.w120;
        state.w120 = state.w27 ^ state.w120;
        state.w53 = state.w120 ^ state.w53;
        // w120 is refilled from w163 ^ w53 right after its previous value was absorbed into w53,
        // and is read once more when w177 is finished.
        state.w120 = state.w163 ^ state.w53;
        // From here w53 acts as a per-lane selector: wherever a w53 bit is 0, each w53 & x or w53
        // & ~x term contributes 0 and the partner word passes through unchanged; the w37 masks
        // that follow work the same way.
        state.w91 = state.w53 & ~state.w91;
        state.w152 = state.w53 & state.w152;
        state.w152 = state.w162 ^ state.w152;
        state.w152 = state.w37 & ~state.w152;
        state.w162 = state.w53 & ~state.w45;
        state.w162 = state.w24 ^ state.w162;
        state.w162 = state.w37 & state.w162;
        state.w24 = state.w53 & state.w61;
        state.w24 = state.w70 ^ state.w24;
        state.w155 = state.w53 & state.w155;
        state.w155 = state.w37 & state.w155;
        state.w155 = state.w91 ^ state.w155;
        // OR with w135 forces a 1 wherever w135 is set, whatever the other operand holds; w135 is
        // rewritten only at the end of the w66 stretch, so every use up to there sees its incoming
        // value.
        state.w155 = state.w135 | state.w155;
        state.w89 = state.w53 & state.w89;
        state.w89 = state.w149 ^ state.w89;
        state.w38 = state.w53 & state.w38;
        state.w38 = state.w37 & ~state.w38;
        state.w176 = state.w53 & ~state.w176;
        state.w176 = state.w163 ^ state.w176;
        state.w176 = state.w37 & ~state.w176;
        state.w176 = state.w89 ^ state.w176;
        state.w176 = state.w135 | state.w176;
        state.w63 = state.w53 & ~state.w63;
        state.w63 = state.w148 ^ state.w63;
        state.w152 = state.w63 ^ state.w152;
        state.w176 = state.w152 ^ state.w176;
        // w18 is folded with the combined w176 term; the words built next split the lanes of w18
        // and w48 into their four combinations, which many later masks reuse.
        state.w18 = state.w176 ^ state.w18;
        // w92 still holds w42 & w26 from the first block, so this clears those lanes out of w18.
        state.w92 = state.w18 & ~state.w92;
        state.w176 = state.w18 & ~state.w48;
        state.w152 = state.w48 | state.w18;
        // (w48 | w18) & ~w48 equals w18 & ~w48, so w63 receives the same value as w176 two steps
        // earlier; the two are overwritten at different points later and then differ.
        state.w63 = state.w152 & ~state.w48;
        state.w148 = state.w18 & state.w48;
        state.w89 = state.w48 & ~state.w18;
        state.w90 = state.w53 & state.w90;
        state.w90 = state.w117 ^ state.w90;
        state.w162 = state.w90 ^ state.w162;
        state.w162 = state.w135 | state.w162;
        state.w121 = state.w53 & ~state.w121;
        state.w121 = state.w127 ^ state.w121;
        state.w121 = state.w37 & state.w121;
        state.w121 = state.w24 ^ state.w121;
        state.w162 = state.w121 ^ state.w162;
        state.w58 = state.w162 ^ state.w58;
        // w96 here is the value updated by w196 in the first block, so the first block's result
        // reaches later terms through this w58 mask.
        state.w96 = state.w58 & ~state.w96;
        state.w177 = state.w53 & state.w177;
        state.w177 = state.w46 ^ state.w177;
        state.w177 = state.w37 & state.w177;
        state.w177 = state.w120 ^ state.w177;
        state.w153 = state.w53 & ~state.w153;
        state.w153 = state.w129 ^ state.w153;
        state.w84 = state.w53 & ~state.w84;
        state.w84 = state.w80 ^ state.w84;
        state.w84 = state.w37 & ~state.w84;
        state.w84 = state.w153 ^ state.w84;
        state.w84 = state.w84 & ~state.w135;
        state.w84 = state.w177 ^ state.w84;
        // w172 absorbs the w84 result, and w84 is then at once reused as w172 | w145.
        state.w172 = state.w84 ^ state.w172;
        state.w84 = state.w172 | state.w145;
        state.w14 = state.w14 & ~state.w53;
        state.w14 = state.w149 ^ state.w14;
        state.w38 = state.w14 ^ state.w38;
        state.w155 = state.w38 ^ state.w155;
        state.w32 = state.w155 ^ state.w32;
        // A third chain begins from w30, w11 (already masked by w140) and w128 and ends in w49,
        // which then drives the long run of w49 terms below.
        state.w30 = state.w30 & ~state.w11;
        state.w30 = state.w128 & ~state.w30;
        state.w30 = state.w142 ^ state.w30;
        state.w139 = state.w30 ^ state.w139;
        state.w49 = state.w139 ^ state.w49;
        state.w139 = state.w49 & ~state.w77;
        state.w139 = state.w54 ^ state.w139;
        // These two steps split w139 by w65: the first keeps the lanes where w65 is clear, the
        // second sets every lane where w65 is set, and the order matters because the second
        // overwrites w139.
        state.w30 = state.w139 & ~state.w65;
        state.w139 = state.w65 | state.w139;
        state.w142 = state.w168 ^ state.w49;
        state.w155 = state.w142 & ~state.w65;
        state.w122 = state.w142 ^ state.w122;
        state.w38 = state.w136 ^ state.w49;
        state.w38 = state.w38 & ~state.w65;
        state.w14 = state.w49 & state.w175;
        state.w14 = state.w54 ^ state.w14;
        // w99 | w49 forces 1 in the w49 lanes, so after the XOR w99 is the inverse of w28 there
        // and w28 ^ w99 elsewhere; w154, w101, w161 and w68 follow the same pattern below.
        state.w99 = state.w99 | state.w49;
        state.w99 = state.w28 ^ state.w99;
        state.w154 = state.w49 | state.w154;
        state.w154 = state.w115 ^ state.w154;
        state.w154 = state.w143 | state.w154;
        state.w115 = state.w68 ^ state.w49;
        state.w111 = state.w115 ^ state.w111;
        state.w115 = state.w49 & ~state.w175;
        state.w115 = state.w168 ^ state.w115;
        state.w101 = state.w101 | state.w49;
        state.w101 = state.w107 ^ state.w101;
        // w79 is read here before this call writes it, so this term uses the w79 left in the state
        // by the last statements of the previous call.
        state.w28 = state.w79 | state.w49;
        state.w28 = state.w143 | state.w28;
        state.w149 = state.w49 & state.w54;
        state.w177 = state.w149 & ~state.w65;
        // w41 ^ (w49 & w41) reduces to w41 & ~w49; with w41=1 and w49=1 that is 1 ^ 1 = 0.
        state.w153 = state.w49 & state.w41;
        state.w153 = state.w41 ^ state.w153;
        state.w155 = state.w153 ^ state.w155;
        state.w153 = state.w49 & ~state.w102;
        state.w153 = state.w54 ^ state.w153;
        state.w30 = state.w153 ^ state.w30;
        state.w30 = state.w87 | state.w30;
        state.w157 = state.w49 & state.w157;
        state.w157 = state.w137 ^ state.w157;
        state.w153 = state.w144 & ~state.w49;
        state.w153 = state.w103 ^ state.w153;
        state.w153 = state.w153 & ~state.w143;
        state.w153 = state.w124 ^ state.w153;
        state.w153 = state.w67 & ~state.w153;
        state.w153 = state.w111 ^ state.w153;
        state.w123 = state.w153 ^ state.w123;
        state.w153 = state.w49 & state.w41;
        state.w153 = state.w153 & ~state.w65;
        state.w111 = state.w49 & ~state.w41;
        state.w111 = state.w54 ^ state.w111;
        state.w111 = state.w111 & ~state.w65;
        state.w111 = state.w115 ^ state.w111;
        state.w111 = state.w111 & ~state.w87;
        state.w111 = state.w14 ^ state.w111;
        state.w111 = state.w57 | state.w111;
        state.w14 = state.w49 & state.w137;
        state.w28 = state.w14 ^ state.w28;
        state.w28 = state.w67 & state.w28;
        state.w14 = state.w49 & ~state.w175;
        state.w14 = state.w150 ^ state.w14;
        state.w115 = state.w65 | state.w14;
        state.w153 = state.w14 ^ state.w153;
        state.w161 = state.w161 | state.w49;
        state.w161 = state.w98 ^ state.w161;
        state.w161 = state.w161 & ~state.w143;
        state.w161 = state.w99 ^ state.w161;
        state.w99 = state.w49 & state.w175;
        state.w99 = state.w150 ^ state.w99;
        state.w38 = state.w99 ^ state.w38;
        state.w38 = state.w87 | state.w38;
        state.w38 = state.w155 ^ state.w38;
        state.w38 = state.w38 | state.w57;
        state.w155 = state.w49 & state.w168;
        state.w155 = state.w150 ^ state.w155;
        state.w76 = state.w49 & state.w76;
        state.w76 = state.w81 ^ state.w76;
        state.w154 = state.w76 ^ state.w154;
        state.w76 = state.w49 & ~state.w150;
        state.w76 = state.w168 ^ state.w76;
        // w159 is also read before any write to it in this call, so this term carries over the
        // w159 left near the end of the previous call.
        state.w159 = state.w76 ^ state.w159;
        state.w177 = state.w76 ^ state.w177;
        state.w177 = state.w177 & ~state.w87;
        state.w68 = state.w68 | state.w49;
        state.w68 = state.w81 ^ state.w68;
        state.w68 = state.w143 | state.w68;
        state.w68 = state.w101 ^ state.w68;
        state.w68 = state.w67 & state.w68;
        state.w68 = state.w154 ^ state.w68;
        // w62 is XOR-updated once and not read anywhere in this method, so it only accumulates the
        // result.
        state.w62 = state.w68 ^ state.w62;
        state.w68 = state.w49 & state.w41;
        state.w68 = state.w102 ^ state.w68;
        state.w102 = state.w65 & ~state.w68;
        state.w102 = state.w76 ^ state.w102;
        state.w102 = state.w102 & ~state.w87;
        state.w102 = state.w153 ^ state.w102;
        state.w102 = state.w57 | state.w102;
        state.w68 = state.w65 | state.w68;
        state.w68 = state.w149 ^ state.w68;
        state.w68 = state.w87 | state.w68;
        state.w68 = state.w159 ^ state.w68;
        state.w68 = state.w68 & ~state.w57;
        state.w159 = state.w49 & ~state.w77;
        state.w159 = state.w65 | state.w159;
        state.w159 = state.w155 ^ state.w159;
        state.w30 = state.w159 ^ state.w30;
        state.w111 = state.w30 ^ state.w111;
        // w20 takes the combined w111 result; w159 and w149 then receive the same value w145 &
        // ~w20, and each is reworked separately further down.
        state.w20 = state.w111 ^ state.w20;
        state.w111 = state.w20 ^ state.w145;
        state.w30 = state.w111 & ~state.w74;
        state.w159 = state.w145 & ~state.w20;
        state.w155 = state.w159 & state.w74;
        state.w149 = state.w145 & ~state.w20;
        state.w153 = state.w145 & state.w20;
        // w20 ^ (w145 & w20) reduces to w20 & ~w145.
        state.w153 = state.w20 ^ state.w153;
        state.w30 = state.w153 ^ state.w30;
        // w100 masks the result here; w100 was updated in the second chain, so that chain must
        // finish before this point.
        state.w30 = state.w100 & ~state.w30;
        state.w144 = state.w49 & ~state.w144;
        state.w144 = state.w137 ^ state.w144;
        state.w144 = state.w143 | state.w144;
        state.w144 = state.w157 ^ state.w144;
        state.w144 = state.w67 & ~state.w144;
        state.w144 = state.w161 ^ state.w144;
        // w66 absorbs the w144 result and becomes the pivot for the next stretch, which recombines
        // the first block's w42/w74/w50 terms with w66, w58 and w100.
        state.w66 = state.w144 ^ state.w66;
        state.w151 = state.w151 & state.w66;
        state.w151 = state.w164 ^ state.w151;
        state.w151 = state.w58 & ~state.w151;
        state.w190 = state.w66 | state.w190;
        state.w190 = state.w164 ^ state.w190;
        state.w96 = state.w190 ^ state.w96;
        state.w69 = state.w69 & ~state.w66;
        state.w69 = state.w158 ^ state.w69;
        state.w69 = state.w58 & state.w69;
        state.w190 = state.w191 & state.w66;
        state.w190 = state.w171 ^ state.w190;
        state.w151 = state.w190 ^ state.w151;
        state.w151 = state.w100 & ~state.w151;
        state.w151 = state.w96 ^ state.w151;
        // w97 is XOR-updated here and from then on serves as a mask in the w35 terms further down.
        state.w97 = state.w151 ^ state.w97;
        state.w151 = state.w66 & state.w158;
        state.w151 = state.w74 ^ state.w151;
        state.w198 = state.w66 & ~state.w198;
        state.w198 = state.w19 ^ state.w198;
        state.w198 = state.w58 & ~state.w198;
        state.w195 = state.w195 & state.w66;
        state.w195 = state.w193 ^ state.w195;
        state.w195 = state.w58 & ~state.w195;
        state.w195 = state.w151 ^ state.w195;
        state.w151 = state.w194 & state.w66;
        state.w151 = state.w196 ^ state.w151;
        state.w151 = state.w58 & state.w151;
        state.w196 = state.w66 | state.w74;
        state.w196 = state.w106 ^ state.w196;
        state.w193 = state.w66 & ~state.w106;
        state.w193 = state.w166 ^ state.w193;
        state.w193 = state.w58 & state.w193;
        state.w193 = state.w196 ^ state.w193;
        state.w197 = state.w197 & ~state.w66;
        state.w197 = state.w158 ^ state.w197;
        state.w191 = state.w66 & ~state.w191;
        state.w191 = state.w74 ^ state.w191;
        state.w198 = state.w191 ^ state.w198;
        state.w198 = state.w100 & ~state.w198;
        state.w198 = state.w193 ^ state.w198;
        // w198 is XORed with w67, which still holds its incoming value because w67 is first
        // rewritten in the w128 stretch.
        state.w198 = state.w198 ^ state.w67;
        state.w189 = state.w66 & ~state.w189;
        state.w189 = state.w106 ^ state.w189;
        state.w69 = state.w189 ^ state.w69;
        state.w29 = state.w29 & state.w66;
        state.w29 = state.w59 ^ state.w29;
        state.w151 = state.w29 ^ state.w151;
        state.w151 = state.w100 & ~state.w151;
        state.w151 = state.w195 ^ state.w151;
        // w21, like w62, is XOR-updated once and not read anywhere in this method.
        state.w21 = state.w151 ^ state.w21;
        state.w194 = state.w194 & state.w66;
        state.w194 = state.w192 ^ state.w194;
        state.w194 = state.w58 & ~state.w194;
        state.w194 = state.w197 ^ state.w194;
        state.w194 = state.w100 & state.w194;
        state.w194 = state.w69 ^ state.w194;
        // w135 changes here, so the ORs with w135 in the final stretch use this new value while
        // the earlier ones used the incoming one.
        state.w135 = state.w194 ^ state.w135;
        state.w107 = state.w49 & ~state.w107;
        state.w107 = state.w79 ^ state.w107;
        state.w107 = state.w107 & ~state.w143;
        state.w79 = state.w49 & ~state.w41;
        state.w79 = state.w150 ^ state.w79;
        state.w79 = state.w79 & state.w65;
        state.w79 = state.w142 ^ state.w79;
        state.w142 = state.w49 & ~state.w175;
        state.w142 = state.w136 ^ state.w142;
        state.w115 = state.w142 ^ state.w115;
        state.w177 = state.w115 ^ state.w177;
        state.w68 = state.w177 ^ state.w68;
        // w140 takes its new value here; the w11 mask at the start of the third chain used the old
        // one, and the w128 terms below use this one.
        state.w140 = state.w68 ^ state.w140;
        state.w136 = state.w49 & state.w136;
        state.w136 = state.w41 ^ state.w136;
        state.w136 = state.w65 | state.w136;
        state.w136 = state.w14 ^ state.w136;
        state.w136 = state.w136 & ~state.w87;
        state.w136 = state.w79 ^ state.w136;
        state.w102 = state.w136 ^ state.w102;
        state.w132 = state.w102 ^ state.w132;
        // w44 appears only in this step; w102 and w136 both derive from the new w132.
        state.w102 = state.w132 | state.w44;
        state.w136 = state.w165 & ~state.w132;
        state.w77 = state.w49 & ~state.w77;
        state.w77 = state.w138 ^ state.w77;
        state.w139 = state.w77 ^ state.w139;
        state.w139 = state.w87 | state.w139;
        state.w139 = state.w122 ^ state.w139;
        state.w38 = state.w139 ^ state.w38;
        // w72 is updated from the w38 result, and the words written in the steps that follow are
        // fixed combinations of w72 with w18, w48, w42 and w26.
        state.w72 = state.w38 ^ state.w72;
        state.w38 = state.w72 & ~state.w18;
        state.w139 = state.w72 & state.w18;
        state.w139 = state.w48 ^ state.w139;
        state.w122 = state.w72 & state.w148;
        state.w77 = state.w72 & state.w18;
        state.w77 = state.w152 ^ state.w77;
        state.w138 = state.w42 & ~state.w72;
        state.w79 = state.w72 & ~state.w26;
        state.w14 = state.w72 & state.w89;
        state.w14 = state.w148 ^ state.w14;
        state.w68 = state.w72 & ~state.w18;
        state.w68 = state.w148 ^ state.w68;
        state.w177 = state.w72 & ~state.w48;
        state.w177 = state.w152 ^ state.w177;
        state.w115 = state.w63 ^ state.w72;
        state.w142 = state.w72 | state.w42;
        state.w150 = state.w142 & ~state.w42;
        state.w194 = state.w26 | state.w142;
        state.w69 = state.w142 & ~state.w26;
        state.w197 = state.w72 & state.w42;
        state.w192 = state.w42 & ~state.w197;
        state.w151 = state.w192 & ~state.w26;
        state.w195 = state.w26 | state.w192;
        state.w29 = state.w152 ^ state.w72;
        state.w59 = state.w72 & state.w18;
        state.w189 = state.w72 ^ state.w42;
        state.w106 = state.w72 & ~state.w148;
        state.w106 = state.w18 ^ state.w106;
        state.w63 = state.w72 & ~state.w63;
        state.w63 = state.w48 ^ state.w63;
        state.w193 = state.w72 & state.w89;
        state.w193 = state.w18 ^ state.w193;
        state.w191 = state.w72 & ~state.w42;
        state.w191 = state.w191 & ~state.w26;
        state.w158 = state.w72 & state.w176;
        state.w158 = state.w148 ^ state.w158;
        state.w196 = state.w72 & state.w18;
        state.w196 = state.w148 ^ state.w196;
        state.w148 = state.w49 & ~state.w41;
        state.w148 = state.w124 ^ state.w148;
        state.w107 = state.w148 ^ state.w107;
        state.w28 = state.w107 ^ state.w28;
        // w40 takes the w28 result and then masks most of the w72 combinations, while w64 and w56
        // gate the terms that reach w13, w170, w15 and w33.
        state.w40 = state.w28 ^ state.w40;
        state.w28 = state.w40 & ~state.w18;
        state.w28 = state.w139 ^ state.w28;
        state.w193 = state.w193 & ~state.w40;
        state.w193 = state.w29 ^ state.w193;
        state.w29 = state.w122 & ~state.w40;
        state.w29 = state.w48 ^ state.w29;
        state.w29 = state.w29 & ~state.w64;
        state.w158 = state.w158 & ~state.w40;
        state.w158 = state.w59 ^ state.w158;
        state.w152 = state.w152 | state.w40;
        state.w152 = state.w77 ^ state.w152;
        state.w152 = state.w152 & ~state.w64;
        state.w77 = state.w196 & ~state.w40;
        state.w77 = state.w89 ^ state.w77;
        state.w77 = state.w77 & ~state.w64;
        state.w89 = state.w176 & ~state.w40;
        state.w89 = state.w196 ^ state.w89;
        state.w89 = state.w89 & ~state.w64;
        state.w89 = state.w158 ^ state.w89;
        state.w89 = state.w56 & ~state.w89;
        state.w158 = state.w40 & ~state.w18;
        state.w158 = state.w176 ^ state.w158;
        state.w176 = state.w14 & ~state.w40;
        state.w176 = state.w63 ^ state.w176;
        state.w77 = state.w176 ^ state.w77;
        state.w77 = state.w56 & ~state.w77;
        state.w176 = state.w32 & ~state.w40;
        state.w63 = state.w40 | state.w115;
        state.w63 = state.w63 & ~state.w64;
        state.w177 = state.w177 | state.w40;
        state.w177 = state.w68 ^ state.w177;
        state.w177 = state.w64 | state.w177;
        state.w177 = state.w28 ^ state.w177;
        state.w89 = state.w177 ^ state.w89;
        // w13 is updated once and not read anywhere in this method.
        state.w13 = state.w89 ^ state.w13;
        state.w89 = state.w40 & state.w38;
        state.w89 = state.w89 & ~state.w64;
        state.w89 = state.w158 ^ state.w89;
        state.w89 = state.w56 & ~state.w89;
        state.w158 = state.w106 & ~state.w40;
        state.w158 = state.w139 ^ state.w158;
        state.w63 = state.w158 ^ state.w63;
        state.w77 = state.w63 ^ state.w77;
        state.w170 = state.w77 ^ state.w170;
        state.w122 = state.w40 & ~state.w122;
        state.w122 = state.w106 ^ state.w122;
        state.w29 = state.w122 ^ state.w29;
        state.w115 = state.w40 & ~state.w115;
        state.w115 = state.w139 ^ state.w115;
        state.w152 = state.w115 ^ state.w152;
        state.w152 = state.w56 & ~state.w152;
        state.w152 = state.w29 ^ state.w152;
        state.w15 = state.w152 ^ state.w15;
        state.w38 = state.w40 & state.w38;
        state.w38 = state.w14 ^ state.w38;
        state.w38 = state.w64 | state.w38;
        state.w38 = state.w193 ^ state.w38;
        state.w89 = state.w38 ^ state.w89;
        state.w33 = state.w89 ^ state.w33;
        // These steps build the combinations of w198 and w33 that the w25 terms pick from later;
        // w14 here equals w198 | w33, the same as w89, because (w198 & ~w33) | w33 = w198 | w33.
        state.w89 = state.w198 | state.w33;
        state.w38 = state.w198 ^ state.w33;
        state.w193 = state.w198 & ~state.w33;
        state.w14 = state.w193 | state.w33;
        state.w152 = state.w33 & ~state.w198;
        state.w29 = state.w33 & ~state.w152;
        state.w115 = state.w33 & state.w198;
        // w82 is read before any write in this call, so this takes the w82 left by the w126
        // stretch of the previous call.
        state.w82 = state.w11 ^ state.w82;
        state.w125 = state.w82 ^ state.w125;
        state.w125 = state.w128 & ~state.w125;
        state.w125 = state.w105 ^ state.w125;
        state.w113 = state.w125 ^ state.w113;
        state.w55 = state.w113 ^ state.w55;
        state.w113 = state.w55 & ~state.w143;
        // This and the next step store the same value, w113 & ~w133, into w125 and w113; w113 is
        // then rebuilt from w105 while w125 keeps it.
        state.w125 = state.w113 & ~state.w133;
        state.w113 = state.w113 & ~state.w133;
        state.w105 = state.w143 | state.w55;
        // w105 ^ (w133 | w105) reduces to w133 & ~w105; for example w133=1, w105=0 gives 0 ^ 1 =
        // 1.
        state.w82 = state.w133 | state.w105;
        state.w82 = state.w105 ^ state.w82;
        state.w93 = state.w82 ^ state.w93;
        state.w93 = state.w47 | state.w93;
        state.w82 = state.w105 & ~state.w143;
        state.w82 = state.w133 | state.w82;
        state.w113 = state.w105 ^ state.w113;
        state.w113 = state.w67 & ~state.w113;
        state.w113 = state.w143 ^ state.w113;
        state.w173 = state.w113 ^ state.w173;
        state.w173 = state.w119 | state.w173;
        state.w113 = state.w143 & ~state.w55;
        state.w110 = state.w113 ^ state.w110;
        state.w110 = state.w67 & state.w110;
        state.w93 = state.w110 ^ state.w93;
        state.w93 = state.w93 & ~state.w119;
        state.w110 = state.w113 & ~state.w133;
        state.w110 = state.w110 & ~state.w67;
        state.w110 = state.w47 | state.w110;
        state.w113 = state.w113 & ~state.w133;
        state.w113 = state.w105 ^ state.w113;
        state.w112 = state.w113 ^ state.w112;
        state.w112 = state.w47 | state.w112;
        state.w113 = state.w55 ^ state.w143;
        state.w11 = state.w133 | state.w113;
        state.w11 = state.w105 ^ state.w11;
        state.w139 = state.w67 & ~state.w11;
        state.w125 = state.w113 ^ state.w125;
        state.w125 = state.w67 | state.w125;
        state.w122 = state.w55 & state.w143;
        state.w83 = state.w122 ^ state.w83;
        state.w83 = state.w47 | state.w83;
        state.w106 = state.w122 & ~state.w133;
        state.w106 = state.w105 ^ state.w106;
        state.w106 = state.w47 | state.w106;
        state.w77 = state.w133 | state.w122;
        state.w77 = state.w122 ^ state.w77;
        state.w174 = state.w77 ^ state.w174;
        state.w174 = state.w47 | state.w174;
        state.w77 = state.w122 & state.w67;
        state.w63 = state.w133 | state.w122;
        state.w63 = state.w113 ^ state.w63;
        state.w77 = state.w63 ^ state.w77;
        state.w110 = state.w77 ^ state.w110;
        state.w77 = state.w143 & ~state.w122;
        state.w63 = state.w133 | state.w77;
        state.w63 = state.w67 & ~state.w63;
        state.w158 = state.w133 | state.w77;
        state.w158 = state.w105 ^ state.w158;
        state.w63 = state.w158 ^ state.w63;
        state.w106 = state.w63 ^ state.w106;
        state.w106 = state.w106 & ~state.w119;
        state.w82 = state.w77 ^ state.w82;
        state.w167 = state.w82 ^ state.w167;
        state.w83 = state.w167 ^ state.w83;
        state.w173 = state.w83 ^ state.w173;
        // w34 takes the result of this w55/w143/w133 stretch and becomes the pivot for the terms
        // that follow, which again use w72, w42, w26, w18 and w50.
        state.w34 = state.w173 ^ state.w34;
        state.w173 = state.w150 ^ state.w34;
        state.w83 = state.w26 | state.w173;
        state.w167 = state.w173 & state.w26;
        state.w167 = state.w173 ^ state.w167;
        state.w167 = state.w18 & ~state.w167;
        state.w173 = state.w34 & ~state.w197;
        state.w173 = state.w142 ^ state.w173;
        state.w79 = state.w173 ^ state.w79;
        state.w79 = state.w18 & ~state.w79;
        state.w77 = state.w34 & state.w189;
        state.w77 = state.w142 ^ state.w77;
        state.w77 = state.w26 | state.w77;
        state.w63 = state.w34 & ~state.w142;
        state.w63 = state.w138 ^ state.w63;
        state.w83 = state.w63 ^ state.w83;
        state.w83 = state.w18 & ~state.w83;
        state.w63 = state.w34 & state.w72;
        state.w77 = state.w63 ^ state.w77;
        state.w83 = state.w77 ^ state.w83;
        state.w83 = state.w50 & state.w83;
        state.w77 = state.w34 & ~state.w197;
        state.w77 = state.w138 ^ state.w77;
        state.w191 = state.w77 ^ state.w191;
        state.w79 = state.w191 ^ state.w79;
        state.w79 = state.w50 & state.w79;
        state.w191 = state.w34 & state.w72;
        state.w191 = state.w42 ^ state.w191;
        state.w151 = state.w191 ^ state.w151;
        state.w151 = state.w18 & state.w151;
        state.w191 = state.w34 & ~state.w142;
        state.w191 = state.w150 ^ state.w191;
        state.w151 = state.w191 ^ state.w151;
        state.w151 = state.w50 & ~state.w151;
        state.w189 = state.w34 & ~state.w189;
        state.w189 = state.w197 ^ state.w189;
        state.w69 = state.w189 ^ state.w69;
        state.w189 = state.w34 & state.w142;
        state.w189 = state.w192 ^ state.w189;
        state.w195 = state.w189 ^ state.w195;
        state.w195 = state.w18 & state.w195;
        state.w94 = state.w189 ^ state.w94;
        state.w92 = state.w94 ^ state.w92;
        state.w151 = state.w92 ^ state.w151;
        state.w151 = state.w151 ^ state.w133;
        state.w92 = state.w34 & state.w72;
        state.w92 = state.w72 ^ state.w92;
        state.w92 = state.w92 & state.w26;
        state.w92 = state.w18 & ~state.w92;
        state.w92 = state.w69 ^ state.w92;
        state.w69 = state.w34 & ~state.w142;
        state.w69 = state.w142 ^ state.w69;
        state.w194 = state.w69 ^ state.w194;
        state.w194 = state.w18 & state.w194;
        state.w194 = state.w50 & ~state.w194;
        state.w194 = state.w92 ^ state.w194;
        // w43 is updated here; the three words after it all receive w43 & ~w170, and each is later
        // modified differently in the w87 and w35 terms.
        state.w43 = state.w194 ^ state.w43;
        state.w194 = state.w43 & ~state.w170;
        state.w92 = state.w43 & ~state.w170;
        state.w69 = state.w43 & ~state.w170;
        state.w142 = state.w170 | state.w43;
        // w43 ^ (w170 | w43) reduces to w170 & ~w43.
        state.w142 = state.w43 ^ state.w142;
        state.w94 = state.w170 | state.w43;
        state.w189 = state.w34 & ~state.w72;
        state.w189 = state.w150 ^ state.w189;
        state.w150 = state.w189 ^ state.w26;
        state.w195 = state.w150 ^ state.w195;
        state.w79 = state.w195 ^ state.w79;
        state.w61 = state.w79 ^ state.w61;
        // These steps build the combinations of w15 and w61 that the final w37/w53 stretch reads;
        // w197 = w15 & ~(w15 & ~w61) equals w15 & w61, the same value as w195.
        state.w79 = state.w15 | state.w61;
        state.w195 = state.w61 & state.w15;
        state.w150 = state.w61 ^ state.w15;
        state.w192 = state.w15 & ~state.w61;
        state.w197 = state.w15 & ~state.w192;
        state.w191 = state.w61 & ~state.w15;
        state.w77 = state.w15 | state.w191;
        state.w189 = state.w26 | state.w189;
        state.w189 = state.w173 ^ state.w189;
        state.w167 = state.w189 ^ state.w167;
        state.w83 = state.w167 ^ state.w83;
        // w65 is updated here; the w49 stretch earlier read the incoming w65.
        state.w65 = state.w83 ^ state.w65;
        state.w82 = state.w67 | state.w82;
        state.w82 = state.w11 ^ state.w82;
        state.w82 = state.w82 & ~state.w47;
        state.w122 = state.w67 | state.w122;
        state.w174 = state.w122 ^ state.w174;
        state.w174 = state.w119 | state.w174;
        state.w174 = state.w110 ^ state.w174;
        // w128 is updated here, after the third chain and the w55 chain have read its incoming
        // value; the terms that follow split w128 against w145, w22 and w172.
        state.w128 = state.w174 ^ state.w128;
        state.w174 = state.w128 & ~state.w145;
        state.w110 = state.w174 & ~state.w22;
        state.w110 = state.w128 ^ state.w110;
        state.w122 = state.w172 | state.w110;
        state.w122 = state.w128 ^ state.w122;
        state.w122 = state.w52 | state.w122;
        state.w67 = state.w174 & ~state.w172;
        state.w11 = state.w174 & ~state.w172;
        state.w169 = state.w128 & ~state.w169;
        // w12 is read here before it is written in this call, so it takes the value left by the
        // last statements of the previous call.
        state.w169 = state.w12 ^ state.w169;
        state.w12 = state.w140 & state.w169;
        state.w83 = state.w128 | state.w78;
        state.w83 = state.w83 & ~state.w140;
        state.w83 = state.w169 ^ state.w83;
        state.w169 = state.w145 & ~state.w128;
        state.w167 = state.w169 & ~state.w22;
        state.w189 = state.w167 & ~state.w172;
        state.w167 = state.w172 | state.w167;
        state.w141 = state.w128 | state.w141;
        // w75 is likewise read before this call writes it, so the w75 left near the end of the
        // previous call feeds this term.
        state.w141 = state.w75 ^ state.w141;
        state.w12 = state.w141 ^ state.w12;
        state.w141 = state.w145 | state.w128;
        state.w173 = state.w22 | state.w141;
        state.w138 = state.w172 | state.w141;
        state.w138 = state.w141 ^ state.w138;
        state.w63 = state.w141 & ~state.w22;
        state.w63 = state.w145 ^ state.w63;
        state.w11 = state.w63 ^ state.w11;
        state.w11 = state.w52 | state.w11;
        state.w63 = state.w141 & ~state.w22;
        state.w158 = state.w141 & ~state.w22;
        state.w105 = state.w141 & ~state.w128;
        state.w177 = state.w22 | state.w105;
        state.w177 = state.w174 ^ state.w177;
        state.w28 = state.w141 & ~state.w22;
        state.w28 = state.w172 | state.w28;
        state.w179 = state.w128 & state.w179;
        state.w179 = state.w140 & ~state.w179;
        state.w68 = state.w145 & state.w128;
        state.w196 = state.w68 & ~state.w22;
        state.w196 = state.w128 ^ state.w196;
        state.w59 = state.w172 | state.w196;
        state.w196 = state.w196 & state.w172;
        state.w196 = state.w128 ^ state.w196;
        state.w196 = state.w52 | state.w196;
        state.w107 = state.w128 & ~state.w68;
        state.w148 = state.w22 | state.w107;
        state.w148 = state.w141 ^ state.w148;
        state.w167 = state.w148 ^ state.w167;
        state.w122 = state.w167 ^ state.w122;
        state.w158 = state.w107 ^ state.w158;
        state.w84 = state.w158 ^ state.w84;
        state.w84 = state.w84 & ~state.w52;
        state.w84 = state.w138 ^ state.w84;
        state.w84 = state.w123 & ~state.w84;
        state.w189 = state.w68 ^ state.w189;
        state.w138 = state.w68 & ~state.w22;
        state.w138 = state.w169 ^ state.w138;
        state.w169 = state.w22 | state.w128;
        state.w169 = state.w141 ^ state.w169;
        state.w169 = state.w172 & ~state.w169;
        state.w169 = state.w128 ^ state.w169;
        state.w169 = state.w169 & ~state.w52;
        state.w17 = state.w17 & ~state.w128;
        // w85 enters from the previous call's final step; it is rebuilt here, folded into w53, and
        // rebuilt once more at the very end.
        state.w85 = state.w128 & state.w85;
        state.w85 = state.w109 ^ state.w85;
        state.w85 = state.w140 & state.w85;
        state.w85 = state.w187 ^ state.w85;
        state.w85 = state.w172 | state.w85;
        state.w85 = state.w12 ^ state.w85;
        // w53 is updated for the second time in this call: the first update fed the selector terms
        // near the start, and this one feeds w12 and w85 here and the w37 stretch at the end.
        state.w53 = state.w85 ^ state.w53;
        state.w85 = state.w53 & ~state.w197;
        state.w85 = state.w61 ^ state.w85;
        state.w85 = state.w135 | state.w85;
        state.w12 = state.w53 & ~state.w191;
        state.w187 = state.w145 ^ state.w128;
        state.w109 = state.w187 & ~state.w22;
        state.w109 = state.w68 ^ state.w109;
        state.w59 = state.w109 ^ state.w59;
        state.w196 = state.w59 ^ state.w196;
        state.w173 = state.w187 ^ state.w173;
        state.w28 = state.w173 ^ state.w28;
        state.w11 = state.w28 ^ state.w11;
        state.w84 = state.w11 ^ state.w84;
        // w25 takes the w84 result and then selects among the w198/w33 combinations; in a lane
        // with w25=0 every w25 & x term is 0, so w84 below equals w198 and w28 equals w33.
        state.w25 = state.w84 ^ state.w25;
        state.w84 = state.w25 & state.w198;
        state.w84 = state.w198 ^ state.w84;
        state.w11 = state.w89 ^ state.w25;
        state.w28 = state.w25 & state.w198;
        state.w28 = state.w33 ^ state.w28;
        state.w173 = state.w25 & state.w152;
        state.w59 = state.w25 & ~state.w198;
        state.w59 = state.w198 ^ state.w59;
        state.w109 = state.w25 & state.w33;
        state.w109 = state.w152 ^ state.w109;
        state.w68 = state.w25 & state.w193;
        state.w68 = state.w14 ^ state.w68;
        state.w14 = state.w25 & state.w14;
        state.w14 = state.w115 ^ state.w14;
        state.w141 = state.w25 & ~state.w38;
        state.w141 = state.w152 ^ state.w141;
        state.w158 = state.w25 & ~state.w198;
        state.w158 = state.w33 ^ state.w158;
        state.w107 = state.w25 & ~state.w198;
        state.w107 = state.w193 ^ state.w107;
        state.w167 = state.w25 & state.w38;
        state.w167 = state.w38 ^ state.w167;
        state.w148 = state.w25 & ~state.w89;
        state.w148 = state.w115 ^ state.w148;
        state.w115 = state.w25 & state.w198;
        state.w115 = state.w193 ^ state.w115;
        state.w193 = state.w187 & ~state.w22;
        state.w193 = state.w174 ^ state.w193;
        state.w67 = state.w193 ^ state.w67;
        state.w67 = state.w67 & ~state.w52;
        state.w67 = state.w123 & ~state.w67;
        state.w193 = state.w172 | state.w187;
        state.w193 = state.w110 ^ state.w193;
        state.w193 = state.w193 & ~state.w52;
        state.w193 = state.w189 ^ state.w193;
        state.w193 = state.w123 & state.w193;
        state.w193 = state.w122 ^ state.w193;
        // w116 and, a few steps later, w47 are each updated once, from the w193 and w67 results.
        state.w116 = state.w193 ^ state.w116;
        state.w63 = state.w187 ^ state.w63;
        state.w63 = state.w172 | state.w63;
        state.w63 = state.w177 ^ state.w63;
        state.w169 = state.w63 ^ state.w169;
        state.w67 = state.w169 ^ state.w67;
        state.w47 = state.w67 ^ state.w47;
        state.w183 = state.w183 & ~state.w128;
        state.w104 = state.w128 & state.w104;
        state.w104 = state.w140 & state.w104;
        state.w130 = state.w128 & ~state.w130;
        state.w130 = state.w188 ^ state.w130;
        state.w130 = state.w140 & state.w130;
        state.w130 = state.w17 ^ state.w130;
        state.w130 = state.w172 | state.w130;
        state.w184 = state.w128 & state.w184;
        state.w184 = state.w108 ^ state.w184;
        state.w184 = state.w140 & state.w184;
        state.w184 = state.w183 ^ state.w184;
        state.w184 = state.w172 | state.w184;
        state.w184 = state.w83 ^ state.w184;
        // w49 is updated a second time, after every w49 term of the third chain has read its first
        // updated value.
        state.w49 = state.w184 ^ state.w49;
        state.w184 = state.w172 | state.w128;
        state.w184 = state.w138 ^ state.w184;
        state.w184 = state.w52 | state.w184;
        state.w185 = state.w128 & ~state.w185;
        state.w185 = state.w71 ^ state.w185;
        state.w71 = state.w22 | state.w128;
        state.w71 = state.w172 | state.w71;
        state.w71 = state.w105 ^ state.w71;
        state.w184 = state.w71 ^ state.w184;
        state.w184 = state.w123 & ~state.w184;
        state.w184 = state.w196 ^ state.w184;
        // w87 changes here; the w49 stretch read the incoming w87 as a mask, and the terms after
        // this read the new one against w43 and w170.
        state.w87 = state.w184 ^ state.w87;
        state.w184 = state.w43 | state.w87;
        state.w196 = state.w170 | state.w184;
        state.w184 = state.w170 | state.w184;
        state.w184 = state.w87 ^ state.w184;
        state.w71 = state.w87 ^ state.w43;
        state.w105 = state.w170 | state.w71;
        state.w138 = state.w71 & ~state.w170;
        state.w83 = state.w71 ^ state.w170;
        state.w183 = state.w43 & ~state.w87;
        // w43 & ~(w43 & ~w87) reduces to w43 & w87.
        state.w108 = state.w43 & ~state.w183;
        state.w108 = state.w170 | state.w108;
        state.w108 = state.w183 ^ state.w108;
        state.w194 = state.w183 ^ state.w194;
        state.w138 = state.w183 ^ state.w138;
        state.w17 = state.w87 & state.w43;
        state.w17 = state.w17 ^ state.w170;
        state.w188 = state.w87 & ~state.w43;
        state.w67 = state.w43 | state.w188;
        state.w105 = state.w67 ^ state.w105;
        state.w67 = state.w67 & ~state.w170;
        state.w67 = state.w87 ^ state.w67;
        state.w169 = state.w170 | state.w188;
        state.w169 = state.w71 ^ state.w169;
        state.w71 = state.w188 & ~state.w170;
        state.w69 = state.w188 ^ state.w69;
        state.w182 = state.w128 & ~state.w182;
        state.w182 = state.w165 ^ state.w182;
        state.w182 = state.w140 & ~state.w182;
        state.w182 = state.w185 ^ state.w182;
        state.w130 = state.w182 ^ state.w130;
        // w35 is updated here; the second chain read its incoming value, while everything from
        // here to the w51 terms reads this one, mostly masked further by w97.
        state.w35 = state.w130 ^ state.w35;
        state.w184 = state.w184 & ~state.w35;
        state.w184 = state.w83 ^ state.w184;
        state.w130 = state.w142 & state.w35;
        state.w130 = state.w94 ^ state.w130;
        state.w130 = state.w97 & ~state.w130;
        state.w67 = state.w35 | state.w67;
        state.w92 = state.w35 & ~state.w92;
        state.w92 = state.w105 ^ state.w92;
        // w142 is rebuilt from its own w43-stretch value and, once w130 has read it, reused as
        // scratch for the w183 term.
        state.w142 = state.w142 & state.w35;
        state.w142 = state.w196 ^ state.w142;
        state.w130 = state.w142 ^ state.w130;
        state.w142 = state.w183 & ~state.w35;
        state.w142 = state.w183 ^ state.w142;
        state.w142 = state.w97 & ~state.w142;
        state.w142 = state.w92 ^ state.w142;
        state.w169 = state.w35 & ~state.w169;
        state.w169 = state.w83 ^ state.w169;
        state.w94 = state.w35 & ~state.w94;
        state.w94 = state.w138 ^ state.w94;
        state.w94 = state.w97 & ~state.w94;
        state.w94 = state.w67 ^ state.w94;
        state.w183 = state.w35 & ~state.w183;
        state.w183 = state.w87 ^ state.w183;
        state.w183 = state.w97 & ~state.w183;
        state.w183 = state.w184 ^ state.w183;
        state.w108 = state.w108 ^ state.w35;
        state.w184 = state.w35 & ~state.w17;
        state.w184 = state.w87 ^ state.w184;
        state.w184 = state.w184 & state.w97;
        state.w184 = state.w108 ^ state.w184;
        state.w17 = state.w35 | state.w17;
        state.w17 = state.w83 ^ state.w17;
        state.w17 = state.w97 & ~state.w17;
        state.w83 = state.w43 | state.w35;
        state.w69 = state.w69 & state.w35;
        state.w69 = state.w194 ^ state.w69;
        state.w69 = state.w97 & ~state.w69;
        state.w69 = state.w169 ^ state.w69;
        state.w169 = state.w35 & ~state.w43;
        state.w71 = state.w71 & state.w35;
        state.w71 = state.w43 ^ state.w71;
        state.w17 = state.w71 ^ state.w17;
        state.w71 = state.w35 & ~state.w43;
        state.w186 = state.w128 & state.w186;
        state.w186 = state.w147 ^ state.w186;
        state.w104 = state.w186 ^ state.w104;
        state.w104 = state.w104 & ~state.w172;
        state.w75 = state.w128 & ~state.w75;
        state.w75 = state.w178 ^ state.w75;
        state.w179 = state.w75 ^ state.w179;
        state.w104 = state.w179 ^ state.w104;
        // The XOR with w55's current value is kept in w104; w55 is read once more for w133 and
        // then reused as scratch.
        state.w104 = state.w104 ^ state.w55;
        // w133 is rewritten from w55 and the w113 left by the w55 chain, and the result passes
        // through w125, w82 and w106 into w126.
        state.w133 = state.w55 & ~state.w133;
        state.w133 = state.w113 ^ state.w133;
        state.w125 = state.w133 ^ state.w125;
        state.w82 = state.w125 ^ state.w82;
        state.w106 = state.w82 ^ state.w106;
        state.w126 = state.w106 ^ state.w126;
        // w126 joins w20, w145 and w74 for the next stretch, whose results feed w41, w51, w23 and
        // w37.
        state.w106 = state.w20 & ~state.w126;
        state.w82 = state.w145 & state.w106;
        state.w125 = state.w126 & state.w20;
        state.w113 = state.w145 & state.w125;
        state.w113 = state.w106 ^ state.w113;
        state.w113 = state.w74 | state.w113;
        state.w106 = state.w20 | state.w126;
        state.w106 = state.w145 & ~state.w106;
        state.w106 = state.w106 & state.w74;
        state.w106 = state.w111 ^ state.w106;
        state.w111 = state.w126 & ~state.w20;
        state.w55 = state.w145 & state.w111;
        state.w55 = state.w111 ^ state.w55;
        state.w55 = state.w55 & state.w74;
        state.w82 = state.w111 ^ state.w82;
        state.w179 = state.w74 | state.w82;
        state.w82 = state.w82 & state.w74;
        state.w111 = state.w20 | state.w111;
        state.w75 = state.w145 & state.w111;
        state.w75 = state.w125 ^ state.w75;
        state.w82 = state.w75 ^ state.w82;
        state.w111 = state.w111 ^ state.w145;
        state.w111 = state.w74 & state.w111;
        state.w111 = state.w153 ^ state.w111;
        state.w111 = state.w100 & ~state.w111;
        state.w153 = state.w126 & ~state.w74;
        state.w153 = state.w159 ^ state.w153;
        state.w153 = state.w100 & ~state.w153;
        state.w153 = state.w82 ^ state.w153;
        state.w153 = state.w153 & ~state.w123;
        state.w82 = state.w126 ^ state.w20;
        state.w155 = state.w82 ^ state.w155;
        state.w155 = state.w100 & state.w155;
        state.w155 = state.w106 ^ state.w155;
        state.w106 = state.w145 & ~state.w82;
        state.w106 = state.w20 ^ state.w106;
        state.w159 = state.w74 | state.w106;
        state.w106 = state.w74 | state.w106;
        state.w75 = state.w145 & ~state.w82;
        state.w75 = state.w126 ^ state.w75;
        state.w106 = state.w75 ^ state.w106;
        state.w106 = state.w100 & ~state.w106;
        state.w106 = state.w179 ^ state.w106;
        state.w106 = state.w106 & ~state.w123;
        state.w179 = state.w145 & ~state.w82;
        state.w179 = state.w74 | state.w179;
        state.w125 = state.w145 & ~state.w126;
        state.w125 = state.w82 ^ state.w125;
        state.w125 = state.w125 ^ state.w74;
        state.w149 = state.w126 ^ state.w149;
        state.w113 = state.w149 ^ state.w113;
        state.w30 = state.w113 ^ state.w30;
        state.w106 = state.w30 ^ state.w106;
        // w41 is updated here and at once used to clear lanes of w28 from the w25 stretch.
        state.w41 = state.w106 ^ state.w41;
        state.w28 = state.w28 & ~state.w41;
        state.w106 = state.w100 & state.w149;
        state.w106 = state.w125 ^ state.w106;
        state.w153 = state.w106 ^ state.w153;
        // w51 changes here; the second chain read its incoming value as a mask.
        state.w51 = state.w153 ^ state.w51;
        // The combinations of w51, w35 and w43 built from here are not read again in this call;
        // w67 among them is read by the next call's early w67 masks before it is rewritten.
        state.w153 = state.w51 ^ state.w35;
        state.w106 = state.w43 | state.w51;
        state.w106 = state.w153 ^ state.w106;
        state.w125 = state.w51 & ~state.w35;
        state.w30 = state.w125 & ~state.w43;
        state.w113 = state.w125 & ~state.w43;
        state.w178 = state.w35 | state.w125;
        state.w186 = state.w178 & ~state.w43;
        state.w147 = state.w178 & ~state.w43;
        state.w147 = state.w35 ^ state.w147;
        state.w71 = state.w125 ^ state.w71;
        state.w194 = state.w125 & ~state.w43;
        state.w194 = state.w35 ^ state.w194;
        state.w108 = state.w51 | state.w35;
        state.w83 = state.w108 ^ state.w83;
        state.w108 = state.w51 & ~state.w43;
        state.w67 = state.w35 & ~state.w51;
        state.w113 = state.w67 ^ state.w113;
        state.w138 = state.w35 & ~state.w67;
        state.w186 = state.w138 ^ state.w186;
        state.w92 = state.w43 | state.w138;
        state.w92 = state.w67 ^ state.w92;
        state.w196 = state.w67 & ~state.w43;
        state.w196 = state.w178 ^ state.w196;
        state.w178 = state.w67 ^ state.w43;
        state.w105 = state.w51 & ~state.w43;
        state.w105 = state.w51 ^ state.w105;
        state.w182 = state.w51 & state.w35;
        state.w182 = state.w182 & ~state.w43;
        state.w182 = state.w138 ^ state.w182;
        state.w159 = state.w149 ^ state.w159;
        state.w159 = state.w100 & state.w159;
        state.w179 = state.w149 ^ state.w179;
        state.w159 = state.w179 ^ state.w159;
        state.w159 = state.w159 | state.w123;
        state.w159 = state.w155 ^ state.w159;
        // w23 is updated once and not read anywhere in this method.
        state.w23 = state.w159 ^ state.w23;
        state.w159 = state.w145 & state.w126;
        state.w159 = state.w82 ^ state.w159;
        state.w82 = state.w74 & state.w159;
        state.w82 = state.w149 ^ state.w82;
        state.w111 = state.w82 ^ state.w111;
        state.w159 = state.w74 & ~state.w159;
        state.w159 = state.w75 ^ state.w159;
        state.w159 = state.w100 & state.w159;
        state.w159 = state.w55 ^ state.w159;
        state.w159 = state.w123 | state.w159;
        state.w159 = state.w111 ^ state.w159;
        // w37 changes here; its uses as a mask on the w53 terms near the start saw the incoming
        // value, and the final stretch reads this one.
        state.w37 = state.w159 ^ state.w37;
        state.w159 = state.w37 & state.w15;
        state.w159 = state.w15 ^ state.w159;
        state.w159 = state.w53 & ~state.w159;
        state.w111 = state.w37 & state.w191;
        state.w111 = state.w15 ^ state.w111;
        // w55 and w111 receive the same value w53 & ~w111; both are read by the next call before
        // being rewritten there.
        state.w55 = state.w53 & ~state.w111;
        state.w111 = state.w53 & ~state.w111;
        state.w75 = state.w15 ^ state.w37;
        state.w75 = state.w53 & ~state.w75;
        state.w82 = state.w37 & state.w150;
        state.w82 = state.w150 ^ state.w82;
        state.w149 = state.w53 & ~state.w37;
        state.w155 = state.w37 & state.w15;
        state.w155 = state.w197 ^ state.w155;
        state.w155 = state.w53 & ~state.w155;
        state.w179 = state.w37 & ~state.w191;
        state.w179 = state.w192 ^ state.w179;
        state.w149 = state.w179 ^ state.w149;
        state.w159 = state.w179 ^ state.w159;
        state.w159 = state.w159 & ~state.w135;
        state.w179 = state.w37 & ~state.w15;
        state.w179 = state.w192 ^ state.w179;
        state.w179 = state.w53 & state.w179;
        state.w138 = state.w37 & state.w192;
        state.w138 = state.w192 ^ state.w138;
        state.w185 = state.w37 & ~state.w192;
        state.w185 = state.w61 ^ state.w185;
        state.w75 = state.w185 ^ state.w75;
        state.w75 = state.w75 & ~state.w135;
        // w79 still holds w15 | w61 from the w15/w61 combinations, so this keeps the w37 lanes
        // outside both, and the next step also drops the w53 lanes.
        state.w79 = state.w37 & ~state.w79;
        state.w79 = state.w79 & ~state.w53;
        state.w79 = state.w135 | state.w79;
        state.w79 = state.w149 ^ state.w79;
        state.w149 = state.w37 & state.w61;
        state.w149 = state.w197 ^ state.w149;
        state.w149 = state.w53 & ~state.w149;
        state.w185 = state.w37 & state.w15;
        state.w185 = state.w53 & ~state.w185;
        state.w185 = state.w82 ^ state.w185;
        state.w185 = state.w185 & ~state.w135;
        state.w188 = state.w37 & ~state.w192;
        state.w188 = state.w15 ^ state.w188;
        // w12 and then w85 are the last words written; since both are read before being rewritten
        // in the next call, these values carry into it.
        state.w12 = state.w188 ^ state.w12;
        state.w85 = state.w12 ^ state.w85;
    }
}
