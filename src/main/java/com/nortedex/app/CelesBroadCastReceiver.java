/*
 * Forwards every broadcast it receives to a new SdkReceiver instance, built afresh for each call.
 */
package com.nortedex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.eqs.androidsdk.SdkReceiver;

public class CelesBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new SdkReceiver().onReceive(context, intent);
    }
}
