package com.caldanor.yangling.base.bean;

import java.io.Serializable;

/**
 * The newest app release: version, build number, download url and release note; apkName is the
 * file name the download is saved under.
 */
public class AppUpdate implements Serializable {

    private String version;
    private String buildNo;
    private String url;
    private String note;
    private String apkName;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBuildNo() {
        return buildNo;
    }

    public void setBuildNo(String buildNo) {
        this.buildNo = buildNo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }
}
