/*
 * Extends the CommonWebActivity binder. bind first runs the parent's binding and then sends taps
 * on iv_right to Click through a debouncing listener. unbind only hands off to the parent, because
 * no field of this class holds that view.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class ArticleDetialsActivity$$ViewBinder<T extends ArticleDetialsActivity> extends CommonWebActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // The view is used only to attach the listener; it is not stored in a field.
        view = finder.findRequiredView(source, R.id.iv_right, "method 'Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
    }
}
