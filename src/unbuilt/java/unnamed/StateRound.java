/*
 * Runs one fixed Boolean circuit over the word fields of a CipherState that the object holds by
 * reference. permute returns nothing: its whole result is the changed contents of that shared
 * state, so every call alters an object that other holders also see, and a second call starts from
 * what the first left behind. The word fields serve two roles. Many are overwritten several times
 * within a pass as temporaries, while others are XORed with their own previous contents and carry
 * values forward. Each statement therefore depends on the exact order of all statements above it,
 * and moving one line changes the values read by later ones.
 */
package unnamed;

/**
 * Besides the reference below, the class keeps no data of its own. Two StateRound instances built
 * on the same CipherState act on the same words, and their calls interleave their effects.
 */
final class StateRound implements BlockTransform {
    /**
     * Every value permute reads or writes lives in this object. The reference never changes after
     * construction, but the fields behind it are rewritten on each call.
     */
    final CipherState state;

    /**
     * Keeps the given reference as is, with no check. If state is null, the first statement of
     * permute throws NullPointerException, before any field is written.
     */
    StateRound(CipherState state) {
        this.state = state;
    }

    // Boolean mixing step over the shared state words; both buffers are left untouched.
    @Override
    public void permute(byte[] input, byte[] output) {
        // These four helpers come from w02 and w03 and are read much later, in the w80 fan-out.
        // All operators act on each bit position independently, so a 4-bit example holds for every
        // bit. With w02=1100 and w03=1010: w01=1000, w04=0010, w05=1010&~0010=1000 and w06=1110.
        // In general w05 equals w01, since w03 & ~(w03 & ~w02) is w03 & w02.
        state.w01 = state.w02 & state.w03;
        state.w04 = state.w03 & ~state.w02;
        state.w05 = state.w03 & ~state.w04;
        state.w06 = state.w02 | state.w03;
        // This is an XOR chain in which each result feeds the next line. w09 becomes the old w09
        // XOR the new w07, w10 builds on that w09, and so on. Swapping any two of these lines
        // changes every later value.
        state.w07 = state.w07 ^ state.w08;
        state.w09 = state.w07 ^ state.w09;
        state.w10 = state.w09 ^ state.w10;
        // The form a & ~b, used throughout, clears in a every bit that is set in b. For example,
        // a=0110 and b=0011 give 0100.
        state.w10 = state.w10 & ~state.w11;
        state.w10 = state.w12 ^ state.w10;
        // w13 keeps the result built in w10 by XOR. This frees w10 for reuse as a temporary
        // further down.
        state.w13 = state.w10 ^ state.w13;
        state.w14 = state.w07 ^ state.w14;
        state.w15 = state.w14 ^ state.w15;
        state.w16 = state.w15 ^ state.w16;
        state.w17 = state.w16 ^ state.w17;
        // w16 is overwritten right after it fed w17, so its XOR chain value survives only inside
        // w17. From here w16 holds w17 with the w18 bits cleared.
        state.w16 = state.w17 & ~state.w18;
        // Over the next lines w19 masks a series of words, and each masked term is XORed with a
        // partner word (w21, w26, w27, w29, w32, w34). w24 and w30 then gate the results. All of
        // this must stay ahead of the w87 section, which overwrites w19.
        state.w20 = state.w19 & ~state.w20;
        state.w20 = state.w21 ^ state.w20;
        state.w21 = state.w22 & ~state.w19;
        state.w21 = state.w23 ^ state.w21;
        state.w21 = state.w24 & state.w21;
        state.w25 = state.w19 & ~state.w25;
        state.w25 = state.w26 ^ state.w25;
        state.w23 = state.w19 & state.w23;
        state.w23 = state.w27 ^ state.w23;
        state.w23 = state.w24 & state.w23;
        state.w28 = state.w19 & state.w28;
        state.w28 = state.w29 ^ state.w28;
        // w28 and w23 form an OR/AND pair over w30 and w23. The OR must come first because the
        // next line replaces w23. With w30=1100 and w23=1010, w28 becomes 1110 and w23 becomes
        // 1000.
        state.w23 = state.w28 ^ state.w23;
        state.w28 = state.w30 | state.w23;
        state.w23 = state.w30 & state.w23;
        state.w31 = state.w19 & ~state.w31;
        state.w31 = state.w32 ^ state.w31;
        state.w21 = state.w31 ^ state.w21;
        state.w31 = state.w19 & ~state.w33;
        state.w31 = state.w34 ^ state.w31;
        state.w31 = state.w24 & ~state.w31;
        state.w31 = state.w20 ^ state.w31;
        state.w20 = state.w31 & ~state.w30;
        state.w20 = state.w21 ^ state.w20;
        // w35 is the first carried word in this method to be XORed with a new term. Its previous
        // bits are kept in combination, and every later use of w35 sees the updated value.
        state.w35 = state.w20 ^ state.w35;
        // w20 is reused here three times in a row: as w35 XOR w11, then as w35 OR w11, then
        // (further down) as w35 with the w11 bits cleared. Each version is consumed before the
        // next assignment to w20.
        state.w20 = state.w35 ^ state.w11;
        state.w36 = state.w20 ^ state.w36;
        state.w20 = state.w35 | state.w11;
        state.w34 = state.w37 & ~state.w20;
        state.w34 = state.w38 & ~state.w34;
        state.w34 = state.w39 ^ state.w34;
        state.w32 = state.w35 ^ state.w37;
        state.w29 = state.w11 & ~state.w35;
        state.w27 = state.w29 & ~state.w38;
        state.w27 = state.w40 & state.w27;
        state.w41 = state.w29 ^ state.w41;
        state.w26 = state.w37 & state.w29;
        state.w15 = state.w37 & ~state.w29;
        state.w42 = state.w15 ^ state.w42;
        state.w42 = state.w40 & ~state.w42;
        state.w42 = state.w34 ^ state.w42;
        // w34 and w29 both receive w37 & w29. This line must read w29 before the next line
        // replaces it, and for that short stretch both words hold the same bits.
        state.w34 = state.w37 & state.w29;
        state.w29 = state.w37 & state.w29;
        state.w15 = state.w35 & state.w11;
        state.w34 = state.w15 ^ state.w34;
        state.w34 = state.w34 & ~state.w38;
        state.w14 = state.w37 & state.w15;
        state.w14 = state.w20 ^ state.w14;
        state.w14 = state.w38 | state.w14;
        state.w14 = state.w39 ^ state.w14;
        state.w15 = state.w37 & state.w15;
        state.w15 = state.w35 ^ state.w15;
        state.w15 = state.w38 | state.w15;
        state.w15 = state.w43 ^ state.w15;
        state.w15 = state.w40 & ~state.w15;
        state.w44 = state.w35 ^ state.w44;
        state.w43 = state.w44 & ~state.w38;
        state.w43 = state.w40 & state.w43;
        state.w39 = state.w44 & ~state.w38;
        // Together with the next line this yields w11 | w35 in w07. With w11=1010 and w35=0110,
        // w20 = 0110 & ~1010 = 0100, and w07 = 1010 | 0100 = 1110.
        state.w20 = state.w35 & ~state.w11;
        state.w07 = state.w11 | state.w20;
        state.w26 = state.w07 ^ state.w26;
        state.w39 = state.w26 ^ state.w39;
        state.w39 = state.w40 & state.w39;
        state.w39 = state.w14 ^ state.w39;
        state.w14 = state.w07 & ~state.w38;
        state.w14 = state.w32 ^ state.w14;
        state.w15 = state.w14 ^ state.w15;
        // This builds a nested term: w07 XOR w45, cleared by w40, XORed with w41, and finally kept
        // only where w46 is clear. w46 is still its entry value here and is not updated until the
        // w131 section.
        state.w45 = state.w07 ^ state.w45;
        state.w45 = state.w40 & ~state.w45;
        state.w45 = state.w41 ^ state.w45;
        state.w45 = state.w46 & ~state.w45;
        state.w07 = state.w37 & state.w07;
        state.w07 = state.w38 & state.w07;
        state.w07 = state.w32 ^ state.w07;
        state.w27 = state.w07 ^ state.w27;
        state.w27 = state.w46 & state.w27;
        state.w27 = state.w42 ^ state.w27;
        // w47 is folded with the result of the w27 chain. The six words derived just below all
        // compare this new w47 with w13 (or w17).
        state.w47 = state.w27 ^ state.w47;
        // With w13=1100 and w47=1010, the next lines give w27=0100, w42=1110, w07=1110&~1010=0100,
        // w32=0110, w41=1000 and w14=1010&~1000=0010. So w07 ends equal to w27, and w14 equals w47
        // & ~w13.
        state.w27 = state.w13 & ~state.w47;
        state.w42 = state.w47 | state.w13;
        state.w07 = state.w42 & ~state.w47;
        state.w32 = state.w13 ^ state.w47;
        state.w41 = state.w13 & state.w47;
        state.w14 = state.w47 & ~state.w41;
        state.w26 = state.w17 & ~state.w47;
        state.w10 = state.w47 | state.w17;
        state.w12 = state.w17 & ~state.w47;
        state.w09 = state.w37 & ~state.w20;
        state.w34 = state.w09 ^ state.w34;
        state.w48 = state.w34 ^ state.w48;
        state.w48 = state.w46 & ~state.w48;
        state.w48 = state.w15 ^ state.w48;
        // w49 is folded with the w48 chain. The tail of the method reads w49 with this updated
        // value.
        state.w49 = state.w48 ^ state.w49;
        state.w29 = state.w20 ^ state.w29;
        state.w29 = state.w38 & state.w29;
        state.w29 = state.w44 ^ state.w29;
        state.w43 = state.w29 ^ state.w43;
        state.w43 = state.w46 & ~state.w43;
        state.w43 = state.w39 ^ state.w43;
        // After w50 is updated, w43 and w39 both receive w50 & ~w51, and w29 receives w50 & w51.
        // The two masks split w50 by whether w51 is set.
        state.w50 = state.w43 ^ state.w50;
        state.w43 = state.w50 & ~state.w51;
        state.w39 = state.w50 & ~state.w51;
        state.w29 = state.w50 & state.w51;
        state.w44 = state.w37 & state.w20;
        state.w44 = state.w20 ^ state.w44;
        state.w44 = state.w38 & state.w44;
        state.w44 = state.w40 & ~state.w44;
        state.w44 = state.w36 ^ state.w44;
        state.w45 = state.w44 ^ state.w45;
        // w52 is updated here and then serves, from the w109 section on, as a mask for several of
        // the terms built there.
        state.w52 = state.w45 ^ state.w52;
        state.w31 = state.w30 & ~state.w31;
        state.w31 = state.w21 ^ state.w31;
        // w53 is updated and now drives a large block, with w54, w55 and w56 as partners and w62
        // as a gate. The block works like the w19 block above but is fed by different words.
        state.w53 = state.w31 ^ state.w53;
        state.w31 = state.w54 & state.w53;
        state.w21 = state.w55 & ~state.w53;
        state.w45 = state.w54 & state.w21;
        state.w45 = state.w45 & ~state.w56;
        state.w57 = state.w57 & ~state.w53;
        state.w57 = state.w58 ^ state.w57;
        state.w59 = state.w59 & state.w53;
        state.w59 = state.w58 ^ state.w59;
        // w58 = w55 ^ w53 is both folded into w60 and reused in the AND terms below. It must be
        // computed before w58 is reassigned.
        state.w58 = state.w55 ^ state.w53;
        state.w60 = state.w58 ^ state.w60;
        state.w44 = state.w56 & ~state.w60;
        // Three words take the same w54 & w58. w36 and w20 are kept for later lines, while w48 is
        // extended straight away by the following steps.
        state.w36 = state.w54 & state.w58;
        state.w20 = state.w54 & state.w58;
        state.w48 = state.w54 & state.w58;
        state.w48 = state.w21 ^ state.w48;
        state.w48 = state.w48 & state.w56;
        state.w48 = state.w61 ^ state.w48;
        state.w48 = state.w62 & ~state.w48;
        state.w58 = state.w54 & ~state.w58;
        state.w58 = state.w55 ^ state.w58;
        state.w44 = state.w58 ^ state.w44;
        state.w61 = state.w54 & ~state.w53;
        state.w61 = state.w53 ^ state.w61;
        state.w63 = state.w53 & ~state.w63;
        state.w63 = state.w64 ^ state.w63;
        state.w65 = state.w53 & ~state.w65;
        state.w65 = state.w66 ^ state.w65;
        state.w65 = state.w62 & state.w65;
        state.w65 = state.w59 ^ state.w65;
        // w67 is folded with the w65 term. It later serves as the gate for several of the w154
        // terms.
        state.w67 = state.w65 ^ state.w67;
        state.w68 = state.w68 & ~state.w53;
        state.w68 = state.w66 ^ state.w68;
        state.w68 = state.w62 & state.w68;
        state.w68 = state.w57 ^ state.w68;
        // w69 is updated and at once ORed with w14 and w51. Both reads rely on the new w69, so
        // these lines must follow the XOR.
        state.w69 = state.w68 ^ state.w69;
        state.w68 = state.w69 | state.w14;
        state.w57 = state.w69 | state.w51;
        state.w66 = state.w53 | state.w55;
        state.w70 = state.w66 ^ state.w70;
        state.w71 = state.w70 ^ state.w71;
        state.w45 = state.w70 ^ state.w45;
        state.w45 = state.w62 & state.w45;
        state.w70 = state.w54 & state.w66;
        state.w70 = state.w21 ^ state.w70;
        state.w65 = state.w70 & state.w56;
        state.w36 = state.w66 ^ state.w36;
        state.w36 = state.w56 & ~state.w36;
        state.w36 = state.w58 ^ state.w36;
        state.w36 = state.w62 & ~state.w36;
        state.w36 = state.w44 ^ state.w36;
        // w72 is read here, and in three more places in this block, with its entry value. It is
        // only changed near the end of the w139 section, where the w58 chain is folded into it.
        state.w36 = state.w36 & ~state.w72;
        state.w44 = state.w66 & ~state.w53;
        state.w59 = state.w54 & ~state.w44;
        state.w59 = state.w56 & ~state.w59;
        state.w64 = state.w54 & ~state.w44;
        state.w64 = state.w21 ^ state.w64;
        state.w64 = state.w64 & ~state.w56;
        state.w64 = state.w70 ^ state.w64;
        state.w64 = state.w62 & ~state.w64;
        state.w73 = state.w44 ^ state.w73;
        state.w73 = state.w56 | state.w73;
        state.w73 = state.w60 ^ state.w73;
        state.w60 = state.w53 & ~state.w55;
        state.w70 = state.w54 & state.w60;
        state.w60 = state.w54 & state.w60;
        state.w60 = state.w44 ^ state.w60;
        state.w60 = state.w56 & ~state.w60;
        state.w60 = state.w58 ^ state.w60;
        state.w60 = state.w62 & state.w60;
        state.w60 = state.w73 ^ state.w60;
        state.w36 = state.w60 ^ state.w36;
        // Every earlier read of w30 saw its entry value. From here on w30 carries this update, and
        // the w139 section uses it as a gate.
        state.w30 = state.w36 ^ state.w30;
        state.w74 = state.w53 & ~state.w74;
        state.w74 = state.w75 ^ state.w74;
        state.w74 = state.w62 & ~state.w74;
        state.w74 = state.w63 ^ state.w74;
        // This takes w19 while it still holds its entry value, before the w87 section reuses w19
        // as a temporary.
        state.w74 = state.w74 ^ state.w19;
        state.w76 = state.w76 & state.w53;
        state.w76 = state.w77 ^ state.w76;
        state.w76 = state.w62 & ~state.w76;
        state.w77 = state.w54 & state.w53;
        state.w78 = state.w53 & ~state.w78;
        state.w78 = state.w79 ^ state.w78;
        state.w76 = state.w78 ^ state.w76;
        // w80 is updated, and the lines below fan it out against w81, w82, w02, w03 and the
        // helpers from the top of the method. Each helper is read here before being reused.
        state.w80 = state.w76 ^ state.w80;
        state.w76 = state.w80 | state.w81;
        // w76 becomes w02 XOR (w80 | w81). It is consumed much later in the w131 section, after
        // w76 itself has been reassigned from the w53 chain.
        state.w76 = state.w02 ^ state.w76;
        state.w06 = state.w80 | state.w06;
        state.w06 = state.w82 ^ state.w06;
        state.w78 = state.w03 & ~state.w80;
        state.w78 = state.w01 ^ state.w78;
        state.w79 = state.w80 | state.w04;
        state.w79 = state.w82 ^ state.w79;
        state.w63 = state.w82 & ~state.w80;
        state.w63 = state.w05 ^ state.w63;
        // Together with the next line this gives w80 & ~w02. With w80=1010 and w02=1100, w80 | w02
        // = 1110, and 1110 ^ 1100 = 0010.
        state.w05 = state.w80 | state.w02;
        state.w05 = state.w02 ^ state.w05;
        state.w75 = state.w81 & ~state.w80;
        state.w36 = state.w82 ^ state.w80;
        state.w60 = state.w02 & ~state.w80;
        state.w60 = state.w01 ^ state.w60;
        // The old w01 from the top was last read two statements up, when building w78. Only after
        // that is it replaced by w04 & ~w80.
        state.w01 = state.w04 & ~state.w80;
        state.w73 = state.w03 & ~state.w80;
        state.w58 = state.w80 | state.w82;
        // Together with the next line this gives w02 & w80. With w02=1100 and w80=1010, w02 & ~w80
        // = 0100, and 1100 ^ 0100 = 1000.
        state.w44 = state.w02 & ~state.w80;
        state.w44 = state.w02 ^ state.w44;
        // This reads the old w82 before the next line replaces it. w81 becomes old w82 XOR (w81 &
        // ~w80).
        state.w81 = state.w81 & ~state.w80;
        state.w81 = state.w82 ^ state.w81;
        state.w82 = state.w03 & ~state.w80;
        state.w82 = state.w02 ^ state.w82;
        state.w21 = state.w02 & ~state.w80;
        state.w15 = state.w80 | state.w03;
        // w09 = w53 & ~(w55 & w53), which reduces to w53 & ~w55. With w53=1100 and w55=1010,
        // w34=1000 and w09=0100.
        state.w34 = state.w55 & state.w53;
        state.w09 = state.w53 & ~state.w34;
        state.w83 = state.w09 ^ state.w83;
        state.w83 = state.w56 & ~state.w83;
        state.w83 = state.w31 ^ state.w83;
        state.w83 = state.w62 & state.w83;
        state.w70 = state.w09 ^ state.w70;
        state.w59 = state.w70 ^ state.w59;
        state.w59 = state.w62 & ~state.w59;
        state.w70 = state.w34 & state.w56;
        state.w70 = state.w20 ^ state.w70;
        state.w70 = state.w62 & state.w70;
        state.w70 = state.w71 ^ state.w70;
        state.w70 = state.w72 | state.w70;
        state.w77 = state.w34 ^ state.w77;
        state.w77 = state.w56 | state.w77;
        state.w71 = state.w34 ^ state.w54;
        state.w77 = state.w71 ^ state.w77;
        state.w48 = state.w77 ^ state.w48;
        state.w48 = state.w72 | state.w48;
        state.w71 = state.w71 ^ state.w56;
        state.w45 = state.w71 ^ state.w45;
        state.w70 = state.w45 ^ state.w70;
        // w84 is folded with the result of the w45 and w70 terms. From the w106 section on it is a
        // partner word in many AND terms.
        state.w84 = state.w70 ^ state.w84;
        state.w70 = state.w34 & ~state.w56;
        state.w34 = state.w54 & state.w34;
        state.w34 = state.w66 ^ state.w34;
        state.w70 = state.w34 ^ state.w70;
        state.w64 = state.w70 ^ state.w64;
        state.w48 = state.w64 ^ state.w48;
        // w85 is updated here. Below, ORed or AND-NOT with other terms, it decides which bits of
        // several w152 results pass through.
        state.w85 = state.w48 ^ state.w85;
        state.w65 = state.w34 ^ state.w65;
        state.w59 = state.w65 ^ state.w59;
        state.w65 = state.w56 & ~state.w53;
        state.w65 = state.w61 ^ state.w65;
        state.w83 = state.w65 ^ state.w83;
        state.w83 = state.w83 & ~state.w72;
        state.w83 = state.w59 ^ state.w83;
        // w86 is updated, then w83 and w65 both take w49 | w86 and w59 takes w86 & ~w49. These
        // three feed the tail of the method.
        state.w86 = state.w83 ^ state.w86;
        state.w83 = state.w49 | state.w86;
        state.w59 = state.w86 & ~state.w49;
        state.w65 = state.w49 | state.w86;
        // This is the last read of the entry w19. Three lines down w19 is reassigned.
        state.w22 = state.w19 & state.w22;
        state.w22 = state.w33 ^ state.w22;
        state.w22 = state.w24 & ~state.w22;
        state.w22 = state.w25 ^ state.w22;
        state.w23 = state.w22 ^ state.w23;
        // w87 is updated and w23 becomes w87 ^ w88. The block that follows mixes w87 and w88 under
        // w89, w90 and w91.
        state.w87 = state.w23 ^ state.w87;
        state.w23 = state.w87 ^ state.w88;
        state.w25 = state.w89 & state.w23;
        state.w33 = state.w23 | state.w90;
        state.w19 = state.w89 & ~state.w23;
        state.w19 = state.w23 ^ state.w19;
        state.w19 = state.w19 & ~state.w90;
        state.w61 = state.w89 & state.w23;
        state.w61 = state.w88 ^ state.w61;
        state.w61 = state.w61 & state.w91;
        // This folds w89 into w23. The earlier AND terms had to take w23 as plain w87 ^ w88 before
        // this line.
        state.w23 = state.w23 ^ state.w89;
        state.w34 = state.w88 & ~state.w87;
        state.w48 = state.w89 & state.w34;
        state.w48 = state.w88 ^ state.w48;
        state.w48 = state.w90 | state.w48;
        state.w64 = state.w89 & state.w34;
        state.w64 = state.w64 & ~state.w90;
        state.w25 = state.w34 ^ state.w25;
        state.w25 = state.w25 & ~state.w90;
        // w34 switches from w88 & ~w87 to w87 & ~w88. Both earlier uses of the first value came
        // before this line.
        state.w34 = state.w87 & ~state.w88;
        state.w70 = state.w89 & state.w34;
        state.w66 = state.w90 & state.w70;
        state.w66 = state.w70 ^ state.w66;
        state.w66 = state.w91 & ~state.w66;
        state.w64 = state.w70 ^ state.w64;
        state.w64 = state.w64 & state.w91;
        state.w45 = state.w89 & state.w34;
        state.w34 = state.w89 & state.w34;
        state.w71 = state.w89 & ~state.w87;
        state.w77 = state.w87 | state.w88;
        state.w20 = state.w89 & state.w77;
        state.w48 = state.w20 ^ state.w48;
        state.w20 = state.w89 & ~state.w77;
        state.w09 = state.w90 | state.w20;
        state.w09 = state.w23 ^ state.w09;
        state.w64 = state.w09 ^ state.w64;
        // w09 becomes (w87 | w88) & ~w88, which is w87 & ~w88. With w87=1100 and w88=1010,
        // w77=1110 and w09=0100.
        state.w09 = state.w77 & ~state.w88;
        state.w45 = state.w09 ^ state.w45;
        state.w25 = state.w45 ^ state.w25;
        state.w25 = state.w91 & ~state.w25;
        state.w25 = state.w48 ^ state.w25;
        state.w71 = state.w09 ^ state.w71;
        state.w71 = state.w90 & ~state.w71;
        state.w92 = state.w87 & state.w92;
        state.w92 = state.w93 ^ state.w92;
        // w94 is updated. The block below pairs it with w17 and w47, the same two words paired
        // with w13 in the w47 section.
        state.w94 = state.w92 ^ state.w94;
        state.w92 = state.w94 & ~state.w17;
        state.w93 = state.w92 & ~state.w47;
        state.w92 = state.w92 ^ state.w47;
        state.w48 = state.w17 & state.w94;
        state.w45 = state.w94 & ~state.w48;
        state.w26 = state.w45 ^ state.w26;
        state.w45 = state.w48 ^ state.w47;
        // Together with the next line this gives w48 & w47. With w48=1100 and w47=1010, w48 & ~w47
        // = 0100, and 1100 ^ 0100 = 1000.
        state.w31 = state.w48 & ~state.w47;
        state.w31 = state.w48 ^ state.w31;
        state.w48 = state.w47 | state.w94;
        state.w48 = state.w17 ^ state.w48;
        state.w95 = state.w17 & ~state.w94;
        state.w93 = state.w95 ^ state.w93;
        // By the same pattern, w95 ends as w94 & w47.
        state.w95 = state.w94 & ~state.w47;
        state.w95 = state.w94 ^ state.w95;
        state.w96 = state.w17 ^ state.w94;
        state.w97 = state.w96 & ~state.w47;
        state.w98 = state.w94 | state.w17;
        // This XORs w98 = w94 | w17 into w10, which has held w47 | w17 since the w47 section.
        state.w10 = state.w98 ^ state.w10;
        state.w99 = state.w98 & ~state.w47;
        state.w99 = state.w94 ^ state.w99;
        state.w97 = state.w98 ^ state.w97;
        state.w98 = state.w47 | state.w94;
        state.w100 = state.w47 | state.w94;
        state.w100 = state.w96 ^ state.w100;
        // Together with the next line this gives w87 | w89. Where w87 is set the XOR yields 1;
        // elsewhere it yields w89.
        state.w96 = state.w89 & ~state.w87;
        state.w96 = state.w87 ^ state.w96;
        state.w71 = state.w96 ^ state.w71;
        state.w101 = state.w90 & state.w96;
        state.w101 = state.w96 ^ state.w101;
        state.w96 = state.w96 | state.w90;
        state.w96 = state.w20 ^ state.w96;
        state.w96 = state.w91 & ~state.w96;
        state.w96 = state.w71 ^ state.w96;
        // w102 is read with its entry value here and below, until the w138 section assigns it for
        // the first time.
        state.w96 = state.w102 & state.w96;
        state.w96 = state.w25 ^ state.w96;
        // w103 is updated and at once ORed into w65. It later gates several tail terms through |,
        // & and & ~.
        state.w103 = state.w96 ^ state.w103;
        state.w65 = state.w103 | state.w65;
        state.w104 = state.w87 & ~state.w104;
        state.w104 = state.w105 ^ state.w104;
        state.w106 = state.w104 ^ state.w106;
        state.w104 = state.w17 & state.w106;
        // Together with the next line this gives w104 & w18. With w104=1100 and w18=1010, w104 &
        // ~w18 = 0100, and 1100 ^ 0100 = 1000.
        state.w105 = state.w104 & ~state.w18;
        state.w105 = state.w104 ^ state.w105;
        state.w104 = state.w84 & state.w106;
        state.w96 = state.w18 | state.w106;
        state.w25 = state.w18 | state.w106;
        state.w71 = state.w17 & ~state.w106;
        state.w96 = state.w71 ^ state.w96;
        state.w71 = state.w17 & state.w106;
        state.w20 = state.w106 & ~state.w18;
        state.w107 = state.w89 & ~state.w87;
        state.w108 = state.w90 & ~state.w107;
        state.w108 = state.w87 ^ state.w108;
        state.w108 = state.w91 & state.w108;
        state.w108 = state.w101 ^ state.w108;
        state.w108 = state.w102 & ~state.w108;
        state.w107 = state.w107 & ~state.w90;
        state.w107 = state.w70 ^ state.w107;
        state.w107 = state.w91 & ~state.w107;
        state.w107 = state.w19 ^ state.w107;
        state.w107 = state.w102 & state.w107;
        state.w107 = state.w64 ^ state.w107;
        // w109 is updated and w107 becomes w110 ^ w109. From here many AND terms combine w84, w106
        // and w109, often masked by w52.
        state.w109 = state.w107 ^ state.w109;
        state.w107 = state.w110 ^ state.w109;
        state.w64 = state.w107 & ~state.w111;
        state.w19 = state.w84 & state.w109;
        state.w70 = state.w106 ^ state.w109;
        state.w101 = state.w70 ^ state.w84;
        state.w112 = state.w84 & ~state.w70;
        state.w112 = state.w106 ^ state.w112;
        state.w113 = state.w109 | state.w110;
        state.w114 = state.w111 | state.w109;
        // With w109=1100 and w106=1010, w115 = 0100 here, and the later w118 = w109 & ~w115 =
        // 1000, which is w109 & w106.
        state.w115 = state.w109 & ~state.w106;
        state.w19 = state.w115 ^ state.w19;
        state.w116 = state.w84 & state.w115;
        state.w116 = state.w109 ^ state.w116;
        state.w117 = state.w84 & ~state.w115;
        state.w117 = state.w106 ^ state.w117;
        state.w117 = state.w52 & state.w117;
        state.w118 = state.w109 & ~state.w115;
        state.w119 = state.w106 & state.w109;
        state.w119 = state.w84 & state.w119;
        state.w120 = state.w106 & ~state.w109;
        state.w121 = state.w84 & ~state.w120;
        state.w121 = state.w70 ^ state.w121;
        state.w122 = state.w84 & ~state.w120;
        state.w123 = state.w109 | state.w120;
        // w124 and w123 both take w84 & w123. w123 is then extended while w124 keeps the plain
        // product for the w154 terms.
        state.w124 = state.w84 & state.w123;
        state.w123 = state.w84 & state.w123;
        state.w123 = state.w115 ^ state.w123;
        state.w123 = state.w52 & state.w123;
        state.w125 = state.w84 & state.w120;
        state.w125 = state.w52 & ~state.w125;
        state.w126 = state.w84 & state.w120;
        state.w126 = state.w120 ^ state.w126;
        state.w126 = state.w52 & ~state.w126;
        state.w127 = state.w84 & ~state.w120;
        state.w127 = state.w120 ^ state.w127;
        state.w128 = state.w84 & state.w120;
        state.w128 = state.w70 ^ state.w128;
        state.w70 = state.w84 & state.w120;
        state.w70 = state.w118 ^ state.w70;
        state.w118 = state.w84 & state.w109;
        state.w118 = state.w109 ^ state.w118;
        state.w118 = state.w52 & state.w118;
        state.w129 = state.w106 | state.w109;
        state.w122 = state.w129 ^ state.w122;
        state.w129 = state.w84 & ~state.w129;
        state.w129 = state.w109 ^ state.w129;
        // w132 is read on the next line before its first assignment, so it contributes the value
        // it had on entry.
        state.w130 = state.w130 & state.w87;
        state.w130 = state.w132 ^ state.w130;
        // w131 is updated, and the block below splits it against w50, w51 and w69. The words this
        // section writes include w46, w62 and w08.
        state.w131 = state.w130 ^ state.w131;
        // w58 still holds w80 | w82 from the w80 fan-out when it is ORed with w131 here.
        state.w58 = state.w131 | state.w58;
        state.w58 = state.w81 ^ state.w58;
        state.w130 = state.w131 & ~state.w51;
        state.w132 = state.w130 & ~state.w69;
        state.w132 = state.w130 ^ state.w132;
        state.w133 = state.w132 | state.w50;
        state.w130 = state.w69 | state.w130;
        state.w130 = state.w131 ^ state.w130;
        state.w130 = state.w50 & ~state.w130;
        state.w21 = state.w131 & ~state.w21;
        state.w21 = state.w76 ^ state.w21;
        state.w21 = state.w50 & state.w21;
        state.w05 = state.w131 & ~state.w05;
        state.w05 = state.w81 ^ state.w05;
        state.w21 = state.w05 ^ state.w21;
        state.w76 = state.w131 & ~state.w02;
        state.w76 = state.w79 ^ state.w76;
        state.w76 = state.w76 ^ state.w50;
        state.w134 = state.w15 & ~state.w131;
        state.w134 = state.w36 ^ state.w134;
        state.w15 = state.w131 & state.w15;
        state.w15 = state.w75 ^ state.w15;
        state.w78 = state.w78 & state.w131;
        state.w78 = state.w04 ^ state.w78;
        state.w78 = state.w50 | state.w78;
        state.w78 = state.w134 ^ state.w78;
        state.w36 = state.w131 & state.w36;
        state.w36 = state.w01 ^ state.w36;
        state.w36 = state.w36 & ~state.w50;
        state.w01 = state.w131 | state.w50;
        state.w01 = state.w132 ^ state.w01;
        state.w82 = state.w82 & state.w131;
        state.w82 = state.w50 | state.w82;
        state.w82 = state.w15 ^ state.w82;
        state.w82 = state.w103 | state.w82;
        state.w82 = state.w21 ^ state.w82;
        // The earlier gates used the entry value of w46. Only the w157 and w38 parts below see
        // this update.
        state.w46 = state.w82 ^ state.w46;
        state.w82 = state.w51 & state.w131;
        state.w21 = state.w82 & ~state.w69;
        state.w15 = state.w82 & ~state.w69;
        state.w134 = state.w82 & ~state.w69;
        state.w134 = state.w134 & ~state.w50;
        state.w134 = state.w132 ^ state.w134;
        state.w132 = state.w82 & ~state.w69;
        // The top helper w04 was last read in the w78 chain above, so it can now be replaced by
        // w131 ^ w51.
        state.w04 = state.w131 ^ state.w51;
        state.w21 = state.w04 ^ state.w21;
        state.w21 = state.w50 & state.w21;
        state.w135 = state.w04 & ~state.w69;
        state.w136 = state.w04 ^ state.w69;
        state.w130 = state.w136 ^ state.w130;
        state.w136 = state.w44 & state.w131;
        state.w136 = state.w75 ^ state.w136;
        state.w44 = state.w44 & state.w131;
        state.w44 = state.w06 ^ state.w44;
        state.w44 = state.w44 | state.w50;
        state.w44 = state.w136 ^ state.w44;
        state.w44 = state.w44 & ~state.w103;
        state.w136 = state.w51 & ~state.w131;
        state.w06 = state.w51 & ~state.w136;
        state.w57 = state.w06 ^ state.w57;
        state.w15 = state.w06 ^ state.w15;
        state.w75 = state.w50 & ~state.w15;
        state.w43 = state.w15 ^ state.w43;
        state.w15 = state.w69 | state.w06;
        state.w15 = state.w04 ^ state.w15;
        state.w21 = state.w15 ^ state.w21;
        state.w15 = state.w69 | state.w06;
        state.w15 = state.w51 ^ state.w15;
        state.w15 = state.w50 & ~state.w15;
        state.w15 = state.w57 ^ state.w15;
        state.w06 = state.w69 | state.w06;
        state.w06 = state.w82 ^ state.w06;
        state.w29 = state.w06 ^ state.w29;
        state.w82 = state.w136 & ~state.w69;
        state.w82 = state.w51 ^ state.w82;
        state.w57 = state.w50 | state.w82;
        state.w57 = state.w51 ^ state.w57;
        state.w82 = state.w50 & state.w82;
        state.w137 = state.w136 ^ state.w69;
        state.w39 = state.w137 ^ state.w39;
        state.w137 = state.w69 | state.w136;
        state.w137 = state.w04 ^ state.w137;
        state.w04 = state.w50 & state.w137;
        state.w04 = state.w85 | state.w04;
        state.w82 = state.w137 ^ state.w82;
        state.w63 = state.w131 | state.w63;
        state.w63 = state.w79 ^ state.w63;
        state.w63 = state.w63 & ~state.w50;
        state.w63 = state.w05 ^ state.w63;
        state.w44 = state.w63 ^ state.w44;
        // All the earlier w62 gates used its entry value. The new value is read only when w115 is
        // built from w55 later on.
        state.w62 = state.w44 ^ state.w62;
        state.w44 = state.w69 | state.w131;
        state.w44 = state.w136 ^ state.w44;
        state.w136 = state.w131 | state.w51;
        state.w132 = state.w136 ^ state.w132;
        state.w75 = state.w132 ^ state.w75;
        state.w133 = state.w136 ^ state.w133;
        state.w135 = state.w136 ^ state.w135;
        state.w135 = state.w50 & ~state.w135;
        state.w135 = state.w06 ^ state.w135;
        state.w136 = state.w50 & ~state.w136;
        state.w136 = state.w44 ^ state.w136;
        state.w73 = state.w73 & state.w131;
        state.w36 = state.w73 ^ state.w36;
        state.w36 = state.w103 | state.w36;
        state.w36 = state.w76 ^ state.w36;
        // w08 fed the first XOR chain with its entry value. This update is what the w54 terms read
        // further down.
        state.w08 = state.w36 ^ state.w08;
        state.w60 = state.w60 & ~state.w131;
        state.w60 = state.w81 ^ state.w60;
        state.w60 = state.w60 & ~state.w50;
        state.w60 = state.w58 ^ state.w60;
        state.w60 = state.w60 & ~state.w103;
        state.w60 = state.w78 ^ state.w60;
        // The entry w102 is folded into w60 here, just before the w138 section reassigns w102.
        state.w60 = state.w60 ^ state.w102;
        state.w78 = state.w88 & state.w87;
        // Together with the two lines before and after, this gives w89 & ~(w88 & ~w87), because
        // w88 & ~(w88 & w87) is w88 & ~w87.
        state.w58 = state.w88 & ~state.w78;
        state.w58 = state.w89 & ~state.w58;
        state.w58 = state.w09 ^ state.w58;
        state.w58 = state.w90 & ~state.w58;
        state.w58 = state.w91 & ~state.w58;
        state.w34 = state.w78 ^ state.w34;
        state.w34 = state.w90 | state.w34;
        state.w34 = state.w87 ^ state.w34;
        state.w61 = state.w34 ^ state.w61;
        state.w61 = state.w102 & ~state.w61;
        state.w102 = state.w89 & ~state.w78;
        state.w102 = state.w90 & ~state.w102;
        state.w102 = state.w23 ^ state.w102;
        state.w58 = state.w102 ^ state.w58;
        state.w108 = state.w58 ^ state.w108;
        // w138 is updated, and w108 becomes w106 & ~w138. The terms that follow pair w138 and w106
        // under w17 and w18.
        state.w138 = state.w108 ^ state.w138;
        state.w108 = state.w106 & ~state.w138;
        state.w58 = state.w17 & state.w108;
        state.w102 = state.w17 & ~state.w108;
        state.w102 = state.w102 & ~state.w18;
        state.w23 = state.w17 & state.w108;
        state.w16 = state.w23 ^ state.w16;
        state.w34 = state.w106 & ~state.w108;
        state.w09 = state.w17 & ~state.w34;
        state.w20 = state.w34 ^ state.w20;
        state.w81 = state.w18 | state.w34;
        state.w81 = state.w34 ^ state.w81;
        state.w36 = state.w34 & ~state.w18;
        state.w34 = state.w17 & ~state.w34;
        state.w76 = state.w17 & ~state.w108;
        state.w71 = state.w108 ^ state.w71;
        state.w73 = state.w71 & ~state.w18;
        // w44, w132, w23 and w05 cover XOR, AND, OR and AND-NOT of w138 with w106. With w138=1100
        // and w106=1010, they are 0110, 1000, 1110 and 0100.
        state.w44 = state.w138 ^ state.w106;
        state.w34 = state.w44 ^ state.w34;
        state.w36 = state.w34 ^ state.w36;
        state.w34 = state.w17 & ~state.w44;
        state.w06 = state.w17 & state.w138;
        state.w06 = state.w44 ^ state.w06;
        state.w06 = state.w06 ^ state.w18;
        state.w132 = state.w138 & state.w106;
        state.w63 = state.w17 & state.w132;
        state.w09 = state.w132 ^ state.w09;
        state.w09 = state.w09 & ~state.w18;
        state.w09 = state.w23 ^ state.w09;
        state.w132 = state.w17 & state.w132;
        state.w23 = state.w106 | state.w138;
        state.w58 = state.w23 ^ state.w58;
        state.w63 = state.w23 ^ state.w63;
        state.w63 = state.w18 & ~state.w63;
        state.w63 = state.w71 ^ state.w63;
        state.w71 = state.w17 & ~state.w23;
        state.w05 = state.w138 & ~state.w106;
        state.w79 = state.w17 & state.w05;
        state.w79 = state.w44 ^ state.w79;
        state.w102 = state.w79 ^ state.w102;
        state.w79 = state.w17 & state.w05;
        state.w79 = state.w23 ^ state.w79;
        state.w79 = state.w18 & ~state.w79;
        state.w23 = state.w106 | state.w05;
        state.w34 = state.w23 ^ state.w34;
        state.w73 = state.w34 ^ state.w73;
        state.w71 = state.w23 ^ state.w71;
        state.w34 = state.w71 & ~state.w18;
        state.w34 = state.w58 ^ state.w34;
        state.w79 = state.w71 ^ state.w79;
        state.w76 = state.w23 ^ state.w76;
        state.w76 = state.w76 & ~state.w18;
        state.w76 = state.w132 ^ state.w76;
        state.w05 = state.w17 & ~state.w05;
        state.w05 = state.w108 ^ state.w05;
        state.w25 = state.w05 ^ state.w25;
        // w78 still holds w88 & w87 from the start of this section when it is reused here.
        state.w78 = state.w89 & ~state.w78;
        state.w78 = state.w77 ^ state.w78;
        state.w33 = state.w78 ^ state.w33;
        state.w66 = state.w33 ^ state.w66;
        state.w61 = state.w66 ^ state.w61;
        // w139 is updated. The block below compares it with w27, w42, w47, w13, w32 and w41, and
        // gates the results with w69, w51 and the updated w30.
        state.w139 = state.w61 ^ state.w139;
        state.w61 = state.w139 & state.w27;
        state.w61 = state.w69 | state.w61;
        state.w66 = state.w139 & state.w27;
        state.w66 = state.w14 ^ state.w66;
        state.w33 = state.w139 & ~state.w42;
        state.w33 = state.w33 & ~state.w69;
        state.w78 = state.w139 & state.w47;
        state.w78 = state.w13 ^ state.w78;
        state.w78 = state.w78 & ~state.w69;
        state.w77 = state.w139 & ~state.w41;
        state.w77 = state.w47 ^ state.w77;
        state.w108 = state.w139 & state.w32;
        state.w108 = state.w108 & ~state.w69;
        state.w108 = state.w66 ^ state.w108;
        state.w108 = state.w108 | state.w51;
        state.w66 = state.w139 & state.w32;
        state.w66 = state.w14 ^ state.w66;
        state.w66 = state.w69 & ~state.w66;
        state.w41 = state.w139 & ~state.w41;
        state.w41 = state.w27 ^ state.w41;
        state.w132 = state.w139 & ~state.w32;
        state.w07 = state.w139 & ~state.w07;
        state.w07 = state.w47 ^ state.w07;
        state.w07 = state.w69 | state.w07;
        state.w07 = state.w13 ^ state.w07;
        state.w07 = state.w07 & ~state.w51;
        state.w23 = state.w139 & state.w47;
        state.w23 = state.w42 ^ state.w23;
        state.w71 = state.w69 & ~state.w23;
        state.w23 = state.w69 & state.w23;
        // w14 still holds w47 & ~w13 from the w47 section, so w14 becomes that value XOR w139.
        state.w14 = state.w14 ^ state.w139;
        state.w23 = state.w14 ^ state.w23;
        state.w58 = state.w14 & ~state.w69;
        state.w44 = state.w69 | state.w14;
        state.w44 = state.w77 ^ state.w44;
        state.w77 = state.w139 & state.w42;
        state.w137 = state.w77 & ~state.w69;
        state.w137 = state.w132 ^ state.w137;
        state.w137 = state.w30 | state.w137;
        state.w77 = state.w77 & ~state.w69;
        state.w77 = state.w13 ^ state.w77;
        state.w77 = state.w77 & ~state.w51;
        state.w42 = state.w139 & state.w42;
        state.w42 = state.w27 ^ state.w42;
        state.w27 = state.w42 & ~state.w69;
        state.w27 = state.w14 ^ state.w27;
        state.w77 = state.w27 ^ state.w77;
        state.w61 = state.w42 ^ state.w61;
        state.w108 = state.w61 ^ state.w108;
        state.w137 = state.w108 ^ state.w137;
        // w157 is updated and masked with the new w46. w137 and w61 both take w46 & ~w157, and
        // w108 takes w46 & w157.
        state.w157 = state.w137 ^ state.w157;
        state.w137 = state.w46 & ~state.w157;
        state.w108 = state.w46 & state.w157;
        state.w61 = state.w46 & ~state.w157;
        state.w66 = state.w42 ^ state.w66;
        state.w66 = state.w51 | state.w66;
        state.w66 = state.w23 ^ state.w66;
        state.w23 = state.w139 & state.w13;
        state.w23 = state.w47 ^ state.w23;
        state.w68 = state.w23 ^ state.w68;
        state.w07 = state.w68 ^ state.w07;
        state.w68 = state.w32 ^ state.w139;
        state.w71 = state.w68 ^ state.w71;
        state.w71 = state.w71 & ~state.w51;
        state.w71 = state.w33 ^ state.w71;
        state.w71 = state.w71 | state.w30;
        state.w71 = state.w77 ^ state.w71;
        state.w71 = state.w71 ^ state.w89;
        state.w78 = state.w68 ^ state.w78;
        state.w78 = state.w78 | state.w51;
        state.w78 = state.w44 ^ state.w78;
        state.w78 = state.w78 & ~state.w30;
        state.w78 = state.w66 ^ state.w78;
        // The w35 section read w11 with its entry value. This update is what the w54 terms below
        // read.
        state.w11 = state.w78 ^ state.w11;
        state.w78 = state.w139 & ~state.w47;
        state.w78 = state.w32 ^ state.w78;
        state.w58 = state.w78 ^ state.w58;
        state.w58 = state.w58 | state.w51;
        state.w58 = state.w41 ^ state.w58;
        state.w58 = state.w58 | state.w30;
        state.w58 = state.w07 ^ state.w58;
        // This is the only place w72 changes. Every earlier read took its entry value.
        state.w72 = state.w58 ^ state.w72;
        state.w140 = state.w87 & ~state.w140;
        state.w140 = state.w141 ^ state.w140;
        state.w142 = state.w140 ^ state.w142;
        // w143 is updated through w28, and w28 becomes w144 ^ w143. The section then mixes w143,
        // w144 and w145 under w90, w149 and w89.
        state.w28 = state.w22 ^ state.w28;
        state.w143 = state.w28 ^ state.w143;
        state.w28 = state.w144 ^ state.w143;
        state.w22 = state.w145 & state.w28;
        state.w22 = state.w90 & state.w22;
        state.w22 = state.w146 ^ state.w22;
        state.w140 = state.w145 & state.w28;
        state.w141 = state.w28 ^ state.w145;
        state.w147 = state.w141 ^ state.w147;
        state.w141 = state.w90 & ~state.w141;
        state.w141 = state.w148 ^ state.w141;
        // w149 is read with its entry value throughout this section and is updated only after its
        // last read here.
        state.w141 = state.w141 & ~state.w149;
        state.w141 = state.w143 ^ state.w141;
        state.w141 = state.w141 & ~state.w89;
        state.w150 = state.w143 ^ state.w150;
        state.w58 = state.w90 & ~state.w150;
        state.w58 = state.w146 ^ state.w58;
        state.w58 = state.w58 & ~state.w149;
        state.w150 = state.w90 & state.w150;
        state.w146 = state.w145 & ~state.w143;
        state.w07 = state.w144 | state.w143;
        state.w41 = state.w145 & ~state.w07;
        state.w41 = state.w143 ^ state.w41;
        state.w146 = state.w07 ^ state.w146;
        state.w146 = state.w90 & ~state.w146;
        state.w07 = state.w145 & ~state.w07;
        state.w07 = state.w28 ^ state.w07;
        state.w07 = state.w07 & ~state.w90;
        state.w78 = state.w143 & ~state.w144;
        state.w32 = state.w143 & ~state.w78;
        state.w66 = state.w145 & ~state.w78;
        state.w66 = state.w144 ^ state.w66;
        state.w66 = state.w90 & ~state.w66;
        state.w66 = state.w41 ^ state.w66;
        state.w66 = state.w66 & ~state.w149;
        state.w41 = state.w145 & state.w78;
        state.w41 = state.w78 ^ state.w41;
        state.w150 = state.w41 ^ state.w150;
        state.w150 = state.w149 | state.w150;
        state.w151 = state.w78 ^ state.w151;
        state.w146 = state.w151 ^ state.w146;
        state.w146 = state.w146 & ~state.w149;
        state.w146 = state.w22 ^ state.w146;
        state.w146 = state.w146 & ~state.w89;
        state.w78 = state.w145 & ~state.w78;
        state.w78 = state.w28 ^ state.w78;
        state.w28 = state.w90 & ~state.w78;
        state.w28 = state.w148 ^ state.w28;
        state.w28 = state.w149 & ~state.w28;
        state.w78 = state.w90 & state.w78;
        state.w148 = state.w144 & ~state.w143;
        state.w22 = state.w90 & state.w148;
        state.w22 = state.w148 ^ state.w22;
        state.w22 = state.w22 & ~state.w149;
        state.w151 = state.w143 | state.w148;
        state.w41 = state.w145 & state.w151;
        state.w41 = state.w148 ^ state.w41;
        state.w41 = state.w41 & ~state.w90;
        state.w41 = state.w149 | state.w41;
        state.w41 = state.w147 ^ state.w41;
        state.w146 = state.w41 ^ state.w146;
        // w152 is updated. The lines below use it to select among the saved results w15, w57, w21,
        // w29, w43, w136 and w01, through & ~ or |.
        state.w152 = state.w146 ^ state.w152;
        state.w15 = state.w15 & ~state.w152;
        state.w15 = state.w130 ^ state.w15;
        state.w04 = state.w15 ^ state.w04;
        // w37 is updated from the w15 chain. It is read afterwards only in the w38 terms.
        state.w37 = state.w04 ^ state.w37;
        state.w57 = state.w152 | state.w57;
        state.w57 = state.w82 ^ state.w57;
        state.w21 = state.w21 & ~state.w152;
        state.w21 = state.w75 ^ state.w21;
        state.w29 = state.w152 | state.w29;
        state.w29 = state.w39 ^ state.w29;
        state.w43 = state.w43 & ~state.w152;
        state.w43 = state.w135 ^ state.w43;
        state.w43 = state.w85 | state.w43;
        state.w43 = state.w57 ^ state.w43;
        state.w149 = state.w43 ^ state.w149;
        state.w136 = state.w152 | state.w136;
        state.w136 = state.w133 ^ state.w136;
        state.w136 = state.w136 & ~state.w85;
        state.w136 = state.w29 ^ state.w136;
        state.w153 = state.w136 ^ state.w153;
        state.w01 = state.w152 | state.w01;
        state.w01 = state.w134 ^ state.w01;
        state.w01 = state.w01 & ~state.w85;
        state.w01 = state.w21 ^ state.w01;
        state.w54 = state.w01 ^ state.w54;
        // These three lines all compute w11 & w54 with the updated w11 and w54. w134 then becomes
        // w54 & ~w11 by XOR.
        state.w01 = state.w11 & state.w54;
        state.w21 = state.w11 & state.w54;
        state.w134 = state.w11 & state.w54;
        state.w134 = state.w54 ^ state.w134;
        state.w136 = state.w08 | state.w54;
        // w29 becomes the three-way XOR of the new w54, w11 and w08.
        state.w29 = state.w54 ^ state.w11;
        state.w29 = state.w29 ^ state.w08;
        state.w133 = state.w145 & state.w151;
        state.w133 = state.w144 ^ state.w133;
        state.w07 = state.w133 ^ state.w07;
        state.w150 = state.w07 ^ state.w150;
        state.w78 = state.w133 ^ state.w78;
        state.w66 = state.w78 ^ state.w66;
        state.w28 = state.w78 ^ state.w28;
        state.w141 = state.w28 ^ state.w141;
        // w154 is updated, and the terms below combine it with the w84, w109 and w120 products
        // saved in the w109 section, gating them with w52 and w67.
        state.w154 = state.w141 ^ state.w154;
        state.w19 = state.w154 & state.w19;
        state.w19 = state.w115 ^ state.w19;
        state.w19 = state.w52 & ~state.w19;
        state.w116 = state.w116 | state.w154;
        state.w116 = state.w127 ^ state.w116;
        state.w115 = state.w109 | state.w154;
        state.w115 = state.w127 ^ state.w115;
        state.w115 = state.w52 & ~state.w115;
        state.w115 = state.w116 ^ state.w115;
        state.w115 = state.w67 & state.w115;
        state.w116 = state.w154 & ~state.w70;
        state.w116 = state.w124 ^ state.w116;
        state.w118 = state.w116 ^ state.w118;
        state.w118 = state.w67 & state.w118;
        state.w116 = state.w154 & ~state.w104;
        state.w116 = state.w101 ^ state.w116;
        state.w104 = state.w154 & state.w104;
        state.w104 = state.w84 ^ state.w104;
        state.w104 = state.w52 & state.w104;
        state.w104 = state.w116 ^ state.w104;
        state.w70 = state.w154 & state.w70;
        state.w70 = state.w121 ^ state.w70;
        state.w125 = state.w70 ^ state.w125;
        state.w118 = state.w125 ^ state.w118;
        // w38 is updated, and the lines below pair it with w46, w157 and w37 in AND, OR and XOR
        // forms.
        state.w38 = state.w118 ^ state.w38;
        state.w118 = state.w38 | state.w157;
        state.w125 = state.w46 & ~state.w118;
        state.w70 = state.w46 & ~state.w118;
        state.w70 = state.w157 ^ state.w70;
        state.w121 = state.w46 & ~state.w38;
        state.w116 = state.w46 & ~state.w38;
        state.w101 = state.w38 & ~state.w37;
        state.w124 = state.w46 & state.w38;
        state.w141 = state.w38 & state.w157;
        state.w137 = state.w141 ^ state.w137;
        state.w141 = state.w46 & ~state.w38;
        // Together with the line before, this gives w38 | w46. With w38=1100 and w46=1010, w46 &
        // ~w38 = 0010, and 1100 ^ 0010 = 1110.
        state.w141 = state.w38 ^ state.w141;
        state.w28 = state.w141 & ~state.w37;
        state.w78 = state.w157 & ~state.w38;
        state.w133 = state.w46 & ~state.w78;
        state.w133 = state.w118 ^ state.w133;
        state.w118 = state.w78 ^ state.w46;
        state.w78 = state.w157 & ~state.w78;
        state.w78 = state.w46 & ~state.w78;
        state.w07 = state.w38 ^ state.w157;
        state.w108 = state.w07 ^ state.w108;
        state.w78 = state.w07 ^ state.w78;
        state.w07 = state.w46 & ~state.w07;
        state.w07 = state.w157 ^ state.w07;
        state.w43 = state.w38 & ~state.w157;
        state.w57 = state.w46 & state.w43;
        state.w57 = state.w38 ^ state.w57;
        state.w135 = state.w157 | state.w43;
        state.w125 = state.w135 ^ state.w125;
        state.w43 = state.w46 & state.w43;
        state.w43 = state.w157 ^ state.w43;
        state.w61 = state.w38 ^ state.w61;
        state.w127 = state.w154 & ~state.w127;
        state.w126 = state.w127 ^ state.w126;
        state.w126 = state.w67 & ~state.w126;
        state.w126 = state.w104 ^ state.w126;
        // w145 was read with its entry value in the w143 section. This update comes after all
        // those reads.
        state.w145 = state.w126 ^ state.w145;
        state.w119 = state.w154 & ~state.w119;
        state.w119 = state.w129 ^ state.w119;
        state.w123 = state.w119 ^ state.w123;
        state.w120 = state.w154 & ~state.w120;
        state.w120 = state.w128 ^ state.w120;
        state.w19 = state.w120 ^ state.w19;
        state.w115 = state.w19 ^ state.w115;
        state.w55 = state.w115 ^ state.w55;
        // This reads w62 as updated in the w131 section, together with the new w55.
        state.w115 = state.w55 & ~state.w62;
        state.w112 = state.w154 & state.w112;
        state.w112 = state.w122 ^ state.w112;
        state.w117 = state.w112 ^ state.w117;
        state.w117 = state.w67 & ~state.w117;
        state.w117 = state.w123 ^ state.w117;
        state.w155 = state.w117 ^ state.w155;
        state.w140 = state.w151 ^ state.w140;
        state.w140 = state.w90 & state.w140;
        state.w140 = state.w32 ^ state.w140;
        state.w22 = state.w140 ^ state.w22;
        state.w22 = state.w89 | state.w22;
        state.w22 = state.w66 ^ state.w22;
        // w156 is updated. The rest of the method mixes it with w86, w49, w109, w110 and w111,
        // gates some results with w142, w103 and w03, and writes only temporaries.
        state.w156 = state.w22 ^ state.w156;
        state.w22 = state.w110 & ~state.w156;
        state.w66 = state.w22 ^ state.w109;
        state.w140 = state.w22 & ~state.w109;
        // With w86=1100 and w156=1010, w117=0110 and w113 (from w86 & w156 a few lines down) =
        // 1000.
        state.w117 = state.w86 ^ state.w156;
        state.w123 = state.w49 | state.w117;
        state.w83 = state.w117 ^ state.w83;
        state.w83 = state.w103 & state.w83;
        state.w112 = state.w117 & ~state.w49;
        state.w112 = state.w117 ^ state.w112;
        state.w65 = state.w112 ^ state.w65;
        state.w65 = state.w111 & ~state.w65;
        state.w112 = state.w112 & state.w103;
        state.w122 = state.w117 ^ state.w49;
        state.w113 = state.w156 ^ state.w113;
        state.w64 = state.w113 ^ state.w64;
        state.w113 = state.w86 & state.w156;
        state.w112 = state.w113 ^ state.w112;
        state.w112 = state.w111 & state.w112;
        state.w19 = state.w113 ^ state.w49;
        state.w19 = state.w103 | state.w19;
        state.w59 = state.w113 ^ state.w59;
        state.w120 = state.w59 & ~state.w103;
        state.w120 = state.w120 & state.w111;
        state.w59 = state.w103 & ~state.w59;
        state.w128 = state.w156 & ~state.w113;
        state.w119 = state.w113 & ~state.w49;
        state.w119 = state.w86 ^ state.w119;
        state.w129 = state.w109 | state.w156;
        state.w129 = state.w22 ^ state.w129;
        state.w129 = state.w111 & ~state.w129;
        state.w126 = state.w156 | state.w110;
        state.w104 = state.w109 | state.w126;
        state.w104 = state.w110 ^ state.w104;
        state.w127 = state.w126 & ~state.w109;
        state.w127 = state.w22 ^ state.w127;
        state.w140 = state.w126 ^ state.w140;
        state.w22 = state.w126 & ~state.w109;
        state.w135 = state.w126 & ~state.w110;
        state.w39 = state.w111 | state.w135;
        state.w75 = state.w109 | state.w135;
        state.w75 = state.w111 & ~state.w75;
        state.w82 = state.w156 & ~state.w109;
        state.w75 = state.w82 ^ state.w75;
        state.w04 = state.w156 & ~state.w110;
        state.w15 = state.w04 & ~state.w109;
        state.w15 = state.w135 ^ state.w15;
        state.w130 = state.w111 | state.w15;
        state.w114 = state.w15 ^ state.w114;
        state.w114 = state.w114 & ~state.w142;
        state.w15 = state.w04 & ~state.w109;
        state.w146 = state.w49 | state.w156;
        state.w41 = state.w109 | state.w156;
        state.w147 = state.w41 & ~state.w111;
        state.w147 = state.w82 ^ state.w147;
        state.w147 = state.w142 | state.w147;
        state.w41 = state.w111 | state.w41;
        state.w41 = state.w140 ^ state.w41;
        state.w41 = state.w142 | state.w41;
        state.w41 = state.w64 ^ state.w41;
        state.w64 = state.w156 & ~state.w86;
        state.w123 = state.w64 ^ state.w123;
        state.w123 = state.w103 & ~state.w123;
        state.w140 = state.w156 & ~state.w49;
        state.w140 = state.w64 ^ state.w140;
        state.w140 = state.w140 & state.w103;
        state.w140 = state.w113 ^ state.w140;
        state.w112 = state.w140 ^ state.w112;
        // w03 is never assigned in this method, so this mask uses the same value as the helpers at
        // the top.
        state.w112 = state.w03 & ~state.w112;
        state.w64 = state.w156 & ~state.w109;
        state.w64 = state.w135 ^ state.w64;
        state.w64 = state.w111 | state.w64;
        state.w64 = state.w104 ^ state.w64;
        state.w64 = state.w64 & ~state.w142;
        state.w104 = state.w49 | state.w156;
        state.w135 = state.w49 | state.w156;
        state.w135 = state.w117 ^ state.w135;
        state.w123 = state.w135 ^ state.w123;
        state.w123 = state.w123 & ~state.w111;
        state.w123 = state.w140 ^ state.w123;
        state.w123 = state.w03 & ~state.w123;
        state.w19 = state.w135 ^ state.w19;
        state.w19 = state.w19 ^ state.w111;
        state.w135 = state.w156 & ~state.w49;
        state.w140 = state.w86 | state.w156;
        state.w146 = state.w140 ^ state.w146;
        state.w146 = state.w146 & ~state.w103;
        state.w146 = state.w113 ^ state.w146;
        state.w146 = state.w111 & ~state.w146;
        // This is the final write, giving w113 = (w86 | w156) & ~w156, which is w86 & ~w156. The
        // state words hold the pass's result from here.
        state.w113 = state.w140 & ~state.w156;
    }
}
