/*
 * Static helpers that create and show a new Toast for each call, with short or long duration; the
 * resource overload resolves the string through the context.
 */
package com.obvivan.medicine.support.utils;

import android.content.Context;
import android.widget.Toast;

public class Toasts {

    public static void showShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String text, int duration) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, duration).show();
    }
}
