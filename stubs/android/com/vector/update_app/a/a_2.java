// Stand-in for update_app's AppUpdateUtils (not served by any registry), under the obfuscated name the app writes.
package com.vector.update_app.a;

import android.content.Context;

public class a_2 {
    /** getVersionCode: the installed versionCode, 0 when it cannot be read */
    public static int a(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
