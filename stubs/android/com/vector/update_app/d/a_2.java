// Stand-in for update_app's UpdateAppManager.Builder (not served by any registry), under the obfuscated name the app writes: shows the new version in a plain dialog; the download itself is not done.
package com.vector.update_app.d;

import android.app.Activity;
import android.app.AlertDialog;

import com.vector.update_app.UpdateAppBean;

public class a_2 {
    private Activity activity;
    private int topPic;
    private UpdateAppBean bean;

    /** setActivity */
    public a_2 a(Activity activity) {
        this.activity = activity;
        return this;
    }

    /** setTopPic */
    public a_2 a(int topPic) {
        this.topPic = topPic;
        return this;
    }

    /** the new version's details */
    public a_2 a(UpdateAppBean bean) {
        this.bean = bean;
        return this;
    }

    /** update: shows the version and its log with a cancel button */
    public void b() {
        new AlertDialog.Builder(activity)
                .setIcon(topPic)
                .setTitle(bean.getNewVersion())
                .setMessage(bean.getUpdateLog())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
