/*
 * Shows a splash activity that is registered with Coclua's activity list for its lifetime and,
 * after 2000 ms in the foreground, finishes itself and starts Coclua. Pausing cancels the pending
 * switch, and each resume starts a new full 2000 ms wait.
 */
package com.prilarel.coclua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class SplashScreen extends Activity
{
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Coclua.addActivity(this);
        Log.d("SplashScreen", "onCreate: " + getClass().getCanonicalName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Coclua.removeActivity(this);
        Log.d("SplashScreen", "onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("SplashScreen", "onResume");
        final Activity screen = this;
        // A new Handler is created on every resume, and the switch Runnable is posted to it.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Log.d("SplashScreen", "switching to Coclua");
                screen.finish();
                Intent intent = new Intent(screen, Coclua.class);
                startActivity(intent);
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes every pending post, so leaving after 1500 ms cancels the switch, and the next
        // resume waits a full 2000 ms again.
        handler.removeCallbacksAndMessages(null);
        Log.d("SplashScreen", "onPause");
    }
}
