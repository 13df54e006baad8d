/*
 * Binds the four views of the NoticeInfoAdapter holder. Each required view is found by id and cast
 * to the field's type, and the quoted field name is used in the error when the row layout lacks
 * it. unbind nulls all four fields.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class NoticeInfoAdapter$ViewHolder$$ViewBinder<T extends com.obvivan.medicine.support.adapter.NoticeInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_notice_title, "field 'tv_notice_title'");
    target.tv_notice_title = finder.castView(view, R.id.tv_notice_title, "field 'tv_notice_title'");
    view = finder.findRequiredView(source, R.id.tv_notice_time, "field 'tv_notice_time'");
    target.tv_notice_time = finder.castView(view, R.id.tv_notice_time, "field 'tv_notice_time'");
    view = finder.findRequiredView(source, R.id.tv_notice_content, "field 'tv_notice_content'");
    target.tv_notice_content = finder.castView(view, R.id.tv_notice_content, "field 'tv_notice_content'");
    // rl_main is the row container whose background color the adapter sets from the message state.
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'");
    target.rl_main = finder.castView(view, R.id.rl_main, "field 'rl_main'");
  }

  @Override
  public void unbind(T target) {
    target.tv_notice_title = null;
    target.tv_notice_time = null;
    target.tv_notice_content = null;
    target.rl_main = null;
  }
}
