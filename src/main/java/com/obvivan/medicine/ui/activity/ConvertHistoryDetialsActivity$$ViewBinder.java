/*
 * Connects the views of the order detail layout to the fields of a ConvertHistoryDetialsActivity
 * and releases them again. bind finds fourteen views by resource id in the source, casts each one
 * to its field's declared type and assigns it. A fifteenth view, the top row, is looked up only to
 * attach a debouncing click listener that calls the activity's Click. unbind sets the fourteen
 * fields back to null and leaves that listener in place.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

/**
 * T is bounded to ConvertHistoryDetialsActivity so the binder can write its package-private
 * fields.
 */
public class ConvertHistoryDetialsActivity$$ViewBinder<T extends ConvertHistoryDetialsActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with an error naming the quoted field when an id is missing, so every
     * one of these views must exist in the layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The two LinearLayouts bound first are the alternative sections that showOrder shows or
        // hides depending on the delivery method.
        view = finder.findRequiredView(source, R.id.ll_convert_order_code, "field 'll_convert_order_code'");
        target.ll_convert_order_code = finder.castView(view, R.id.ll_convert_order_code, "field 'll_convert_order_code'");
        view = finder.findRequiredView(source, R.id.ll_convert_order_deliver, "field 'll_convert_order_deliver'");
        target.ll_convert_order_deliver = finder.castView(view, R.id.ll_convert_order_deliver, "field 'll_convert_order_deliver'");
        view = finder.findRequiredView(source, R.id.iv_convert_order, "field 'iv_convert_order'");
        target.iv_convert_order = finder.castView(view, R.id.iv_convert_order, "field 'iv_convert_order'");
        view = finder.findRequiredView(source, R.id.tv_convert_order_title, "field 'tv_convert_order_title'");
        target.tv_convert_order_title = finder.castView(view, R.id.tv_convert_order_title, "field 'tv_convert_order_title'");
        view = finder.findRequiredView(source, R.id.tv_convert_order_num, "field 'tv_convert_order_num'");
        target.tv_convert_order_num = finder.castView(view, R.id.tv_convert_order_num, "field 'tv_convert_order_num'");
        view = finder.findRequiredView(source, R.id.tv_convert_order_score, "field 'tv_convert_order_score'");
        target.tv_convert_order_score = finder.castView(view, R.id.tv_convert_order_score, "field 'tv_convert_order_score'");
        view = finder.findRequiredView(source, R.id.tv_convert_order_code, "field 'tv_convert_order_code'");
        target.tv_convert_order_code = finder.castView(view, R.id.tv_convert_order_code, "field 'tv_convert_order_code'");
        view = finder.findRequiredView(source, R.id.tv_convert_order_time, "field 'tv_convert_order_time'");
        target.tv_convert_order_time = finder.castView(view, R.id.tv_convert_order_time, "field 'tv_convert_order_time'");
        view = finder.findRequiredView(source, R.id.tv_convert_order_state, "field 'tv_convert_order_state'");
        target.tv_convert_order_state = finder.castView(view, R.id.tv_convert_order_state, "field 'tv_convert_order_state'");
        view = finder.findRequiredView(source, R.id.tv_convert_order_id_code, "field 'tv_convert_order_id_code'");
        target.tv_convert_order_id_code = finder.castView(view, R.id.tv_convert_order_id_code, "field 'tv_convert_order_id_code'");
        // These three views and tv_convert_last_code are filled only in showOrder's branch for
        // delivery method "1".
        view = finder.findRequiredView(source, R.id.tv_order_item_people, "field 'tv_order_item_people'");
        target.tv_order_item_people = finder.castView(view, R.id.tv_order_item_people, "field 'tv_order_item_people'");
        view = finder.findRequiredView(source, R.id.tv_order_item_phone, "field 'tv_order_item_phone'");
        target.tv_order_item_phone = finder.castView(view, R.id.tv_order_item_phone, "field 'tv_order_item_phone'");
        view = finder.findRequiredView(source, R.id.tv_order_item_address, "field 'tv_order_item_address'");
        target.tv_order_item_address = finder.castView(view, R.id.tv_order_item_address, "field 'tv_order_item_address'");
        view = finder.findRequiredView(source, R.id.tv_convert_last_code, "field 'tv_convert_last_code'");
        target.tv_convert_last_code = finder.castView(view, R.id.tv_convert_last_code, "field 'tv_convert_last_code'");
        // No field holds this view. Its description names only the method, and the found view is
        // used just to set the listener.
        view = finder.findRequiredView(source, R.id.ll_convert_order_top, "method 'Click'");
        // The debouncing listener ignores repeat clicks until the first one has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.Click(view);
            }
        });
    }

    /**
     * Nothing is cleared for the top row because no field holds it, and its listener still refers
     * to the activity.
     */
    @Override public void unbind(T target) {
        target.ll_convert_order_code = null;
        target.ll_convert_order_deliver = null;
        target.iv_convert_order = null;
        target.tv_convert_order_title = null;
        target.tv_convert_order_num = null;
        target.tv_convert_order_score = null;
        target.tv_convert_order_code = null;
        target.tv_convert_order_time = null;
        target.tv_convert_order_state = null;
        target.tv_convert_order_id_code = null;
        target.tv_order_item_people = null;
        target.tv_order_item_phone = null;
        target.tv_order_item_address = null;
        target.tv_convert_last_code = null;
    }
}
