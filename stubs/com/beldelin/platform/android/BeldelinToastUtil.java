/*
 * Stand-in for the platform SDK's toast and progress dialog helpers.
 */
package com.beldelin.platform.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class BeldelinToastUtil {
    private static ProgressDialog progressDialog;

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showProgressDialog(Context context, String title, String message) {
        progressDialog = ProgressDialog.show(context, title, message);
    }

    public static void hideProgressDialog() {
        progressDialog.dismiss();
    }
}
