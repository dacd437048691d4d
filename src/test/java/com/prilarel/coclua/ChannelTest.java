/*
 * Calls the baidudanji channel plug-in directly, the way the SDK's proxy would, after a full
 * launch with the log cleared so only the channel's own lines count. It checks that Frontia
 * starts, that reLogin fires the proxy's logout listener before it logs in, that exit's callback
 * runs after the floating service stops, and that a quick pause and resume raises no bdgamePause.
 * The heard list records what each callback saw at the moment it ran, so order is tested and not
 * just the end state.
 */
package com.prilarel.coclua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.gamecenter.baidudanji.BeldelinProxyStubImpl4baidudanji;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The channel as the SDK hosts it, where only the SDK calls it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    /**
     * The channel logs under this tag, which differs from its class name; logged matches tags
     * exactly, so this exact string is needed.
     */
    private static final String TAG = "KunlunProxyStubImpl4baidudanji";
    private Coclua coclua;
    /**
     * This is a separate instance from the one BeldelinProxy builds for itself, so only calls made
     * in this test reach it; the logout listener is still set on the proxy singleton.
     */
    private final BeldelinProxyStubImpl4baidudanji channel = new BeldelinProxyStubImpl4baidudanji();
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void launch() throws Exception {
        coclua = App.launch().get();
        // Clears the log after launch so lines written during start-up, such as bdgameInit, cannot
        // satisfy the checks below.
        ShadowLog.clear();
    }

    @Test
    public void onCreateStartsFrontia() {
        channel.onCreate(RuntimeEnvironment.getApplication());
        assertTrue(App.logged("FrontiaApplication", "initFrontiaApplication"));
    }

    @Test
    public void reLoginTellsTheLogoutListenerFirst() {
        // Calls init before reLogin; the init callback's answer is not checked.
        channel.init(coclua, new Beldelin.initCallback() {
            public void onComplete(int retCode, Object object) {
            }
        });
        BeldelinProxy.getInstance().setLogoutListener(new Beldelin.LogoutListener() {
            public void onLogout(Object object) {
                // Reads the log at the moment the listener runs. The expected "success before
                // login" proves that the listener receives the object success before the channel
                // logs its login line.
                heard.add(object + (App.logged(TAG, "login") ? " after login" : " before login"));
            }
        });
        channel.reLogin(coclua, null);
        assertEquals("[success before login]", heard.toString());
        assertTrue(App.logged(TAG, "login"));
    }

    @Test
    public void exitAnswersAfterTheFloatingServiceStops() {
        channel.exit(coclua, new Beldelin.ExitCallback() {
            public void onComplete() {
                // Reads the log when the callback runs, so "stopped" means stopSuspenstionService
                // was logged before exit answered.
                heard.add(App.logged("DKPlatform", "stopSuspenstionService") ? "stopped" : "running");
            }
        });
        assertEquals("[stopped]", heard.toString());
    }

    @Test
    public void bdgamePauseNeitherOnFirstResumeNorAfterAShortPause() {
        // Resume, pause and resume run with no wait in between. The resume is logged but
        // bdgamePause must not be; LaunchTest's 1.1 s wall-clock pause is the case that does raise
        // it.
        channel.onResume(coclua);
        channel.onPause(coclua);
        channel.onResume(coclua);
        assertTrue(App.logged("DKPlatform", "resumeBaiduMobileStatistic"));
        assertFalse(App.logged("DKPlatform", "bdgamePause"));
    }
}
