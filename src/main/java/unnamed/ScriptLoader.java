/*
 * Decodes the binary script format into a Script and keeps two static tables indexed by opcode: a
 * printable name and a per-opcode value in opArgSizes. readScript checks a magic number and
 * version, then reads the script name, code bytes, constant pool, locals and procedure table in
 * that fixed order, and finally attaches the message table. Any mismatch throws, and the stream is
 * closed either way.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

public class ScriptLoader
{
    /**
     * Both tables have 200 slots, so opcodes must be below 200; unset opArgSizes entries stay 0.
     */
    public static int[] opArgSizes = new int[200];
    public static String[] opNames = new String[200];


    static {
        // Every opcode first gets a fallback name code_N so unnamed codes still print; the named
        // ones below overwrite it.
        for (int i = 0; i < opNames.length; i++) {
            opNames[i] = "code_" + i;
        }

        opNames[1] = "not_bool";
        opNames[2] = "neg_int";
        opNames[3] = "neg_float";
        opNames[4] = "immidiate_int";
        opNames[5] = "immidiate_float";
        opNames[6] = "immidiate_bool";
        opNames[7] = "goto_void";
        opNames[8] = "if_bool";
        opNames[9] = "and_bool";
        opNames[10] = "or_bool";
        opNames[11] = "case_int";
        opNames[12] = "pop_void";
        opNames[13] = "foreach_obj";
        opNames[14] = "pop_n_void";
        opNames[15] = "literal_xxx";
        opNames[16] = "call_local_xxx";
        opNames[17] = "volk_xxx";
        opNames[18] = "thisvolk_xxx";
        opNames[19] = "cat_str";
        opNames[30] = "add_i";
        opNames[31] = "sub_i";
        opNames[32] = "mul_i";
        opNames[33] = "div_i";
        opNames[34] = "mod_i";
        opNames[35] = "pow_i";
        opNames[36] = "add_f";
        opNames[37] = "sub_f";
        opNames[38] = "mul_f";
        opNames[39] = "div_f";
        opNames[40] = "mod_f";
        opNames[41] = "pow_f";
        opNames[42] = "add_o";
        opNames[43] = "sub_o";
        opNames[44] = "mul_o";
        opNames[45] = "div_o";
        opNames[46] = "mod_o";
        opNames[47] = "pow_o";
        opNames[50] = "eq_i";
        opNames[51] = "neq_i";
        opNames[52] = "eq_f";
        opNames[53] = "neq_f";
        opNames[54] = "eq_b";
        opNames[55] = "neq_b";
        opNames[56] = "eq_o";
        opNames[57] = "neq_o";
        opNames[60] = "lt_i";
        opNames[61] = "le_i";
        opNames[62] = "gt_i";
        opNames[63] = "ge_i";
        opNames[64] = "lt_f";
        opNames[65] = "le_f";
        opNames[66] = "gt_f";
        opNames[67] = "ge_f";
        opNames[68] = "lt_o";
        opNames[69] = "le_o";
        opNames[70] = "gt_o";
        opNames[71] = "ge_o";
        opNames[80] = "i_i";
        opNames[81] = "f_i";
        opNames[82] = "s_i";
        opNames[83] = "obj_i";
        opNames[84] = "b_i";
        opNames[85] = "i_f";
        opNames[86] = "f_f";
        opNames[87] = "s_f";
        opNames[88] = "obj_f";
        opNames[89] = "b_f";
        opNames[90] = "i_b";
        opNames[91] = "f_b";
        opNames[92] = "s_b";
        opNames[93] = "obj_b";
        opNames[94] = "b_b";
        opNames[95] = "i_o";
        opNames[96] = "f_o";
        opNames[97] = "s_o";
        opNames[98] = "obj_o";
        opNames[99] = "b_o";
        opNames[100] = "local_load_i";
        opNames[101] = "local_save_i";
        opNames[102] = "field_load_i";
        opNames[103] = "field_save_i";
        opNames[104] = "local_load_f";
        opNames[105] = "local_save_f";
        opNames[106] = "field_load_f";
        opNames[107] = "field_save_f";
        opNames[108] = "local_load_b";
        opNames[109] = "local_save_b";
        opNames[110] = "field_load_b";
        opNames[111] = "field_save_b";
        opNames[112] = "local_load_o";
        opNames[113] = "local_save_o";
        opNames[114] = "field_load_o";
        opNames[115] = "field_save_o";
        opNames[120] = "prop_load_xxx";
        opNames[121] = "prop_save_xxx";
        opNames[130] = "array_make_obj";
        opNames[131] = "array_add_obj";
        opNames[132] = "array_get_obj";
        opNames[133] = "array_set_obj";
        opNames[134] = "array_len_xxx";
        opNames[140] = "rtn_i";
        opNames[141] = "rtn_f";
        opNames[142] = "rtn_b";
        opNames[143] = "rtn_o";
        opNames[144] = "rtn_void";
        opNames[160] = "volkEx_void";
        opNames[163] = "volkEx_int";
        opNames[166] = "volkEx_int_int";

        // Opcodes are grouped by family with one shared value per group: arithmetic 30 to 47 get
        // 1, equality 50 to 57 get 4, ordering 60 to 71 get 3, and conversions 80 to 99 get 2.
        // Opcodes 1 to 19 stay 0.
        opArgSizes[30] = 1;
        opArgSizes[31] = 1;
        opArgSizes[32] = 1;
        opArgSizes[33] = 1;
        opArgSizes[34] = 1;
        opArgSizes[35] = 1;
        opArgSizes[36] = 1;
        opArgSizes[37] = 1;
        opArgSizes[38] = 1;
        opArgSizes[39] = 1;
        opArgSizes[40] = 1;
        opArgSizes[41] = 1;
        opArgSizes[42] = 1;
        opArgSizes[43] = 1;
        opArgSizes[44] = 1;
        opArgSizes[45] = 1;
        opArgSizes[46] = 1;
        opArgSizes[47] = 1;
        opArgSizes[50] = 4;
        opArgSizes[51] = 4;
        opArgSizes[52] = 4;
        opArgSizes[53] = 4;
        opArgSizes[54] = 4;
        opArgSizes[55] = 4;
        opArgSizes[56] = 4;
        opArgSizes[57] = 4;
        // Local loads and saves get 5, field loads and saves get 6.
        opArgSizes[101] = 5;
        opArgSizes[100] = 5;
        opArgSizes[105] = 5;
        opArgSizes[104] = 5;
        opArgSizes[109] = 5;
        opArgSizes[108] = 5;
        opArgSizes[113] = 5;
        opArgSizes[112] = 5;
        opArgSizes[134] = 7;
        opArgSizes[130] = 7;
        opArgSizes[131] = 7;
        opArgSizes[132] = 7;
        opArgSizes[133] = 7;
        // 135 to 138 and 170 to 177 get a value but no name above, so they keep their code_N name.
        opArgSizes[135] = 7;
        opArgSizes[136] = 7;
        opArgSizes[137] = 7;
        opArgSizes[138] = 7;
        opArgSizes[170] = 7;
        opArgSizes[171] = 7;
        opArgSizes[172] = 7;
        opArgSizes[173] = 7;
        opArgSizes[174] = 7;
        opArgSizes[175] = 7;
        opArgSizes[176] = 7;
        opArgSizes[177] = 7;
        // Returns 140 to 144 get 8.
        opArgSizes[140] = 8;
        opArgSizes[141] = 8;
        opArgSizes[142] = 8;
        opArgSizes[143] = 8;
        opArgSizes[144] = 8;
        // 160 to 166 get 9; of these, 161, 162, 164 and 165 have only the fallback name.
        opArgSizes[160] = 9;
        opArgSizes[161] = 9;
        opArgSizes[162] = 9;
        opArgSizes[163] = 9;
        opArgSizes[164] = 9;
        opArgSizes[165] = 9;
        opArgSizes[166] = 9;
        opArgSizes[103] = 6;
        opArgSizes[102] = 6;
        opArgSizes[107] = 6;
        opArgSizes[106] = 6;
        opArgSizes[111] = 6;
        opArgSizes[110] = 6;
        opArgSizes[115] = 6;
        opArgSizes[114] = 6;
        opArgSizes[60] = 3;
        opArgSizes[61] = 3;
        opArgSizes[62] = 3;
        opArgSizes[63] = 3;
        opArgSizes[64] = 3;
        opArgSizes[65] = 3;
        opArgSizes[66] = 3;
        opArgSizes[67] = 3;
        opArgSizes[68] = 3;
        opArgSizes[69] = 3;
        opArgSizes[70] = 3;
        opArgSizes[71] = 3;
        // 150 to 155 get 10 and are likewise named only by the fallback.
        opArgSizes[150] = 10;
        opArgSizes[151] = 10;
        opArgSizes[152] = 10;
        opArgSizes[153] = 10;
        opArgSizes[154] = 10;
        opArgSizes[155] = 10;
        opArgSizes[80] = 2;
        opArgSizes[81] = 2;
        opArgSizes[82] = 2;
        opArgSizes[84] = 2;
        opArgSizes[83] = 2;
        opArgSizes[85] = 2;
        opArgSizes[86] = 2;
        opArgSizes[87] = 2;
        opArgSizes[89] = 2;
        opArgSizes[88] = 2;
        opArgSizes[90] = 2;
        opArgSizes[91] = 2;
        opArgSizes[92] = 2;
        opArgSizes[94] = 2;
        opArgSizes[93] = 2;
        opArgSizes[95] = 2;
        opArgSizes[96] = 2;
        opArgSizes[97] = 2;
        opArgSizes[99] = 2;
        opArgSizes[98] = 2;
    }

    /**
     * Reads an unsigned 16-bit length, then that many bytes; a length of 0 gives null rather than
     * an empty array, so callers must check for null.
     */
    public static byte[] readBytes(DataInput from) throws IOException {
        int count = from.readUnsignedShort();
        byte[] result;
        if (count == 0) {
            result = null;
        } else {
            result = new byte[count];
            from.readFully(result);
        }

        return result;
    }

    /**
     * Maps a one-byte type tag to one of four shared ScriptType constants. VOID and STRING are
     * never produced, and any other tag throws a RuntimeException without a message, which aborts
     * the load.
     */
    static ScriptType typeOf(int code) {
        ScriptType result;
        if (code == 111) {
            result = ScriptType.OBJECT;
        } else if (code == 105) {
            result = ScriptType.INT;
        } else if (code == 102) {
            result = ScriptType.FLOAT;
        } else {
            if (code != 98) {
                throw new RuntimeException();
            }

            result = ScriptType.BOOL;
        }

        return result;
    }

    public static Script readScript(ResourceSource from, String path) throws IOException {
        // The stream is closed in the finally block whether reading succeeds or throws; exceptions
        // still reach the caller.
        DataInputStream input = from.openDataStream(path);

        Script result;
        try {
            // file magic "ZAVA"
            int header = CoreUtil.packBytes(90, 65, 86, 65);
            if (input.readInt() != header) {
                throw new RuntimeException("notZavaFile");
            }

            // Only version 100 is accepted.
            if (input.readShort() != 100) {
                throw new RuntimeException("invVersion");
            }

            result = new Script();
            result.name = IoUtils2.readLengthPrefixedString(input);
            // readShort is signed, so a length above 32767 reads as negative and the array
            // allocation throws.
            byte[] codeBlock = new byte[input.readShort()];
            input.readFully(codeBlock);
            result.code = codeBlock;

            // Each constant is a tag byte followed by its value; n stores null without reading
            // more bytes, and an unknown tag throws with the tag's number in the message.
            int constCount = input.readShort();
            result.constants = new Object[constCount];

            for (int i = 0; i < result.constants.length; i++) {
                byte code = input.readByte();
                Object value;
                switch(code) {
                    case 'n':
                        value = null;
                        break;
                    case 'i':
                        value = new Integer(input.readInt());
                        break;
                    case 'f':
                        value = new Float(input.readFloat());
                        break;
                    case 'b':
                        value = new Boolean(input.readBoolean());
                        break;
                    case 's':
                        value = IoUtils2.readLengthPrefixedString(input);
                        break;
                    default:
                        throw new RuntimeException(((int)code) + " invLitType");
                }

                result.constants[i] = value;
            }

            // Each local is a type tag followed by its name.
            int localCount = input.readShort();
            result.localCount = localCount;
            result.localTypes = new ScriptType[localCount];
            result.localNames = new String[localCount];

            for (int i = 0; i < localCount; i++) {
                result.localTypes[i] = typeOf(input.readByte());
                result.localNames[i] = IoUtils2.readLengthPrefixedString(input);
            }

            int procCount = input.readShort();
            result.procCount = procCount;
            result.procReturnTypes = new ScriptType[procCount];
            result.procNames = new String[procCount];
            result.procEntries = new short[procCount];
            result.procCodeLengths = new short[procCount];
            result.procLocalCounts = new short[procCount];
            result.procParamCounts = new short[procCount];
            result.procParamTypes = new ScriptType[procCount][];

            // Each procedure record is its return type, name, entry offset, code length and local
            // count, then a one-byte parameter count and that many type tags.
            for (int i = 0; i < procCount; i++) {
                result.procReturnTypes[i] = typeOf(input.readByte());
                result.procNames[i] = IoUtils2.readLengthPrefixedString(input);
                result.procEntries[i] = input.readShort();
                result.procCodeLengths[i] = input.readShort();
                result.procLocalCounts[i] = input.readShort();

                // readByte is signed, so more than 127 parameters would read as negative and fail
                // on allocation.
                int paramCount = input.readByte();
                result.procParamCounts[i] = (short) paramCount;
                result.procParamTypes[i] = new ScriptType[paramCount];

                for (int j = 0; j < paramCount; j++) {
                    result.procParamTypes[i][j] = typeOf(input.readByte());
                }
            }

            // Runs before the stream is closed; a missing message file gives an empty table rather
            // than an error, since MessageTable.load catches failures.
            result.loadMessages(from, path);
        } finally {
            input.close();
        }

        return result;
    }
}
