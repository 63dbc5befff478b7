/*
 * Plain data holder for the version check result: version string, update notes, download URL and a
 * force-update flag. Getters and setters let fastjson map the response's data object onto it.
 */
package com.selvizo.ys.entity;

/**
 * @documentation 版本信息
 */
public class VersionBean {

    private String version;
    private String updateContent;
    private String downloadUrl;
    private boolean forceUpdate;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
