/*
 * ButterKnife binder for RemindTimeAdapter.AddHolder. bind looks up the required add-remind image
 * view in the source and stores it in the holder's field, and unbind sets that field back to null.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class RemindTimeAdapter$AddHolder$$ViewBinder<T extends RemindTimeAdapter.AddHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_add_remind, "field 'iv_add_remind'");
    target.iv_add_remind = finder.castView(view, R.id.iv_add_remind, "field 'iv_add_remind'");
  }

  @Override public void unbind(T target) {
    target.iv_add_remind = null;
  }
}
