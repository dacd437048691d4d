/*
 * Posts PartyTrack event and payment calls onto the UI thread of a statically held Coclua
 * activity. setActivity must run before either track method, and string arguments are parsed to
 * numbers inside the posted Runnable.
 */
package com.prilarel.coclua;

import android.util.Log;

import it.partytrack.sdk.Track;

public class AdPartyTrack {
	private static boolean inited = false;
	private static Coclua activity = null;
	public static void setActivity(Coclua mainActivity) {
		Log.d("AdPartyTrack", "setActivity");
		activity = mainActivity;
	}
	public static void trackEvent(final String eventId) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Parsing runs on the UI thread, so a non-numeric eventId throws there, not in the
				// caller.
				int nEventId = Integer.valueOf(eventId);
				Track.event(nEventId);
			}
		});
	}
	public static void trackPayment(final String itemName, final String itemPrice, final String itemPriceCurrency, final  String itemNum) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// For example, itemPrice "1.99" becomes 1.99f and itemNum "2" becomes 2.
				float price = Float.valueOf(itemPrice);
				int  num = Integer.valueOf(itemNum);
				Track.payment(itemName, price, itemPriceCurrency, num);
			}
		});
	}
}
