/*
 * Builds one image-loader option set on first use and reuses it afterwards: the launcher icon as
 * placeholder while loading, for an empty URL and on failure, memory and disk caching on, and
 * exact scaling.
 */
package com.obvivan.medicine.prefs;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obvivan.medicine.R;

/**
 * The image loader's display options for pharmacy and goods pictures.
 */
public class ImageOptions {

    private static DisplayImageOptions options;

    public static DisplayImageOptions getOptions() {
        if (options == null) {
            // RGB_565 takes two bytes per pixel instead of four and has no alpha, so transparent
            // areas are drawn opaque.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_launcher)
                    .showImageForEmptyUri(R.mipmap.ic_launcher)
                    .showImageOnFail(R.mipmap.ic_launcher)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return options;
    }
}
