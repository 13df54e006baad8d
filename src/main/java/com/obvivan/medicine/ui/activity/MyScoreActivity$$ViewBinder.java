/*
 * Binds MyScoreActivity's three views by id into its fields; findRequiredView fails if a view is
 * missing from the layout. unbind nulls the same fields so the activity no longer holds them.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class MyScoreActivity$$ViewBinder<T extends MyScoreActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error reported when the id is not found.
    view = finder.findRequiredView(source, R.id.rv_my_score_like, "field 'rv_my_score_like'");
    target.rv_my_score_like = finder.castView(view, R.id.rv_my_score_like, "field 'rv_my_score_like'");
    view = finder.findRequiredView(source, R.id.tv_my_score_count, "field 'tv_my_score_count'");
    target.tv_my_score_count = finder.castView(view, R.id.tv_my_score_count, "field 'tv_my_score_count'");
    view = finder.findRequiredView(source, R.id.tv_my_score_tip_content, "field 'tv_my_score_tip_content'");
    target.tv_my_score_tip_content = finder.castView(view, R.id.tv_my_score_tip_content, "field 'tv_my_score_tip_content'");
  }

  @Override
  public void unbind(T target) {
    target.rv_my_score_like = null;
    target.tv_my_score_count = null;
    target.tv_my_score_tip_content = null;
  }
}
