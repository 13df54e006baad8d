package com.obvivan.medicine.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvivan.medicine.support.utils.FilePath;

import java.io.File;

/**
 * Taking a photo (request 201), picking one from the album (202) and cropping it (203).
 */
public class ImageFileUtils {

    /** Opens the camera to write a new photo file; returns that file. */
    public static File takePhoto(Activity activity) {
        // getExternalCacheDir is null when external storage is unavailable; the internal cache is
        // used then.
        File file = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, 201);
        // The caller keeps this file, because the photo is read from it when request 201 returns.
        return file;
    }

    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 202);
    }

    /** Asks for a square crop of the image at path; returns the Uri the crop is written to. */
    public static Uri cropImage(Activity activity, String path) {
        // A new time-stamped file per crop, in the same cache as the photos.
        File out = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "crop_" + System.currentTimeMillis() + ".jpg");
        Uri outUri = Uri.fromFile(out);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        // Square aspect ratio, with a 300 by 300 pixel output.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        activity.startActivityForResult(intent, 203);
        // Returned so the caller can read the crop when request 203 returns.
        return outUri;
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return FilePath.getImageAbsolutePath(context, uri);
    }
}
