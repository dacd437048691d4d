/*
 * Stand-in for the platform SDK's entry point and its sign-in, order and billing server, which
 * are not reachable here. Sign-in uses one guest account per device, kept in the app's
 * SharedPreferences; orders get a new id each time; Google Play billing answers unpaid unless a
 * test's own call sets the next purchase to pay.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import java.net.URLDecoder;
import java.util.Random;
import java.util.UUID;

public class Beldelin {
    private static final String TAG = "Beldelin";
    private static final Random random = new Random();
    private static String preparedExtraInfo;
    private static PurchaseDialogListener preparedListener;
    private static PurchaseListener purchaseSuccessListener;
    private static boolean googlePlayPays;
    private static int googlePlayPayAmount;
    private static int googlePlayPayCoins;

    public interface LoginListener {
        void onComplete(int retCode, String retMsg, BeldelinEntity entity);
    }

    public interface LogoutListener {
        void onLogout(Object object);
    }

    public interface initCallback {
        void onComplete(int retCode, Object object);
    }

    public interface ExitCallback {
        void onComplete();
    }

    public interface PurchaseListener {
        void onComplete(int retCode, String retMsg);
    }

    public interface PurchaseDialogListener {
        void onComplete(int retCode, String retMsg);
    }

    public interface GetUserCodeListener {
        void onComplete(int retCode, String retMsg, Bitmap bmp);
    }

    public interface RequestDataListener {
        void onComplete(int retCode, String retMsg, BeldelinDataEntity entity);
    }

    public interface GetOrderListener {
        void onComplete(int retCode, String retMsg, BeldelinDataEntity data);
    }

    private static SharedPreferences account(Context context) {
        return context.getSharedPreferences("beldelin_guest", Context.MODE_PRIVATE);
    }

    /** This device's guest account, made at its first use. */
    private static SharedPreferences guestAccount(Context context) {
        SharedPreferences account = account(context);
        if (!account.contains("userId")) {
            String userId = String.valueOf(100000 + random.nextInt(900000));
            account.edit().putString("userId", userId).putString("uname", "guest" + userId)
                    .putString("userCode", Long.toString(random.nextLong() & Long.MAX_VALUE, 36)).commit();
        }
        return account;
    }

    /** Signs in with the guest account; each sign-in gets a fresh session token. */
    public static void guestLogin(Context context, LoginListener listener) {
        SharedPreferences account = guestAccount(context);
        Log.d(TAG, "guestLogin: " + account.getString("userId", null));
        listener.onComplete(0, "ok", new BeldelinEntity(account.getString("userId", null),
                account.getString("uname", null), UUID.randomUUID().toString()));
    }

    public static void autoPlay(Context context, String pid, LoginListener listener) {
        if (pid == null || pid.length() == 0) {
            listener.onComplete(1, "pid is empty", null);
            return;
        }
        guestLogin(context, listener);
    }

    public static void getUserCode(Context context, GetUserCodeListener listener) {
        Bitmap bmp = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLACK);
        listener.onComplete(0, guestAccount(context).getString("userCode", null), bmp);
    }

    public static void getInheritPwd(Context context, String userCode, RequestDataListener listener) {
        SharedPreferences account = account(context);
        if (!account.getString("userCode", "").equals(userCode)) {
            listener.onComplete(2, "unknown user code", null);
            return;
        }
        String password = String.format("%08d", random.nextInt(100000000));
        account.edit().putString("inheritPwd", password).commit();
        listener.onComplete(0, "ok", new BeldelinDataEntity(password));
    }

    public static void setInheritByPwd(Context context, String password, String userCode, LoginListener listener) {
        SharedPreferences account = account(context);
        if (!account.getString("userCode", "").equals(userCode) || !account.getString("inheritPwd", "").equals(password)) {
            listener.onComplete(3, "wrong password", new BeldelinEntity("", "", ""));
            return;
        }
        guestLogin(context, listener);
    }

    public static void getOrder(String channel, GetOrderListener listener) {
        String orderId = channel + "-" + UUID.randomUUID();
        Log.d(TAG, "getOrder: " + orderId);
        listener.onComplete(0, "ok", new BeldelinDataEntity("{\"order_id\":\"" + orderId + "\"}"));
    }

    public static void prepareSingleChannelPurchase(Activity activity, String extraInfo, PurchaseDialogListener listener) {
        Log.d(TAG, "prepareSingleChannelPurchase: " + extraInfo);
        preparedExtraInfo = extraInfo;
        preparedListener = listener;
    }

    public static void setPurchaseSuccessListener(PurchaseListener listener) {
        purchaseSuccessListener = listener;
    }

    static void purchaseSucceeded(int payAmount, int payCoins) {
        purchaseSuccessListener.onComplete(0, "{\"data\":{\"pay_amount\":" + payAmount + ",\"pay_coins\":" + payCoins + "}}");
    }

    /** For tests: the next Google Play purchase pays these amounts. */
    public static void payNextGooglePlayPurchase(int payAmount, int payCoins) {
        googlePlayPays = true;
        googlePlayPayAmount = payAmount;
        googlePlayPayCoins = payCoins;
    }

    public static void googlePlayPurchaseV3(Activity activity, String goodsId) {
        Log.d(TAG, "googlePlayPurchaseV3: " + goodsId + " for order " + preparedExtraInfo);
        if (!googlePlayPays) {
            preparedListener.onComplete(1, "unpaid");
            return;
        }
        googlePlayPays = false;
        purchaseSucceeded(googlePlayPayAmount, googlePlayPayCoins);
        preparedListener.onComplete(0, "paid");
    }

    public static void initAd(Context context, String packageId) {
        Log.d(TAG, "initAd: " + packageId);
    }

    public static void redirectUrl(Context context, String url) {
        String decoded = URLDecoder.decode(url);
        Log.d(TAG, "redirectUrl: " + decoded);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(decoded)));
    }
}
