/*
 * Holds the version check reply. data carries the server's latest version. getVersionCode exposes
 * its code as text, and build turns the name, the notes and the apk url into an UpdateAppBean.
 */
package com.obvivan.medicine.bean;

import com.vector.update_app.UpdateAppBean;

/**
 * Reply of the version check: {"success":..,"data":{"versionCode":"..","versionName":..,"content":..,"url":..}}.
 */
public class BanbengengxinBean {
    private boolean success;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String versionCode;
        private String versionName;
        private String content;
        private String url;

        public String getVersionCode() {
            return versionCode;
        }

        /** The update dialog's description of this version. */
        public UpdateAppBean build() {
            // setConstraint(false) marks the update as not forced.
            return new UpdateAppBean().setNewVersion(versionName).setUpdateLog(content).setApkFileUrl(url)
                    .setConstraint(false);
        }
    }
}
