/*
 * Stand-in for Baidu's single-player game SDK app id and key for its sdkpay=false payments.
 */
package com.duoku.platform.single.item;

public class DKCMMMData {
    private final String appId;

    public DKCMMMData(String appId, String appKey) {
        this.appId = appId;
    }

    @Override
    public String toString() {
        return appId;
    }
}
