package unnamed;

/**
 * Game settings the server sends at login (the block after the "ready" byte of the account
 * data): an enable flag, nine slot values, the default filter, and further levels and flags.
 */
public class GameSettings {

	public static GameSettings settings = new GameSettings();

	// 0: the block is taken from the server
	public int mode;
	public boolean enabled;
	public int slot1;
	public int slot2;
	public int slot3;
	public int slot4;
	public int slot5;
	public int slot6;
	public int slot7;
	public int slot8;
	public int slot9;
	public int filter;
	public boolean flagA;
	public int levelA;
	public int levelB;
	public int a;
	public int b;
	public int c;
	public int d;
	public int e;
	public int f;
	public int g;
	// Flags the later setters take, in wire order.
	public boolean flag1;
	public boolean flag2;
	public boolean flag3;
	public boolean flag4;

	public void setA(int a) {
		this.a = a;
	}

	public void setB(int b) {
		this.b = b;
	}

	public void setC(int c) {
		this.c = c;
	}

	public void setD(int d) {
		this.d = d;
	}

	public void setE(int e) {
		this.e = e;
	}

	public void setF(int f) {
		this.f = f;
	}

	public void setG(int g) {
		this.g = g;
	}

	public void setFlagA(boolean flag) {
		flag1 = flag;
	}

	public void setFlagB(boolean flag) {
		flag2 = flag;
	}

	public void setFlagC(boolean flag) {
		flag3 = flag;
	}

	public void setFlagD(boolean flag) {
		flag4 = flag;
	}
}
