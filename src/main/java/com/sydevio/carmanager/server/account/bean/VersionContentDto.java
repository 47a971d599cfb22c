/*
 * Parsed reply only: there are no setters, and missing fields read as 0 or null.
 */
package com.sydevio.carmanager.server.account.bean;

/**
 * Latest app version: {"ifForceUpdate":int, "appVersionCode":int, "downloadUrl":str}.
 */
public class VersionContentDto {
    // 1 = the update is forced.
    private int ifForceUpdate;
    private int appVersionCode;
    // Where the apk is fetched from (SystemUtil.downLoadApk).
    private String downloadUrl;

    public int getIfForceUpdate() {
        return ifForceUpdate;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
