package com.nortedex.app;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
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
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.StandInServer;
import unnamed.Display2;
import unnamed.FieldScene;
import unnamed.GameThread;
import unnamed.GlesView;
import unnamed.MainMenuCursor;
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
	private final ActivityController<AndroidNanaokActivity> controller;
	private boolean surfaceMade;
	/** The Google account the device holds, or null. */
	private Account account;
	/** The stand-in server's prints not yet taken by serverPrinted, and the line being printed. */
	private static final List<String> serverLines = new ArrayList<>();
	private static final StringBuilder line = new StringBuilder();
	/** The texts drawn since the last waitDrawn that found its texts. */
	private final Set<String> drawn = new LinkedHashSet<>();

	private Device(ActivityController<AndroidNanaokActivity> controller) {
		this.activity = controller.get();
		this.controller = controller;
	}

	/** Launches the game with key=value launch parameters, as the launcher does. */
	public static Device boot(String... args) {
		listenToServer();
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
		return new Device(controller);
	}

	/** The player leaves the game for another app and comes back: Android pauses the activity and
	 * resumes it. */
	public void leaveAndComeBack() {
		controller.pause();
		run(1000);
		controller.resume();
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
		chooseAccount();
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

	/**
	 * The device holds this Google account, and its Google services hand out a token made from the
	 * name; the system's account chooser returns the account when the game asks for one.
	 */
	public void googleAccount(String name) {
		account = new Account(name, "com.google");
		shadowOf(AccountManager.get(activity)).addAccount(account);
		AccountManager.get(activity).setAuthToken(account, "ah", "google-" + name);
	}

	/** The system's account chooser, when the game has started it, picks the device's account. */
	private void chooseAccount() {
		ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
		if (account != null && next != null && next.intent.getComponent() != null
				&& next.intent.getComponent().getClassName().endsWith("ChooseTypeAndAccountActivity")) {
			shadowOf(activity).getNextStartedActivityForResult();
			shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK,
					new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name));
		}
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

	/** Presses the key until the stand-in server prints the text, at most the given times, each
	 * press waiting the given milliseconds. */
	public boolean pressUntilPrinted(int key, String text, int times, long wait) {
		for (int i = 0; i < times; i++) {
			press(key);
			if (runUntil(() -> serverPrinted(text), wait)) {
				return true;
			}
		}
		return false;
	}

	/** In the field's open main menu, presses right (or left, past it) until the cursor is on the
	 * given entry. */
	public boolean pressToMenuEntry(int entry) {
		return pressToCursor(MainMenuCursor::entry, entry, 16, 18);
	}

	/** Presses the forward key (or the back key, past it) until the cursor is on the target, so a
	 * press the game lost or took twice under load is made up for. */
	public boolean pressToCursor(IntSupplier cursor, int target, int back, int forward) {
		for (int i = 0; i < 25 && cursor.getAsInt() != target; i++) {
			press(cursor.getAsInt() > target ? back : forward);
			runUntil(() -> cursor.getAsInt() == target, 700);
		}
		return runUntil(() -> cursor.getAsInt() == target, 10000);
	}

	/** Presses the key until the condition holds, at most the given times, each press waiting up to
	 * the given milliseconds (as cancel steps out of screens); false when it still fails 10 s later. */
	public boolean pressUntil(int key, BooleanSupplier done, int times, long wait) {
		for (int i = 0; i < times && !done.getAsBoolean(); i++) {
			press(key);
			runUntil(done, wait);
		}
		return runUntil(done, 10000);
	}

	/** Presses and releases select within one frame (a release after the game's text field opens
	 * would end it at once), then lets two seconds pass. */
	public void quickSelect() {
		for (Iterator it = PageContext.KEY_CODE_MAP.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (((Integer) entry.getValue()).intValue() == 20) {
				int code = ((Integer) entry.getKey()).intValue();
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			}
		}
		run(2000);
	}

	/** Touches the game's screen (its GL view) and lifts the finger, at a point given as fractions of
	 * its width and height. */
	public void touch(float fx, float fy) {
		GlesView view = find(activity.getWindow().getDecorView(), GlesView.class);
		int[] origin = new int[2];
		view.getLocationInWindow(origin);
		touchAt(origin[0] + fx * view.getWidth(), origin[1] + fy * view.getHeight());
	}

	/** Touches the window at a point in its pixels. */
	private void touchAt(float x, float y) {
		View screen = activity.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		run(150);
		screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		run(300);
	}

	/** Taps the Android view on screen (activity or open dialog) that shows the given text. */
	public void tap(String text) {
		View view = onScreen(text);
		if (view == null) {
			throw new IllegalArgumentException("no view on screen shows " + text);
		}
		view.performClick();
		run(300);
	}

	/**
	 * Types text into the text field that is open, as the device's keyboard does: into the Android
	 * text field that has the focus (open dialog or activity, such as the game's input field), else
	 * on the game's own touch keyboard, a touch on the key that shows each letter.
	 */
	public void type(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText field = dialog != null && dialog.isShowing() ? focusedField(dialog.getWindow().getDecorView()) : null;
		if (field == null) {
			field = focusedField(activity.getWindow().getDecorView());
		}
		if (field != null) {
			field.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
			run(300);
			return;
		}
		GlesView view = find(activity.getWindow().getDecorView(), GlesView.class);
		int[] origin = new int[2];
		view.getLocationInWindow(origin);
		for (int i = 0; i < text.length(); i++) {
			int[] at = DrawnTexts.position(text.substring(i, i + 1));
			if (at == null) {
				throw new IllegalArgumentException("no text field open and no key drawn for " + text.charAt(i));
			}
			// the key around the letter's top left corner, in the game's screen scaled to the GL view
			touchAt(origin[0] + (at[0] + 2f) * view.getWidth() / Display2.getWidth(),
					origin[1] + (at[1] + 2f) * view.getHeight() / Display2.getHeight());
		}
	}

	/** The page of the last browser that the game started since the last call, or null. */
	public String browsed() {
		String page = null;
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			page = Intent.ACTION_VIEW.equals(intent.getAction()) && page == null ? intent.getDataString() : page;
		}
		return page;
	}

	/** The Android view on screen (the open dialog, else the activity) that shows the text, or null. */
	public View onScreen(String text) {
		View view = null;
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			view = withText(dialog.getWindow().getDecorView(), text);
		}
		return view != null ? view : withText(activity.getWindow().getDecorView(), text);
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

	/** Notes the stand-in server's prints (it runs in this process) while they go to the console. */
	private static void listenToServer() {
		PrintStream console = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				write(new byte[] {(byte) b}, 0, 1);
			}

			/** Hands the console whole writes, so that it decodes each character whole. */
			@Override
			public void write(byte[] bytes, int off, int len) {
				console.write(bytes, off, len);
				synchronized (serverLines) {
					for (int i = off; i < off + len; i++) {
						int b = bytes[i];
						if (b != '\n') {
							line.append((char) (b & 0xFF));
						} else {
							String text = new String(line.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
							if (text.startsWith("[stand-in]")) {
								serverLines.add(text);
							}
							line.setLength(0);
						}
					}
				}
			}
		}, true, StandardCharsets.UTF_8));
	}

	/** True once the stand-in server has printed a line holding the text; that line and the ones
	 * before it are taken. */
	public static boolean serverPrinted(String text) {
		synchronized (serverLines) {
			for (int i = 0; i < serverLines.size(); i++) {
				if (serverLines.get(i).contains(text)) {
					serverLines.subList(0, i + 1).clear();
					return true;
				}
			}
			return false;
		}
	}

	/** Runs until the game has drawn the texts (since the last call that found its texts). */
	public boolean waitDrawn(long millis, String... texts) {
		boolean found = runUntil(() -> {
			drawn.addAll(DrawnTexts.take());
			return drawn.containsAll(Arrays.asList(texts));
		}, millis);
		if (found) {
			System.out.println("[device] drawn " + Arrays.asList(texts));
			drawn.clear();
		}
		return found;
	}

	/** Touches the screen there until the game draws the texts (a touch can land while a menu moves). */
	public void touchUntilDrawn(float fx, float fy, String... texts) {
		for (int i = 0; i < 4; i++) {
			touch(fx, fy);
			if (waitDrawn(6000, texts)) {
				return;
			}
			System.out.println("[device] no " + Arrays.asList(texts) + " after a touch at " + fx + ":" + fy + ", drawn " + drawn);
		}
		throw new AssertionError("no " + Arrays.asList(texts) + " after touching " + fx + ":" + fy);
	}

	/**
	 * A new user's way into the field: the terms, the title, the character screen's second slot (the
	 * first one the server numbers), a figure named "12" placed there, then that character logged
	 * in on the server list's first server. Returns when the field scene is up (its HUD draws from
	 * the next frames on).
	 */
	public void enterFieldWithNewCharacter() {
		check(runUntil(() -> "TitleScene".equals(scene()), 60000), "title");
		tap("同意する");
		check(waitDrawn(20000, "Notice"), "notice");
		run(3000);
		press(20);                              // closes the notice
		run(2000);
		touchUntilDrawn(0.5f, 0.402f, "TitleMenu 3-0"); // no character yet: the title asks first
		run(3000);
		touch(0.5f, 0.402f);                      // yes: the character screen
		run(3000);
		touchUntilDrawn(0.58f, 0.624f, "ch_menu 6-1"); // the second slot of the list: make one?
		run(2000);
		touch(0.42f, 0.518f);                    // yes: a figure to edit
		run(3000);
		touch(0.5f, 0.128f);                     // the name button opens the text field
		run(1000);
		type("12");                             // the device's keyboard, then its enter key
		press(20);
		run(2000);
		touchUntilDrawn(0.5f, 0.92f, "ch_menu 13-0"); // finish
		run(2000);
		touchUntilDrawn(0.25f, 0.518f, "ch_menu 12-1"); // yes: placed (chunk 4)
		run(1000);
		press(20);                              // closes the message
		run(2000);
		touchUntilDrawn(0.5f, 0.92f, "ServerNameLabel 1-0"); // log in: the server list
		run(1000);
		touchUntilDrawn(0.5f, 0.92f, "ch_menu 9-0"); // its first server: logging in (chunk 1)
		check(runUntil(() -> "FieldScene".equals(scene()), 60000), "field");
	}

	/**
	 * The login again after a logout, from the title: it asks, its yes opens the character screen
	 * with "12" in its list, the server list, its first server. Returns when the new field is drawn.
	 */
	public void loginAgain() {
		touchUntilDrawn(0.5f, 0.402f, "TitleMenu 3-0");
		run(3000);
		touchUntilDrawn(0.5f, 0.402f, "ch_menu 16-0", "12"); // the character list
		run(2000);
		touchUntilDrawn(0.5f, 0.92f, "ServerNameLabel 1-0");
		run(1000);
		FieldScene old = FieldScene.instance;
		touchUntilDrawn(0.5f, 0.92f, "ch_menu 9-0");
		check(runUntil(() -> FieldScene.instance != old && "FieldScene".equals(scene()), 60000), "the new field");
		check(waitDrawn(30000, "12", "twn_001"), "the new field's HUD");
	}

	private static void check(boolean reached, String what) {
		if (!reached) {
			throw new AssertionError("did not reach " + what);
		}
	}

	/** The current scene's class name, or "-" before the game loop has one. */
	public String scene() {
		GameThread game = GameThread.instance;
		return game == null || game.activeScene == null ? "-" : game.activeScene.getClass().getSimpleName();
	}

	/** The scene, its open screens, the texts drawn since the last call, the texts of the Android
	 * views on screen, the page of a web view on screen, and the activities started since the last
	 * call (a browser, the account chooser) and whether the game's activity is finishing. */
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
		sb.append("\ndrawn: ").append(DrawnTexts.take()).append("\nviews: ").append(texts);
		WebView web = find(activity.getWindow().getDecorView(), WebView.class);
		if (web != null) {
			sb.append("\nweb: ").append(shadowOf(web).getLastLoadedUrl());
		}
		List<String> started = new ArrayList<>();
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			started.add(0, intent.getAction() + " " + (intent.getData() != null ? intent.getData() : intent.getComponent()));
		}
		if (!started.isEmpty()) {
			sb.append("\nstarted: ").append(started);
		}
		return sb.append(activity.isFinishing() ? "\nfinishing" : "").toString();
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

	/** The visible text field under this view that has the focus, or null. */
	private static EditText focusedField(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof EditText && view.isFocused()) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				EditText found = focusedField(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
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
