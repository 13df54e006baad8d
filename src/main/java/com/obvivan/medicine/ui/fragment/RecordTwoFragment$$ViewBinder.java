/*
 * Connects the fragment's five view fields to views in its inflated layout and later clears them.
 * bind looks up each id and fails if a required view is missing, then casts the view to the
 * field's type. unbind sets every one of those fields back to null.
 */
package com.obvivan.medicine.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class RecordTwoFragment$$ViewBinder<T extends RecordTwoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is found first and then cast. The quoted string names the field in the error
    // message if the view is absent or has the wrong type.
    view = finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.rl_selectall, "field 'rl_selectall'");
    target.rl_selectall = finder.castView(view, R.id.rl_selectall, "field 'rl_selectall'");
    view = finder.findRequiredView(source, R.id.bt_quanxuan, "field 'bt_quanxuan'");
    target.bt_quanxuan = finder.castView(view, R.id.bt_quanxuan, "field 'bt_quanxuan'");
    view = finder.findRequiredView(source, R.id.bt_delete, "field 'bt_delete'");
    target.bt_delete = finder.castView(view, R.id.bt_delete, "field 'bt_delete'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references after unbinding means the fragment no longer points at the old
    // views.
    target.mPtrFrameLayout = null;
    target.mListView = null;
    target.rl_selectall = null;
    target.bt_quanxuan = null;
    target.bt_delete = null;
  }
}
