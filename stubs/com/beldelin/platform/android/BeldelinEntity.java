/*
 * Stand-in for the platform SDK's signed-in user.
 */
package com.beldelin.platform.android;

public class BeldelinEntity {
    private final String userId;
    private final String uname;
    private final String klsso;

    public BeldelinEntity(String userId, String uname, String klsso) {
        this.userId = userId;
        this.uname = uname;
        this.klsso = klsso;
    }

    public String getUserId() {
        return userId;
    }

    public String getUname() {
        return uname;
    }

    public String getKLSSO() {
        return klsso;
    }
}
