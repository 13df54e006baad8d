/*
 * Connects BindingPharmacyActivity to its layout. bind stores the code input and the confirm
 * button in their fields and sends confirm taps to Click through a debouncing listener. unbind
 * sets both fields to null.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class BindingPharmacyActivity$$ViewBinder<T extends BindingPharmacyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A layout without this id makes binding fail, and the error names the quoted field.
        view = finder.findRequiredView(source, R.id.et_binding_pharmacy_input_code, "field 'et_binding_pharmacy_input_code'");
        target.et_binding_pharmacy_input_code = finder.castView(view, R.id.et_binding_pharmacy_input_code, "field 'et_binding_pharmacy_input_code'");
        view = finder.findRequiredView(source, R.id.tv_binding_pharmacy_confirm, "field 'tv_binding_pharmacy_confirm' and method 'Click'");
        target.tv_binding_pharmacy_confirm = finder.castView(view, R.id.tv_binding_pharmacy_confirm, "field 'tv_binding_pharmacy_confirm'");
        // Only the confirm button gets a listener; the code input is only stored in its field.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.et_binding_pharmacy_input_code = null;
        target.tv_binding_pharmacy_confirm = null;
    }
}
