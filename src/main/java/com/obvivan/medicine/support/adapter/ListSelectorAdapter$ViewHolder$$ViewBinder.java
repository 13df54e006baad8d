/*
 * Binds the ListSelectorAdapter holder's text field. bind finds the required view by id and casts
 * it to the field's type, and the quoted field name is used in the error when the view is missing.
 * unbind clears the reference.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class ListSelectorAdapter$ViewHolder$$ViewBinder<T extends com.obvivan.medicine.support.adapter.ListSelectorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_list_selector, "field 'tv_list_selector'");
    target.tv_list_selector = finder.castView(view, R.id.tv_list_selector, "field 'tv_list_selector'");
  }

  @Override
  public void unbind(T target) {
    target.tv_list_selector = null;
  }
}
