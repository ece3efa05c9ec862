/*
 * Starts the app's boot sequence from onCreate and forwards lifecycle events and activity results
 * to a BootController. If init succeeds, a StartBootRunnable thread runs the boot. If init throws,
 * an ErrorReportRunnable thread reports the exception instead.
 */
package com.nortedex.app;

import android.content.Intent;
import android.os.Bundle;

import com.nortedex.dojamodoki.AndroidDojaActivity;

import unnamed.BootController;
import unnamed.ErrorReportRunnable;
import unnamed.StartBootRunnable;

public class AndroidBootActivity extends AndroidDojaActivity {
	public BootController bootManager = new BootController(this);

	private Thread bootThread;

	private void startBootSequence() {
		try {
			bootManager.init();
			// The thread handle is kept in bootThread; nothing in this class waits on it.
			bootThread = new Thread(new StartBootRunnable(this));
    		bootThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			bootThread = new Thread(new ErrorReportRunnable(this, e));
    		bootThread.start();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// A true result means the controller consumed the result; otherwise both the superclass
		// and the controller's general handler see it.
		if (!bootManager.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
			bootManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.startBootSequence();
	}

	@Override
	public void onDestroy() {
		// Runs before super.onDestroy because AndroidDojaActivity.onDestroy ends with
		// System.exit(0), so nothing after it would run.
		bootManager.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		bootManager.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		bootManager.onUserLeaveHint();
	}

}
