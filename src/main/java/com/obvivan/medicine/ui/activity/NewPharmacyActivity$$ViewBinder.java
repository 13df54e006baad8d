/*
 * Binds NewPharmacyActivity's name field, the et_idnumber view into etAddress, and the confirm
 * button. The button's clicks reach onViewClicked through a debouncing listener, which drops rapid
 * repeat taps. unbind clears the three fields.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class NewPharmacyActivity$$ViewBinder<T extends NewPharmacyActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_idnumber, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_idnumber, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    // The listener is set on the same view that is stored as btnConfirm; unbind clears the field
    // but leaves the listener in place.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.etName = null;
    target.etAddress = null;
    target.btnConfirm = null;
  }
}
