package com.prilarel.coclua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric, not a test: mvn -B -q test -Dtest=Start
 * It launches the app as a phone would, then plays the engine's Lua and prints what reaches Lua.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Opens the manifest's launcher activity, lets its 2 s pass and runs the activity it starts. */
    static ActivityController<Coclua> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return Robolectric.buildActivity(Coclua.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** Runs what waits for the GL thread and returns what the Lua function got, or null. */
    static String lua(int handle) {
        shadowOf(Looper.getMainLooper()).idle();
        String got = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CCLuaJavaBridge")) {
            if (item.msg.startsWith("Lua " + handle + " gets: ")) {
                got = item.msg.substring(("Lua " + handle + " gets: ").length());
            }
        }
        return got;
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        launch();
        SDKBeldelin.login(1);
        SDKBeldelin.getUserCode(2);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
