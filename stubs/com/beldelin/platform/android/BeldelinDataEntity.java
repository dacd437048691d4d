/*
 * Stand-in for the platform SDK's data reply.
 */
package com.beldelin.platform.android;

public class BeldelinDataEntity {
    private final String data;

    public BeldelinDataEntity(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
