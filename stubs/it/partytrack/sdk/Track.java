/*
 * Stand-in for PartyTrack's event and payment tracking: it logs what it gets.
 */
package it.partytrack.sdk;

import android.util.Log;

public class Track {
    private static final String TAG = "Track";

    public static void event(int eventId) {
        Log.d(TAG, "event: " + eventId);
    }

    public static void payment(String itemName, float itemPrice, String itemPriceCurrency, int itemNum) {
        Log.d(TAG, "payment: " + itemName + ", " + itemPrice + " " + itemPriceCurrency + " x" + itemNum);
    }
}
