/*
 * ButterKnife binder for ScoreDetialsAdapter.ContentViewHolder. bind looks up the title, time and
 * details text views of one score row and stores each in its matching holder field. unbind nulls
 * all three fields so the holder keeps no view references.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class ScoreDetialsAdapter$ContentViewHolder$$ViewBinder<T extends ScoreDetialsAdapter.ContentViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when an id is absent from the source, so every row layout bound here
    // must contain all three views.
    view = finder.findRequiredView(source, R.id.tv_score_detials_title, "field 'tv_score_detials_title'");
    target.tv_score_detials_title = finder.castView(view, R.id.tv_score_detials_title, "field 'tv_score_detials_title'");
    view = finder.findRequiredView(source, R.id.tv_score_detials_time, "field 'tv_score_detials_time'");
    target.tv_score_detials_time = finder.castView(view, R.id.tv_score_detials_time, "field 'tv_score_detials_time'");
    view = finder.findRequiredView(source, R.id.tv_score_detials_details, "field 'tv_score_detials_details'");
    target.tv_score_detials_details = finder.castView(view, R.id.tv_score_detials_details, "field 'tv_score_detials_details'");
  }

  @Override public void unbind(T target) {
    target.tv_score_detials_title = null;
    target.tv_score_detials_time = null;
    target.tv_score_detials_details = null;
  }
}
