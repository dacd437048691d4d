/*
 * Stand-in for the platform SDK's channel interface, which each channel plug-in implements.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

public interface BeldelinProxyStub {
    void onCreate(Application application);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void init(Activity activity, Beldelin.initCallback proxyCallback);

    void reLogin(Activity activity, Beldelin.LoginListener loginListener);

    void doLogin(Activity activity, Beldelin.LoginListener loginListener);

    void exit(Activity activity, Beldelin.ExitCallback callback);

    void purchase(Activity activity, String itemName, int price, int appRate, String extraInfo,
            Beldelin.PurchaseDialogListener listener);
}
