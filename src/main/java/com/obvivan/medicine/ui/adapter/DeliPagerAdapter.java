/*
 * Pager adapter that shows a fixed array of image views, one per page, and returns each view
 * itself as the page key. A null array gives no pages.
 */
package com.obvivan.medicine.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pages over the given image views, one view per page.
 */
public class DeliPagerAdapter extends PagerAdapter {
    private Activity activity;
    private ImageView[] imageViews;

    public DeliPagerAdapter(Activity activity, ImageView[] imageViews) {
        this.activity = activity;
        this.imageViews = imageViews;
    }

    @Override
    public int getCount() {
        return imageViews == null ? 0 : imageViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageViews[position];
        // A view can have only one parent, and addView of a child that is still attached throws
        // IllegalStateException. The view is therefore detached from any earlier container first.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
