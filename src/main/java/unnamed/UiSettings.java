/*
 * Plain holder of UI settings with defaults set in the constructor, plus a label table read and
 * written by index. It also has helpers that turn an angle into a turn speed or a range test, and
 * that choose the tap number from the custom-tap flags.
 */
package unnamed;

import java.util.Properties;

public class UiSettings {

	public int index;

	public boolean flagG;

	public boolean flagH;

	public boolean flagL;

	public float valueA;

	public float valueK;

	public float valueM;

	public float valueN;

	public float floatO;

	public float floatP;

	public float floatQ;

	public float floatR;

	public float floatB;

	public float floatL;

	public float floatU;

	public float floatV;

	public int intS;

	public int intT;

	public long longD;

	public long longValue;

	public int intW;

	public int intX;

	public int intZ;

	public int intValueE;

	public int intValueF;

	public int tapNumber;

	public boolean useLastTap;

	public boolean buttonSelectEnabled;

	public boolean customTap;

	public int[] intArray;

	public boolean[] boolArray;

	/**
	 * Eleven titles, one for each row the settings item click listener handles.
	 */
	public static final String[] itemTitles = new String[] { Messages.getText(35), Messages.getText(36), Messages.getText(37),
			Messages.getText(38), Messages.getText(39), Messages.getText(40),
			Messages.getText(41), Messages.getText(42), Messages.getText(43),
			Messages.getText(44), Messages.getText(45) };

	public Properties properties;

	/**
	 * Built at construction; index 16 is null, indexes 2, 3 and 18 are empty, and index 0 is empty
	 * when the feature is unsupported.
	 */
	private String[] labels = new String[] { GameApp2.instance.isSupported() ? Messages.getText(0) : "",
			Messages.getText(33), "", "",
			Messages.getText(1), Messages.getText(2), Messages.getText(3),
			Messages.getText(4), Messages.getText(5), Messages.getText(6),
			Messages.getText(7), Messages.getText(8), Messages.getText(9),
			Messages.getText(11), Messages.getText(10), Messages.getText(12), null,
			Messages.getText(32), "" };


	public UiSettings() {
		index = -1;
		valueK = 20.0F;
		valueM = 90.0F;
		valueN = 90.0F;
		floatO = 135.0F;
		floatP = 180.0F;
		// Game.instance must exist before construction; the labels field likewise reads
		// GameApp2.instance.
		tapNumber = Game.instance.btnCnt - 1;
		valueA = 20.0F;
		longValue = 200L;
		intValueE = 10;
		intValueF = 9;
		customTap = false;
		flagG = true;
		useLastTap = true;
		
	}

	public void applyAngle(float angle) {
		int i = intValueF;
		if (angle < 0) {
			angle *= -1;
		}
		if (angle >= 90) {
			i *= -1;
		}
		// Uses integer math: with intValueE 10, 90/10 is 9, so angle 45 gives 10 - 5 = 5 and angle
		// 135 gives -5, which is stored as 5. An intValueE of 0 or above 90 makes this division
		// throw.
		float f = intValueE - (int) angle / (90 / intValueE);
		LetWalkTask.turnSpeed = (int) (f < 0.0F ? f * -1.0F : f);
	}

	public boolean isAngleWithin(float angle, float base, float range) {
		// Java's % keeps the sign of the dividend, so the shift brings f into 0 to 360; angle 10
		// with base 350 gives -340, then 20, which is within a range of 30.
		float f = (angle - base) % 360.0F;
		if (f < 0) {
			f += 360;
		}
		return f < range;
	}

	public String getLabel(int index) {
		return labels[index];
	}

	public void setHeaderText(String text) {
		labels[1] = text;
	}

	public void setLabel(int index, String text) {
		labels[index] = text;
	}

	public void updateTapNumber() {
		// With custom tap the last button (btnCnt - 1) or the first is chosen; otherwise tapNumber
		// is always 1.
		if (customTap) {
			if (useLastTap) {
				tapNumber = Game.instance.btnCnt - 1;
			} else {
				tapNumber = 0;
			}
		} else {
			tapNumber = 1;
		}
	}
}
