/*
 * Connects BindingSecondStepActivity's annotated fields to views in its layout and routes clicks
 * on the two clickable views to onViewClicked. bind looks up each id as a required view, casts it
 * to the field's type and stores it. unbind clears the same six fields so the activity stops
 * holding its views.
 */
package com.obvivan.medicine.ui.activity.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class BindingSecondStepActivity$$ViewBinder<T extends BindingSecondStepActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is not found in the source, and the description
        // string names the field and method that needed it.
        view = finder.findRequiredView(source, R.id.view, "field 'view'");
        target.view = view;
        view = finder.findRequiredView(source, R.id.botton, "field 'botton' and method 'onViewClicked'");
        target.botton = finder.castView(view, R.id.botton, "field 'botton'");
        // The debouncing listener drops rapid repeat taps, so one gesture runs onViewClicked once;
        // the activity then switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.textview1, "field 'textview1' and method 'onViewClicked'");
        target.textview1 = finder.castView(view, R.id.textview1, "field 'textview1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_companycode, "field 'etCompanycode'");
        target.etCompanycode = finder.castView(view, R.id.et_companycode, "field 'etCompanycode'");
        // The stub and the rl_layout container are bound so the activity can swap the form for a
        // confirmation view on success.
        view = finder.findRequiredView(source, R.id.viewstub, "field 'viewstub'");
        target.viewstub = finder.castView(view, R.id.viewstub, "field 'viewstub'");
        view = finder.findRequiredView(source, R.id.rl_layout, "field 'rlLayout'");
        target.rlLayout = finder.castView(view, R.id.rl_layout, "field 'rlLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set; after this call, the activity's view fields are null.
        target.view = null;
        target.botton = null;
        target.textview1 = null;
        target.etCompanycode = null;
        target.viewstub = null;
        target.rlLayout = null;
    }
}
