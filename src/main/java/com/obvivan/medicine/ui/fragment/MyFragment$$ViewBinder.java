/*
 * Connects MyFragment's views to their fields once the layout exists, and clears them when the
 * fragment is torn down. bind finds each view by id in the source and casts it into the matching
 * field. It also gives ll_my_detials a debounced click listener that calls the fragment's Click
 * method. unbind sets the same six fields back to null.
 */
package com.obvivan.medicine.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the description string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.rv_my_function, "field 'rv_my_function'");
    target.rv_my_function = finder.castView(view, R.id.rv_my_function, "field 'rv_my_function'");
    view = finder.findRequiredView(source, R.id.ll_my_detials, "field 'll_my_detials' and method 'Click'");
    target.ll_my_detials = finder.castView(view, R.id.ll_my_detials, "field 'll_my_detials'");
    // The listener goes on the view just found for ll_my_detials, so it must come before view is
    // reused for the next id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.Click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_my_head, "field 'iv_my_head'");
    target.iv_my_head = finder.castView(view, R.id.iv_my_head, "field 'iv_my_head'");
    view = finder.findRequiredView(source, R.id.tv_my_name, "field 'tv_my_name'");
    target.tv_my_name = finder.castView(view, R.id.tv_my_name, "field 'tv_my_name'");
    view = finder.findRequiredView(source, R.id.iv_my_agent_falge, "field 'iv_my_agent_falge'");
    target.iv_my_agent_falge = finder.castView(view, R.id.iv_my_agent_falge, "field 'iv_my_agent_falge'");
    view = finder.findRequiredView(source, R.id.tv_my_info, "field 'tv_my_info'");
    target.tv_my_info = finder.castView(view, R.id.tv_my_info, "field 'tv_my_info'");
  }

  @Override
  public void unbind(T target) {
    target.rv_my_function = null;
    target.ll_my_detials = null;
    target.iv_my_head = null;
    target.tv_my_name = null;
    target.iv_my_agent_falge = null;
    target.tv_my_info = null;
  }
}
