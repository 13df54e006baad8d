/*
 * Binds the views of the product detail layout to the matching fields of a ConvertDetialsActivity
 * by resource id, and releases them again. bind looks up thirteen views in the source through the
 * ButterKnife Finder, casts each one to its field's declared type and stores it. The confirm image
 * also gets a debouncing click listener that forwards taps to the activity's Click method. unbind
 * sets the same thirteen fields back to null.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

/**
 * T is bounded to ConvertDetialsActivity so the binder can assign the activity's package-private
 * view fields directly.
 */
public class ConvertDetialsActivity$$ViewBinder<T extends ConvertDetialsActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * source is whatever holds the views, and finder hides its kind; findRequiredView fails with
     * an error when an id is not found, and the quoted description names the field in that
     * message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each pair of lines finds the view and then casts
        // it, so a type mismatch is also reported against the named field.
        View view;
        view = finder.findRequiredView(source, R.id.convert_detials_bottom, "field 'convert_detials_bottom'");
        target.convert_detials_bottom = finder.castView(view, R.id.convert_detials_bottom, "field 'convert_detials_bottom'");
        view = finder.findRequiredView(source, R.id.wv_convert_detials, "field 'wv_convert_detials'");
        target.wv_convert_detials = finder.castView(view, R.id.wv_convert_detials, "field 'wv_convert_detials'");
        view = finder.findRequiredView(source, R.id.iv_convert_details, "field 'iv_convert_details'");
        target.iv_convert_details = finder.castView(view, R.id.iv_convert_details, "field 'iv_convert_details'");
        // The description names the method as well, because this one view both fills a field and
        // carries the click binding.
        view = finder.findRequiredView(source, R.id.tv_convert_good_confirm, "field 'tv_convert_good_confirm' and method 'Click'");
        target.tv_convert_good_confirm = finder.castView(view, R.id.tv_convert_good_confirm, "field 'tv_convert_good_confirm'");
        // ButterKnife's debouncing listener ignores further clicks until the first one has been
        // handled, so a fast double tap on confirm runs Click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                // target is final so the anonymous listener can capture it, which keeps the
                // activity reachable from the view for as long as the listener is set.
                target.Click(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_convert_good_title, "field 'tv_convert_good_title'");
        target.tv_convert_good_title = finder.castView(view, R.id.tv_convert_good_title, "field 'tv_convert_good_title'");
        view = finder.findRequiredView(source, R.id.tv_convert_good_score, "field 'tv_convert_good_score'");
        target.tv_convert_good_score = finder.castView(view, R.id.tv_convert_good_score, "field 'tv_convert_good_score'");
        view = finder.findRequiredView(source, R.id.tv_convert_good_need_score, "field 'tv_convert_good_need_score'");
        target.tv_convert_good_need_score = finder.castView(view, R.id.tv_convert_good_need_score, "field 'tv_convert_good_need_score'");
        view = finder.findRequiredView(source, R.id.tv_convert_good_price, "field 'tv_convert_good_price'");
        target.tv_convert_good_price = finder.castView(view, R.id.tv_convert_good_price, "field 'tv_convert_good_price'");
        view = finder.findRequiredView(source, R.id.tv_convert_good_name, "field 'tv_convert_good_name'");
        target.tv_convert_good_name = finder.castView(view, R.id.tv_convert_good_name, "field 'tv_convert_good_name'");
        view = finder.findRequiredView(source, R.id.tv_convert_good_brand, "field 'tv_convert_good_brand'");
        target.tv_convert_good_brand = finder.castView(view, R.id.tv_convert_good_brand, "field 'tv_convert_good_brand'");
        view = finder.findRequiredView(source, R.id.tv_convert_good_type, "field 'tv_convert_good_type'");
        target.tv_convert_good_type = finder.castView(view, R.id.tv_convert_good_type, "field 'tv_convert_good_type'");
        view = finder.findRequiredView(source, R.id.tv_convert_good_brith, "field 'tv_convert_good_brith'");
        target.tv_convert_good_brith = finder.castView(view, R.id.tv_convert_good_brith, "field 'tv_convert_good_brith'");
        // Despite its wv_ prefix this is the TextView the activity shows when the product has no
        // HTML contents.
        view = finder.findRequiredView(source, R.id.wv_convert_detials_empty, "field 'wv_convert_detials_empty'");
        target.wv_convert_detials_empty = finder.castView(view, R.id.wv_convert_detials_empty, "field 'wv_convert_detials_empty'");
    }

    /**
     * Only fields are cleared here. The click listener set in bind stays on the confirm view and
     * still refers to the activity.
     */
    @Override public void unbind(T target) {
        target.convert_detials_bottom = null;
        target.wv_convert_detials = null;
        target.iv_convert_details = null;
        target.tv_convert_good_confirm = null;
        target.tv_convert_good_title = null;
        target.tv_convert_good_score = null;
        target.tv_convert_good_need_score = null;
        target.tv_convert_good_price = null;
        target.tv_convert_good_name = null;
        target.tv_convert_good_brand = null;
        target.tv_convert_good_type = null;
        target.tv_convert_good_brith = null;
        target.wv_convert_detials_empty = null;
    }
}
