/*
 * Stand-in for InMobi's install-referrer receiver.
 */
package com.inmobi.adtracker.androidsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Only logs the install referrer, whereas InMobi's receiver passes it on to its ad tracking.
 */
public class IMAdTrackerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("IMAdTrackerReceiver", "referrer: " + intent.getStringExtra("referrer"));
    }
}
