/*
 * Binds and releases the four views of one subsidy list row for SubsidyAdapter.ViewHolder under
 * ButterKnife's ViewBinder contract. bind finds each id in the source view and casts it into the
 * matching holder field, and unbind clears those same fields.
 */
package com.obvivan.medicine.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class SubsidyAdapter$ViewHolder$$ViewBinder<T extends SubsidyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so the row layout
    // must contain all four ids.
    view = finder.findRequiredView(source, R.id.tv_drugname, "field 'tvDrugname'");
    target.tvDrugname = finder.castView(view, R.id.tv_drugname, "field 'tvDrugname'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_ststus, "field 'tvStstus'");
    target.tvStstus = finder.castView(view, R.id.tv_ststus, "field 'tvStstus'");
    view = finder.findRequiredView(source, R.id.rl_item, "field 'rlItem'");
    target.rlItem = finder.castView(view, R.id.rl_item, "field 'rlItem'");
  }

  /**
   * Nulls exactly the four fields bind set, so the holder stops referring to the views.
   */
  @Override public void unbind(T target) {
    target.tvDrugname = null;
    target.tvNum = null;
    target.tvStstus = null;
    target.rlItem = null;
  }
}
