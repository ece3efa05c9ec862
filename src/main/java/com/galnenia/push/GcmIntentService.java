/*
 * Handles push intents that GcmBroadcastReceiver forwards while holding a wake lock, on the
 * IntentService worker thread. Subclasses set defaultTitle, iconName and activityClass in their
 * constructors. Each intent's GCM message type, taken from GcmRegistrar, picks a PushNotifier
 * call, and the wake lock is then released.
 */
package com.galnenia.push;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import unnamed.GcmRegistrar;
import unnamed.PushNotifier;

/**
 * Push用サービス<br>
 * <br>
 * （使用方法)<br>
 * 　本クラスの派生クラスを定義(名前は自由)<br>
 * <br>
 * 　例：<br>
 * public class 派生クラス extends GcmIntentService {<br>
 * 　public 派生クラス() { super( "GcmIntentService" ); }<br>
 * }<br>
 */
public class GcmIntentService extends IntentService
{
  /** デフォルトのタイトル */
  protected String  defaultTitle   = "";
  /** アイコン名 */
  protected String  iconName       = "";
  /** 実行するActivityクラス */
  protected Class   activityClass = null;

  /** コンストラクタ */
  public GcmIntentService()
  {
    // The no-argument constructor names the worker thread after this class's simple name.
    this( GcmIntentService.class.getSimpleName() );
  }

  /** サブクラス用コンストラクタ */
  public GcmIntentService( String name )
  {
    super( name );
  }

  /**
   * (メイン処理)
   * <li>GCM関数呼び出し</li>
   * <li>PushNotifierへイベント通知</li>
   *
   */
  @Override
  protected void onHandleIntent( Intent intent )
  {
    Bundle extras = intent.getExtras();
    GcmRegistrar gcm = GcmRegistrar.getInstance( this );
    // The message type comes from the intent alone, so extras are read only for the notification
    // text.
    String messageType = gcm.getMessageType( intent );

    /* 新着プッシュ */
    if ( extras.isEmpty() == false ) {
      // An empty bundle skips all three branches, and unknown message types are ignored. Either
      // way control still reaches the wake-lock release below.
      if ( "send_error".equals( messageType ) )
        PushNotifier.getInstance().onError();
      else if ( "deleted_messages".equals( messageType ) )
        PushNotifier.getInstance().reset();
      else if ( "gcm".equals( messageType ) ) {
        String title = extras.getString( "title" );
        String message = extras.getString( "message" );
        // A missing title falls back to defaultTitle. The message is passed as is, even if null.
        PushNotifier.getInstance().showNotification( this, activityClass, title==null?defaultTitle:title, message, iconName );
      }
    }
    // Pairs with startWakefulService in the receiver. It runs on every path, so the lock is
    // released whichever branch ran.
    GcmBroadcastReceiver.completeWakefulIntent( intent );
  }

}
