package com.obvivan.medicine.base;

import android.content.Context;

/**
 * Settings of the old "?action=" API: its address, the directory its files are kept in, and the
 * report code sent when a caller gives none.
 */
public class AppInitializer {

    public static String lastReport = "";
    private static String fileRoot;

    public static void init(Context context) {
        // Ends with "/" so a file name can be appended directly. It stays null until init runs.
        fileRoot = context.getFilesDir().getAbsolutePath() + "/";
    }

    public static String getApiUrl() {
        return "http://app.example/api.php";
    }

    public static String getFileRoot() {
        return fileRoot;
    }
}
