package com.obvivan.medicine.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings file (user id, role code, bound company ids, version code, ...).
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    /** The helper of this application's settings file. */
    public static synchronized PreferenceHelper getInstance(Context context) {
        // A new helper is made when the application context differs from the one held, so each
        // application object reads its own file through its own context.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit writes synchronously on the calling thread, so the value is on disk when this
        // returns.
        preferences.edit().putString(key, value).commit();
    }

    /** Removes the key and stores the value afresh, whatever type the old value had. */
    public void resetString(String key, String value) {
        preferences.edit().remove(key).putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        // Throws ClassCastException if the key holds a value of another type. resetString exists
        // for that case with strings.
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
