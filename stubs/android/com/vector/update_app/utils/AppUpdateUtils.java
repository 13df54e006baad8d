// Stand-in for update_app's AppUpdateUtils (not served by any registry).
package com.vector.update_app.utils;

import android.content.Context;

public class AppUpdateUtils {
    /** The installed versionCode, 0 when it cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
