/*
 * Connects drawing code to Android views. The constructor builds a GlesView surface and a
 * ContentHost input view on the UI thread, draw binds a Screen to them, and captureBitmap reads
 * the surface back into a Bitmap. getDepth merges held keys, one queued key and keys from
 * OrientationLock into a single state value, translating Android key codes through KEY_CODE_MAP.
 * UI work goes through AppHost, which waits for completion where later code depends on it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;

public class PageContext extends Drawer {
	Screen graphics;
	public View inputView;
	EditText editText = null;
	public GlesView surface;
	private int pendingKey = 0;
	/**
	 * Shared translation from Android key codes to the program's key numbers. It is filled once in
	 * the static block and read by getDepth and KeyEventForwarder.
	 */
	public static HashMap KEY_CODE_MAP = new HashMap();

	public synchronized void drawString(String text, int x, int y, int maxLength) {
		// Visibility 0 is View.VISIBLE, so a second text input cannot start while one is on
		// screen.
		if (this.editText != null && this.editText.getVisibility() == 0) {
			throw new RuntimeException();
		} else {
			// Posted without waiting, so this call returns before the input field appears.
			AppHost.runOnUiThread(new ShowInputTask(this, maxLength, text, y));
		}
	}

	public void draw(Component component) {
		this.graphics = (Screen) component;
		((ContentHost) this.inputView).attach(this.graphics);
		// Waits so the key listener is in place before draw returns.
		AppHost.runOnUiThreadAndWait(new KeyListenerInstaller(this, component));
	}

	public void drawTextAt(String text, int x, int y) {
		this.drawString(text, x, y, 1024);
	}

	public void setPendingKey(int keyCode) {
		this.pendingKey = keyCode;
	}

	PageContext(Activity activity) {
		Throwable[] result = new Throwable[1];
		// The views are created on the UI thread. The result array carries any exception back to
		// this thread, where it is rethrown inside a RuntimeException.
		AppHost.runOnUiThreadAndWait(new ViewInitializer(this, activity, result));
		if (result[0] != null) {
			throw new RuntimeException(result[0]);
		}
	}

	public int getWidth() {
		return this.surface.getWidth();
	}

	public int getHeight() {
		return this.surface.getHeight();
	}

	public void setLabel(int index, String label) {
		super.setLabel(index, label);
		// Only a ContentHost input view receives the label; the base class records it in either
		// case.
		if (this.inputView instanceof ContentHost) {
			AppHost.runOnUiThreadAndWait(new SendValueTask(this, index, label));
		}
	}

	public int getDepth() {
		int state;
		// A TouchCanvas reports its own key state. Otherwise the input view is treated as a
		// ContentHost and the state is built here.
		if (this.inputView instanceof TouchCanvas) {
			state = ((TouchCanvas) this.inputView).getKeyState();
		} else {
			state = 0;
			int[] keyCodes = ((ContentHost) this.inputView).getKeyCodes();
			int[] codes = keyCodes;
			int count = keyCodes.length;

			for(int i = 0; i < count; ++i) {
				int keyCode = codes[i];
				Integer mapped = (Integer) KEY_CODE_MAP.get(keyCode);
				if (mapped != null) {
					// Each mapped held key is added through GlUtil.setBit, and unmapped codes are
					// skipped.
					state = GlUtil.setBit(state, mapped, true);
				}
			}
			// A key queued by setPendingKey counts for one call only: it is sent to the view as a
			// down event and an up event, added to the state, then cleared.
			if (this.pendingKey != 0) {
				Integer mapped = (Integer) KEY_CODE_MAP.get(this.pendingKey);
				this.inputView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, this.pendingKey));
				this.inputView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, this.pendingKey));
				if (mapped != null) {
					state = GlUtil.setBit(state, mapped, true);
				}
				this.pendingKey = 0;
			}
			// Keys reported by the current OrientationLock, if there is one, are merged in the
			// same way.
			if (OrientationLock.current != null) {
				codes = OrientationLock.current.getKeyCodes();
				if (codes.length > 0) {
					count = codes.length;
					for(int i = 0; i < count; ++i) {
						int keyCode = codes[i];
						Integer mapped = (Integer) KEY_CODE_MAP.get(keyCode);
						if (mapped != null) {
							state = GlUtil.setBit(state, mapped, true);
						}
					}
				}
			}
		}

		return state;

	}


	public Graphics getClipRect() {
		return this.surface.getGraphics();
	}

	public Bitmap captureBitmap() {
		Bitmap bitmap = null;
		int width = this.getWidth();
		int height = this.getHeight();
		// One int per pixel, so a 480 by 800 surface needs 384,000 entries; pixels are read from
		// the origin across the full surface.
		int[] pixels = new int[width * height];
		Graphics source = this.getClipRect();
		int x = 0;
		int y = 0;
		source.readPixels(x, y, width, height, pixels, 0);

		try {
			bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
		}

		return bitmap;
	}

	static {
		// Keys are boxed Integer key codes, matching the lookups that use int key codes elsewhere;
		// values are the program's own key numbers.
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_ENTER, 20);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_D, 24);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_A, 21);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_S, 22);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_STAR, 10);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_POUND, 11);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_DPAD_UP, 17);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_DPAD_DOWN, 19);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_DPAD_RIGHT, 18);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_DPAD_LEFT, 16);

		KEY_CODE_MAP.put(KeyEvent.KEYCODE_0, 0);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_1, 1);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_2, 2);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_3, 3);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_4, 4);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_5, 5);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_6, 6);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_7, 7);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_8, 8);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_9, 9);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_C, 12);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_B, 13);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_VOLUME_DOWN, 25);
		KEY_CODE_MAP.put(KeyEvent.KEYCODE_DPAD_CENTER, 23);
	}
}
