/*
 * Checks two ad paths under Robolectric. After a full launch, AdPartyTrack's event and payment
 * calls must reach PartyTrack's log. A single install-referrer broadcast must reach all four
 * receivers registered for that action.
 */
package com.prilarel.coclua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    @Test
    public void partyTrackGetsEventsAndPayments() throws Exception {
        // The full launch runs Coclua.onCreate, which calls AdPartyTrack.setActivity before the
        // tracking calls below.
        App.launch();
        AdPartyTrack.trackEvent("12");
        // Every argument is a string, and the expected log shows them parsed: "120" appears as
        // 120.0 and the count "2" as x2.
        AdPartyTrack.trackPayment("gem", "120", "JPY", "2");
        assertTrue(App.logged("Track", "event: 12"));
        assertTrue(App.logged("Track", "payment: gem, 120.0 JPY x2"));
    }

    @Test
    public void installReferrerReachesTheFourReceivers() {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ad"));
        // Broadcasts are delivered through the main looper, so it is idled here to run all the
        // receivers before their logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.logged("BeldelinReceiver", "referrer: utm_source=ad"));
        assertTrue(App.logged("IMAdTrackerReceiver", "referrer: utm_source=ad"));
        assertTrue(App.logged("ReferrerReceiver", "referrer: utm_source=ad"));
        assertTrue(App.logged("Tracker", "referrer: utm_source=ad"));
    }
}
