/*
 * Resolves an image Uri to a path: file Uris give their own path, and other Uris are queried for
 * the MediaStore DATA column, with the Uri's path as the fallback when the query returns no cursor
 * or no row.
 */
package com.obvivan.medicine.support.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind an image's Uri (file:// or a media content:// Uri).
 */
public class FilePath {

    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The projection has a single column, which is why index 0 is read below.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            // An empty cursor falls back to the Uri path; the finally block closes the cursor on
            // every return.
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }
}
