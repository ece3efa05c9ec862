/*
 * Android view that tracks which hardware keys are held and loads the UI settings from a
 * properties file when it is built. onKeyDown and onKeyUp update one pressed list, getKeyCodes
 * copies it out, and every access to that list locks this view. setVisible posts its change to the
 * UI thread, while setLabel and setCursorVisible request a redraw with postInvalidate.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

/**
 * 画面の上に重ねる入力用のビュー。キーの押下状態を保持し、操作設定（UiSettings）を持つ。
 * 設定の編集欄は SettingsItemClickListener が作り、SettingsSaveListener が保存する。
 */
public class ContentHost extends View {
	/** 操作設定 */
	UiSettings settings;
	/** flags[1] は buttonSelectEnabled と同じ値 */
	boolean[] flags = new boolean[2];
	float firstValue;
	boolean checkBoxChecked;

	EditText firstValueInput;
	RadioGroup buttonSelectGroup;
	RadioGroup tapNumberGroup;
	EditText longValueInput;
	EditText valueAInput;
	EditText valueKInput;
	EditText valueMInput;
	EditText valueNInput;
	CheckBox optionCheckBox;
	EditText intValueEInput;
	EditText intValueFInput;

	/** キー入力を受ける画面 */
	private Screen screen;
	/** 押されているキー（Android のキーコード） */
	private final Vector pressed = new Vector();
	private boolean inputEnabled = true;
	private boolean cursorVisible = false;
	private int state = 0;

	public ContentHost(Activity activity) {
		super(activity);
		setFocusable(true);
		setFocusableInTouchMode(true);
		settings = new UiSettings();
		settings.properties = new Properties();
		// Must come after properties is created, because loadSettings calls load on it; flags[1]
		// is copied afterwards so it holds the loaded value.
		loadSettings(activity);
		flags[1] = settings.buttonSelectEnabled;
	}

	/**
	 * Reads ui_setting.properties, written by SettingsSaveListener; a missing file keeps the
	 * defaults.
	 */
	private void loadSettings(Activity activity) {
		File file = new File(activity.getFilesDir().getPath() + "/ui_setting.properties");
		if (!file.exists()) {
			return;
		}
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(file);
			settings.properties.load(stream);
			// Each key falls back to the current value as text, so a file without selbt.enable or
			// seltap.num keeps that default; Boolean.valueOf gives true only for the text true,
			// ignoring case.
			settings.buttonSelectEnabled = Boolean.valueOf(settings.properties.getProperty("selbt.enable",
					Boolean.toString(settings.buttonSelectEnabled))).booleanValue();
			settings.tapNumber = Integer.parseInt(settings.properties.getProperty("seltap.num",
					Integer.toString(settings.tapNumber)));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The area the GL view is laid out in: the display less the status bar.
	 */
	public Rect getBounds() {
		CanvasDisplay display = AppHost.getDeviceInfo();
		return new Rect(0, 0, display.getDisplayHeight(), display.getContentWidth());
	}

	public void attach(Screen target) {
		this.screen = target;
	}

	public int getState() {
		return state;
	}

	public synchronized int[] getKeyCodes() {
		int[] codes = new int[pressed.size()];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = ((Integer) pressed.elementAt(i)).intValue();
		}
		return codes;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Presses are ignored while input is off, but releases are always handled, so the list can
		// only shrink then.
		if (inputEnabled) {
			synchronized (this) {
				Integer code = Integer.valueOf(keyCode);
				// The contains check keeps each code once, so repeated key-down events for a held
				// key add nothing.
				if (!pressed.contains(code)) {
					pressed.addElement(code);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		synchronized (this) {
			// Removes by equals, so the boxed Integer need not be the same object that was added.
			pressed.removeElement(Integer.valueOf(keyCode));
		}
		return super.onKeyUp(keyCode, event);
	}

	public void setLabel(int index, String label) {
		settings.setLabel(index, label);
		postInvalidate();
	}

	/**
	 * May be called from the game thread; the change is posted to the UI thread.
	 */
	public void setVisible(boolean visible) {
		// VisibilityTask runs on the UI thread, the only thread allowed to change a view's
		// visibility.
		post(new VisibilityTask(this, visible ? View.VISIBLE : View.INVISIBLE));
	}

	public void setCursorVisible(boolean visible) {
		cursorVisible = visible;
		postInvalidate();
	}

	/**
	 * Disabling input also releases every held key.
	 */
	public synchronized void setInputEnabled(boolean enabled) {
		inputEnabled = enabled;
		if (!enabled) {
			// Clearing here means keys held at this moment stop being reported before their key-up
			// arrives.
			pressed.removeAllElements();
		}
	}
}
