/*
 * Interprets script bytecode on an operand stack built from parallel arrays that share one slot
 * index: int, float, long and object values plus a type tag per slot. A pushed value goes into one
 * value array and the tag array, while popping only lowers stackTop. A host pushes arguments and
 * calls startFunction (or runFunction or startVolkCall, which also run). runLoop then calls step,
 * which reads an opcode at pc, picks a handler group from ScriptLoader.opArgSizes and dispatches
 * to an ...Op method. Calls save the caller's registers in per-depth arrays that returnOp
 * restores. Volk and property operations go to an ActionFilter, which reads arguments with the
 * peek methods and pushes results with the push methods.
 */
package unnamed;

import java.util.Vector;

public class VirtualMachine {
	/**
	 * When true, step prints each opcode name and the live frame's values to standard output
	 * before executing it.
	 */
	public static boolean debugTrace = false;
	/**
	 * Created once at class load; other instances can still be made, and each keeps its own stacks
	 * and registers.
	 */
	public static VirtualMachine sharedInstance = new VirtualMachine();

    /**
     * Handles opcodes that fall outside every group in step's table: unary operators, jumps, pop
     * and string concatenation. Jump offsets are two-byte values read from the code after the
     * opcode.
     */
    private void executeMiscOp(int opId) {
        switch (opId) {
        // Logical not, done in place on the top slot: 0 becomes 1 and any nonzero value becomes 0.
        // The type tag is left as it is.
        case 1:
            this.intStack[this.stackTop - 1] = (this.intStack[this.stackTop - 1]) != 0 ? 0 : 1;
            break;
        case 2:
            // Integer negation in place; as Java int arithmetic, negating Integer.MIN_VALUE gives
            // Integer.MIN_VALUE back.
            this.intStack[this.stackTop - 1] = -1 * this.intStack[this.stackTop - 1];
            break;
        case 3:
            this.floatStack[this.stackTop - 1] = -1 * this.floatStack[this.stackTop - 1];
            break;
        // Unconditional jump. Example: with the offset bytes at 10 and 11 holding 5, readShort
        // leaves pc at 12 and the jump lands on 17.
        case 7:
            // readShort() advances pc before pc is added
            this.pc = this.readShort() + this.pc;
            break;
        // Jump if false. The condition is popped first, then read from the slot just vacated, so
        // it is consumed whether or not the jump is taken.
        case 8:
            this.popN(1);
            int rel = this.readShort();
            if ((this.intStack[this.stackTop]) == 0) {
                this.pc += rel;
            }
            break;
        // Short-circuit form: a zero on top is kept as the expression's result and control jumps.
        // A nonzero value is dropped so the right-hand operand can replace it.
        case 9:
            rel = this.readShort();
            if ((this.intStack[this.stackTop - 1]) == 0) {
                this.pc += rel;
            } else {
                this.popN(1);
            }
            break;
        // Mirror of case 9: a nonzero top is kept and control jumps, while a zero is dropped
        // before falling through.
        case 10:
            rel = this.readShort();
            if ((this.intStack[this.stackTop - 1]) == 0) {
                this.popN(1);
            } else {
                this.pc += rel;
            }
            break;
        // Switch-style test that pops two ints. On a match, both are consumed and control jumps.
        // Otherwise stackTop++ brings back the lower value, still present in its slot, so the next
        // comparison can reuse it.
        case 11:
            rel = this.readShort();
            this.popN(2);
            if ((this.intStack[this.stackTop + 0]) == (this.intStack[this.stackTop + 1])) {
                this.pc += rel;
            } else {
                this.stackTop++;
            }
            break;
        case 12:
            this.popN(1);
            break;
        // Pops two slots and pushes their concatenation into the lower one. A null operand passes
        // the String cast and concatenates as "null", while a non-String object throws
        // ClassCastException.
        case 19:
            this.popN(2);
            this.pushObject((String) (this.objectStack[this.stackTop]) + (String) (this.objectStack[this.stackTop + 1]));
            break;
        // Any opcode that reaches here and has no case stops the run with a RuntimeException
        // naming the code.
        default:
            throw new RuntimeException(opId + "不明なコード");
        }
    }

    /**
     * Host handler, set by startFunction. Volk calls and property get, set and check are delegated
     * to it, and it is given this machine to read arguments and push results.
     */
    ActionFilter volkDispatcher;

    /**
     * Booleans are stored as 1 or 0 in intStack under a BOOL tag, so int-based opcodes can test
     * them with != 0.
     */
    public void pushBool(boolean b) {
        this.typeStack[this.stackTop] = ScriptType.BOOL;
        this.intStack[this.stackTop] = b ? 1 : 0;
        this.stackTop++;
    }

    /**
     * Overwrites the top slot instead of growing the stack. The handler can use it to swap an
     * argument for a result in place.
     */
    public void replaceBool(boolean b) {
        this.stackTop--;
        this.pushBool(b);
    }

    int frameBase;// frame_base:現在の関数のbase_offset
    int pc;// pc:現在の関数のprogram counter
    int stackTop;// stackTop:スタックトップ
    int functionIndex;// proc:現在の関数のProc
    Script currentFunction;// f:現在の関数
    ValueBuffer globals;// gv:グローバル変数
    ScriptType pendingReturnType;// type_of_rtn_val:戻り値の型

    /**
     * Sizes the saved-register arrays once, at construction, so at most ten calls can be saved at
     * a time. One more nested call writes past the arrays and throws
     * ArrayIndexOutOfBoundsException.
     */
    int frameLimit = 10;// 関数コールの深さの上限
    /**
     * -1 means no active run: runLoop stops as soon as it sees a negative value. startFunction
     * sets it to 0, each call adds one and each return takes one away.
     */
    public int callDepth = -1;// file_var_stack_idx

    /**
     * Each of these five arrays is indexed by callDepth at the moment of a call. Slot k holds the
     * registers of the caller that was running at depth k.
     */
    int[] savedPcs = new int[frameLimit];// c_pc_stack
    int[] savedFrameBases = new int[frameLimit];// c_bp_stack
    int[] savedFunctionIndexes = new int[frameLimit];// c_proc_stack
    Script[] savedFunctions = new Script[frameLimit];// c_pfuncStack
    ScriptType[] savedReturnTypes = new ScriptType[frameLimit];// c_typeof_rtnval_stack

    /**
     * Every slot index is shared across these arrays, and typeStack tells which one holds the live
     * value. Holding 128 slots, they throw ArrayIndexOutOfBoundsException when a push goes beyond
     * that.
     */
    public int[] intStack = new int[128];
    public float[] floatStack = new float[128];
    public long[] longStack = new long[128];
    public Object[] objectStack = new Object[128];
    public ScriptType[] typeStack = new ScriptType[128];

    /**
     * Saves the caller's five registers at slot callDepth and only then increments it, so returnOp
     * can decrement and read the same slot back. Parameters the caller already pushed become the
     * first slots of the new frame.
     */
    void enterFunction(Script f, int procIndex) {
        int top = this.callDepth;
        this.savedPcs[top] = this.pc;
        this.savedFrameBases[top]= this.frameBase;
        this.savedFunctionIndexes[top]= this.functionIndex;
        this.savedFunctions[top] = this.currentFunction;
        this.savedReturnTypes[top] = this.pendingReturnType;
        this.callDepth++;

        // Example: stackTop 7 and a proc taking 2 parameters give frameBase 5, so the arguments
        // sit in slots 5 and 6 and are addressed as locals 0 and 1.
        this.frameBase = this.stackTop - f.procParamCounts[procIndex];// パラメータの数だけ戻す(マイナス)
        // Reserves the proc's frame above frameBase, taken from procEntries. Continuing the
        // example, a value of 5 puts stackTop at 10, keeping slots 7 to 9 for further locals.
        this.stackTop = this.frameBase + f.procEntries[procIndex];
        this.functionIndex = procIndex;
        // The start offset comes from procCodeLengths, and step treats procLocalCounts as the end
        // offset. Every proc in a Script shares one code array, so pc is an absolute index into
        // it.
        this.pc = f.procCodeLengths[procIndex];
        this.currentFunction= f;
        // Cleared so a call made by index or by callLocal returns its value with no conversion.
        // callOp sets its own type after this returns.
        this.pendingReturnType= null;
    }

    /**
     * Resolves the proc by name through the Script, then enters it like a local call.
     */
    public void enterFunctionByName(Script pfunc, String name) {
        int proc = pfunc.procIndex(name);
        this.enterFunction(pfunc, proc);
    }

    /**
     * Runs to completion with no global buffer, so any global load or store in that script would
     * dereference a null globals field.
     */
    public void startVolkCall(ActionFilter filter, Script func, String methodName) {
        this.runFunction(filter, null, func, methodName);
    }

    /**
     * Prepares a fresh outermost run without executing it. The caller must have pushed exactly the
     * proc's arguments onto an empty stack, so stackTop equals the parameter count.
     */
    public void startFunction(ActionFilter filter, ValueBuffer globals, Script func, String methodName) {
        int procIndex = func.procIndex(methodName);

        // Example: a proc taking an int and a string needs stackTop to be exactly 2, with slot 0
        // tagged INT and slot 1 tagged as the matching kind.
        if (this.stackTop != func.procParamCounts[procIndex]) {
            throw new RuntimeException("inv_arg_count:" + this.stackTop + "/" + (int) func.procParamCounts[procIndex]);
        }
        // Each argument's tag must be sameKind as the declared parameter type; the error names the
        // argument index, the tag found and the type expected.
        for (int i = 0; i < func.procParamCounts[procIndex]; i++) {
            ScriptType ai = func.procParamTypes[procIndex][i];
            if (!this.typeStack[i].sameKind(ai)) {
                throw new RuntimeException("" + i + "番目の引数の型は<" + this.typeStack[i].getName() + ">ではなく<" + ai.getName() + ">でなければなりません");
            }
        }

        // Depth 0 with nothing saved: the first return takes callDepth to -1, which ends runLoop
        // and leaves the result in slot 0 for the host.
        this.callDepth = 0;
        this.frameBase = 0;
        this.pc = func.procCodeLengths[procIndex];
        this.stackTop = this.frameBase + func.procEntries[procIndex];
        this.functionIndex = procIndex;
        this.currentFunction= func;
        this.pendingReturnType= null;
        this.globals= globals;

        this.volkDispatcher= filter;
    }

    /**
     * startFunction followed by runLoop, so when it returns the script has finished or thrown.
     */
    void runFunction(ActionFilter filter, ValueBuffer globals, Script pfunc, String methodName) {
        this.startFunction(filter, globals, pfunc, methodName);
        this.runLoop();
    }

    /**
     * Strings share the OBJECT tag with every other reference; only the Java class of the value
     * tells them apart.
     */
    public void pushString(String v) {
        this.typeStack[this.stackTop] = ScriptType.OBJECT;
        this.objectStack[this.stackTop] = v;
        this.stackTop++;
    }

    public void replaceString(String v) {
        this.stackTop--;
        this.pushString(v);
    }

    /**
     * Converts boxed values back into tagged slots: Integer, Float and Boolean become INT, FLOAT
     * and BOOL. Anything else, null included, is pushed as an OBJECT. Arguments are pushed in
     * array order, so args[0] ends up lowest.
     */
    public void pushArgs(Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            if (a instanceof Integer) {
                this.pushInt((Integer) a);
            } else if (a instanceof Float) {
                this.pushFloat((Float) a);
            } else if (a instanceof Boolean) {
                this.pushBool((Boolean) a);
            } else {
                this.pushObject(a);
            }
        }
    }

    public void pushObject(Object v) {
        this.typeStack[this.stackTop] = ScriptType.OBJECT;
        this.objectStack[this.stackTop] = v;
        this.stackTop++;
    }

    /**
     * Equality opcodes. Both operands are popped and the result is pushed into the lower operand's
     * slot, so the stack shrinks by one.
     */
    void compareOp(int opId) {
        this.popN(2);
        switch (opId) {
        case 50:
            this.pushBool((this.intStack[this.stackTop]) == (this.intStack[this.stackTop + 1]));
            break;
        case 51:
            this.pushBool((this.intStack[this.stackTop]) != (this.intStack[this.stackTop + 1]));
            break;
        case 52:
            this.pushBool((this.floatStack[this.stackTop]) == (this.floatStack[this.stackTop + 1]));
            break;
        case 53:
            this.pushBool((this.floatStack[this.stackTop]) != (this.floatStack[this.stackTop + 1]));
            break;
        // 54 and 55 compare truthiness, not raw ints: 2 and 5 count as equal because both are
        // nonzero.
        case 54:
            this.pushBool(((this.intStack[this.stackTop]) != 0) == ((this.intStack[this.stackTop + 1]) != 0));
            break;
        case 55:
            this.pushBool(((this.intStack[this.stackTop]) != 0) != ((this.intStack[this.stackTop + 1]) != 0));
            break;
        // Object equality uses the first operand's equals when it is non-null. Otherwise it falls
        // back to identity, so null equals only null.
        case 56: {
            boolean b = false;
            if ((this.objectStack[this.stackTop]) != null) {
                Object d = this.objectStack[this.stackTop];
                b = d.equals(this.objectStack[this.stackTop + 1]);
            } else {
                b = !((this.objectStack[this.stackTop]) != this.objectStack[this.stackTop + 1]);
            }
            this.pushBool((b));
            break;
        }
        // Negation of case 56, following the same null rule: null differs from every non-null
        // value.
        case 57: {
            boolean b = true;
            if ((this.objectStack[this.stackTop]) != null) {
                Object d = this.objectStack[this.stackTop];
                b = !d.equals(this.objectStack[this.stackTop + 1]);
            } else {
                b = !((this.objectStack[this.stackTop]) == this.objectStack[this.stackTop + 1]);
            }
            this.pushBool((b));
            break;
        }
        default:
            throw new RuntimeException();
        }
    }

    /**
     * Type conversion done in place: the top slot is popped and re-pushed with a new tag and
     * value. Codes follow 80 + 5 × source + target, with sources int, float, bool, object and
     * targets int, float, string, object, bool. returnOp builds its codes from this same layout.
     */
    void convertOp(int opId) {
        this.popN(1);
        switch (opId) {
        case 80:
            this.pushInt(this.intStack[this.stackTop]);
            break;
        case 81:
            // Widening an int to float can lose precision: 16777217 becomes 16777216.0.
            this.pushFloat(this.intStack[this.stackTop]);
            break;
        case 82:
            this.pushString("" + this.intStack[this.stackTop]);
            break;
        case 83:
            this.pushObject(new Integer(this.intStack[this.stackTop]));
            break;
        case 84:
            this.pushBool((this.intStack[this.stackTop]) != 0);
            break;
        case 85:
            // The cast truncates toward zero, so -2.7 gives -2. NaN gives 0, and out-of-range
            // values clamp to the int limits.
            this.pushInt((int) (this.floatStack[this.stackTop]));
            break;
        case 86:
            this.pushFloat(this.floatStack[this.stackTop]);
            break;
        case 87:
            this.pushString("" + this.floatStack[this.stackTop]);
            break;
        case 88:
            this.pushObject(new Float(this.floatStack[this.stackTop]));
            break;
        case 89:
            this.pushBool((this.floatStack[this.stackTop]) != 0.0F);
            break;
        case 90:
            this.pushInt((this.intStack[this.stackTop]) != 0 ? 1 : 0);
            break;
        case 91:
            this.pushFloat((this.intStack[this.stackTop]) != 0 ? 1.0F : 0.0F);
            break;
        case 92:
            // Produces "true" or "false" from the stored 0 or 1.
            this.pushString(((this.intStack[this.stackTop]) != 0) + "");
            break;
        case 93:
            this.pushObject(new Boolean((this.intStack[this.stackTop]) != 0));
            break;
        case 94:
            this.pushBool((this.intStack[this.stackTop]) != 0);
            break;
        // Unboxing casts. A slot holding the wrong class throws ClassCastException, and null
        // throws NullPointerException.
        case 95:
            this.pushInt((Integer) (this.objectStack[this.stackTop]));
            break;
        case 96:
            this.pushFloat((Float) (this.objectStack[this.stackTop]));
            break;
        case 97:
            // String concatenation turns null into "null" and calls toString on anything else.
            this.pushString("" + (this.objectStack[this.stackTop]));
            break;
        case 98:
            this.pushObject(this.objectStack[this.stackTop]);
            break;
        case 99:
            this.pushBool((Boolean) (this.objectStack[this.stackTop]));
            break;

        default:
            throw new RuntimeException("不正な組み合わせ");
        }
    }

    /**
     * Cross-script call. The stack holds the target Script, the proc name and then argCount
     * arguments, and all of them are read from objectStack. After popN, the arguments are
     * re-pushed from the Script's slot upward, so the call frame starts where the Script was.
     */
    void callOp(int opId) {
        // The argument count is a one-byte operand that follows the opcode.
        int argCount = this.readByte();
        this.popN(argCount + 2);
        Script f = (Script) (this.objectStack[this.stackTop]);
        String s = (String) (this.objectStack[this.stackTop + 1]);
        Object[] args = new Object[argCount];
        for (int i = 0; i < argCount; i++) {
            args[i] = this.objectStack[this.stackTop + 2 + i];
        }
        // Re-pushing through pushArgs turns boxed Integer, Float and Boolean arguments back into
        // INT, FLOAT and BOOL slots, which is what the callee's locals expect.
        this.pushArgs(args);
        this.enterFunctionByName(f, s);

        // Must follow enterFunctionByName, which saves the caller's pending type and clears it.
        // The return type is set from the opcode, from 150 (INT) through 155 (VOID); any other
        // code leaves it null.
        if (opId == 155) {
            this.pendingReturnType= ScriptType.VOID;
        } else if (opId == 150) {
            this.pendingReturnType= ScriptType.INT;
        } else if (opId == 151) {
            this.pendingReturnType= ScriptType.FLOAT;
        } else if (opId == 152) {
            this.pendingReturnType= ScriptType.BOOL;
        } else if (opId == 153) {
            this.pendingReturnType= ScriptType.STRING;
        } else if (opId == 154) {
            this.pendingReturnType= ScriptType.OBJECT;
        }
    }

    /**
     * Host call with inline arguments. A two-byte id comes first, and then 160 to 166 supply zero,
     * one or two int arguments as bytes, shorts or ints read from the code.
     */
    void volkCallOp(int opId) {
        int args = 0;
        int index = 0;
        try {
            index = this.readShort();// func
            switch (opId) {
            case 160:
                break;
            case 161:
                this.pushInt(this.readByte());
                args = 1;
                break;
            case 162:
                this.pushInt(this.readShort());
                args = 1;
                break;
            case 163:
                this.pushInt(this.readInt());
                args = 1;
                break;
            case 164:
                this.pushInt(this.readByte());
                this.pushInt(this.readByte());
                args = 2;
                break;
            case 165:
                this.pushInt(this.readShort());
                this.pushInt(this.readShort());
                args = 2;
                break;
            case 166:
                this.pushInt(this.readInt());
                this.pushInt(this.readInt());
                args = 2;
                break;

            default:
                throw new RuntimeException();
            }
            // Arguments are pushed and then popped at once, so the handler finds them at
            // peekInt(0) and peekInt(1) just above stackTop.
            this.popN(args);
            boolean r= this.volkDispatcher.acceptIndex(this, index, args);
            if (!r) {
                throw new RuntimeException("no such volk : " + index);
            }
        } catch (RuntimeException e) {
            System.err.println("volk_id = " + index);
            throw e;
        }
    }

    public void pushInt(int v) {
        this.typeStack[this.stackTop] = ScriptType.INT;
        this.intStack[this.stackTop] = v;
        this.stackTop++;
    }

    /**
     * Offsets are relative to stackTop. After a handler call has popped its arguments they sit at
     * 0 to n-1, while -1 reads the current top.
     */
    public int peekInt(int v) {
        return this.intStack[this.stackTop + v];
    }

    public float peekFloat(int v) {
        return this.floatStack[this.stackTop + v];
    }

    public boolean peekBool(int v) {
        return (this.intStack[this.stackTop + v]) != 0;
    }

    public String peekString(int v) {
        return (String) (this.objectStack[this.stackTop + v]);
    }

    public Object peekObject(int v) {
        return this.objectStack[this.stackTop + v];
    }

    // 配列ならそのまま、Vectorなら配列に変換して返す
    public String[] peekStringArray(int v) {
        // Fails with ClassCastException if the slot is neither a String[] nor a Vector. copyInto
        // throws ArrayStoreException if any element of the Vector is not a String.
        Object ja = this.objectStack[this.stackTop + v];
        if (ja instanceof String[]) {
            return (String[]) ja;
        }
        Vector vjv = (Vector) ja;
        String[] ka = new String[vjv.size()];
        vjv.copyInto(ka);

        return ka;
    }

    /**
     * Only moves the index and never clears the arrays. Every opcode handler depends on this to
     * read its popped operands at stackTop + k.
     */
    void popN(int n) {
        this.stackTop -= n;
    }

    /**
     * Ends the run at once: with no active frame, runLoop stops and the host sees the script as
     * finished.
     */
    public void terminate() {
        this.callDepth = -1;
    }

    /**
     * Swaps the top value for an int, so the net stack size is unchanged.
     */
    public void replaceInt(int value) {
        this.stackTop--;
        this.pushInt(value);
    }

    /**
     * Leaves the current proc: 140 returns an int, 141 a float, 142 a bool, 143 an object, and 144
     * nothing. step also issues 144 when pc runs past the end of a proc.
     */
    void returnOp(int opId) {
        this.callDepth--;

        // The result's slot and the callee's pending type are captured before the caller's
        // registers are restored, since restoring overwrites both.
        int src_idx = this.stackTop - 1;
        ScriptType rt = this.pendingReturnType;
        if ((this.callDepth) >= 0) {
            int top = this.callDepth;

            // Dropping back to the callee's frameBase discards its parameters, locals and
            // temporaries. The result is then written to that slot, which the first argument
            // occupied.
            this.stackTop = this.frameBase;
            this.pc = this.savedPcs[top];
            this.frameBase= this.savedFrameBases[top];
            this.functionIndex = this.savedFunctionIndexes[top];
            this.currentFunction= this.savedFunctions[top];
            this.pendingReturnType= this.savedReturnTypes[top];
        } else {
            // When the outermost proc returns, the result goes to slot 0 and stackTop stays 0. The
            // host reads it with peekInt(0) or a similar call.
            this.stackTop = 0;
        }

        switch (opId) {
        case 140:
            this.intStack[this.stackTop] = this.intStack[src_idx];
            break;
        case 141:
            this.floatStack[this.stackTop] = this.floatStack[src_idx];
            break;
        case 142:
            // Normalized so a returned bool is always 1 or 0.
            this.intStack[this.stackTop] = (this.intStack[src_idx]) != 0 ? 1 : 0;
            break;
        case 143:
            this.objectStack[this.stackTop] = this.objectStack[src_idx];
            break;
        case 144:
            // 戻り値なし
            break;
        default:
            throw new RuntimeException();
        }

        // Only inside a caller does the result become part of the stack. A void return pushes
        // nothing.
        if ((this.callDepth) >= 0 && opId != 144) {
            this.stackTop++;
        }

        // A pending type exists only for calls made by callOp. Returning without a value from a
        // proc whose call expects a value throws.
        if (rt != null) {
            System.out.println("Vm.case_rtn()" + rt.getName());
            if (rt != ScriptType.VOID && opId == 144) {
                throw new RuntimeException();
            }
            // Converts the returned value to the caller's expected type using the same slot.
            // Example: a 153 (STRING) call that returns an int through 140 selects code 82, so 42
            // comes back as "42".
            if (rt != ScriptType.VOID) {
                int cmd;
                if (rt == ScriptType.OBJECT) {
                    cmd = opId == 140 ? 83 : opId == 141 ? 88 : opId == 142 ? 93 : 98;// int2obj,float2obj,bool2obj,obj2obj
                } else if (rt == ScriptType.STRING) {
                    cmd = opId == 140 ? 82 : opId == 141 ? 87 : opId == 142 ? 92 : 97;// int2str,float2str,bool2str,obj2str
                } else if (rt == ScriptType.INT) {
                    cmd = opId == 140 ? 80 : opId == 141 ? 85 : opId == 142 ? 90 : 95;// int2int,float2int,bool2int,obj2int
                } else if (rt == ScriptType.FLOAT) {
                    cmd = opId == 140 ? 81 : opId == 141 ? 86 : opId == 142 ? 91 : 96;// int2float,float2float,bool2float,obj2float
                } else if (rt == ScriptType.BOOL) {
                    cmd = opId == 140 ? 84 : opId == 141 ? 89 : opId == 142 ? 94 : 99;// int2bool,float2bool,bool2bool,obj2bool
                } else {
                    throw new RuntimeException();
                }
                this.convertOp(cmd);
            }
        }
    }

    /**
     * Vector and array opcodes. Collections are either java.util.Vector or plain arrays, and each
     * read or write accepts both. Out-of-range indexes throw, and codes with no case here do
     * nothing.
     */
    void vectorOp(int opId) {
        switch (opId) {
        // Builds a Vector from the top element_count object slots, oldest first. Example: a, b, c
        // pushed with a count of 3 become [a, b, c], and that Vector replaces them in a single
        // slot.
        case 130:
        case 135:
        case 170:
        case 174: {
            int element_count = this.readShort();
            this.popN(element_count);
            Vector newVector = new Vector(element_count);
            for (int i = 0; i < element_count; i++) {
                newVector.addElement(this.objectStack[this.stackTop + i]);
            }
            this.pushObject(newVector);
            break;
        }
        // Stack holds vector, then value. Both are popped, the value is appended, and nothing is
        // pushed.
        case 131:
            this.popN(2);
            ((Vector) this.objectStack[this.stackTop]).addElement(this.objectStack[this.stackTop + 1]);
            break;
        // Stack holds collection, then index; the two are replaced by the element. The non-Vector
        // branch requires an Object[].
        case 132: {
            this.popN(2);
            int index = this.intStack[this.stackTop + 1];
            if (this.objectStack[this.stackTop] instanceof Vector) {
                Vector vjv = (Vector) this.objectStack[this.stackTop];
                this.pushObject(vjv.elementAt(index));
            } else {
                Object[] ja = (Object[]) this.objectStack[this.stackTop];
                this.pushObject(ja[index]);
            }
            break;
        }
        // Stack holds collection, index, value, all three popped, and no result is pushed.
        case 133: {
            this.popN(3);
            Object v = this.objectStack[this.stackTop + 2];
            int index = this.intStack[this.stackTop + 1];
            if (this.objectStack[this.stackTop] instanceof Vector) {
                Vector vjv = (Vector) this.objectStack[this.stackTop];
                vjv.setElementAt(v, index);
            } else {
                Object[] ja = (Object[]) this.objectStack[this.stackTop];
                ja[index] = v;
            }
            break;
        }
        // Replaces the top collection with its length, in place. Anything that is not a Vector or
        // an int, float or boolean array must be an Object[].
        case 134: {
            Object d = this.objectStack[this.stackTop - 1];
            int len = 0;
            if (d instanceof Vector) {
                Vector vjv = (Vector) d;
                len = vjv.size();
            } else if (d instanceof int[]) {
                len = ((int[]) d).length;
            } else if (d instanceof float[]) {
                len = ((float[]) d).length;
            } else if (d instanceof boolean[]) {
                len = ((boolean[]) d).length;
            } else {
                len = ((Object[]) d).length;
            }
            this.intStack[this.stackTop - 1] = len;
            this.typeStack[this.stackTop - 1] = ScriptType.INT;
            break;
        }
        // 136 to 138 are the int forms of append, get and set: Vectors hold boxed Integers, and
        // the array form is int[].
        case 136: {
            this.popN(2);
            Vector vjv = (Vector) this.objectStack[this.stackTop];
            int v = this.intStack[this.stackTop + 1];
            vjv.addElement(new Integer(v));
            break;
        }
        case 137: {
            this.popN(2);
            int index = this.intStack[this.stackTop + 1];
            if (this.objectStack[this.stackTop] instanceof Vector) {
                Vector vjv = (Vector) this.objectStack[this.stackTop];
                this.pushInt((Integer) (vjv.elementAt(index)));
            } else {
                int[] ja = (int[]) this.objectStack[this.stackTop];
                this.pushInt(ja[index]);
            }
            break;
        }
        case 138: {
            this.popN(3);
            int v = this.intStack[this.stackTop + 2];
            int index = this.intStack[this.stackTop + 1];
            if (this.objectStack[this.stackTop] instanceof Vector) {
                Vector vjv = (Vector) this.objectStack[this.stackTop];
                vjv.setElementAt(new Integer(v), index);
            } else {
                int[] ja = (int[]) this.objectStack[this.stackTop];
                ja[index] = v;
            }
            break;
        }
        // 171 to 173 repeat the pattern for floats, boxing to Float and using float[].
        case 171: {
            this.popN(2);
            Vector vjv = (Vector) this.objectStack[this.stackTop];
            float v = this.floatStack[this.stackTop + 1];
            vjv.addElement(new Float(v));
            break;
        }
        case 172: {
            this.popN(2);
            int index = this.intStack[this.stackTop + 1];
            if (this.objectStack[this.stackTop] instanceof Vector) {
                Vector vjv = (Vector) this.objectStack[this.stackTop];
                this.pushFloat((Float) vjv.elementAt(index));
            } else {
                float[] ja = (float[]) this.objectStack[this.stackTop];
                this.pushFloat(ja[index]);
            }

            break;
        }
        case 173: {
            this.popN(3);
            float v = this.floatStack[this.stackTop + 2];
            int index = this.intStack[this.stackTop + 1];
            if (this.objectStack[this.stackTop] instanceof Vector) {
                Vector vjv = (Vector) this.objectStack[this.stackTop];
                vjv.setElementAt(new Float(v), index);
            } else {
                float[] ja = (float[]) this.objectStack[this.stackTop];
                ja[index] = v;
            }

            break;
        }

        // 175 to 177 repeat it for booleans, boxing to Boolean and using boolean[].
        case 175: {
            this.popN(2);
            Vector vjv = (Vector) this.objectStack[this.stackTop];
            boolean v = (this.intStack[this.stackTop + 1]) != 0;
            vjv.addElement(new Boolean(v));
            break;
        }
        case 176: {
            this.popN(2);
            int index = this.intStack[this.stackTop + 1];
            if (this.objectStack[this.stackTop] instanceof Vector) {
                Vector vjv = (Vector) this.objectStack[this.stackTop];
                this.pushBool((Boolean) (vjv.elementAt(index)));
            } else {
                boolean[] ja = (boolean[]) (this.objectStack[this.stackTop]);
                this.pushBool(ja[index]);
            }
            break;
        }
        case 177: {
            this.popN(3);
            boolean v = (this.intStack[this.stackTop + 2]) != 0;
            int index = this.intStack[this.stackTop + 1];
            if (this.objectStack[this.stackTop] instanceof Vector) {
                Vector vjv = (Vector) this.objectStack[this.stackTop];
                vjv.setElementAt(new Boolean(v), index);
            } else {
                boolean[] ja = (boolean[]) (this.objectStack[this.stackTop]);
                ja[index] = v;
            }
            break;
        }

        }
    }

    /**
     * Global loads and stores through a two-byte index into the buffer's typed arrays. Bools share
     * intValues with ints.
     */
    void globalOp(int opId) {
        int index = this.readShort();
        switch (opId) {
        case 102: {
            this.pushInt(this.globals.intValues[index]);
            break;
        }
        case 103: {
            this.popN(1);
            this.globals.intValues[index] = this.intStack[this.stackTop];
            break;
        }
        case 106: {
            this.pushFloat(this.globals.floatValues[index]);
            break;
        }
        case 107: {
            this.popN(1);
            this.globals.floatValues[index] = this.floatStack[this.stackTop];
            break;
        }
        case 110: {
            this.pushBool((this.globals.intValues[index]) != 0);
            break;
        }
        // Stores the raw int without normalizing; a load through 110 turns any nonzero into true.
        case 111: {
            this.popN(1);
            this.globals.intValues[index] = this.intStack[this.stackTop];
            break;
        }
        case 114: {
            this.pushObject(this.globals.objectValues[index]);
            break;
        }
        case 115: {
            this.popN(1);
            this.globals.objectValues[index] = this.objectStack[this.stackTop];
            break;
        }
        default:
            throw new RuntimeException();
        }

    }

    /**
     * Locals are addressed relative to the current frame. Example: frameBase 5 with offset 2
     * targets slot 7, and offsets 0 to paramCount-1 are the arguments.
     */
    void localOp(int opId) {
        int L= this.frameBase + this.readShort();
        switch (opId) {
        case 100:
            this.pushInt(this.intStack[L]);
            break;
        // Each store pops a value and also writes the local's tag, so the slot always reports what
        // it now holds.
        case 101:
            this.popN(1);
            this.intStack[L] = this.intStack[this.stackTop];
            this.typeStack[L] = ScriptType.INT;
            break;
        case 104:
            this.pushFloat(this.floatStack[L]);
            break;
        case 105:
            this.popN(1);
            this.floatStack[L] = this.floatStack[this.stackTop];
            this.typeStack[L] = ScriptType.FLOAT;
            break;
        case 108:
            this.pushBool((this.intStack[L]) != 0);
            break;
        case 109:
            this.popN(1);
            this.intStack[L] = this.intStack[this.stackTop];
            this.typeStack[L] = ScriptType.BOOL;
            break;
        case 112:
            this.pushObject(this.objectStack[L]);
            break;
        case 113:
            this.popN(1);
            this.objectStack[L] = this.objectStack[this.stackTop];
            this.typeStack[L] = ScriptType.OBJECT;
            break;

        default:
            throw new RuntimeException();
        }

    }

    /**
     * Binary arithmetic. Both operands are popped and read from the int and float arrays alike,
     * the opcode decides which pair counts, and the result takes the lower slot.
     */
    void arithmeticOp(int opId) {
        this.popN(2);
        int x0 = this.intStack[this.stackTop];
        int x1 = this.intStack[this.stackTop + 1];
        float f0 = this.floatStack[this.stackTop];
        float f1 = this.floatStack[this.stackTop + 1];

        switch (opId) {
        case 30:
            this.pushInt(x0 + x1);
            break;
        case 31:
            this.pushInt(x0 - x1);
            break;
        case 32:
            this.pushInt(x0 * x1);
            break;
        // Java int rules apply: -7 / 2 gives -3, -7 % 2 gives -1, overflow wraps, and a zero
        // divisor throws ArithmeticException.
        case 33:
            this.pushInt(x0 / x1);
            break;
        case 34:
            this.pushInt(x0 % x1);
            break;

        // Float rules: dividing by zero gives Infinity or NaN rather than throwing.
        case 36:
            this.pushFloat(f0 + f1);
            break;
        case 37:
            this.pushFloat(f0 - f1);
            break;
        case 38:
            this.pushFloat(f0 * f1);
            break;
        case 39:
            this.pushFloat(f0 / f1);
            break;
        case 40:
            this.pushFloat(f0 % f1);
            break;
        // Remaining codes, 42 to 45, work component-wise on Vector3 objects; the first operand
        // must be a Vector3 and the second is cast to one.
        default: {
            if (!(this.objectStack[this.stackTop] instanceof Vector3)) {
                throw new RuntimeException();
            }

            Vector3 v0 = (Vector3) this.objectStack[this.stackTop];
            Vector3 v1 = (Vector3) this.objectStack[this.stackTop + 1];

            float v0x = v0.getX(), v0y = v0.getY(), v0z = v0.getZ();
            float v1x = v1.getX(), v1y = v1.getY(), v1z = v1.getZ();

            switch (opId) {

            case 42:
                this.pushObject(new Vector3(v0x + v1x, v0y + v1y, v0z + v1z));
                break;
            case 43:
                this.pushObject(new Vector3(v0x - v1x, v0y - v1y, v0z - v1z));
                break;
            case 44:
                this.pushObject(new Vector3(v0x * v1x, v0y * v1y, v0z * v1z));
                break;
            case 45:
                this.pushObject(new Vector3(v0x / v1x, v0y / v1y, v0z / v1z));
                break;
            default:
                throw new RuntimeException();
            }
        }
        }

    }

    /**
     * Ordering comparisons on ints, floats and strings. As with the others, two operands are
     * popped and a bool takes the lower slot.
     */
    void comparisonOp(int opId) {
        this.popN(2);
        switch (opId) {
        // 60 is <, 61 is <= via !(a > b), 62 is > via !(a <= b), and 63 is >= via !(a < b). For
        // ints these negated forms give the same result as the direct operators.
        case 60:
            this.pushBool((this.intStack[this.stackTop]) < (this.intStack[this.stackTop + 1]));
            break;
        case 61:
            this.pushBool(!((this.intStack[this.stackTop]) > (this.intStack[this.stackTop + 1])));
            break;
        case 62:
            this.pushBool(!((this.intStack[this.stackTop]) <= (this.intStack[this.stackTop + 1])));
            break;
        case 63:
            this.pushBool(!((this.intStack[this.stackTop]) < (this.intStack[this.stackTop + 1])));
            break;
        // Float forms use the direct operators, so any comparison involving NaN is false.
        case 64:
            this.pushBool((this.floatStack[this.stackTop]) < (this.floatStack[this.stackTop + 1]));
            break;
        case 65:
            this.pushBool((this.floatStack[this.stackTop]) <= (this.floatStack[this.stackTop + 1]));
            break;
        case 66:
            this.pushBool((this.floatStack[this.stackTop]) > (this.floatStack[this.stackTop + 1]));
            break;
        case 67:
            this.pushBool((this.floatStack[this.stackTop]) >= (this.floatStack[this.stackTop + 1]));
            break;
        default: {
            if (!(this.objectStack[this.stackTop] instanceof String)) {
                throw new RuntimeException();
            }
            String s0 = (String) (this.objectStack[this.stackTop]);
            String s1 = (String) (this.objectStack[this.stackTop + 1]);
            boolean b = false;

            // compareTo orders by UTF-16 code units, so "Zebra" < "apple" holds because 'Z' (90)
            // is below 'a' (97).
            switch (opId) {
            case 68:
                b = s0.compareTo(s1) < 0;
                break;
            case 69:
                b = !(s0.compareTo(s1) > 0);
                break;
            case 70:
                b = !(s0.compareTo(s1) <= 0);
                break;
            case 71:
                b = !(s0.compareTo(s1) < 0);
                break;
            default:
                throw new RuntimeException();
            }

            this.pushBool((b));
            break;
        }

        }
    }

    /**
     * Stores the float under a FLOAT tag and grows the stack by one.
     */
    public void pushFloat(float v) {
        this.typeStack[this.stackTop] = ScriptType.FLOAT;
        this.floatStack[this.stackTop] = v;
        this.stackTop++;
    }

    /**
     * Built from the script id, the proc index and the last id volkOp read, for use in error
     * reports.
     */
    public String describeLocation() {
        return this.currentFunction.scriptId + "-" + this.functionIndex + "-" + this.volk_id;
    }

    /**
     * Reads a single code value at pc without masking, then advances pc by one.
     */
    public int readByte() {
        int value = this.currentFunction.code[this.pc];
        this.pc++;
        return value;
    }

    /**
     * Big-endian two-byte operand: the first byte is shifted up by 8 and only the second is masked
     * to 0 to 255. Example: 0x01 and 0x02 give 258.
     */
    public int readShort() {
        int value = (this.currentFunction.code[this.pc] << 8) + (this.currentFunction.code[this.pc + 1] & 0xFF);
        this.pc += 2;
        return value;
    }

    /**
     * Big-endian four-byte operand with every byte masked. Example: 0x00 0x00 0x01 0x00 give 256.
     */
    public int readInt() {
        int upper = ((this.currentFunction.code[this.pc] & 0xFF) << 24) + ((this.currentFunction.code[this.pc + 1] & 0xFF) << 16) + ((this.currentFunction.code[this.pc + 2] & 0xFF) << 8) + (this.currentFunction.code[this.pc + 3] & 0xFF);
        this.pc += 4;
        return upper;
    }

    /**
     * Executes steps until callDepth drops below zero, after the outermost return or terminate().
     * The counter is local to each call.
     */
    public void runLoop() {
        int mugen_loop = 0;
        while (true) {
            // Guard against runaway scripts: at most 100001 steps per runLoop call, then a
            // RuntimeException.
            if (mugen_loop++ > 100000) {
                throw new RuntimeException("mugen loop err");
            }

            if (this.callDepth < 0) {
                break;
            }

            this.step();

        }
    }

    public void step() {
        // Publishes the current proc name to the player instance, if one exists, before each step.
        if (ScriptPlayer.instance != null) {
            ScriptPlayer.instance.methodName = this.currentFunction.procNames[this.functionIndex];
        }

        // Reaching the proc's end offset acts as an implicit void return.
        if (this.pc >= this.currentFunction.procLocalCounts[this.functionIndex]) {
            this.returnOp(144);
            return;
        }

        // Masked so codes 128 to 255 index the tables as positive values.
        int opCode = this.currentFunction.code[this.pc++] & 0xFF;
        // The table value picks a handler group for the opcode. Codes whose group matches none of
        // the cases are decoded directly below.
        int arg_type = ScriptLoader.opArgSizes[opCode];

        // Prints only the current frame's slots, from frameBase to stackTop, showing each one
        // according to its tag.
        if (debugTrace) {
            System.out.print(ScriptLoader.opNames[opCode] + ",");
            System.out.print("esp=" + (this.stackTop - this.frameBase) + "    ");
            for (int i = this.frameBase; i < this.stackTop; i++) {
                ScriptType valueType = this.typeStack[i];
                if (valueType == ScriptType.VOID) {
                    System.out.print("?");
                } else if (valueType == ScriptType.INT) {
                    System.out.print(this.intStack[i]);
                } else if (valueType == ScriptType.FLOAT) {
                    System.out.print(this.floatStack[i]);
                } else if (valueType == ScriptType.BOOL) {
                    System.out.print((this.intStack[i]) != 0);
                } else if (this.objectStack[i] instanceof String) {
                    System.out.print("\"" + this.objectStack[i] + "\"");
                } else {
                    System.out.print("<" + this.objectStack[i].getClass().getName() + ">");
                }
                System.out.print(", ");
            }
            System.out.println();
        }

        switch (arg_type) {
        case 1:
            this.arithmeticOp(opCode);
            break;
        case 3:
            this.comparisonOp(opCode);
            break;
        case 5:
            this.localOp(opCode);
            break;
        case 6:
            this.globalOp(opCode);
            break;
        case 7:
            this.vectorOp(opCode);
            break;
        case 2:
            this.convertOp(opCode);
            break;
        case 4:
            this.compareOp(opCode);
            break;
        case 8:
            this.returnOp(opCode);
            break;
        case 9:
            this.volkCallOp(opCode);
            break;
        case 10:
            this.callOp(opCode);
            break;
        // Opcodes handled inline: immediate constants, null, constant-pool loads, local calls,
        // volk calls and property operations. Everything else goes to executeMiscOp.
        default:
            switch (opCode) {
            case 4:
                this.intStack[this.stackTop] = this.readInt();
                this.typeStack[this.stackTop] = ScriptType.INT;
                this.stackTop++;
                break;
            // The four-byte immediate holds the float's IEEE bit pattern: 0x3F800000 yields 1.0.
            case 5:
                this.floatStack[this.stackTop] = Float.intBitsToFloat(this.readInt());
                this.typeStack[this.stackTop] = ScriptType.FLOAT;
                this.stackTop++;
                break;
            case 6:
                this.intStack[this.stackTop] = this.readInt() != 0 ? 1 : 0;
                this.typeStack[this.stackTop] = ScriptType.BOOL;
                this.stackTop++;
                break;
            // Pushes null as an OBJECT, which compareOp's 56 and 57 then compare by identity.
            case 179:
                this.objectStack[this.stackTop] = null;
                this.typeStack[this.stackTop] = ScriptType.OBJECT;
                this.stackTop++;
                break;
            case 15:
                this.loadConstant();
                break;
            case 18:
                this.propertyGetOp();
                break;
            case 16:
                this.callLocal();
                break;
            case 17:
                this.volkOp();
                break;
            case 120:
                this.propertySetOp();
                break;
            case 121:
                this.propertyCheckOp();
                break;

            default:
                this.executeMiscOp(opCode);
                break;
            }
        }
    }

    /**
     * Id from the most recent volkOp, reset to 0 at its start; describeLocation and the error
     * output read it.
     */
    int volk_id = 0;

    /**
     * Calls another proc of the same script through a two-byte index. Its arguments must already
     * be on the stack, and with no pending return type the result comes back unconverted.
     */
    void callLocal() {
        int relativeIndex = this.readShort();
        this.enterFunction(this.currentFunction, relativeIndex);
    }

    void loadConstant() {
        try {
            int relativeIndex = this.readShort();
            // Boxed Integer, Float and Boolean constants become INT, FLOAT and BOOL slots. Strings
            // and other objects are pushed as OBJECT.
            Object fpd = this.currentFunction.constants[relativeIndex];

            if (fpd instanceof Integer) {
                this.pushInt((Integer) fpd);
            } else if (fpd instanceof Float) {
                this.pushFloat((Float) fpd);
            } else if (fpd instanceof Boolean) {
                this.pushBool((Boolean) fpd);
            } else {
                this.pushObject(fpd);
            }
        } catch (RuntimeException e) {
            throw e;
        }

    }

    /**
     * Host call whose arguments were pushed by earlier code: a two-byte id and a two-byte count
     * follow the opcode.
     */
    void volkOp() {
        this.volk_id = 0;
        try {
            this.volk_id = this.readShort();
            int argCount = this.readShort();
            // Popping leaves the arguments just above stackTop, at offsets 0 to count-1, and the
            // handler pushes any result itself.
            this.popN(argCount);
            boolean r= this.volkDispatcher.acceptIndex(this, this.volk_id, argCount);
            if (!r) {
                throw new RuntimeException("no such volk : " + this.volk_id);
            }
        } catch (RuntimeException e) {
            System.err.println("volk_id = " + this.volk_id);
            throw e;
        }
    }

    /**
     * Property read. The target object is the top slot, with argCount arguments below it, and all
     * of them are popped before the handler runs.
     */
    void propertyGetOp() {
        int propertyIndex = 0;
        try {
            propertyIndex = this.readShort();
            int argCount = this.readShort();

            // Read before the pop, since afterwards the object sits at peek offset argCount.
            Object obj = this.peekObject(-1);
            this.popN(argCount + 1);

            boolean r= this.volkDispatcher.acceptObject(this, obj, propertyIndex);
            if (!r) {
                throw new RuntimeException(propertyIndex + " is not " + obj.getClass().getName() + "'s prop");
            }
        } catch (Exception e) {
            System.err.println("volk_id = " + propertyIndex);
            throw new RuntimeException();
        }
    }

    /**
     * Property write. The top slot, popped here, is the target object, and the handler must leave
     * the stack at exactly its earlier height. Example: from 6 it pops to 5, so the handler must
     * push one value to get back to 6.
     */
    void propertySetOp() {
        int oldStackTop = this.stackTop;

        this.popN(1);
        int propertyIndex = this.readShort();

        Object obj = this.peekObject(0);

        boolean r= this.volkDispatcher.rejectObject(this, obj, propertyIndex);
        if (!r) {
            throw new RuntimeException(propertyIndex + " is not " + obj.getClass().getName() + "'s prop");
        }

        if (this.stackTop != oldStackTop) {
            System.err.println("prop_id = " + propertyIndex);
            throw new RuntimeException("e_sp_err");
        }
    }

    void propertyCheckOp() {
        int propertyIndex = this.readShort();
        // Pops two slots. The object is the lower one, at offset 0, and the handler finds the
        // other at offset 1.
        this.popN(2);
        Object obj = this.peekObject(0);
        boolean r= this.volkDispatcher.checkObject(this, obj, propertyIndex);
        if (!r) {
            throw new RuntimeException(propertyIndex + " is not " + obj.getClass().getName() + "'s prop");
        }
    }

}
