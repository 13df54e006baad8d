/*
 * Looks up the swipe layout and the list view by resource id in a source view hierarchy and stores
 * them in the fragment's fields; unbind sets both fields back to null.
 */
package com.obvivan.medicine.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class ScoreStoreFragment$$ViewBinder<T extends ScoreStoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails, naming the quoted field, when the id is absent.
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipe_target'");
    target.swipe_target = finder.castView(view, R.id.swipe_target, "field 'swipe_target'");
  }

  @Override public void unbind(T target) {
    target.swipeToLoadLayout = null;
    target.swipe_target = null;
  }
}
