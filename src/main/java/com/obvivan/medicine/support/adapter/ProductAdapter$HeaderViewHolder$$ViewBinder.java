/*
 * Connects a ProductAdapter.HeaderViewHolder to the header layout: bind finds the notice text, the
 * slider, its page indicator and the tab container by id and casts each to its field's type, and
 * unbind nulls them.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class ProductAdapter$HeaderViewHolder$$ViewBinder<T extends ProductAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_product_header, "field 'tv_product_header'");
    target.tv_product_header = finder.castView(view, R.id.tv_product_header, "field 'tv_product_header'");
    view = finder.findRequiredView(source, R.id.sl_slider, "field 'sl_slider'");
    // castView casts to the field's declared type, so the view with id sl_slider must be a
    // SliderLayout and the one with id pi_indicator a PagerIndicator.
    target.sl_slider = finder.castView(view, R.id.sl_slider, "field 'sl_slider'");
    view = finder.findRequiredView(source, R.id.pi_indicator, "field 'pi_indicator'");
    target.pi_indicator = finder.castView(view, R.id.pi_indicator, "field 'pi_indicator'");
    view = finder.findRequiredView(source, R.id.ll_type_select, "field 'll_type_select'");
    target.ll_type_select = finder.castView(view, R.id.ll_type_select, "field 'll_type_select'");
  }

  /**
   * After unbind the holder keeps no references to its views, and bind must run again before they
   * are used.
   */
  @Override public void unbind(T target) {
    target.tv_product_header = null;
    target.sl_slider = null;
    target.pi_indicator = null;
    target.ll_type_select = null;
  }
}
