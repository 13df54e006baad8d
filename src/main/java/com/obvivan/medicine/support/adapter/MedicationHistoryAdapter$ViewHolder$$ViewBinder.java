/*
 * Binds the six views of the MedicationHistoryAdapter holder row. For each field, bind finds the
 * required view by its id and casts it to the field's type; an error naming the field is raised if
 * the row layout lacks that view. unbind sets all six fields back to null, so the holder no longer
 * refers to the row's views.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class MedicationHistoryAdapter$ViewHolder$$ViewBinder<T extends com.obvivan.medicine.support.adapter.MedicationHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_search_linear_check, "field 'cb_search_linear_check'");
    target.cb_search_linear_check = finder.castView(view, R.id.cb_search_linear_check, "field 'cb_search_linear_check'");
    view = finder.findRequiredView(source, R.id.iv_search_linear_img, "field 'iv_search_linear_img'");
    target.iv_search_linear_img = finder.castView(view, R.id.iv_search_linear_img, "field 'iv_search_linear_img'");
    view = finder.findRequiredView(source, R.id.tv_search_linear_title, "field 'tv_search_linear_title'");
    target.tv_search_linear_title = finder.castView(view, R.id.tv_search_linear_title, "field 'tv_search_linear_title'");
    view = finder.findRequiredView(source, R.id.tv_search_linear_content, "field 'tv_search_linear_content'");
    target.tv_search_linear_content = finder.castView(view, R.id.tv_search_linear_content, "field 'tv_search_linear_content'");
    view = finder.findRequiredView(source, R.id.tv_drugtitle, "field 'tv_drugtitle'");
    target.tv_drugtitle = finder.castView(view, R.id.tv_drugtitle, "field 'tv_drugtitle'");
    view = finder.findRequiredView(source, R.id.tv_drugdistance, "field 'tv_drugdistance'");
    target.tv_drugdistance = finder.castView(view, R.id.tv_drugdistance, "field 'tv_drugdistance'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind filled, one for one, so a field added to bind needs a
    // matching line here.
    target.cb_search_linear_check = null;
    target.iv_search_linear_img = null;
    target.tv_search_linear_title = null;
    target.tv_search_linear_content = null;
    target.tv_drugtitle = null;
    target.tv_drugdistance = null;
  }
}
