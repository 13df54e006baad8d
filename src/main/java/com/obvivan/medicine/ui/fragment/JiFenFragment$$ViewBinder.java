/*
 * Binds JiFenFragment's pull-to-refresh frame and paging list from the source view under
 * ButterKnife's ViewBinder contract. It fails if either id is missing, and unbind clears both
 * fields again.
 */
package com.obvivan.medicine.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class JiFenFragment$$ViewBinder<T extends JiFenFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mPtrFrameLayout = null;
    target.mListView = null;
  }
}
