/*
 * Wraps a list of picture URLs in a PagerAdapter whose pages are ImageViews, created on demand and
 * filled by the shared image loader with ImageOptions.
 */
package com.obvivan.medicine.support.helper;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvivan.medicine.prefs.ImageOptions;

import java.util.ArrayList;

/**
 * The pager of full-screen pictures shown by DetailsActivity.
 */
public class SkipDetails {

    public static DetailPagerAdapter getDetailPagerAdapter(Activity activity, ArrayList<String> imagePaths) {
        return new DetailPagerAdapter(activity, imagePaths);
    }

    /** One page per picture URL, each loaded by the image loader when its page is created. */
    public static class DetailPagerAdapter extends PagerAdapter {
        private final Activity activity;
        /**
         * Held by reference; a null list gives zero pages.
         */
        private final ArrayList<String> imagePaths;

        DetailPagerAdapter(Activity activity, ArrayList<String> imagePaths) {
            this.activity = activity;
            this.imagePaths = imagePaths;
        }

        @Override
        public int getCount() {
            return imagePaths == null ? 0 : imagePaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Makes a new view each time the pager asks for a page; pages destroyed off screen are
            // rebuilt later, and the loader's memory and disk cache spare a second download.
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().displayImage(imagePaths.get(position), imageView, ImageOptions.getOptions());
            // The view has to be in the container before it is returned.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
