// Stand-in for update_app's UpdateAppManager (not served by any registry): its Builder shows the new version in a plain dialog; the download itself is not done.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;

public class UpdateAppManager {
    public static class Builder {
        private Activity activity;
        private int topPic;
        private UpdateAppBean updateApp;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        /** The new version's details. */
        public Builder setUpdateApp(UpdateAppBean updateApp) {
            this.updateApp = updateApp;
            return this;
        }

        /** Shows the version and its log with a cancel button. */
        public void update() {
            // Has only a cancel button and never reads the apk URL or the constraint flag, unlike
            // update_app's dialog, which downloads the new apk.
            new AlertDialog.Builder(activity)
                    .setIcon(topPic)
                    .setTitle(updateApp.getNewVersion())
                    .setMessage(updateApp.getUpdateLog())
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
