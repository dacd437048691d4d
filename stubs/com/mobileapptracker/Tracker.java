/*
 * Stand-in for MobileAppTracker's install-referrer receiver.
 */
package com.mobileapptracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Only logs the install referrer, whereas MobileAppTracker's receiver keeps it for its install
 * tracking.
 */
public class Tracker extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Tracker", "referrer: " + intent.getStringExtra("referrer"));
    }
}
