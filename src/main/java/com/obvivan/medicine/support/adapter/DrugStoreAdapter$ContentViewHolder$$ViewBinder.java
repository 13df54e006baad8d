/*
 * Fills the image view and the two text views of a DrugStoreAdapter drug row from its inflated
 * item view when ButterKnife.bind runs in the ContentViewHolder constructor, and clears those same
 * three fields again in unbind.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class DrugStoreAdapter$ContentViewHolder$$ViewBinder<T extends DrugStoreAdapter.ContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the row
    // layout, so a layout change that drops any of these ids breaks binding of the row.
    view = finder.findRequiredView(source, R.id.iv_search_grid, "field 'iv_search_grid'");
    target.iv_search_grid = finder.castView(view, R.id.iv_search_grid, "field 'iv_search_grid'");
    view = finder.findRequiredView(source, R.id.tv_search_grid_title, "field 'tv_search_grid_title'");
    target.tv_search_grid_title = finder.castView(view, R.id.tv_search_grid_title, "field 'tv_search_grid_title'");
    view = finder.findRequiredView(source, R.id.tv_search_grid_content, "field 'tv_search_grid_content'");
    target.tv_search_grid_content = finder.castView(view, R.id.tv_search_grid_content, "field 'tv_search_grid_content'");
  }

  @Override public void unbind(T target) {
    target.iv_search_grid = null;
    target.tv_search_grid_title = null;
    target.tv_search_grid_content = null;
  }
}
