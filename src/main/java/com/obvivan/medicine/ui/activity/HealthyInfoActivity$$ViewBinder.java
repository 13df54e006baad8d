/*
 * Fills the three view fields of HealthyInfoActivity. bind looks up the expandable list, the
 * swipe-to-load layout and the pull-to-refresh frame by id, requires each one to exist and casts
 * it to the field's type. unbind clears all three to null.
 */
package com.obvivan.medicine.ui.activity;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class HealthyInfoActivity$$ViewBinder<T extends HealthyInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.swipe_target = finder.castView(finder.findRequiredView(source, R.id.swipe_target, "field 'swipe_target'"), R.id.swipe_target, "field 'swipe_target'");
        target.swipeToLoadLayout = finder.castView(finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'"), R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
        target.mPtrFrameLayout = finder.castView(finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'"), R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    }

    @Override public void unbind(T target) {
        target.swipe_target = null;
        target.swipeToLoadLayout = null;
        target.mPtrFrameLayout = null;

    }
}
