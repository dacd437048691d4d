/*
 * Stand-in for the cocos2d-x Lua bridge: it plays Lua's part by logging what Lua would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class CCLuaJavaBridge {
    private static final String TAG = "CCLuaJavaBridge";

    /**
     * Only logs, where cocos2d-x runs the Lua function natively.
     */
    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.d(TAG, "Lua " + luaFunctionId + " gets: " + value);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.d(TAG, "Lua " + luaFunctionId + " released");
    }
}
