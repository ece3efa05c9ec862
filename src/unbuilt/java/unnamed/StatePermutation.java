/*
 * Applies one fixed boolean circuit, in place, to the fields of a shared CipherState, using only
 * AND, OR, XOR and AND-NOT on whole fields. No shift, add or rotate appears, so each bit position
 * of the fields is computed independently, and every bit lane runs the same circuit side by side.
 * StatePermutation keeps the state given to its constructor, and each permute call reads and
 * overwrites many of that state's fields in one strict sequence. Fields serve both as inputs and
 * as scratch registers, so the order of assignments fixes the result. A second call applies the
 * circuit again to the already updated state.
 */
package unnamed;

/**
 * Implements BlockTransform by working only on the CipherState it wraps; it keeps no other data,
 * so two instances built over the same state object read and write the same fields.
 */
final class StatePermutation implements BlockTransform {

    /**
     * Final, so an instance stays bound to one CipherState for its lifetime, while the fields
     * inside that state change on every permute call.
     */
    final CipherState state;

    /**
     * Stores the reference as given, with no copy and no check; if it is null, the first field
     * access in permute throws a NullPointerException.
     */
    StatePermutation(CipherState cipherState) {
	state = cipherState;
    }

    /**
     * Runs the whole circuit as straight-line code with no branches or loops, so the same sequence
     * of operations executes whatever the field values are. The result is left in the state's
     * fields. Many fields are first read with their incoming values and only overwritten later, so
     * moving any assignment changes what the steps after it see.
     */
    @Override
    public void permute(byte[] input, byte[] output) {
	// These two steps compute slice62 AND NOT (slice133 XOR slice166). In a lane where slice133=1,
	// slice166=1 and slice62=1, the XOR is 0, its inverse is 1, and slice166 becomes 1; with
	// slice166=0 instead, the XOR is 1 and the result is 0. slice133 is read here before it is
	// reused as scratch further down.
	state.slice166 = (state.slice133 ^ state.slice166);
	state.slice166 = (state.slice62 & ~state.slice166);
	// A chain of XOR accumulations in which each new value feeds the next. slice84 ends up as its
	// old value XORed with slice98, slice96, slice164 and slice68 as they were before the chain,
	// and with the masked slice166 from above. Reordering these lines changes which versions of
	// the fields are combined.
	state.slice96 = (state.slice98 ^ state.slice96);
	state.slice164 = (state.slice96 ^ state.slice164);
	state.slice68 = (state.slice164 ^ state.slice68);
	state.slice166 = (state.slice68 ^ state.slice166);
	state.slice84 = (state.slice166 ^ state.slice84);
	state.slice150 = (state.slice84 ^ state.slice150);
	// slice166 is reused as scratch here, so the value built by the chain survives only inside
	// slice84 and slice150.
	state.slice166 = (state.slice29 | state.slice150);
	state.slice68 = (state.slice37 ^ state.slice84);
	state.slice151 = (state.slice68 ^ state.slice151);
	state.slice151 = (state.slice151 & ~state.slice29);
	// An OR followed by an XOR with the same operand leaves slice21 AND NOT slice68. For example,
	// slice21=1 and slice68=0 give OR 1 and XOR 1, while slice21=1 and slice68=1 give 1 XOR 1 = 0.
	// The same pattern recurs throughout the method.
	state.slice164 = (state.slice21 | state.slice68);
	state.slice164 = (state.slice68 ^ state.slice164);
	state.slice164 = (state.slice29 | state.slice164);
	// slice96 holds slice37 AND NOT slice84. ORing that with slice84 gives slice37 OR slice84 in
	// slice133, which is then masked by slice21 and XORed with slice84.
	state.slice96 = (state.slice37 & ~state.slice84);
	state.slice133 = (state.slice96 | state.slice84);
	state.slice133 = (state.slice133 & ~state.slice21);
	state.slice133 = (state.slice84 ^ state.slice133);
	// slice125 is folded into slice164 at once and then rebuilt from scratch, so only the XOR into
	// slice164 keeps its old value.
	state.slice125 = (state.slice96 ^ state.slice125);
	state.slice164 = (state.slice125 ^ state.slice164);
	state.slice125 = (state.slice21 | state.slice96);
	state.slice125 = (state.slice84 ^ state.slice125);
	state.slice125 = (state.slice29 & state.slice125);
	state.slice43 = (state.slice96 & ~state.slice21);
	state.slice43 = (state.slice68 ^ state.slice43);
	state.slice68 = (state.slice29 | state.slice43);
	state.slice125 = (state.slice43 ^ state.slice125);
	state.slice151 = (state.slice43 ^ state.slice151);
	state.slice151 = (state.slice5 & ~state.slice151);
	state.slice151 = (state.slice164 ^ state.slice151);
	// The AND must read slice151 before the OR on the next line replaces it. The two lines split
	// slice151 by slice121 into its common part and its union.
	state.slice164 = (state.slice121 & state.slice151);
	state.slice151 = (state.slice121 | state.slice151);
	state.slice43 = (state.slice37 | state.slice84);
	state.slice3 = (state.slice29 | state.slice43);
	state.slice3 = (state.slice150 ^ state.slice3);
	state.slice3 = (state.slice5 & ~state.slice3);
	state.slice3 = (state.slice125 ^ state.slice3);
	state.slice125 = (state.slice43 ^ state.slice21);
	state.slice68 = (state.slice125 ^ state.slice68);
	state.slice90 = (state.slice43 ^ state.slice90);
	state.slice90 = (state.slice90 & ~state.slice29);
	// slice43 first holds slice84 AND NOT slice37. The later step that masks slice84 by NOT
	// slice43 then yields slice84 AND slice37. For example, slice84=1 and slice37=1 make slice43
	// 0, so the masked result is 1.
	state.slice43 = (state.slice84 & ~state.slice37);
	state.slice125 = (state.slice43 & ~state.slice21);
	state.slice125 = (state.slice96 ^ state.slice125);
	state.slice166 = (state.slice125 ^ state.slice166);
	state.slice166 = (state.slice5 & state.slice166);
	state.slice43 = (state.slice84 & ~state.slice43);
	state.slice43 = (state.slice21 | state.slice43);
	state.slice90 = (state.slice43 ^ state.slice90);
	state.slice90 = (state.slice5 & state.slice90);
	state.slice90 = (state.slice68 ^ state.slice90);
	// slice164 takes slice90 and then slice62 as XOR terms. slice62 is still its incoming value
	// here, because it is rewritten only after its last use as a mask.
	state.slice164 = (state.slice90 ^ state.slice164);
	state.slice164 = (state.slice164 ^ state.slice62);
	state.slice151 = (state.slice90 ^ state.slice151);
	state.slice108 = (state.slice151 ^ state.slice108);
	// This is the same OR-then-XOR pattern, giving slice21 AND NOT slice84 before it is ORed with
	// slice29 and combined with slice133 from above.
	state.slice151 = (state.slice21 | state.slice84);
	state.slice151 = (state.slice84 ^ state.slice151);
	state.slice151 = (state.slice29 | state.slice151);
	state.slice151 = (state.slice133 ^ state.slice151);
	state.slice166 = (state.slice151 ^ state.slice166);
	// slice121 again splits one value, now slice166, into an AND part and an OR part. Each part is
	// XORed with slice3 and folded into slice149 and slice34 respectively, and the AND must come
	// first because the OR overwrites slice166.
	state.slice151 = (state.slice121 & state.slice166);
	state.slice151 = (state.slice3 ^ state.slice151);
	state.slice149 = (state.slice151 ^ state.slice149);
	state.slice166 = (state.slice121 | state.slice166);
	state.slice166 = (state.slice3 ^ state.slice166);
	state.slice34 = (state.slice166 ^ state.slice34);
	// This reads slice98 and slice128 with their incoming values. slice128 is replaced on the very
	// next line, and this value of slice98 reaches the rest of the circuit only through slice144.
	state.slice98 = (state.slice98 & ~state.slice8);
	state.slice98 = (state.slice128 ^ state.slice98);
	// slice0 and slice32 are read here with their incoming values. Both are overwritten much
	// further down, so this step must stay ahead of those writes.
	state.slice128 = (state.slice0 & state.slice32);
	state.slice165 = (state.slice128 ^ state.slice165);
	state.slice144 = (state.slice165 ^ state.slice144);
	state.slice144 = (state.slice24 & state.slice144);
	state.slice144 = (state.slice98 ^ state.slice144);
	state.slice144 = (state.slice144 & state.slice62);
	// slice128 is used three times against slice8: AND-NOT here, AND for slice57, and AND-NOT
	// again when slice128 itself is rebuilt. All three see the product slice0 AND slice32 set just
	// above.
	state.slice98 = (state.slice8 & ~state.slice128);
	state.slice98 = (state.slice57 ^ state.slice98);
	state.slice57 = (state.slice8 & state.slice128);
	state.slice57 = (state.slice86 ^ state.slice57);
	state.slice57 = (state.slice24 & ~state.slice57);
	state.slice57 = (state.slice98 ^ state.slice57);
	state.slice92 = (state.slice57 ^ state.slice92);
	// Once slice41 is updated, it gates several fields' own old values: slice49, slice79, slice159
	// and slice76 are each masked by slice41, XORed with a partner field, and folded onward into
	// slice36, slice105, slice14 and slice76.
	state.slice41 = (state.slice92 ^ state.slice41);
	state.slice49 = (state.slice41 & ~state.slice49);
	state.slice49 = (state.slice91 ^ state.slice49);
	state.slice36 = (state.slice49 ^ state.slice36);
	state.slice79 = (state.slice41 & state.slice79);
	state.slice79 = (state.slice163 ^ state.slice79);
	state.slice105 = (state.slice79 ^ state.slice105);
	state.slice159 = (state.slice41 & ~state.slice159);
	state.slice159 = (state.slice59 ^ state.slice159);
	state.slice14 = (state.slice159 ^ state.slice14);
	state.slice76 = (state.slice41 & ~state.slice76);
	state.slice76 = (state.slice142 ^ state.slice76);
	state.slice76 = (state.slice76 ^ state.slice0);
	state.slice128 = (state.slice8 & ~state.slice128);
	state.slice128 = (state.slice147 ^ state.slice128);
	state.slice128 = (state.slice24 & ~state.slice128);
	state.slice128 = (state.slice152 ^ state.slice128);
	state.slice144 = (state.slice128 ^ state.slice144);
	state.slice31 = (state.slice144 ^ state.slice31);
	// slice144 is rebuilt as slice39 XOR slice31, using slice31 just updated above.
	state.slice144 = (
		(state.slice39 ^ state.slice31));
	// From t = slice144 and a = slice47: slice152 = a AND NOT t, slice147 = (a AND t) XOR t = t
	// AND NOT a, and slice142 = (a AND NOT t) XOR t = a OR t. For example, a=1, t=0 gives slice142
	// = 1 XOR 0 = 1.
	state.slice152 = (state.slice47 & ~state.slice144);
	state.slice147 = (state.slice47 & state.slice144);
	state.slice147 = (state.slice144 ^ state.slice147);
	state.slice142 = (state.slice47 & ~state.slice144);
	state.slice142 = (state.slice144 ^ state.slice142);
	// slice144 is taken from slice142 before the next line XORs slice55 into slice142, so the
	// order of the two lines matters.
	state.slice144 = (state.slice55 & ~state.slice142);
	state.slice142 = (state.slice142 ^ state.slice55);
	state.slice159 = (state.slice31 & ~state.slice39);
	state.slice116 = (state.slice159 ^ state.slice116);
	state.slice59 = (state.slice55 & ~state.slice116);
	state.slice79 = (state.slice31 & ~state.slice159);
	state.slice163 = (state.slice47 & ~state.slice79);
	state.slice163 = (state.slice31 ^ state.slice163);
	state.slice79 = (state.slice47 & ~state.slice79);
	// slice49, slice91 and slice92 all start as slice47 AND NOT slice31. Each copy is then changed
	// in its own way, which is why the value is written three times.
	state.slice49 = (state.slice47 & ~state.slice31);
	state.slice91 = (state.slice47 & ~state.slice31);
	state.slice91 = (state.slice39 ^ state.slice91);
	state.slice91 = (
		(state.slice55 | state.slice91));
	state.slice92 = (state.slice47 & ~state.slice31);
	state.slice57 = (state.slice39 & state.slice31);
	state.slice98 = (state.slice57 & ~state.slice55);
	state.slice98 = (state.slice152 ^ state.slice98);
	state.slice98 = (state.slice63 | state.slice98);
	state.slice49 = (state.slice57 ^ state.slice49);
	state.slice86 = (state.slice49 & ~state.slice55);
	state.slice86 = (state.slice116 ^ state.slice86);
	state.slice86 = (state.slice86 & ~state.slice63);
	state.slice49 = (state.slice49 & state.slice55);
	state.slice49 = (state.slice69 ^ state.slice49);
	state.slice49 = (state.slice49 & ~state.slice63);
	state.slice49 = (state.slice59 ^ state.slice49);
	state.slice49 = (state.slice89 & state.slice49);
	state.slice59 = (state.slice47 & state.slice57);
	state.slice59 = (state.slice39 ^ state.slice59);
	// slice69 and slice59 both get slice59 AND slice55. slice69 has to be computed first, since
	// the second line overwrites slice59.
	state.slice69 = (state.slice59 & state.slice55);
	state.slice59 = (state.slice59 & state.slice55);
	state.slice57 = (state.slice47 & state.slice57);
	state.slice116 = (state.slice39 & ~state.slice31);
	state.slice165 = (state.slice55 & ~state.slice116);
	state.slice165 = (state.slice147 ^ state.slice165);
	state.slice98 = (state.slice165 ^ state.slice98);
	state.slice165 = (state.slice47 & ~state.slice116);
	state.slice165 = (state.slice159 ^ state.slice165);
	state.slice144 = (state.slice165 ^ state.slice144);
	state.slice110 = (state.slice144 ^ state.slice110);
	state.slice49 = (state.slice110 ^ state.slice49);
	state.slice56 = (state.slice49 ^ state.slice56);
	state.slice116 = (state.slice47 & state.slice116);
	// slice49 becomes slice31 OR slice39 here and is the base for slice79, slice104, slice57 and
	// slice92 below.
	state.slice49 = (state.slice31 | state.slice39);
	state.slice79 = (state.slice49 ^ state.slice79);
	state.slice91 = (state.slice79 ^ state.slice91);
	state.slice91 = (state.slice63 | state.slice91);
	state.slice91 = (state.slice142 ^ state.slice91);
	state.slice69 = (state.slice79 ^ state.slice69);
	state.slice79 = (state.slice47 & ~state.slice49);
	state.slice79 = (state.slice79 & state.slice55);
	state.slice79 = (state.slice116 ^ state.slice79);
	state.slice86 = (state.slice79 ^ state.slice86);
	state.slice86 = (state.slice89 & ~state.slice86);
	state.slice86 = (state.slice98 ^ state.slice86);
	state.slice86 = (state.slice86 ^ state.slice8);
	state.slice98 = (state.slice86 & ~state.slice76);
	state.slice104 = (state.slice49 ^ state.slice104);
	state.slice59 = (state.slice104 ^ state.slice59);
	state.slice104 = (state.slice47 & ~state.slice49);
	state.slice104 = (state.slice159 ^ state.slice104);
	state.slice57 = (state.slice49 ^ state.slice57);
	state.slice57 = (state.slice55 & ~state.slice57);
	state.slice57 = (state.slice152 ^ state.slice57);
	state.slice92 = (state.slice49 ^ state.slice92);
	// slice49 and, a few steps later, slice92 both take slice55 AND NOT slice92. slice49 must read
	// slice92 before that field is rewritten with the same expression.
	state.slice49 = (state.slice55 & ~state.slice92);
	state.slice49 = (state.slice163 ^ state.slice49);
	state.slice49 = (state.slice63 | state.slice49);
	state.slice49 = (state.slice57 ^ state.slice49);
	state.slice49 = (state.slice89 & state.slice49);
	state.slice92 = (state.slice55 & ~state.slice92);
	state.slice92 = (state.slice104 ^ state.slice92);
	state.slice92 = (state.slice92 & ~state.slice63);
	state.slice92 = (state.slice59 ^ state.slice92);
	state.slice92 = (state.slice89 & ~state.slice92);
	state.slice92 = (state.slice91 ^ state.slice92);
	// slice10 receives its XOR term here, after which slice92 is reused as scratch for the
	// slice124 term.
	state.slice10 = (state.slice92 ^ state.slice10);
	state.slice92 = (state.slice55 & state.slice31);
	state.slice92 = (state.slice147 ^ state.slice92);
	state.slice92 = (state.slice63 | state.slice92);
	state.slice92 = (state.slice69 ^ state.slice92);
	state.slice49 = (state.slice92 ^ state.slice49);
	state.slice124 = (state.slice49 ^ state.slice124);
	// This builds slice61, which then acts as a mask or operand in most steps until slice4 is
	// formed. slice0 is still its incoming value at this point.
	state.slice35 = (state.slice0 | state.slice35);
	state.slice35 = (state.slice52 ^ state.slice35);
	state.slice118 = (state.slice35 ^ state.slice118);
	state.slice61 = (state.slice118 ^ state.slice61);
	// (slice61 OR slice7) XOR slice7 is slice61 AND NOT slice7. After masking by slice15 and XOR
	// with slice61, slice118 equals slice61 AND (slice7 OR NOT slice15). For example, slice61=1,
	// slice7=0 and slice15=1 give 0.
	state.slice118 = (state.slice61 | state.slice7);
	state.slice118 = (state.slice7 ^ state.slice118);
	state.slice118 = (state.slice15 & state.slice118);
	state.slice118 = (state.slice61 ^ state.slice118);
	state.slice35 = (state.slice64 & ~state.slice61);
	state.slice35 = (state.slice13 ^ state.slice35);
	state.slice52 = (state.slice29 & ~state.slice61);
	state.slice52 = (state.slice64 ^ state.slice52);
	// slice53 is split by slice52: slice49 gets the bits where slice52 is set and slice92 those
	// where it is clear. The two never share a set bit, and their OR is slice53.
	state.slice49 = (state.slice53 & state.slice52);
	state.slice92 = (state.slice53 & ~state.slice52);
	state.slice69 = (state.slice64 & ~state.slice61);
	state.slice69 = (state.slice69 & ~state.slice53);
	state.slice69 = (state.slice7 & ~state.slice69);
	state.slice147 = (state.slice39 & ~state.slice61);
	state.slice147 = (state.slice147 & ~state.slice31);
	state.slice91 = (state.slice61 | state.slice138);
	state.slice91 = (state.slice126 ^ state.slice91);
	state.slice59 = (state.slice65 & ~state.slice61);
	state.slice59 = (state.slice137 ^ state.slice59);
	state.slice59 = (state.slice15 & ~state.slice59);
	state.slice104 = (state.slice13 & ~state.slice61);
	state.slice104 = (state.slice37 ^ state.slice104);
	state.slice104 = (state.slice53 & ~state.slice104);
	state.slice104 = (state.slice35 ^ state.slice104);
	state.slice104 = (state.slice7 & state.slice104);
	state.slice35 = (state.slice61 | state.slice37);
	state.slice35 = (state.slice1 ^ state.slice35);
	state.slice49 = (state.slice35 ^ state.slice49);
	state.slice35 = (state.slice64 & ~state.slice61);
	state.slice35 = (state.slice37 ^ state.slice35);
	state.slice35 = (state.slice53 & ~state.slice35);
	state.slice57 = (state.slice39 & ~state.slice61);
	state.slice57 = (state.slice65 ^ state.slice57);
	state.slice57 = (state.slice57 & state.slice15);
	state.slice57 = (state.slice141 ^ state.slice57);
	state.slice65 = (state.slice61 | state.slice126);
	state.slice65 = (state.slice7 ^ state.slice65);
	state.slice163 = (state.slice15 | state.slice65);
	state.slice163 = (state.slice141 ^ state.slice163);
	state.slice163 = (state.slice163 & ~state.slice31);
	state.slice65 = (state.slice65 & ~state.slice15);
	state.slice138 = (state.slice138 & ~state.slice61);
	state.slice138 = (state.slice39 ^ state.slice138);
	state.slice138 = (state.slice15 & ~state.slice138);
	state.slice138 = (state.slice91 ^ state.slice138);
	state.slice138 = (state.slice31 | state.slice138);
	state.slice91 = (state.slice61 | state.slice143);
	state.slice91 = (state.slice64 ^ state.slice91);
	state.slice152 = (state.slice37 ^ state.slice61);
	state.slice48 = (state.slice61 | state.slice48);
	state.slice48 = (state.slice7 ^ state.slice48);
	state.slice143 = (state.slice61 | state.slice143);
	state.slice143 = (state.slice13 ^ state.slice143);
	state.slice92 = (state.slice143 ^ state.slice92);
	state.slice143 = (state.slice141 & ~state.slice61);
	state.slice143 = (state.slice141 ^ state.slice143);
	state.slice143 = (state.slice143 & ~state.slice15);
	state.slice143 = (state.slice31 | state.slice143);
	state.slice159 = (state.slice29 & ~state.slice61);
	state.slice159 = (state.slice27 ^ state.slice159);
	state.slice159 = (state.slice53 & ~state.slice159);
	state.slice27 = (state.slice29 ^ state.slice61);
	state.slice80 = (state.slice27 ^ state.slice80);
	state.slice104 = (state.slice80 ^ state.slice104);
	state.slice141 = (state.slice61 | state.slice141);
	state.slice141 = (state.slice73 ^ state.slice141);
	state.slice141 = (state.slice31 | state.slice141);
	state.slice141 = (state.slice48 ^ state.slice141);
	state.slice141 = (state.slice23 | state.slice141);
	state.slice106 = (state.slice106 & ~state.slice61);
	state.slice106 = (state.slice37 ^ state.slice106);
	state.slice106 = (state.slice53 & ~state.slice106);
	state.slice106 = (state.slice152 ^ state.slice106);
	state.slice137 = (state.slice137 ^ state.slice61);
	state.slice59 = (state.slice137 ^ state.slice59);
	state.slice138 = (state.slice59 ^ state.slice138);
	// slice50 is finished here. slice141, slice138 and slice59 all become slice50 OR slice34, and
	// slice137 becomes slice34 AND NOT slice50, so the block built on slice4 below can extend
	// them.
	state.slice141 = (state.slice138 ^ state.slice141);
	state.slice50 = (state.slice141 ^ state.slice50);
	state.slice141 = (state.slice50 | state.slice34);
	state.slice138 = (state.slice50 | state.slice34);
	state.slice59 = (state.slice50 | state.slice34);
	state.slice137 = (state.slice34 & ~state.slice50);
	state.slice78 = (state.slice78 ^ state.slice61);
	state.slice152 = (state.slice53 & state.slice78);
	state.slice152 = (state.slice91 ^ state.slice152);
	state.slice91 = (state.slice7 & ~state.slice152);
	state.slice91 = (state.slice152 ^ state.slice91);
	state.slice91 = (state.slice91 & ~state.slice45);
	// slice53 AND slice78 is computed a second time because slice152, which held it, was changed
	// two lines earlier.
	state.slice152 = (state.slice53 & state.slice78);
	state.slice152 = (state.slice27 ^ state.slice152);
	state.slice152 = (state.slice7 & state.slice152);
	state.slice152 = (state.slice106 ^ state.slice152);
	state.slice91 = (state.slice152 ^ state.slice91);
	state.slice2 = (state.slice91 ^ state.slice2);
	state.slice78 = (state.slice78 | state.slice53);
	state.slice78 = (state.slice7 & ~state.slice78);
	state.slice91 = (state.slice61 | state.slice126);
	state.slice91 = (state.slice91 & ~state.slice31);
	state.slice91 = (state.slice118 ^ state.slice91);
	state.slice91 = (state.slice91 & ~state.slice23);
	state.slice118 = (state.slice61 | state.slice64);
	state.slice118 = (state.slice29 ^ state.slice118);
	state.slice35 = (state.slice118 ^ state.slice35);
	state.slice69 = (state.slice35 ^ state.slice69);
	state.slice93 = (state.slice118 ^ state.slice93);
	state.slice93 = (state.slice7 & ~state.slice93);
	state.slice93 = (state.slice92 ^ state.slice93);
	state.slice92 = (state.slice61 | state.slice126);
	state.slice92 = (state.slice126 ^ state.slice92);
	state.slice147 = (state.slice92 ^ state.slice147);
	state.slice147 = (state.slice147 | state.slice23);
	state.slice92 = (state.slice61 | state.slice29);
	state.slice92 = (state.slice53 & ~state.slice92);
	state.slice92 = (state.slice13 ^ state.slice92);
	state.slice92 = (state.slice7 & ~state.slice92);
	state.slice92 = (state.slice37 ^ state.slice92);
	state.slice92 = (state.slice92 | state.slice45);
	state.slice92 = (state.slice104 ^ state.slice92);
	// slice22 is finished here, and slice14 is combined with it at once: slice92 takes slice14 AND
	// NOT slice22, and slice104 takes their XOR.
	state.slice22 = (state.slice92 ^ state.slice22);
	state.slice92 = (state.slice14 & ~state.slice22);
	state.slice104 = (state.slice22 ^ state.slice14);
	state.slice13 = (state.slice53 & ~state.slice61);
	state.slice13 = (state.slice52 ^ state.slice13);
	state.slice78 = (state.slice13 ^ state.slice78);
	state.slice78 = (state.slice45 | state.slice78);
	state.slice78 = (state.slice69 ^ state.slice78);
	// Once slice4 is set, every field written in the run that follows is a function of only
	// slice4, slice34 and slice50, including the reused slice59, slice141, slice138 and slice137.
	// Each lane's results there can therefore be read from an eight-row table of those three bits.
	state.slice4 = (state.slice78 ^ state.slice4);
	state.slice78 = (state.slice4 & ~state.slice50);
	state.slice69 = (state.slice4 & ~state.slice34);
	// slice13, slice52 and slice118 all receive slice4 AND NOT slice34 AND NOT slice50. For
	// example, slice4=1, slice34=0 and slice50=0 give 1 in all three.
	state.slice13 = (state.slice69 & ~state.slice50);
	state.slice52 = (state.slice69 & ~state.slice50);
	state.slice118 = (state.slice69 & ~state.slice50);
	// (slice50 OR slice4) XOR slice4 leaves slice50 AND NOT slice4, so slice35 is 1 only where
	// slice50=1 and slice4=0.
	state.slice35 = (state.slice50 | state.slice4);
	state.slice35 = (state.slice4 ^ state.slice35);
	state.slice152 = (state.slice34 ^ state.slice4);
	state.slice106 = (state.slice152 & ~state.slice50);
	state.slice78 = (state.slice152 ^ state.slice78);
	state.slice27 = (state.slice152 & ~state.slice50);
	state.slice152 = (state.slice50 | state.slice152);
	state.slice152 = (state.slice34 ^ state.slice152);
	state.slice59 = (state.slice4 ^ state.slice59);
	state.slice73 = (state.slice50 | state.slice4);
	state.slice73 = (state.slice69 ^ state.slice73);
	state.slice80 = (state.slice4 ^ state.slice50);
	state.slice79 = (state.slice4 & ~state.slice50);
	state.slice116 = (state.slice4 & ~state.slice50);
	state.slice142 = (state.slice34 | state.slice4);
	state.slice137 = (state.slice142 ^ state.slice137);
	state.slice110 = (state.slice50 | state.slice142);
	state.slice110 = (state.slice69 ^ state.slice110);
	state.slice118 = (state.slice142 ^ state.slice118);
	state.slice116 = (state.slice142 ^ state.slice116);
	state.slice69 = (state.slice142 & ~state.slice4);
	state.slice141 = (state.slice69 ^ state.slice141);
	state.slice69 = (state.slice50 | state.slice142);
	state.slice144 = (state.slice50 | state.slice4);
	state.slice165 = (state.slice34 & ~state.slice4);
	state.slice166 = (state.slice165 & ~state.slice50);
	state.slice166 = (state.slice34 ^ state.slice166);
	state.slice79 = (state.slice165 ^ state.slice79);
	state.slice3 = (state.slice165 & ~state.slice50);
	state.slice3 = (state.slice142 ^ state.slice3);
	state.slice27 = (state.slice165 ^ state.slice27);
	// slice165 becomes slice34 AND slice4 and is XORed into slice106, slice138 and slice52. It is
	// then narrowed to slice4 AND NOT slice34, because slice4 AND NOT (slice34 AND slice4) equals
	// that.
	state.slice165 = (state.slice34 & state.slice4);
	state.slice106 = (state.slice165 ^ state.slice106);
	state.slice138 = (state.slice165 ^ state.slice138);
	state.slice52 = (state.slice165 ^ state.slice52);
	state.slice151 = (state.slice50 | state.slice165);
	state.slice151 = (state.slice34 ^ state.slice151);
	state.slice165 = (state.slice4 & ~state.slice165);
	state.slice133 = (state.slice126 & ~state.slice61);
	state.slice133 = (state.slice39 ^ state.slice133);
	state.slice111 = (state.slice133 ^ state.slice111);
	state.slice111 = (state.slice111 & ~state.slice31);
	state.slice111 = (state.slice57 ^ state.slice111);
	state.slice111 = (state.slice23 | state.slice111);
	state.slice65 = (state.slice133 ^ state.slice65);
	state.slice163 = (state.slice65 ^ state.slice163);
	state.slice147 = (state.slice163 ^ state.slice147);
	state.slice122 = (state.slice147 ^ state.slice122);
	// Both values are gated by NOT slice122, using slice122 just updated. slice147 is later
	// combined with slice12.
	state.slice147 = (state.slice4 & ~state.slice122);
	state.slice163 = (state.slice56 & ~state.slice122);
	state.slice1 = (state.slice1 & ~state.slice61);
	state.slice1 = (state.slice64 ^ state.slice1);
	state.slice159 = (state.slice1 ^ state.slice159);
	state.slice159 = (state.slice7 & state.slice159);
	state.slice159 = (state.slice49 ^ state.slice159);
	state.slice159 = (state.slice45 | state.slice159);
	state.slice159 = (state.slice93 ^ state.slice159);
	// slice16 is read here with its incoming value. It is overwritten further down, when slice154
	// is built.
	state.slice159 = (state.slice159 ^ state.slice16);
	state.slice93 = (state.slice76 | state.slice159);
	state.slice49 = (state.slice159 & ~state.slice76);
	state.slice1 = (state.slice86 | state.slice159);
	// After the two masks, slice126 XOR slice61 equals slice61 OR (old slice126 AND NOT slice15).
	// For example, slice61=0, slice126=1 and slice15=0 give 1, while slice61=1 always gives 1.
	state.slice126 = (state.slice126 & ~state.slice61);
	state.slice126 = (state.slice126 & ~state.slice15);
	state.slice126 = (state.slice61 ^ state.slice126);
	state.slice126 = (state.slice31 | state.slice126);
	state.slice126 = (state.slice103 ^ state.slice126);
	state.slice91 = (state.slice126 ^ state.slice91);
	state.slice32 = (state.slice91 ^ state.slice32);
	state.slice91 = (state.slice39 & ~state.slice61);
	state.slice91 = (state.slice7 ^ state.slice91);
	state.slice91 = (state.slice91 & ~state.slice15);
	state.slice91 = (state.slice48 ^ state.slice91);
	state.slice143 = (state.slice91 ^ state.slice143);
	state.slice111 = (state.slice143 ^ state.slice111);
	// slice54 is finished here, and slice111 is reused to hold slice54 OR slice164.
	state.slice54 = (state.slice111 ^ state.slice54);
	state.slice111 = (state.slice54 | state.slice164);
	state.slice155 = (state.slice155 & ~state.slice0);
	state.slice155 = (state.slice17 ^ state.slice155);
	state.slice155 = (state.slice62 & state.slice155);
	state.slice155 = (state.slice66 ^ state.slice155);
	state.slice9 = (state.slice155 ^ state.slice9);
	state.slice155 = (state.slice148 ^ state.slice9);
	// Once slice9 is set, slice9 AND NOT slice134 is recomputed into several fields. Each earlier
	// copy has already been changed by the time the next one is needed.
	state.slice66 = (state.slice9 & ~state.slice134);
	// slice66 is split by slice89 into an AND part in slice17 and an AND-NOT part in slice66.
	// slice17 must read slice66 before it is overwritten.
	state.slice17 = (state.slice89 & state.slice66);
	state.slice66 = (state.slice89 & ~state.slice66);
	state.slice66 = (state.slice157 ^ state.slice66);
	state.slice66 = (state.slice112 & state.slice66);
	state.slice143 = (state.slice9 & ~state.slice115);
	state.slice143 = (state.slice134 ^ state.slice143);
	state.slice143 = (state.slice89 & state.slice143);
	state.slice91 = (state.slice9 & ~state.slice134);
	state.slice91 = (state.slice115 ^ state.slice91);
	state.slice48 = (state.slice89 & state.slice91);
	state.slice48 = (state.slice155 ^ state.slice48);
	state.slice66 = (state.slice48 ^ state.slice66);
	state.slice48 = (state.slice89 | state.slice91);
	state.slice48 = (state.slice112 & state.slice48);
	state.slice155 = (state.slice9 & state.slice134);
	state.slice155 = (state.slice81 ^ state.slice155);
	// slice126 and slice155 both get slice89 AND slice155. The copy into slice126 must come first,
	// because the second line overwrites slice155.
	state.slice126 = (state.slice89 & state.slice155);
	state.slice155 = (state.slice89 & state.slice155);
	state.slice103 = (state.slice9 & state.slice134);
	state.slice103 = (state.slice115 ^ state.slice103);
	state.slice103 = (state.slice89 & ~state.slice103);
	state.slice64 = (state.slice9 & ~state.slice134);
	state.slice64 = (state.slice81 ^ state.slice64);
	state.slice155 = (state.slice64 ^ state.slice155);
	state.slice155 = (state.slice112 & ~state.slice155);
	state.slice64 = (state.slice9 & ~state.slice134);
	state.slice64 = (state.slice157 ^ state.slice64);
	state.slice64 = (state.slice89 & state.slice64);
	state.slice64 = (state.slice112 & ~state.slice64);
	// slice81 holds slice157 XOR slice9 long enough to be XORed into slice143, and is then masked
	// by NOT slice89.
	state.slice81 = (state.slice157 ^ state.slice9);
	state.slice143 = (state.slice81 ^ state.slice143);
	state.slice81 = (state.slice81 & ~state.slice89);
	state.slice88 = (state.slice9 & ~state.slice88);
	state.slice88 = (state.slice157 ^ state.slice88);
	state.slice81 = (state.slice88 ^ state.slice81);
	state.slice81 = (state.slice112 & state.slice81);
	state.slice81 = (state.slice143 ^ state.slice81);
	state.slice81 = (state.slice63 | state.slice81);
	// slice143 is reused again, now starting from slice134 XOR slice9, and finishes in slice126.
	state.slice143 = (state.slice134 ^ state.slice9);
	state.slice143 = (state.slice89 & state.slice143);
	state.slice143 = (state.slice88 ^ state.slice143);
	state.slice88 = (state.slice9 & ~state.slice70);
	state.slice17 = (state.slice88 ^ state.slice17);
	state.slice155 = (state.slice17 ^ state.slice155);
	state.slice155 = (state.slice155 & state.slice63);
	state.slice148 = (state.slice9 & ~state.slice148);
	state.slice148 = (state.slice70 ^ state.slice148);
	state.slice139 = (state.slice148 ^ state.slice139);
	state.slice139 = (state.slice112 & ~state.slice139);
	state.slice139 = (state.slice63 & ~state.slice139);
	state.slice139 = (state.slice66 ^ state.slice139);
	state.slice40 = (state.slice139 ^ state.slice40);
	state.slice126 = (state.slice148 ^ state.slice126);
	state.slice126 = (state.slice112 & state.slice126);
	state.slice126 = (state.slice143 ^ state.slice126);
	state.slice126 = (state.slice126 & state.slice63);
	state.slice143 = (state.slice9 & state.slice134);
	state.slice143 = (state.slice134 ^ state.slice143);
	state.slice143 = (state.slice89 & ~state.slice143);
	state.slice143 = (state.slice91 ^ state.slice143);
	state.slice64 = (state.slice143 ^ state.slice64);
	state.slice126 = (state.slice64 ^ state.slice126);
	// Once slice30 is set, the fields written in the run that follows depend only on slice30,
	// slice22, slice14, slice164 and slice54.
	state.slice30 = (state.slice126 ^ state.slice30);
	// slice126 is slice30 AND NOT slice22, so slice30 AND NOT slice126 is slice30 AND slice22. For
	// example, slice30=1 and slice22=0 give slice126=1 and slice143=0 before slice14 is XORed in.
	state.slice126 = (state.slice30 & ~state.slice22);
	state.slice143 = (state.slice30 & ~state.slice126);
	state.slice143 = (state.slice143 ^ state.slice14);
	state.slice91 = (state.slice164 | state.slice30);
	state.slice148 = (state.slice54 | state.slice91);
	state.slice139 = (state.slice30 & ~state.slice164);
	state.slice66 = (state.slice30 & ~state.slice139);
	state.slice70 = (state.slice14 & ~state.slice30);
	state.slice17 = (state.slice30 & state.slice22);
	state.slice70 = (state.slice17 ^ state.slice70);
	state.slice88 = (state.slice14 & state.slice17);
	state.slice157 = (state.slice164 ^ state.slice30);
	state.slice65 = (state.slice14 & state.slice30);
	state.slice65 = (state.slice126 ^ state.slice65);
	state.slice133 = (state.slice14 & state.slice30);
	state.slice133 = (state.slice17 ^ state.slice133);
	// slice17 becomes slice22 AND NOT slice30, so slice57 = slice17 OR slice30 equals slice22 OR
	// slice30 before slice14 is XORed in.
	state.slice17 = (
		(state.slice22 & ~state.slice30));
	state.slice57 = (state.slice17 | state.slice30);
	state.slice57 = (state.slice57 ^ state.slice14);
	state.slice88 = (state.slice17 ^ state.slice88);
	state.slice90 = (state.slice14 & state.slice30);
	state.slice90 = (state.slice17 ^ state.slice90);
	state.slice17 = (state.slice14 & ~state.slice30);
	state.slice17 = (state.slice126 ^ state.slice17);
	state.slice68 = (state.slice14 & ~state.slice30);
	state.slice43 = (state.slice164 & ~state.slice30);
	state.slice125 = (state.slice30 | state.slice43);
	state.slice96 = (state.slice22 ^ state.slice30);
	state.slice150 = (state.slice14 & ~state.slice96);
	state.slice150 = (state.slice96 ^ state.slice150);
	state.slice87 = (state.slice14 & state.slice96);
	state.slice87 = (state.slice96 ^ state.slice87);
	state.slice68 = (state.slice96 ^ state.slice68);
	state.slice146 = (state.slice14 & state.slice96);
	state.slice146 = (state.slice30 ^ state.slice146);
	state.slice113 = (state.slice14 & state.slice30);
	state.slice113 = (state.slice22 ^ state.slice113);
	state.slice127 = (state.slice164 & state.slice30);
	// slice26 takes slice64 XOR slice81 from the slice9 section, after the slice30 run has used
	// slice64 and slice81 only as inputs.
	state.slice81 = (state.slice64 ^ state.slice81);
	state.slice26 = (state.slice81 ^ state.slice26);
	state.slice85 = (state.slice9 & state.slice85);
	state.slice85 = (state.slice134 ^ state.slice85);
	state.slice103 = (state.slice85 ^ state.slice103);
	state.slice48 = (state.slice103 ^ state.slice48);
	state.slice155 = (state.slice48 ^ state.slice155);
	state.slice12 = (state.slice155 ^ state.slice12);
	state.slice147 = (state.slice12 & ~state.slice147);
	// This builds slice154, which then acts as a mask in most steps until slice20 is formed.
	// slice16 and slice0 are read with their incoming values.
	state.slice16 = (state.slice16 & state.slice0);
	state.slice16 = (state.slice67 ^ state.slice16);
	state.slice16 = (state.slice8 | state.slice16);
	state.slice102 = (state.slice16 ^ state.slice102);
	state.slice102 = (state.slice102 & ~state.slice62);
	state.slice102 = (state.slice128 ^ state.slice102);
	state.slice154 = (state.slice102 ^ state.slice154);
	// slice102 and slice128 both become slice19 OR (slice154 AND NOT slice161). slice128 reads
	// slice102 before slice102 is overwritten with the same value.
	state.slice102 = (
		(state.slice154 & ~state.slice161));
	state.slice128 = (state.slice19 | state.slice102);
	state.slice102 = (state.slice19 | state.slice102);
	state.slice94 = (state.slice154 & state.slice94);
	state.slice94 = (state.slice167 ^ state.slice94);
	state.slice94 = (state.slice75 & ~state.slice94);
	state.slice160 = (state.slice154 & ~state.slice160);
	state.slice160 = (state.slice169 ^ state.slice160);
	// (slice154 AND NOT slice161) XOR slice161 equals slice154 OR slice161, which is then masked
	// by slice19. For example, slice154=0 and slice161=1 give 1 before the mask.
	state.slice169 = (
		(state.slice154 & ~state.slice161));
	state.slice169 = (state.slice161 ^ state.slice169);
	state.slice169 = (state.slice19 & state.slice169);
	state.slice100 = (state.slice154 & ~state.slice100);
	state.slice100 = (state.slice114 ^ state.slice100);
	state.slice100 = (state.slice75 & ~state.slice100);
	state.slice153 = (state.slice153 & ~state.slice154);
	state.slice114 = (state.slice154 & ~state.slice19);
	state.slice167 = (state.slice154 & state.slice161);
	state.slice16 = (state.slice154 & ~state.slice77);
	state.slice16 = (state.slice101 ^ state.slice16);
	state.slice8 = (state.slice154 & state.slice156);
	state.slice8 = (state.slice145 ^ state.slice8);
	state.slice8 = (state.slice75 & ~state.slice8);
	state.slice28 = (state.slice154 & ~state.slice28);
	state.slice28 = (state.slice72 ^ state.slice28);
	state.slice28 = (state.slice75 & ~state.slice28);
	state.slice28 = (state.slice160 ^ state.slice28);
	// (slice154 AND slice161) XOR slice161 equals slice161 AND NOT slice154, which is then masked
	// by NOT slice19.
	state.slice160 = (
		(state.slice154 & state.slice161));
	state.slice160 = (state.slice161 ^ state.slice160);
	state.slice160 = (state.slice160 & ~state.slice19);
	state.slice72 = (state.slice58 | state.slice154);
	state.slice72 = (state.slice101 ^ state.slice72);
	state.slice8 = (state.slice72 ^ state.slice8);
	state.slice72 = (state.slice154 & state.slice101);
	state.slice72 = (state.slice162 ^ state.slice72);
	state.slice72 = (state.slice75 & state.slice72);
	state.slice72 = (state.slice123 ^ state.slice72);
	state.slice72 = (state.slice121 & ~state.slice72);
	state.slice72 = (state.slice28 ^ state.slice72);
	state.slice46 = (state.slice72 ^ state.slice46);
	state.slice99 = (state.slice154 & ~state.slice99);
	state.slice99 = (state.slice58 ^ state.slice99);
	state.slice99 = (state.slice75 & state.slice99);
	state.slice99 = (state.slice16 ^ state.slice99);
	state.slice130 = (state.slice154 & ~state.slice130);
	state.slice130 = (state.slice162 ^ state.slice130);
	state.slice94 = (state.slice130 ^ state.slice94);
	state.slice156 = (state.slice154 & state.slice156);
	state.slice156 = (state.slice158 ^ state.slice156);
	state.slice156 = (
		(state.slice121 & ~state.slice156));
	state.slice156 = (state.slice94 ^ state.slice156);
	// Once slice20 is set, the following steps combine slice20, slice4, slice122 and slice12.
	state.slice20 = (state.slice156 ^ state.slice20);
	state.slice156 = (state.slice20 | state.slice4);
	state.slice94 = (state.slice20 & ~state.slice122);
	state.slice158 = (state.slice20 ^ state.slice4);
	state.slice130 = (state.slice158 & ~state.slice122);
	state.slice130 = (state.slice20 ^ state.slice130);
	state.slice130 = (state.slice12 & ~state.slice130);
	state.slice162 = (
		(state.slice158 & ~state.slice122));
	state.slice162 = (state.slice156 ^ state.slice162);
	state.slice162 = (state.slice12 & ~state.slice162);
	state.slice156 = (
		(state.slice158 & ~state.slice122));
	state.slice156 = (state.slice4 ^ state.slice156);
	state.slice147 = (state.slice156 ^ state.slice147);
	state.slice94 = (state.slice158 ^ state.slice94);
	state.slice94 = (state.slice12 & state.slice94);
	// (slice122 OR slice158) XOR slice158 equals slice122 AND NOT slice158. For example,
	// slice122=1 and slice158=0 give 1, and slice158=1 gives 0.
	state.slice156 = (state.slice122 | state.slice158);
	state.slice156 = (state.slice20 ^ state.slice156);
	state.slice162 = (state.slice156 ^ state.slice162);
	state.slice156 = (state.slice122 | state.slice158);
	state.slice156 = (state.slice158 ^ state.slice156);
	// slice156 is split by slice12 into slice158 (bits where slice12 is set) and slice156 (bits
	// where it is clear). slice158 is written first, since the second line narrows slice156.
	state.slice158 = (state.slice156 & state.slice12);
	state.slice156 = (state.slice156 & ~state.slice12);
	state.slice16 = (state.slice4 & ~state.slice20);
	state.slice58 = (state.slice122 | state.slice16);
	state.slice72 = (state.slice12 & ~state.slice16);
	state.slice158 = (state.slice16 ^ state.slice158);
	state.slice158 = (state.slice36 | state.slice158);
	state.slice28 = (state.slice16 & ~state.slice122);
	state.slice123 = (state.slice122 | state.slice20);
	state.slice145 = (state.slice4 & state.slice20);
	state.slice123 = (state.slice145 ^ state.slice123);
	state.slice94 = (state.slice123 ^ state.slice94);
	state.slice158 = (state.slice94 ^ state.slice158);
	state.slice94 = (
		(state.slice20 & ~state.slice4));
	state.slice123 = (
		(state.slice94 & ~state.slice122));
	state.slice123 = (state.slice16 ^ state.slice123);
	state.slice72 = (state.slice123 ^ state.slice72);
	state.slice72 = (state.slice36 | state.slice72);
	state.slice72 = (state.slice162 ^ state.slice72);
	// The same split on slice124: slice162 takes the bits of slice124 outside slice72, then
	// slice72 keeps its bits outside slice124. Swapping the lines would mask with the already
	// changed slice72.
	state.slice162 = (
		(state.slice124 & ~state.slice72));
	state.slice72 = (
		(state.slice72 & ~state.slice124));
	state.slice123 = (state.slice12 & ~state.slice94);
	state.slice123 = (state.slice28 ^ state.slice123);
	state.slice123 = (state.slice123 & ~state.slice36);
	state.slice58 = (state.slice94 ^ state.slice58);
	state.slice130 = (state.slice58 ^ state.slice130);
	state.slice123 = (state.slice130 ^ state.slice123);
	state.slice130 = (state.slice124 | state.slice123);
	state.slice130 = (state.slice158 ^ state.slice130);
	// slice11 is updated here, and slice123 and slice63 get their terms nearby. slice53 and
	// slice63 served as masks in earlier sections, so those steps used their incoming values.
	state.slice11 = (state.slice130 ^ state.slice11);
	state.slice123 = (state.slice123 & state.slice124);
	state.slice123 = (state.slice158 ^ state.slice123);
	state.slice123 = (state.slice123 ^ state.slice75);
	state.slice156 = (state.slice94 ^ state.slice156);
	state.slice156 = (state.slice36 | state.slice156);
	state.slice156 = (state.slice147 ^ state.slice156);
	state.slice72 = (state.slice156 ^ state.slice72);
	state.slice53 = (state.slice72 ^ state.slice53);
	state.slice162 = (state.slice156 ^ state.slice162);
	state.slice63 = (state.slice162 ^ state.slice63);
	state.slice101 = (state.slice154 & ~state.slice101);
	state.slice101 = (state.slice82 ^ state.slice101);
	state.slice100 = (state.slice101 ^ state.slice100);
	state.slice100 = (
		(state.slice121 & ~state.slice100));
	state.slice100 = (state.slice99 ^ state.slice100);
	state.slice132 = (state.slice100 ^ state.slice132);
	state.slice100 = (state.slice132 | state.slice92);
	// slice99 and slice101 both get slice132 AND NOT slice122, and slice82 and slice101 are then
	// both masked by slice56, giving equal values at that point.
	state.slice99 = (state.slice132 & ~state.slice122);
	state.slice101 = (state.slice132 & ~state.slice122);
	state.slice82 = (state.slice101 & state.slice56);
	state.slice101 = (state.slice101 & state.slice56);
	state.slice162 = (state.slice56 | state.slice132);
	state.slice162 = (state.slice162 & ~state.slice36);
	// slice56 is split by slice156: slice72 takes the bits outside slice156, and slice156 then
	// keeps those inside. The AND-NOT must come first.
	state.slice156 = (state.slice122 | state.slice132);
	state.slice72 = (state.slice56 & ~state.slice156);
	state.slice156 = (state.slice56 & state.slice156);
	state.slice77 = (state.slice154 & state.slice77);
	state.slice77 = (state.slice107 ^ state.slice77);
	state.slice77 = (state.slice75 & ~state.slice77);
	state.slice77 = (state.slice153 ^ state.slice77);
	state.slice77 = (state.slice121 & ~state.slice77);
	state.slice77 = (state.slice8 ^ state.slice77);
	// Once slice135 is set, the steps that follow are built on slice135, slice2, slice26, slice34,
	// slice105 and slice10.
	state.slice135 = (state.slice77 ^ state.slice135);
	state.slice77 = (state.slice135 & ~state.slice2);
	state.slice77 = (state.slice77 & ~state.slice149);
	// slice8 is slice135 OR slice26, so (slice2 OR slice8) XOR slice8 gives slice2 AND NOT slice8
	// before the mask by slice34.
	state.slice8 = (
		(state.slice135 | state.slice26));
	state.slice153 = (state.slice2 | state.slice8);
	state.slice153 = (state.slice8 ^ state.slice153);
	state.slice153 = (state.slice34 & state.slice153);
	state.slice107 = (state.slice8 & ~state.slice2);
	state.slice107 = (state.slice135 ^ state.slice107);
	state.slice147 = (state.slice34 & state.slice107);
	state.slice107 = (
		(state.slice107 & ~state.slice34));
	state.slice94 = (state.slice8 & ~state.slice2);
	state.slice158 = (state.slice8 & ~state.slice2);
	state.slice130 = (state.slice8 & ~state.slice26);
	state.slice58 = (state.slice2 | state.slice130);
	state.slice58 = (state.slice135 ^ state.slice58);
	state.slice130 = (state.slice2 | state.slice130);
	state.slice130 = (state.slice130 | state.slice34);
	state.slice28 = (
		(state.slice135 & ~state.slice26));
	state.slice16 = (state.slice28 & ~state.slice2);
	state.slice16 = (state.slice26 ^ state.slice16);
	state.slice28 = (
		(state.slice28 & ~state.slice2));
	state.slice145 = (
		(state.slice135 & ~state.slice2));
	state.slice67 = (state.slice135 ^ state.slice26);
	state.slice155 = (state.slice67 & ~state.slice2);
	state.slice48 = (state.slice34 | state.slice155);
	state.slice48 = (state.slice58 ^ state.slice48);
	state.slice155 = (state.slice155 & ~state.slice34);
	state.slice155 = (state.slice16 ^ state.slice155);
	state.slice158 = (state.slice67 ^ state.slice158);
	state.slice158 = (state.slice158 & ~state.slice34);
	state.slice158 = (state.slice58 ^ state.slice158);
	state.slice158 = (state.slice158 | state.slice105);
	state.slice107 = (state.slice67 ^ state.slice107);
	state.slice28 = (state.slice67 ^ state.slice28);
	state.slice16 = (state.slice34 & state.slice28);
	state.slice16 = (state.slice105 | state.slice16);
	state.slice16 = (state.slice48 ^ state.slice16);
	state.slice28 = (state.slice34 & ~state.slice28);
	state.slice28 = (state.slice58 ^ state.slice28);
	state.slice158 = (state.slice28 ^ state.slice158);
	state.slice28 = (
		(state.slice135 & ~state.slice2));
	state.slice28 = (state.slice135 ^ state.slice28);
	state.slice58 = (state.slice28 & ~state.slice34);
	state.slice153 = (state.slice28 ^ state.slice153);
	state.slice48 = (state.slice2 | state.slice135);
	state.slice48 = (state.slice8 ^ state.slice48);
	state.slice48 = (
		(state.slice48 | state.slice34));
	state.slice48 = (state.slice2 ^ state.slice48);
	state.slice48 = (state.slice105 | state.slice48);
	state.slice48 = (state.slice107 ^ state.slice48);
	// slice107 is slice135 AND slice26, so slice26 AND NOT slice107 equals slice26 AND NOT
	// slice135. For example, slice26=1 and slice135=1 give 0.
	state.slice107 = (state.slice135 & state.slice26);
	state.slice8 = (state.slice26 & ~state.slice107);
	state.slice8 = (state.slice2 | state.slice8);
	state.slice103 = (state.slice107 ^ state.slice2);
	state.slice147 = (state.slice103 ^ state.slice147);
	state.slice147 = (state.slice147 & ~state.slice105);
	state.slice58 = (state.slice107 ^ state.slice58);
	state.slice58 = (state.slice58 & ~state.slice105);
	state.slice107 = (
		(state.slice26 & ~state.slice135));
	state.slice85 = (state.slice107 & ~state.slice34);
	state.slice85 = (state.slice28 ^ state.slice85);
	state.slice85 = (state.slice85 & ~state.slice105);
	state.slice85 = (state.slice153 ^ state.slice85);
	state.slice85 = (state.slice10 & ~state.slice85);
	state.slice153 = (state.slice107 & ~state.slice2);
	state.slice130 = (state.slice153 ^ state.slice130);
	state.slice130 = (state.slice10 & state.slice130);
	state.slice130 = (state.slice158 ^ state.slice130);
	state.slice45 = (state.slice130 ^ state.slice45);
	state.slice8 = (state.slice107 ^ state.slice8);
	state.slice8 = (state.slice34 & ~state.slice8);
	state.slice8 = (state.slice67 ^ state.slice8);
	state.slice147 = (state.slice8 ^ state.slice147);
	state.slice85 = (state.slice147 ^ state.slice85);
	state.slice39 = (state.slice85 ^ state.slice39);
	// slice39 is finished just above. (slice39 AND NOT slice63) XOR slice63 gives slice39 OR
	// slice63 in slice8, while slice85 and slice147 take the AND and AND-NOT parts.
	state.slice85 = (state.slice39 & state.slice63);
	state.slice147 = (state.slice39 & ~state.slice63);
	state.slice8 = (state.slice39 & ~state.slice63);
	state.slice8 = (state.slice63 ^ state.slice8);
	state.slice94 = (state.slice107 ^ state.slice94);
	state.slice94 = (state.slice94 & ~state.slice34);
	state.slice94 = (state.slice103 ^ state.slice94);
	state.slice58 = (state.slice94 ^ state.slice58);
	state.slice58 = (state.slice10 & ~state.slice58);
	state.slice58 = (state.slice48 ^ state.slice58);
	state.slice33 = (state.slice58 ^ state.slice33);
	state.slice107 = (state.slice107 ^ state.slice2);
	state.slice107 = (state.slice34 & ~state.slice107);
	state.slice107 = (state.slice2 ^ state.slice107);
	state.slice107 = (
		(state.slice107 | state.slice105));
	state.slice107 = (state.slice155 ^ state.slice107);
	state.slice107 = (state.slice10 & state.slice107);
	state.slice107 = (state.slice16 ^ state.slice107);
	state.slice134 = (state.slice107 ^ state.slice134);
	// slice0 is overwritten here for the first time. Every earlier read of slice0 in the method
	// saw its incoming value.
	state.slice0 = (state.slice109 & ~state.slice0);
	state.slice0 = (state.slice131 ^ state.slice0);
	state.slice0 = (state.slice62 & ~state.slice0);
	state.slice0 = (state.slice71 ^ state.slice0);
	state.slice129 = (state.slice0 ^ state.slice129);
	state.slice167 = (state.slice129 ^ state.slice167);
	state.slice167 = (state.slice167 | state.slice19);
	// slice71 is slice161 AND slice129, so slice129 AND NOT slice71 equals slice129 AND NOT
	// slice161. slice62 is free to be overwritten because its uses as a mask are all above.
	state.slice0 = (state.slice154 & state.slice129);
	state.slice71 = (state.slice161 & state.slice129);
	state.slice62 = (state.slice129 & ~state.slice71);
	state.slice131 = (state.slice154 & ~state.slice62);
	state.slice131 = (state.slice62 ^ state.slice131);
	state.slice131 = (
		(state.slice131 | state.slice19));
	state.slice62 = (state.slice154 & ~state.slice71);
	state.slice62 = (state.slice71 ^ state.slice62);
	state.slice62 = (state.slice62 & ~state.slice19);
	state.slice109 = (state.slice19 & ~state.slice71);
	state.slice107 = (state.slice154 & ~state.slice71);
	state.slice16 = (state.slice19 & state.slice71);
	state.slice155 = (state.slice154 & ~state.slice71);
	state.slice58 = (state.slice154 & state.slice71);
	state.slice58 = (state.slice129 ^ state.slice58);
	state.slice102 = (state.slice58 ^ state.slice102);
	state.slice102 = (
		(state.slice117 & state.slice102));
	state.slice62 = (state.slice58 ^ state.slice62);
	// slice48 recomputes slice129 AND NOT slice161, the value slice62 briefly held, because
	// slice62 has since been rebuilt.
	state.slice48 = (state.slice129 & ~state.slice161);
	state.slice94 = (state.slice154 & state.slice48);
	state.slice94 = (state.slice48 ^ state.slice94);
	state.slice109 = (state.slice94 ^ state.slice109);
	state.slice109 = (
		(state.slice117 & ~state.slice109));
	state.slice94 = (
		(state.slice94 & ~state.slice19));
	state.slice103 = (state.slice154 & state.slice48);
	state.slice103 = (state.slice161 ^ state.slice103);
	state.slice128 = (state.slice103 ^ state.slice128);
	state.slice128 = (
		(state.slice117 & ~state.slice128));
	state.slice128 = (state.slice94 ^ state.slice128);
	state.slice128 = (state.slice75 & ~state.slice128);
	state.slice0 = (state.slice48 ^ state.slice0);
	state.slice167 = (state.slice0 ^ state.slice167);
	state.slice167 = (
		(state.slice117 & ~state.slice167));
	state.slice0 = (state.slice154 & state.slice48);
	state.slice0 = (state.slice71 ^ state.slice0);
	state.slice16 = (state.slice0 ^ state.slice16);
	state.slice16 = (
		(state.slice117 & ~state.slice16));
	state.slice16 = (state.slice62 ^ state.slice16);
	state.slice62 = (state.slice19 & ~state.slice0);
	state.slice62 = (state.slice58 ^ state.slice62);
	state.slice167 = (state.slice62 ^ state.slice167);
	state.slice167 = (state.slice75 & state.slice167);
	state.slice62 = (state.slice129 & ~state.slice19);
	state.slice58 = (state.slice161 ^ state.slice129);
	state.slice71 = (state.slice154 & ~state.slice58);
	state.slice94 = (state.slice58 ^ state.slice154);
	state.slice131 = (state.slice94 ^ state.slice131);
	state.slice94 = (
		(state.slice154 & ~state.slice58));
	state.slice94 = (state.slice48 ^ state.slice94);
	state.slice94 = (state.slice94 ^ state.slice19);
	state.slice107 = (state.slice58 ^ state.slice107);
	state.slice160 = (state.slice107 ^ state.slice160);
	state.slice102 = (state.slice160 ^ state.slice102);
	state.slice102 = (
		(state.slice75 & ~state.slice102));
	state.slice160 = (state.slice19 & ~state.slice129);
	state.slice160 = (state.slice0 ^ state.slice160);
	state.slice160 = (
		(state.slice117 & state.slice160));
	// slice0 is reused as slice129 OR slice161 and feeds slice155, slice62 and finally slice160.
	state.slice0 = (state.slice129 | state.slice161);
	state.slice155 = (state.slice0 ^ state.slice155);
	state.slice62 = (state.slice155 ^ state.slice62);
	state.slice160 = (state.slice62 ^ state.slice160);
	state.slice167 = (state.slice160 ^ state.slice167);
	// slice24 is finished here. (slice24 AND NOT slice86) XOR slice24 equals slice24 AND slice86,
	// so slice167 is that value ORed with slice76.
	state.slice24 = (
		(state.slice167 ^ state.slice24));
	state.slice167 = (state.slice24 & ~state.slice86);
	state.slice167 = (state.slice24 ^ state.slice167);
	state.slice167 = (state.slice76 | state.slice167);
	state.slice160 = (state.slice24 ^ state.slice2);
	state.slice62 = (state.slice135 & state.slice160);
	state.slice62 = (state.slice2 ^ state.slice62);
	state.slice155 = (state.slice160 ^ state.slice135);
	state.slice107 = (state.slice149 | state.slice160);
	state.slice58 = (state.slice135 & state.slice160);
	state.slice48 = (state.slice135 & state.slice24);
	state.slice103 = (state.slice2 | state.slice24);
	state.slice103 = (
		(state.slice135 & ~state.slice103));
	state.slice103 = (
		(state.slice103 & ~state.slice149));
	state.slice67 = (state.slice24 & state.slice2);
	state.slice130 = (state.slice135 & state.slice67);
	state.slice130 = (state.slice67 ^ state.slice130);
	state.slice107 = (state.slice130 ^ state.slice107);
	state.slice107 = (
		(state.slice40 & ~state.slice107));
	state.slice107 = (state.slice32 | state.slice107);
	state.slice130 = (
		(state.slice130 & ~state.slice149));
	state.slice158 = (state.slice149 | state.slice67);
	state.slice158 = (state.slice155 ^ state.slice158);
	state.slice67 = (
		(state.slice67 & ~state.slice149));
	state.slice67 = (state.slice62 ^ state.slice67);
	state.slice67 = (
		(state.slice40 & ~state.slice67));
	state.slice155 = (state.slice24 & ~state.slice159);
	state.slice153 = (state.slice155 ^ state.slice86);
	state.slice153 = (
		(state.slice153 & ~state.slice76));
	// slice155 is slice24 AND NOT slice159, and (slice86 OR slice155) XOR slice155 leaves slice86
	// AND NOT slice155.
	state.slice28 = (state.slice86 | state.slice155);
	state.slice28 = (state.slice155 ^ state.slice28);
	state.slice153 = (state.slice28 ^ state.slice153);
	state.slice28 = (
		(state.slice155 & ~state.slice86));
	state.slice81 = (state.slice159 | state.slice155);
	state.slice64 = (state.slice81 & ~state.slice86);
	state.slice18 = (state.slice81 ^ state.slice86);
	state.slice119 = (state.slice76 | state.slice18);
	state.slice119 = (state.slice64 ^ state.slice119);
	state.slice119 = (
		(state.slice119 & ~state.slice32));
	state.slice81 = (
		(state.slice81 & ~state.slice86));
	state.slice140 = (state.slice24 & ~state.slice86);
	state.slice95 = (state.slice86 | state.slice24);
	state.slice97 = (
		(state.slice24 & ~state.slice86));
	state.slice74 = (
		(state.slice2 & ~state.slice24));
	state.slice103 = (state.slice74 ^ state.slice103);
	state.slice67 = (state.slice103 ^ state.slice67);
	state.slice67 = (
		(state.slice67 & ~state.slice32));
	state.slice103 = (state.slice135 & state.slice74);
	state.slice103 = (
		(state.slice103 & ~state.slice149));
	state.slice120 = (state.slice149 & state.slice74);
	state.slice74 = (
		(state.slice2 & ~state.slice74));
	state.slice58 = (state.slice74 ^ state.slice58);
	state.slice25 = (
		(state.slice135 & ~state.slice74));
	state.slice25 = (state.slice160 ^ state.slice25);
	state.slice25 = (state.slice149 | state.slice25);
	state.slice48 = (state.slice74 ^ state.slice48);
	state.slice74 = (
		(state.slice135 & ~state.slice24));
	state.slice130 = (state.slice74 ^ state.slice130);
	state.slice130 = (state.slice40 & ~state.slice130);
	state.slice130 = (state.slice158 ^ state.slice130);
	state.slice67 = (state.slice130 ^ state.slice67);
	state.slice67 = (state.slice67 ^ state.slice19);
	// With slice67 finished, the pair slice67 and slice123 gives AND, AND-NOT and, via (slice67
	// AND NOT slice123) XOR slice123, OR in slice136. For example, slice67=0 and slice123=1 give
	// 1.
	state.slice130 = (
		(state.slice67 & ~state.slice123));
	state.slice158 = (state.slice67 & state.slice123);
	state.slice158 = (state.slice123 ^ state.slice158);
	state.slice74 = (state.slice67 & state.slice123);
	state.slice136 = (
		(state.slice67 & ~state.slice123));
	state.slice136 = (state.slice123 ^ state.slice136);
	state.slice171 = (state.slice67 & state.slice123);
	state.slice83 = (state.slice24 ^ state.slice159);
	state.slice97 = (state.slice83 ^ state.slice97);
	// slice83, slice119, slice140, slice168 and slice170 through slice178 are each assigned before
	// any read in this method, so the values they held before the call do not reach the results.
	state.slice170 = (
		(state.slice97 & ~state.slice76));
	state.slice170 = (state.slice32 | state.slice170);
	state.slice83 = (state.slice83 ^ state.slice86);
	state.slice49 = (state.slice83 ^ state.slice49);
	// slice83 is reused as slice159 AND NOT slice24. Masking slice159 by NOT slice83 later turns
	// it into slice159 AND slice24.
	state.slice83 = (
		(state.slice159 & ~state.slice24));
	state.slice168 = (state.slice86 | state.slice83);
	state.slice93 = (state.slice168 ^ state.slice93);
	state.slice168 = (
		(state.slice93 & ~state.slice32));
	state.slice168 = (state.slice93 ^ state.slice168);
	state.slice168 = (state.slice164 & ~state.slice168);
	state.slice140 = (state.slice83 ^ state.slice140);
	state.slice167 = (state.slice140 ^ state.slice167);
	state.slice167 = (state.slice32 | state.slice167);
	state.slice167 = (state.slice49 ^ state.slice167);
	state.slice168 = (state.slice167 ^ state.slice168);
	state.slice41 = (state.slice168 ^ state.slice41);
	state.slice140 = (
		(state.slice76 & ~state.slice140));
	state.slice140 = (state.slice32 | state.slice140);
	state.slice81 = (state.slice83 ^ state.slice81);
	state.slice168 = (state.slice83 ^ state.slice86);
	state.slice168 = (
		(state.slice76 & ~state.slice168));
	state.slice168 = (state.slice97 ^ state.slice168);
	state.slice140 = (state.slice168 ^ state.slice140);
	state.slice28 = (state.slice83 ^ state.slice28);
	state.slice98 = (state.slice28 ^ state.slice98);
	state.slice170 = (state.slice98 ^ state.slice170);
	state.slice83 = (
		(state.slice159 & ~state.slice83));
	state.slice1 = (state.slice83 ^ state.slice1);
	state.slice1 = (state.slice76 & state.slice1);
	state.slice1 = (state.slice64 ^ state.slice1);
	state.slice119 = (state.slice1 ^ state.slice119);
	state.slice119 = (
		(state.slice119 & ~state.slice164));
	state.slice119 = (state.slice140 ^ state.slice119);
	// slice154 is updated only now, so every earlier use of slice154 as a mask saw the value built
	// where slice154 was first formed.
	state.slice154 = (state.slice119 ^ state.slice154);
	state.slice119 = (
		(state.slice123 & ~state.slice154));
	state.slice74 = (state.slice119 ^ state.slice74);
	// slice119 is slice154 XOR slice123. slice1, slice64 and slice98 all start from slice67 AND
	// slice119 and then diverge.
	state.slice119 = (state.slice154 ^ state.slice123);
	state.slice1 = (state.slice67 & state.slice119);
	state.slice1 = (state.slice154 ^ state.slice1);
	state.slice64 = (state.slice67 & state.slice119);
	state.slice64 = (state.slice123 ^ state.slice64);
	state.slice98 = (state.slice67 & state.slice119);
	state.slice28 = (state.slice33 & ~state.slice154);
	// slice168 is slice154 AND slice123, so slice123 AND NOT slice168 equals slice123 AND NOT
	// slice154 before it is masked into slice67.
	state.slice168 = (state.slice154 & state.slice123);
	state.slice97 = (
		(state.slice67 & ~state.slice168));
	state.slice167 = (
		(state.slice123 & ~state.slice168));
	state.slice167 = (
		(state.slice67 & ~state.slice167));
	state.slice49 = (state.slice33 & state.slice154);
	state.slice93 = (state.slice154 | state.slice123);
	state.slice60 = (state.slice67 & state.slice93);
	state.slice60 = (state.slice119 ^ state.slice60);
	state.slice171 = (state.slice93 ^ state.slice171);
	state.slice6 = (
		(state.slice67 & ~state.slice93));
	state.slice172 = (state.slice67 & state.slice93);
	state.slice172 = (state.slice123 ^ state.slice172);
	state.slice173 = (state.slice93 ^ state.slice67);
	state.slice97 = (state.slice93 ^ state.slice97);
	state.slice174 = (
		(state.slice93 & ~state.slice123));
	state.slice174 = (
		(state.slice67 & ~state.slice174));
	state.slice175 = (
		(state.slice67 & ~state.slice93));
	state.slice175 = (state.slice154 ^ state.slice175);
	state.slice176 = (
		(state.slice154 & ~state.slice123));
	state.slice98 = (state.slice176 ^ state.slice98);
	state.slice177 = (state.slice67 & state.slice176);
	state.slice167 = (state.slice176 ^ state.slice167);
	state.slice176 = (state.slice67 & state.slice176);
	state.slice176 = (state.slice93 ^ state.slice176);
	// slice95 is rebuilt here from slice83 and then folded into slice84. slice84 was last set near
	// the top, and all the reads in between used that value.
	state.slice95 = (state.slice83 ^ state.slice95);
	state.slice83 = (
		(state.slice95 & ~state.slice76));
	state.slice83 = (state.slice81 ^ state.slice83);
	state.slice83 = (state.slice32 | state.slice83);
	state.slice95 = (
		(state.slice95 & ~state.slice76));
	state.slice95 = (state.slice86 ^ state.slice95);
	state.slice95 = (state.slice32 | state.slice95);
	state.slice95 = (state.slice153 ^ state.slice95);
	state.slice95 = (state.slice164 & state.slice95);
	state.slice95 = (state.slice170 ^ state.slice95);
	state.slice84 = (state.slice95 ^ state.slice84);
	// slice95 is reused as slice24 AND NOT slice2. (slice135 AND slice95) XOR slice95 gives
	// slice95 AND NOT slice135.
	state.slice95 = (
		(state.slice24 & ~state.slice2));
	state.slice170 = (
		(state.slice135 & state.slice95));
	state.slice170 = (state.slice95 ^ state.slice170);
	state.slice153 = (
		(state.slice40 & ~state.slice170));
	state.slice81 = (state.slice149 | state.slice95);
	state.slice81 = (state.slice48 ^ state.slice81);
	state.slice81 = (state.slice40 & state.slice81);
	state.slice81 = (state.slice170 ^ state.slice81);
	state.slice81 = (state.slice32 | state.slice81);
	state.slice170 = (
		(state.slice135 & ~state.slice95));
	// slice48 holds slice2 OR slice95 and feeds slice178, slice170 and slice77 before being
	// rebuilt for slice153.
	state.slice48 = (state.slice2 | state.slice95);
	state.slice178 = (state.slice48 ^ state.slice135);
	state.slice103 = (state.slice178 ^ state.slice103);
	state.slice103 = (state.slice40 & state.slice103);
	state.slice170 = (state.slice48 ^ state.slice170);
	state.slice170 = (state.slice170 & ~state.slice149);
	state.slice170 = (state.slice58 ^ state.slice170);
	state.slice77 = (state.slice48 ^ state.slice77);
	state.slice48 = (
		(state.slice135 & ~state.slice95));
	state.slice48 = (state.slice95 ^ state.slice48);
	state.slice48 = (state.slice48 & state.slice149);
	state.slice48 = (state.slice160 ^ state.slice48);
	state.slice153 = (state.slice48 ^ state.slice153);
	state.slice81 = (state.slice153 ^ state.slice81);
	// slice15 is updated only at the end. Its uses as a mask in the slice61 section all saw its
	// incoming value.
	state.slice15 = (state.slice81 ^ state.slice15);
	// The last step rebuilds slice81 as slice18 XOR (slice76 OR (slice155 XOR (slice24 AND NOT
	// slice86))), using slice18 from the slice24 section.
	state.slice81 = (state.slice24 & ~state.slice86);
	state.slice81 = (state.slice155 ^ state.slice81);
	state.slice81 = (state.slice76 | state.slice81);
	state.slice81 = (state.slice18 ^ state.slice81);
    }

}
