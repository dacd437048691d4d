/*
 * Stand-in for PartyTrack's install-referrer receiver.
 */
package it.partytrack.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Only logs the install referrer, whereas PartyTrack's receiver keeps it for its install tracking.
 */
public class ReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ReferrerReceiver", "referrer: " + intent.getStringExtra("referrer"));
    }
}
