/*
 * Delivers a push message the way Android would: a broadcast reaches the manifest receiver, the
 * receiver starts the service, and the test runs that service and checks the single notification
 * it posts. Each test checks the notification's title and text from the message's extras, the
 * default title used when no title is sent, and that tapping it opens the game's activity.
 */
package com.nortedex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message reaches the player as a notification, as Android delivers it. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	private Notification deliver(Intent push) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(push);
		// Idling the main looper runs the queued receiver first, so the started service can be
		// read afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		// the manifest receiver hands the intent on to the service
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(CelesGcmIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(CelesGcmIntentService.class, started).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service may post later, so this polls up to 100 times at 50 ms (about 5 s) and stops
		// at the first notification. The assertion below still needs exactly one.
		for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		return shadowOf(nm).getAllNotifications().get(0);
	}

	private static Intent push(String title, String message) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		intent.setPackage("com.nortedex.app");
		// A null title leaves the extra out entirely, which the default-title test depends on.
		if (title != null) intent.putExtra("title", title);
		intent.putExtra("message", message);
		return intent;
	}

	@Test
	public void gcmMessageIsShownWithItsTitleAndOpensTheGame() throws Exception {
		Notification n = deliver(push("イベント開始", "今すぐログイン"));
		assertEquals("イベント開始", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("今すぐログイン", n.extras.getString(Notification.EXTRA_TEXT));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(AndroidNanaokActivity.class.getName(), open.getComponent().getClassName());
		assertNotNull(n.getSmallIcon());
	}

	@Test
	public void gcmMessageWithoutTitleUsesTheDefaultTitle() throws Exception {
		Notification n = deliver(push(null, "メンテナンス終了"));
		assertEquals("セレスアルカ", n.extras.getString(Notification.EXTRA_TITLE));
	}
}
