// Stand-in for update_app's UpdateAppBean (not served by any registry): the new version's details.
package com.vector.update_app;

public class UpdateAppBean {
    private String newVersion;
    private String updateLog;
    private String apkFileUrl;
    private boolean constraint;

    public UpdateAppBean setNewVersion(String newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public UpdateAppBean setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
        return this;
    }

    public UpdateAppBean setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
        return this;
    }

    public UpdateAppBean setConstraint(boolean constraint) {
        this.constraint = constraint;
        return this;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public boolean isConstraint() {
        return constraint;
    }
}
