/*
 * Stand-in for the platform SDK's utilities.
 */
package com.beldelin.platform.android;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinUtil {
    public static void logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static JSONObject parseJson(String json) throws JSONException {
        return new JSONObject(json);
    }
}
