/*
 * Shows push messages as status-bar notifications through one shared, lazily created instance.
 * showNotification builds each notification on the "push" channel, creating that channel on API 26
 * and above, and attaches a PendingIntent that opens the given activity. It posts the notification
 * under nextId and then increments nextId, so each new notification gets its own id and earlier
 * ones stay in the bar. reset sets the counter back to 0, and onError only logs a warning.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * Push通知の表示<br>
 * GcmIntentServiceから受け取ったメッセージをステータスバーへ通知する
 */
public class PushNotifier
{
  /** 通知チャンネルID */
  private static final String CHANNEL_ID = "push";
  private static PushNotifier instance;
  /** 次の通知ID（通知ごとに増やし、前の通知を残す） */
  private int nextId = 0;

  public static synchronized PushNotifier getInstance()
  {
    if (instance == null)
      instance = new PushNotifier();
    return instance;
  }

  /**
   * 通知を表示する。タップでactivityClassを起動する
   */
  public synchronized void showNotification(Context context, Class activityClass, String title, String message, String iconName)
  {
    NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification.Builder builder;
    if (Build.VERSION.SDK_INT >= 26) {
      // The channel's visible name is taken from this notification's title.
      manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
      builder = new Notification.Builder(context, CHANNEL_ID);
    } else
      builder = new Notification.Builder(context);
    /* 通知タップで起動するActivity */
    Intent intent = new Intent(context, activityClass);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Using nextId as the request code gives each notification its own PendingIntent. Otherwise
    // FLAG_UPDATE_CURRENT would make them share one.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, nextId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    // getIdentifier returns 0 when no drawable has this name.
    int icon = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
    builder.setSmallIcon(icon)
           .setContentTitle(title)
           .setContentText(message)
           .setTicker(message)
           .setWhen(System.currentTimeMillis())
           .setAutoCancel(true)
           .setContentIntent(pendingIntent);
    // Post-increment: the first notification is posted as id 0 and the next as id 1.
    manager.notify(nextId++, builder.build());
  }

  /** 送信エラー */
  public void onError()
  {
    Log.w("PushNotifier", "push send error");
  }

  /** サーバー側でメッセージが削除された：通知IDを振り直す */
  public synchronized void reset()
  {
    // After this, new notifications reuse ids from 0, so each replaces any notification still
    // shown under the same id.
    nextId = 0;
  }
}
