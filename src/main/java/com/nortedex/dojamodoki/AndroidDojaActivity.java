/*
 * Base activity that feeds key events to the current display and orientation lock and maps the
 * back key to key code 23. It bridges pause, resume and destroy to LifecycleBridge and
 * Application2. Destroying the activity ends the whole process.
 */
package com.nortedex.dojamodoki;

import android.app.Activity;
import android.view.KeyEvent;

import unnamed.Application2;
import unnamed.AppHost;
import unnamed.Display2;
import unnamed.ExitRunnable;
import unnamed.LifecycleBridge;
import unnamed.OrientationLock;

public class AndroidDojaActivity extends Activity {
	private boolean exitRequested = false;

	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		// The input view gets every key event while a display is current. The superclass dispatch
		// still runs afterwards.
		if (Display2.getCurrent() != null) {
			AppHost.getCanvas().inputView.dispatchKeyEvent(event);
		}
		if (OrientationLock.current != null) {
			OrientationLock.current.onKeyEvent(event);
			// When the lock reports key 4096 as down, exit() is attempted.
			if (OrientationLock.current.isKeyDown(4096)) {
				this.exit();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	public void exit() {
		// exit() starts the ExitRunnable thread only while exitRequested is true; otherwise it
		// does nothing.
		if (this.exitRequested) {
			final Thread thread = new Thread(new ExitRunnable(this));
    		thread.start();
		}
	}

	@Override
	public void onBackPressed() {
		// While no exit is requested, back sends key 23 only when a display is current and no
		// orientation lock exists.
		if (!this.exitRequested) {
			if ((Display2.getCurrent() != null)
					&& (OrientationLock.current == null)) {
				AppHost.getInstance().sendKey(23);
			}
		} else if (OrientationLock.current == null) {
			this.exit();
		}
	}

	@Override
	protected void onDestroy() {
		System.out.println("GlTestAndroid.onDestroy()");

		LifecycleBridge.destroy();

		super.onDestroy();
        // Terminates the process after the superclass teardown, so subclass code placed after
        // super.onDestroy never runs.
        System.exit(0);
    }

	@Override
	protected void onPause() {
		LifecycleBridge.pause();
		super.onPause();
		try {
			// Blocks the calling thread for 800 ms after pausing; an interrupt just ends the wait
			// early.
			Thread.sleep(800);
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LifecycleBridge.resume();

		Application2.getInstance().resume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
