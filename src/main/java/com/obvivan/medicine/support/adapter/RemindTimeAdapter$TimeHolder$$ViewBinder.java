/*
 * ButterKnife binder for RemindTimeAdapter.TimeHolder. bind looks up the required time text view
 * in the source and stores it in the holder's field, and unbind sets that field back to null.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class RemindTimeAdapter$TimeHolder$$ViewBinder<T extends RemindTimeAdapter.TimeHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_add_time, "field 'tv_add_time'");
    target.tv_add_time = finder.castView(view, R.id.tv_add_time, "field 'tv_add_time'");
  }

  @Override public void unbind(T target) {
    target.tv_add_time = null;
  }
}
