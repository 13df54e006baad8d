/*
 * Binds OutPersonalActivity's name and mobile fields by id and routes confirm-button clicks to
 * onViewClicked, throwing if any of the three views is missing.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class OutPersonalActivity$$ViewBinder<T extends OutPersonalActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.edName = finder.castView(finder.findRequiredView(source, R.id.ed_name, "field 'edName'"), R.id.ed_name, "field 'edName'");
        target.edMobile = finder.castView(finder.findRequiredView(source, R.id.ed_mobile, "field 'edMobile'"), R.id.ed_mobile, "field 'edMobile'");
        view = finder.findRequiredView(source, R.id.btnconfirm, "method 'onViewClicked'");
        // ButterKnife's debouncing listener ignores rapid repeat taps, so one tap submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onViewClicked();
            }
        });
    }

    /**
     * Only the two fields are cleared; the button keeps its listener.
     */
    @Override public void unbind(T target) {
        target.edName = null;
        target.edMobile = null;
    }
}
