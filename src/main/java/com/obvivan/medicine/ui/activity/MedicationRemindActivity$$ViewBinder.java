/*
 * Wires MedicationRemindActivity to its layout. It looks up the reminder list, the empty text, the
 * two refresh layouts and the scroll target, and assigns them to the activity's fields. It also
 * routes taps on the right title icon to Click. unbind clears those five fields, so the activity
 * no longer holds the views.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class MedicationRemindActivity$$ViewBinder<T extends MedicationRemindActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Each findRequiredView fails if the id is absent, and castView converts the found view to
        // the field's declared type.
        view = finder.findRequiredView(source, R.id.rv_remind, "field 'rv_remind'");
        target.rv_remind = finder.castView(view, R.id.rv_remind, "field 'rv_remind'");
        view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
        target.tv_empty = finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
        view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
        target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipe_target'");
        target.swipe_target = finder.castView(view, R.id.swipe_target, "field 'swipe_target'");
        view = finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
        target.mPtrFrameLayout = finder.castView(view, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
        view = finder.findRequiredView(source, R.id.iv_right, "method 'Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.Click(p0);
            }
        });
    }

    /**
     * Only the fields are cleared; the click listener set on iv_right stays on that view.
     */
    @Override public void unbind(T target) {
        target.rv_remind = null;
        target.tv_empty = null;
        target.swipeToLoadLayout = null;
        target.swipe_target = null;
        target.mPtrFrameLayout = null;
    }
}
