/*
 * Binds IndexFragment's RecyclerView and SwipeToLoadLayout from the source view under
 * ButterKnife's ViewBinder contract. It fails if either id is missing, and unbind clears both
 * fields again.
 */
package com.obvivan.medicine.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class IndexFragment$$ViewBinder<T extends IndexFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipe_target'");
    target.swipe_target = finder.castView(view, R.id.swipe_target, "field 'swipe_target'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
  }

  @Override public void unbind(T target) {
    target.swipe_target = null;
    target.swipeToLoadLayout = null;
  }
}
