/*
 * Stand-in for the platform SDK's install-referrer receiver.
 */
package com.beldelin.platform.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BeldelinReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("BeldelinReceiver", "referrer: " + intent.getStringExtra("referrer"));
    }
}
