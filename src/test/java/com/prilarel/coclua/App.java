/*
 * Test helper shared by every test class and by Start. launch drives the manifest's launcher
 * through its delay into a running Coclua. lua and logged only read Robolectric's captured log to
 * see what reached Lua and the SDK hosts. A test that clears ShadowLog therefore hides every
 * earlier entry from both readers.
 */
package com.prilarel.coclua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The app's launch as a phone does it, and what reached Lua and the hosts, for the start and the tests. */
class App {
    /** Opens the manifest's launcher activity, lets its 2 s pass and runs the activity it starts. */
    static ActivityController<Coclua> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher is looked up from the manifest and no activity class is named here, so
        // launch follows whatever the manifest declares.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // Moves the main looper's clock forward 2 s so the splash's delayed start of Coclua fires;
        // LaunchTest shows it has not fired after 1 s.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // getNextStartedActivity removes the intent it returns, so it is read only once. The
        // returned controller has already run Coclua through create, start and resume.
        return Robolectric.buildActivity(Coclua.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** Runs what waits for the GL thread and returns what the Lua function got, or null. */
    static String lua(int handle) {
        // Idles first so that work posted to the main looper has run and logged before the search.
        shadowOf(Looper.getMainLooper()).idle();
        String prefix = "Lua " + handle + " gets: ";
        String got = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CCLuaJavaBridge")) {
            // Each later match overwrites the earlier one, so two answers on the same handle yield
            // the second. A handle with no match yields null.
            if (item.msg.startsWith(prefix)) {
                got = item.msg.substring(prefix.length());
            }
        }
        return got;
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // The test uses contains rather than equals, so a fragment such as roleId=r1 matches
            // inside a longer message. Only entries whose tag is exactly the given tag are
            // searched.
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
