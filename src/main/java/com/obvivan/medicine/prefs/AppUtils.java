/*
 * Static helpers used across screens: text checks for counts, proportions and resident ids, a Gson
 * reader for BooleanBean replies, the camera-and-storage permission check and request, a
 * navigation-bar test, a dialer launch and HTTP request set-up. They share no state besides
 * MEDIA_PERMISSIONS, which the check and the request both walk in the same order.
 */
package com.obvivan.medicine.prefs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.gson.Gson;
import com.obvivan.medicine.bean.BooleanBean;

import org.xutils.http.RequestParams;

public class AppUtils {

    /**
     * The three permissions checked and requested together; if any one is missing, both checks
     * return false.
     */
    private static final String[] MEDIA_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean isPositiveInteger(String s) {
        // Leading zeros are allowed, but at least one non-zero digit is needed: "007" and "12"
        // match, while "0", "", "-3" and "1.5" do not; only the form is checked, not whether the
        // value fits in an int.
        return s != null && s.matches("0*[1-9]\\d*");
    }

    /** Two characters: a digit and a colon, as in "1:" of a proportion "1:20". */
    public static boolean isColonPrefixed(String s) {
        return s != null && s.matches("\\d:");
    }

    public static BooleanBean parseBooleanBean(String json) {
        // Gson returns null for null input and throws JsonSyntaxException for malformed text;
        // fields absent from the JSON keep their defaults.
        return new Gson().fromJson(json, BooleanBean.class);
    }

    /** 18-character resident id: 17 digits and a check character that matches them. */
    public static boolean isValidIdCard(String id) {
        // The pattern rejects null, a wrong length and any letter other than a final X or x before
        // any arithmetic runs.
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each of the first 17 digits is multiplied by the weight at the same index, and the
            // products are summed.
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // sum % 11 (0 to 10) indexes the check table; a sum of 57 gives 57 % 11 = 2, so the last
        // character must be 'X', and 'x' passes because it is upper-cased first.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    public static boolean hasMediaPermissions(Activity activity) {
        for (String permission : MEDIA_PERMISSIONS) {
            // Returns at the first permission not granted, so true means all three are granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestMediaPermissions(Activity activity) {
        // All three are requested even if some are already granted; the outcome comes back to the
        // activity's onRequestPermissionsResult with request code 200.
        ActivityCompat.requestPermissions(activity, MEDIA_PERMISSIONS, 200);
    }

    /** Whether camera and storage are granted; when they are not and context is an activity, asks for them. */
    public static boolean checkMediaPermissions(Context context) {
        for (String permission : MEDIA_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // A non-activity context cannot show the permission prompt, so it only gets false;
                // the request is made once, at the first missing permission, and then the loop
                // ends.
                if (context instanceof Activity) {
                    requestMediaPermissions((Activity) context);
                }
                return false;
            }
        }
        return true;
    }

    /** Whether the screen's real height is larger than the height the app may draw in. */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        // getRealMetrics gives the whole screen and getMetrics the size the app may use; real
        // height 1920 against 1794 usable gives true, and comparing widths too covers a bar at the
        // side.
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    public static void dialPhone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Needed when context is not an activity, because starting an activity from such a context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static RequestParams newHttpRequest(String url) {
        RequestParams params = new RequestParams(url);
        // The connect timeout is in milliseconds, so 10 * 1000 is 10 seconds; other settings keep
        // the library's defaults.
        params.setConnectTimeout(10 * 1000);
        return params;
    }
}
