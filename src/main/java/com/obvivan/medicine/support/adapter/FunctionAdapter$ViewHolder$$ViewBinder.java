/*
 * Assigns the icon and title views of a FunctionAdapter holder from its item view when the
 * holder's constructor calls ButterKnife.bind, failing with the quoted field description if either
 * id is missing; unbind nulls both fields.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class FunctionAdapter$ViewHolder$$ViewBinder<T extends FunctionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_function_select, "field 'iv_function_select'");
    target.iv_function_select = finder.castView(view, R.id.iv_function_select, "field 'iv_function_select'");
    view = finder.findRequiredView(source, R.id.tv_function_select, "field 'tv_function_select'");
    target.tv_function_select = finder.castView(view, R.id.tv_function_select, "field 'tv_function_select'");
  }

  @Override public void unbind(T target) {
    target.iv_function_select = null;
    target.tv_function_select = null;
  }
}
