/*
 * Binds SubsidyExplainActivity's flCon field to the view with id fl_con, failing the bind if it is
 * missing. unbind clears the field.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class SubsidyExplainActivity$$ViewBinder<T extends SubsidyExplainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_con, "field 'flCon'");
    target.flCon = finder.castView(view, R.id.fl_con, "field 'flCon'");
  }

  @Override public void unbind(T target) {
    target.flCon = null;
  }
}
