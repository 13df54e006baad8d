/*
 * Connects a ProductAdapter.ContentViewHolder to the views of its row: bind looks up each view by
 * id in the source and stores it in the matching holder field, and unbind sets those fields back
 * to null.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class ProductAdapter$ContentViewHolder$$ViewBinder<T extends ProductAdapter.ContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the row, and the quoted field name is
    // used in that error.
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_detials, "field 'tv_detials'");
    target.tv_detials = finder.castView(view, R.id.tv_detials, "field 'tv_detials'");
  }

  @Override public void unbind(T target) {
    target.iv_img = null;
    target.tv_title = null;
    target.tv_detials = null;
  }
}
