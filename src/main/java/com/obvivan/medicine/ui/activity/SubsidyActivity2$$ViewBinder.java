/*
 * Binds SubsidyActivity2's listview and rlNext fields to the views with ids listview and rl_next,
 * failing the bind if either is missing. unbind clears both fields.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class SubsidyActivity2$$ViewBinder<T extends SubsidyActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string is the field description used in the error when the id is absent.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.rl_next, "field 'rlNext'");
    target.rlNext = finder.castView(view, R.id.rl_next, "field 'rlNext'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.rlNext = null;
  }
}
