/*
 * ButterKnife binder for SearchAdapter.LinearType. bind looks up the image, title, content,
 * parent-title and distance views of one linear search row and stores each in the holder field of
 * the same name. unbind nulls all five fields.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class SearchAdapter$LinearType$$ViewBinder<T extends SearchAdapter.LinearType>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_search_linear_img, "field 'iv_search_linear_img'");
    target.iv_search_linear_img = finder.castView(view, R.id.iv_search_linear_img, "field 'iv_search_linear_img'");
    view = finder.findRequiredView(source, R.id.tv_search_linear_title, "field 'tv_search_linear_title'");
    target.tv_search_linear_title = finder.castView(view, R.id.tv_search_linear_title, "field 'tv_search_linear_title'");
    view = finder.findRequiredView(source, R.id.tv_search_linear_content, "field 'tv_search_linear_content'");
    target.tv_search_linear_content = finder.castView(view, R.id.tv_search_linear_content, "field 'tv_search_linear_content'");
    // The parent-title and distance views are required too. SearchAdapter only hides them with
    // GONE, and a hidden view still exists in the layout, so the lookup still finds it.
    view = finder.findRequiredView(source, R.id.tv_drugtitle, "field 'tv_drugtitle'");
    target.tv_drugtitle = finder.castView(view, R.id.tv_drugtitle, "field 'tv_drugtitle'");
    view = finder.findRequiredView(source, R.id.tv_drugdistance, "field 'tv_drugdistance'");
    target.tv_drugdistance = finder.castView(view, R.id.tv_drugdistance, "field 'tv_drugdistance'");
  }

  @Override public void unbind(T target) {
    target.iv_search_linear_img = null;
    target.tv_search_linear_title = null;
    target.tv_search_linear_content = null;
    target.tv_drugtitle = null;
    target.tv_drugdistance = null;
  }
}
