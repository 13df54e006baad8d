/*
 * Connects a GuideActivity to its layout. bind looks up the banner and the go button in source,
 * casts them into the target's fields, and makes a debounced click on the button call
 * onViewClicked. unbind clears both fields. findRequiredView fails when an id is missing, so both
 * views must exist in the layout.
 */
package com.obvivan.medicine.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.btn_go, "field 'btnGo' and method 'onViewClicked'");
    target.btnGo = finder.castView(view, R.id.btn_go, "field 'btnGo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }

    });
  }

  @Override
  public void unbind(T target) {
    target.banner = null;
    target.btnGo = null;
  }
}
