/*
 * Hands each broadcast this receiver gets to four ad-tracking SDK receivers, in a fixed order,
 * with the same context and intent. Each receiver is created fresh per broadcast, so no state is
 * kept between calls.
 */
package com.prilarel.coclua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.inmobi.adtracker.androidsdk.IMAdTrackerReceiver;
import com.beldelin.platform.android.BeldelinReceiver;
import com.mobileapptracker.Tracker;

import it.partytrack.sdk.ReferrerReceiver;

public class AdInstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		//onReceive method from Beldelin
		BeldelinReceiver beldelin = new BeldelinReceiver();
		// Nothing here catches exceptions, so one thrown by an earlier receiver skips all the
		// later ones.
		beldelin.onReceive(context, intent);

		//onReceive method from Inmobi
		IMAdTrackerReceiver inmobi = new IMAdTrackerReceiver();
		inmobi.onReceive(context, intent);

		//onReceive method from PartyTrack
		ReferrerReceiver partytrack = new ReferrerReceiver();
		partytrack.onReceive(context, intent);

		//onReceive method from MobileAppTracker
		Tracker apptracker = new Tracker();
		apptracker.onReceive(context, intent);
	}
}
