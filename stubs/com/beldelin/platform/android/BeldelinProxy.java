/*
 * Stand-in for the platform SDK's proxy: it hosts this project's channel plug-in,
 * BeldelinProxyStubImpl4baidudanji, hands it the app's calls, and does the SDK's own part with the
 * Beldelin stand-in.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.beldelin.platform.android.gamecenter.baidudanji.BeldelinProxyStubImpl4baidudanji;

public class BeldelinProxy {
    private static final String TAG = "BeldelinProxy";
    private static BeldelinProxy instance;
    public Beldelin.LogoutListener logoutListener;
    private final BeldelinProxyStub channel = new BeldelinProxyStubImpl4baidudanji();
    private Bundle metaData;
    private String serverId;
    private Bundle roleInfo;

    public static BeldelinProxy getInstance() {
        if (instance == null) {
            instance = new BeldelinProxy();
        }
        return instance;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public void setLogoutListener(Beldelin.LogoutListener listener) {
        logoutListener = listener;
    }

    public void init(Activity activity, Beldelin.initCallback callback) {
        try {
            metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        channel.init(activity, callback);
    }

    public void doLogin(Activity activity, Beldelin.LoginListener listener) {
        channel.doLogin(activity, listener);
        Beldelin.guestLogin(activity, listener);
    }

    /** A paid order (result 0) is confirmed to the purchase success listener before the caller hears. */
    public void purchase(Activity activity, String itemName, final int price, final int appRate, String extraInfo,
            final Beldelin.PurchaseDialogListener listener) {
        channel.purchase(activity, itemName, price, appRate, extraInfo, new Beldelin.PurchaseDialogListener() {
            public void onComplete(int retCode, String retMsg) {
                if (retCode == 0) {
                    Beldelin.purchaseSucceeded(price, price * appRate);
                }
                listener.onComplete(retCode, retMsg);
            }
        });
    }

    public void setPurchaseSuccessListener(Beldelin.PurchaseListener listener) {
        Beldelin.setPurchaseSuccessListener(listener);
    }

    public void setBeldelinServerId(String serverId) {
        this.serverId = serverId;
        Log.d(TAG, "setBeldelinServerId: " + serverId);
    }

    public void submitRoleInfo(Activity activity, Bundle roleInfo) {
        this.roleInfo = roleInfo;
        Log.d(TAG, "submitRoleInfo: " + roleInfo);
    }

    public void onResume(Activity activity) {
        channel.onResume(activity);
    }

    public void onPause(Activity activity) {
        channel.onPause(activity);
    }

    public void onStop(Activity activity) {
        channel.onStop(activity);
    }

    public void onRestart(Activity activity) {
        channel.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        channel.onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel.onActivityResult(activity, requestCode, resultCode, data);
    }
}
