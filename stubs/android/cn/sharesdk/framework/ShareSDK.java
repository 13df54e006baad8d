// Stand-in for ShareSDK (not served by any registry): start and stop of the share service (nothing to start here).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }
}
