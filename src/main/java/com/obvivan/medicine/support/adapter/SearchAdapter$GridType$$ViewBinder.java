/*
 * ButterKnife binder for SearchAdapter.GridType. bind looks up the image, title and content views
 * of one grid cell and stores each in its holder field. A view missing from the layout makes the
 * lookup throw.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class SearchAdapter$GridType$$ViewBinder<T extends SearchAdapter.GridType>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_search_grid, "field 'iv_search_grid'");
    target.iv_search_grid = finder.castView(view, R.id.iv_search_grid, "field 'iv_search_grid'");
    view = finder.findRequiredView(source, R.id.tv_search_grid_title, "field 'tv_search_grid_title'");
    target.tv_search_grid_title = finder.castView(view, R.id.tv_search_grid_title, "field 'tv_search_grid_title'");
    view = finder.findRequiredView(source, R.id.tv_search_grid_content, "field 'tv_search_grid_content'");
    target.tv_search_grid_content = finder.castView(view, R.id.tv_search_grid_content, "field 'tv_search_grid_content'");
  }

  /**
   * Nulling the fields means the holder no longer refers to the views it was bound to.
   */
  @Override public void unbind(T target) {
    target.iv_search_grid = null;
    target.tv_search_grid_title = null;
    target.tv_search_grid_content = null;
  }
}
