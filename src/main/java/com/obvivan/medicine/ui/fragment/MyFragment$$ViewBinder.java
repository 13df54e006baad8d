package com.obvivan.medicine.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rv_my_function, "field 'rv_my_function'");
    target.rv_my_function = (RecyclerView) finder.castView(view, R.id.rv_my_function, "field 'rv_my_function'");
    view = (View) finder.findRequiredView(source, R.id.ll_my_detials, "field 'll_my_detials' and method 'Click'");
    target.ll_my_detials = (LinearLayout) finder.castView(view, R.id.ll_my_detials, "field 'll_my_detials'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.Click(clickedView);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_my_head, "field 'iv_my_head'");
    target.iv_my_head = (ImageView) finder.castView(view, R.id.iv_my_head, "field 'iv_my_head'");
    view = (View) finder.findRequiredView(source, R.id.tv_my_name, "field 'tv_my_name'");
    target.tv_my_name = (TextView) finder.castView(view, R.id.tv_my_name, "field 'tv_my_name'");
    view = (View) finder.findRequiredView(source, R.id.iv_my_agent_falge, "field 'iv_my_agent_falge'");
    target.iv_my_agent_falge = (ImageView) finder.castView(view, R.id.iv_my_agent_falge, "field 'iv_my_agent_falge'");
    view = (View) finder.findRequiredView(source, R.id.tv_my_info, "field 'tv_my_info'");
    target.tv_my_info = (TextView) finder.castView(view, R.id.tv_my_info, "field 'tv_my_info'");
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
