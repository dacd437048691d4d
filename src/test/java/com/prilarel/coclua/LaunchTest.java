/*
 * Checks the launch path and Coclua's lifecycle wiring. The manifest's launcher is SplashScreen,
 * which starts Coclua after two seconds of main-looper time, drops that switch if the user leaves,
 * and starts the two-second wait over on return. Coclua's onCreate must start the SDK so that
 * initServer reaches the proxy. Pause and resume must reach the channel, and after destroy SDK
 * calls no longer get through.
 */
package com.prilarel.coclua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherShowsSplashForTwoSecondsThenStartsCoclua() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        // After 1 s the splash must still be showing; the next 1 s brings the total to 2 s, at
        // which point it finishes and starts Coclua.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        assertEquals(Coclua.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashCancelsTheSwitchAndReturningWaitsTwoSecondsAgain() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Leaves at the 1 s mark. The 2 s that follow start nothing, which shows the pending
        // switch was dropped and not merely delayed.
        splash.pause().stop();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // Returning starts a fresh 2 s wait; the 1 s spent before leaving is not counted.
        splash.restart().resume();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(Coclua.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // A second read gives null, so exactly one start of Coclua was queued despite the two
        // resumes.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void cocluaStartsTheSdkThenInitServerReachesIt() throws Exception {
        App.launch();
        assertTrue(App.logged("DKPlatform", "bdgameInit"));
        SDKBeldelin.initServer("s1");
        assertTrue(App.logged("BeldelinProxy", "setBeldelinServerId: s1"));
    }

    @Test
    public void lifecycleReachesTheChannelAndDestroyStopsTheSdk() throws Exception {
        ActivityController<Coclua> coclua = App.launch();
        // Clears the launch lines so that only lines from pause onwards count below.
        ShadowLog.clear();
        coclua.pause();
        assertTrue(App.logged("DKPlatform", "pauseBaiduMobileStatistic"));
        // Idling the looper would not move this clock. With no wait, as in ChannelTest, no
        // bdgamePause is logged.
        Thread.sleep(1100); // the channel measures the time away by the wall clock
        coclua.resume();
        assertTrue(App.logged("DKPlatform", "resumeBaiduMobileStatistic"));
        assertTrue(App.logged("DKPlatform", "bdgamePause"));

        // Destroy ends in SDKBeldelin.destroy, which is expected to stop the floating service.
        coclua.pause().stop().destroy();
        assertTrue(App.logged("DKPlatform", "stopSuspenstionService"));
        // Not inited any more: neither call reaches the SDK.
        SDKBeldelin.initServer("s2");
        SDKBeldelin.purchase("gem", "120", "10", "order-1", 9);
        // The log was cleared after launch and nothing since then called initServer, so any match
        // here could only come from s2. Tags are matched exactly, so the BeldelinProxy and
        // Beldelin lines are searched separately.
        assertFalse(App.logged("BeldelinProxy", "setBeldelinServerId"));
        assertFalse(App.logged("Beldelin", "prepareSingleChannelPurchase"));
    }
}
