/*
 * Read-only holder for an update check result: the status, the change notes and the download
 * address, all kept as strings and exposed only through getters.
 */
package com.belvalin.mobileaudit.model;

/**
 * 版本检查结果
 */
public class VersionEntity {

    // 更新状态："1" 可选更新，"2" 强制更新
    private String updateStatus;
    // 更新说明
    private String updateLog;
    // 安装包下载地址
    private String downloadUrl;

    public String getUpdateStatus() {
        return updateStatus;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
