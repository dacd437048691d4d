/*
 * Runs the app once under Robolectric and prints its log to standard output. After the launch it
 * logs in and asks for the user code. It then idles the main looper so that posted work runs and
 * the answers to Lua appear.
 */
package com.prilarel.coclua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start under Robolectric, not a test: mvn -B -q test -Dtest=Start
 * It launches the app as a phone would, then plays the engine's Lua; the log shows what reaches Lua.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Set before launch so that every line from start-up onwards is printed.
        ShadowLog.stream = System.out;
        App.launch();
        SDKBeldelin.login(1);
        SDKBeldelin.getUserCode(2);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
