/*
 * Routes wakeful push intents to CelesGcmIntentService by replacing the inherited service class
 * name.
 */
package com.nortedex.app;

import com.galnenia.push.GcmBroadcastReceiver;

/**
 * メインのプッシュReceiver
 */
public class CelesGcmBroadcastReceiver extends GcmBroadcastReceiver
{
    public CelesGcmBroadcastReceiver()
    {
        serviceClassName = CelesGcmIntentService.class.getName();
    }
}
