/*
 * Binds the image and textview fields of a CompanyQrcodeActivity by finding each required view id
 * in the source and casting it into the field; unbind sets both fields back to null.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class CompanyQrcodeActivity$$ViewBinder<T extends com.obvivan.medicine.ui.activity.CompanyQrcodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.textview, "field 'textview'");
    target.textview = finder.castView(view, R.id.textview, "field 'textview'");
  }

  @Override
  public void unbind(T target) {
    target.image = null;
    target.textview = null;
  }
}
