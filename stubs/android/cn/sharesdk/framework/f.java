// Stand-in for ShareSDK (not served by any registry), under the library's own obfuscated name: start and stop of the share service (nothing to start here).
package cn.sharesdk.framework;

import android.content.Context;

public class f {
    /** initSDK */
    public static void a(Context context) {
    }

    /** stopSDK */
    public static void b(Context context) {
    }
}
