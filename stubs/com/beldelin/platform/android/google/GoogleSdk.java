/*
 * Stand-in for the platform SDK's Google Play games part: sign-in uses the SDK stand-in's guest
 * account, and unlocked achievements are kept in memory.
 */
package com.beldelin.platform.android.google;

import android.app.Activity;
import android.util.Log;

import com.beldelin.platform.android.Beldelin;

import java.util.ArrayList;
import java.util.List;

public class GoogleSdk {
    private static final String TAG = "GoogleSdk";
    private static final List<String> unlocked = new ArrayList<String>();

    public interface Callback {
        void onComplete(int retCode, String retMsg);
    }

    public static void login(Activity activity, Beldelin.LoginListener listener) {
        Beldelin.guestLogin(activity, listener);
    }

    public static void unlockAchievements(Activity activity, String achievementId, Callback callback) {
        unlocked.add(achievementId);
        callback.onComplete(0, "unlocked " + achievementId);
    }

    public static void showAchievements(Activity activity) {
        Log.d(TAG, "showAchievements: " + unlocked);
    }
}
