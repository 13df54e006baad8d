/*
 * Assigns the four product-row views of GuessLikeAdapter's ContentViewHolder when ButterKnife.bind
 * runs in its constructor, and nulls those four fields in unbind.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class GuessLikeAdapter$ContentViewHolder$$ViewBinder<T extends GuessLikeAdapter.ContentViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: guess_like_item must contain all four ids with widget types matching
   * the fields, or binding fails with the quoted description naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_guess_like_img, "field 'iv_guess_like_img'");
    target.iv_guess_like_img = finder.castView(view, R.id.iv_guess_like_img, "field 'iv_guess_like_img'");
    view = finder.findRequiredView(source, R.id.tv_guess_like_title, "field 'tv_guess_like_title'");
    target.tv_guess_like_title = finder.castView(view, R.id.tv_guess_like_title, "field 'tv_guess_like_title'");
    view = finder.findRequiredView(source, R.id.tv_guess_like_company, "field 'tv_guess_like_company'");
    target.tv_guess_like_company = finder.castView(view, R.id.tv_guess_like_company, "field 'tv_guess_like_company'");
    view = finder.findRequiredView(source, R.id.tv_guess_like_score, "field 'tv_guess_like_score'");
    target.tv_guess_like_score = finder.castView(view, R.id.tv_guess_like_score, "field 'tv_guess_like_score'");
  }

  @Override public void unbind(T target) {
    target.iv_guess_like_img = null;
    target.tv_guess_like_title = null;
    target.tv_guess_like_company = null;
    target.tv_guess_like_score = null;
  }
}
