/*
 * Stand-in for Baidu's Frontia application set-up.
 */
package com.baidu.frontia;

import android.content.Context;
import android.util.Log;

/**
 * Only logs the package name, whereas Baidu's Frontia initFrontiaApplication sets up the Frontia
 * services for the app.
 */
public class FrontiaApplication {
    public static void initFrontiaApplication(Context context) {
        Log.d("FrontiaApplication", "initFrontiaApplication: " + context.getPackageName());
    }
}
