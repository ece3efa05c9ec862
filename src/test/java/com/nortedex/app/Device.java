package com.nortedex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;
import unnamed.GameThread;
import unnamed.GlesView;
import unnamed.PageContext;

/**
 * The host's part of a run, as Android and a device do it, under Robolectric: the stand-in server
 * on this machine, the launcher intent with the launch parameters as extras, the main looper, the
 * surface the device creates for the game's GL view, and key presses. It fakes nothing of the game.
 */
public class Device {
	/** Screen size of the device the surface is made for. */
	static final int WIDTH = 480, HEIGHT = 800;

	public final AndroidNanaokActivity activity;
	private boolean surfaceMade;

	private Device(AndroidNanaokActivity activity) {
		this.activity = activity;
	}

	/** Launches the game with key=value launch parameters, as the launcher does. */
	public static Device boot(String... args) {
		StandInServer.get();
		// The device's media player plays every source it is given: one second, ready at once.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		for (String arg : args) {
			int eq = arg.indexOf('=');
			intent.putExtra(arg.substring(0, eq), arg.substring(eq + 1));
		}
		ActivityController<AndroidNanaokActivity> controller =
				Robolectric.buildActivity(AndroidNanaokActivity.class, intent);
		controller.create().start().postCreate(null).resume().visible();
		return new Device(controller.get());
	}

	/** Lets the game run for the given time, serving the main looper like Android does. */
	public void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			step();
		} while (System.currentTimeMillis() < end);
	}

	/** Runs until the condition holds; false when it did not within the time. */
	public boolean runUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
		}
		return false;
	}

	private void step() {
		shadowOf(Looper.getMainLooper()).idle();
		if (!surfaceMade) {
			makeSurface();
		}
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The device creates the surface once the GL view is on screen. */
	private void makeSurface() {
		GlesView view = find(activity.getWindow().getDecorView(), GlesView.class);
		if (view == null) {
			return;
		}
		SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		holder.setFixedSize(WIDTH, HEIGHT);
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		}
		surfaceMade = true;
	}

	/** Presses and releases a key, given as the DoJa key code the game reads. */
	public void press(int dojaKey) {
		int keyCode = -1;
		for (Iterator it = PageContext.KEY_CODE_MAP.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (((Integer) entry.getValue()).intValue() == dojaKey) {
				keyCode = ((Integer) entry.getKey()).intValue();
			}
		}
		if (keyCode < 0) {
			throw new IllegalArgumentException("no device key for DoJa key " + dojaKey);
		}
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		run(150);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		run(150);
	}

	/** Touches the screen and lifts the finger, at a point given as fractions of its width and height. */
	public void touch(float fx, float fy) {
		View screen = activity.getWindow().getDecorView();
		float x = fx * screen.getWidth(), y = fy * screen.getHeight();
		long down = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		run(150);
		screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		run(300);
	}

	/** Taps the Android view on screen (activity or open dialog) that shows the given text. */
	public void tap(String text) {
		View view = null;
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			view = withText(dialog.getWindow().getDecorView(), text);
		}
		if (view == null) {
			view = withText(activity.getWindow().getDecorView(), text);
		}
		if (view == null) {
			throw new IllegalArgumentException("no view on screen shows " + text);
		}
		view.performClick();
		run(300);
	}

	/** The visible text view under this view that shows the text, or null. */
	public static View withText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The current scene's class name, or "-" before the game loop has one. */
	public String scene() {
		GameThread game = GameThread.instance;
		return game == null || game.activeScene == null ? "-" : game.activeScene.getClass().getSimpleName();
	}

	/** The scene, its open screens, the texts drawn since the last call, and the texts of the Android
	 * views on screen. */
	public String describe() {
		StringBuilder sb = new StringBuilder("scene: ").append(scene());
		GameThread game = GameThread.instance;
		if (game != null && game.activeScene != null && game.activeScene.components != null) {
			sb.append("\nscreens: ").append(components(game.activeScene.components));
		}
		List<String> texts = new ArrayList<>();
		texts(activity.getWindow().getDecorView(), texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			texts(dialog.getWindow().getDecorView(), texts);
		}
		return sb.append("\ndrawn: ").append(DrawnTexts.take()).append("\nviews: ").append(texts).toString();
	}

	/** Class names of the scene's components (the list keeps them in protected fields). */
	private static List<String> components(Object list) {
		List<String> names = new ArrayList<>();
		try {
			java.lang.reflect.Field items = list.getClass().getDeclaredField("items");
			java.lang.reflect.Field count = list.getClass().getDeclaredField("count");
			items.setAccessible(true);
			count.setAccessible(true);
			Object[] all = (Object[]) items.get(list);
			for (int i = 0; i < count.getInt(list); i++) {
				if (all[i] != null) {               // the game thread may be swapping scenes
					names.add(all[i].getClass().getSimpleName());
				}
			}
		} catch (ReflectiveOperationException e) {
			names.add(e.toString());
		}
		return names;
	}

	private static void texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i), out);
			}
		}
	}

	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
