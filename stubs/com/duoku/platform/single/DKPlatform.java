/*
 * Stand-in for Baidu's single-player game SDK: each call logs what it gets and answers its
 * callback at once. The payment answers unpaid unless a test's own call sets the next one to pay.
 */
package com.duoku.platform.single;

import android.app.Activity;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.DKCMGBData;
import com.duoku.platform.single.item.DKCMMMData;

public class DKPlatform {
    private static final String TAG = "DKPlatform";
    private static DKPlatform instance;
    private boolean nextPayPaid;

    public static DKPlatform getInstance() {
        if (instance == null) {
            instance = new DKPlatform();
        }
        return instance;
    }

    public void init(Activity activity, boolean isLandScape, DKPlatformSettings.SdkMode sdkMode, DKCMMMData mm,
            DKCMGBData gb, IDKSDKCallBack callback) {
        String answer = "{\"function_code\":5001}";
        Log.d(TAG, "init: landscape=" + isLandScape + ", mode=" + sdkMode + ", mm=" + mm + ", gb=" + gb + ", answers " + answer);
        callback.onResponse(answer);
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
        Log.d(TAG, "bdgameInit");
        callback.onResponse("{}");
    }

    public void bdgamePause(Activity activity, IDKSDKCallBack callback) {
        Log.d(TAG, "bdgamePause");
        callback.onResponse("{}");
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
        Log.d(TAG, "bdgameExit");
        callback.onResponse("{}");
    }

    public void resumeBaiduMobileStatistic(Activity activity) {
        Log.d(TAG, "resumeBaiduMobileStatistic");
    }

    public void pauseBaiduMobileStatistic(Activity activity) {
        Log.d(TAG, "pauseBaiduMobileStatistic");
    }

    public void stopSuspenstionService(Activity activity) {
        Log.d(TAG, "stopSuspenstionService");
    }

    /** For tests: the next payment is paid. */
    public void payNext() {
        nextPayPaid = true;
    }

    /** Answers {"code":0,"message":"paid"} when paid, else a non-zero code. */
    public void pay(Activity activity, String orderId, String itemName, int price, IDKSDKCallBack callback) {
        Log.d(TAG, "pay: " + orderId + ", " + itemName + ", " + price);
        if (nextPayPaid) {
            nextPayPaid = false;
            callback.onResponse("{\"code\":0,\"message\":\"paid\"}");
        } else {
            callback.onResponse("{\"code\":3015,\"message\":\"unpaid\"}");
        }
    }
}
