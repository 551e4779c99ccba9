/*
 * versionCode is an int suited to numeric comparison and versionName a display string; downurl and
 * updateLog are plain strings with getters only.
 */
package com.android.benshijy.entity;

/**
 * 服务器上最新版本的信息
 */
public class UpdataApp {

    private int versionCode;
    private String versionName;
    private String downurl;
    private String updateLog;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getUpdateLog() {
        return updateLog;
    }
}
