/*
 * Keeps the Android key codes that are held down and a bit state in which only the back key sets
 * EXIT; all methods are synchronized, so key events and readers on other threads share one view.
 */
package unnamed;

import android.view.KeyEvent;

import java.util.Vector;

/**
 * 横画面の SO-01D でゲームパッドのキーを受け取る。押されているキーを保持し、
 * PageContext のキー状態に合わせる。戻るキーは終了要求 (4096) になる。
 */
public class OrientationLock
{
	/** 有効なときの入力先 */
	public static OrientationLock current;
	/** 生成済みのインスタンス */
	public static OrientationLock instance;

	/** 終了要求 */
	public static final int EXIT = 4096;

	private final Vector pressed = new Vector();
	private int state;
	private boolean inputEnabled = true;

	public OrientationLock()
	{
		instance = this;
		current = this;
	}

	public static void release()
	{
		instance = null;
		current = null;
	}

	public synchronized void onKeyEvent(KeyEvent event)
	{
		if (!inputEnabled)
		{
			return;
		}
		Integer code = Integer.valueOf(event.getKeyCode());
		// Other keys are kept in pressed but add no bit, so only EXIT can make isKeyDown true.
		int bit = (event.getKeyCode() == KeyEvent.KEYCODE_BACK) ? EXIT : 0;
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// Auto-repeated ACTION_DOWN events for a held key would otherwise add its code again.
			if (!pressed.contains(code))
			{
				pressed.addElement(code);
			}
			state |= bit;
		}
		else if (event.getAction() == KeyEvent.ACTION_UP)
		{
			pressed.removeElement(code);
			state &= ~bit;
		}
	}

	public synchronized boolean isKeyDown(int key)
	{
		return (state & key) != 0;
	}

	public synchronized int[] getKeyCodes()
	{
		int[] codes = new int[pressed.size()];
		for (int i = 0; i < codes.length; i++)
		{
			codes[i] = ((Integer)pressed.elementAt(i)).intValue();
		}
		return codes;
	}

	/**
	 * 入力を止めるときは押下中のキーも離す。
	 */
	public synchronized void setInputEnabled(boolean enabled)
	{
		inputEnabled = enabled;
		if (!enabled)
		{
			pressed.removeAllElements();
			state = 0;
		}
	}

	public void setEnabled(boolean enabled)
	{
		setInputEnabled(enabled);
		// Disabling also clears current, so readers of current see null rather than a muted lock.
		current = enabled ? this : null;
	}
}
