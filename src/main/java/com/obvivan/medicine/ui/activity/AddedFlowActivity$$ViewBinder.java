/*
 * Binds AddedFlowActivity's views. bind finds each required id in the source and stores it in the
 * target's matching field, casting each one except the divider, which stays a plain View. The type
 * row and the add button both send clicks to the target's single onViewClicked, which tells them
 * apart by id. unbind nulls every bound field.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class AddedFlowActivity$$ViewBinder<T extends com.obvivan.medicine.ui.activity.AddedFlowActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_companyname, "field 'etCompanyname'");
    target.etCompanyname = finder.castView(view, R.id.et_companyname, "field 'etCompanyname'");
    view = finder.findRequiredView(source, R.id.et_contactname, "field 'etContactname'");
    target.etContactname = finder.castView(view, R.id.et_contactname, "field 'etContactname'");
    view = finder.findRequiredView(source, R.id.et_contactphone, "field 'etContactphone'");
    target.etContactphone = finder.castView(view, R.id.et_contactphone, "field 'etContactphone'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    // The type row and the add button each get their own debouncing listener, but both listeners
    // call the same target method.
    view = finder.findRequiredView(source, R.id.layout05, "field 'layout05' and method 'onViewClicked'");
    target.layout05 = finder.castView(view, R.id.layout05, "field 'layout05'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_added, "field 'btnAdded' and method 'onViewClicked'");
    target.btnAdded = finder.castView(view, R.id.btn_added, "field 'btnAdded'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // No cast is needed here because the field is a plain View. The activity shows or hides it
    // together with the type row.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
  }

  @Override
  public void unbind(T target) {
    // Clears each of the seven bound fields. The listeners set in bind stay on their views.
    target.etCompanyname = null;
    target.etContactname = null;
    target.etContactphone = null;
    target.tvType = null;
    target.layout05 = null;
    target.btnAdded = null;
    target.view = null;
  }
}
