/*
 * Binds and releases the four header views of a CommonWebActivity. bind looks up each id in the
 * source with findRequiredView and casts it into the matching target field, and unbind sets the
 * same four fields back to null. Any new bound field needs a line in both methods.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class CommonWebActivity$$ViewBinder<T extends com.obvivan.medicine.ui.activity.CommonWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error thrown when a required view is missing.
    view = finder.findRequiredView(source, R.id.ll_common_web_top, "field 'll_common_web_top'");
    target.ll_common_web_top = finder.castView(view, R.id.ll_common_web_top, "field 'll_common_web_top'");
    view = finder.findRequiredView(source, R.id.tv_common_web_title, "field 'tv_common_web_title'");
    target.tv_common_web_title = finder.castView(view, R.id.tv_common_web_title, "field 'tv_common_web_title'");
    view = finder.findRequiredView(source, R.id.tv_common_web_time, "field 'tv_common_web_time'");
    target.tv_common_web_time = finder.castView(view, R.id.tv_common_web_time, "field 'tv_common_web_time'");
    view = finder.findRequiredView(source, R.id.av_loading, "field 'av_loading'");
    target.av_loading = finder.castView(view, R.id.av_loading, "field 'av_loading'");
  }

  @Override
  public void unbind(T target) {
    target.ll_common_web_top = null;
    target.tv_common_web_title = null;
    target.tv_common_web_time = null;
    target.av_loading = null;
  }
}
