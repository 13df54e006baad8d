/*
 * Binds BindingCompanyActivity's company-code input by id into etCompanycode and sets that field
 * to null on unbind. No click handler is attached.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class BindingCompanyActivity$$ViewBinder<T extends BindingCompanyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_companycode, "field 'etCompanycode'");
        target.etCompanycode = finder.castView(view, R.id.et_companycode, "field 'etCompanycode'");
    }

    @Override
    public void unbind(T target) {
        target.etCompanycode = null;
    }
}
