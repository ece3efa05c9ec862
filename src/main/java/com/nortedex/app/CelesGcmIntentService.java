/*
 * Push service whose constructor fills in the notification icon name, default title and target
 * activity. GcmIntentService reads these when it shows a notification.
 */
package com.nortedex.app;

import com.galnenia.push.GcmIntentService;

/**
 * デフォルトのプッシュIntentService
 */
public class CelesGcmIntentService extends GcmIntentService
{
    public CelesGcmIntentService()
    {
        // Uses the base class's simple name for the worker thread.
        this( GcmIntentService.class.getSimpleName() );
    }
    public CelesGcmIntentService( String name )
    {
      super( name );
      /* アイコン名 */
      iconName = "celes_icon";
      /* デフォルトのタイトル */
      defaultTitle = "セレスアルカ";
      /* 実行するActivityクラス */
      activityClass = AndroidNanaokActivity.class;
    }
}
