/*
 * Connects BindingThirdStepActivity's six annotated fields to their views and sends clicks on the
 * photo area and the submit button to onViewClicked. bind finds each id as a required view, casts
 * it to the field's type and assigns it; unbind sets the same fields back to null.
 */
package com.obvivan.medicine.ui.activity.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class BindingThirdStepActivity$$ViewBinder<T extends BindingThirdStepActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textview02, "field 'textview02'");
        target.textview02 = finder.castView(view, R.id.textview02, "field 'textview02'");
        // The photo area and the submit button each get a debouncing listener, so rapid repeat
        // taps run onViewClicked once; the activity then switches on the view id.
        view = finder.findRequiredView(source, R.id.layout, "field 'layout' and method 'onViewClicked'");
        target.layout = finder.castView(view, R.id.layout, "field 'layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
        target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The stub and the rl_layout container are bound so onSuccess can hide the form and show
        // the confirmation view.
        view = finder.findRequiredView(source, R.id.viewstub, "field 'viewstub'");
        target.viewstub = finder.castView(view, R.id.viewstub, "field 'viewstub'");
        // The image view starts out in whatever state the layout gives it; the activity makes it
        // visible once a photo has been picked.
        view = finder.findRequiredView(source, R.id.image, "field 'image'");
        target.image = finder.castView(view, R.id.image, "field 'image'");
        view = finder.findRequiredView(source, R.id.rl_layout, "field 'rlLayout'");
        target.rlLayout = finder.castView(view, R.id.rl_layout, "field 'rlLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set, so the activity no longer holds its views.
        target.textview02 = null;
        target.layout = null;
        target.btnSubmit = null;
        target.viewstub = null;
        target.image = null;
        target.rlLayout = null;
    }
}
