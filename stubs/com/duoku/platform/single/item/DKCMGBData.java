/*
 * Stand-in for Baidu's single-player game SDK game, operator and server number.
 */
package com.duoku.platform.single.item;

public class DKCMGBData {
    private final String gameName;
    private final String cpName;
    private final String cpServerNum;

    public DKCMGBData(String gameName, String cpName, String cpServerNum) {
        this.gameName = gameName;
        this.cpName = cpName;
        this.cpServerNum = cpServerNum;
    }

    @Override
    public String toString() {
        return gameName + "/" + cpName + "/" + cpServerNum;
    }
}
