/*
 * Binds WarrantyActivity's tv_right view to its Click method through a debounced click listener.
 * No fields are bound, so unbind has nothing to clear.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

// Generated code from Butterknife. Do not modify!
public class WarrantyActivity$$ViewBinder<T extends WarrantyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no tv_right view.
    view = finder.findRequiredView(source, R.id.tv_right, "method 'Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.Click(v);
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
