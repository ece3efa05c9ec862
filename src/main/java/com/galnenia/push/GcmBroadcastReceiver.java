package com.galnenia.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Push用BroadcastReceiver
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver
{
  /** ハンドラを実行するサービスクラス名<br>
   * 通常、GcmIntentServiceのサブクラスを定義しこの値を置き換える */
  protected String serviceClassName = GcmIntentService.class.getName();

  /**
   * Intentを「GCM」から「GcmIntentService」へ渡す
   */
  @Override
  public void onReceive(Context context, Intent intent)
  {
    /* Intentを「GCM」から「GcmIntentService」へ渡す */
    intent.setComponent( new ComponentName( context.getPackageName(), serviceClassName ) );
    /* サービスを開始させる(スリープ中でもCPUへ電源投入する) */
    startWakefulService( context, intent );
    /* 結果コードの指定 */
    setResultCode( Activity.RESULT_OK );
  }
}
