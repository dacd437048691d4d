/*
 * Stand-in for Baidu's single-player game SDK callback.
 */
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String jsonResult);
}
