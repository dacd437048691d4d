/*
 * Runs the Cocos2d-x game screen. Every lifecycle override calls the superclass first and then
 * passes the same step to SDKBeldelin, so the SDK always acts after the engine has. onCreate also
 * records the activity in a static list that all instances share, and onDestroy drops it before
 * calling SDKBeldelin.destroy, so each created Coclua stays in the list until it is destroyed.
 * trackPurchase goes straight to PartyTrack and does not pass through SDKBeldelin.
 */
package com.prilarel.coclua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

import it.partytrack.sdk.Track;

/**
 * The game's main activity. It hands itself to SDKBeldelin and AdPartyTrack and forwards its
 * lifecycle to the SDK.
 */
public class Coclua extends Cocos2dxActivity {
    /**
     * The list is static, so it outlives each activity, and an activity that is never removed
     * stays referenced here. Duplicates are allowed: adding the same activity twice and removing
     * it once leaves one entry, because remove drops only the first match.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered before the SDK gets it, so it is already in the list while
        // SDKBeldelin and AdPartyTrack set themselves up.
        addActivity(this);
        Log.d("Coclua", "onCreate");
        SDKBeldelin.setActivity(this);
        AdPartyTrack.setActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKBeldelin.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKBeldelin.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKBeldelin.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKBeldelin.onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKBeldelin.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal comes before SDKBeldelin.destroy, so the list no longer holds this activity
        // while the SDK tears down.
        removeActivity(this);
        Log.d("Coclua", "onDestroy");
        SDKBeldelin.destroy(this);
    }

    /** Reports a payment to PartyTrack; the game's prices are in yen. */
    public void trackPurchase(String itemName, float price) {
        // The count is always 1, so each call reports one item. Because the price is a float, a
        // price of 120 is reported as 120.0.
        Track.payment(itemName, price, "JPY", 1);
    }
}
