/*
 * Looks up the three text views of a detail row and assigns them to a ContentViewHolder, then
 * nulls them again on unbind. The holder's constructor reaches bind through ButterKnife.bind, and
 * every lookup here is required.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class WarrantyDetialsAdapter$ContentViewHolder$$ViewBinder<T extends WarrantyDetialsAdapter.ContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting this description if the row layout lacks the
    // id, and castView does the same when the view is not the field's type.
    view = finder.findRequiredView(source, R.id.tv_warranty_store_name, "field 'tv_warranty_store_name'");
    target.tv_warranty_store_name = finder.castView(view, R.id.tv_warranty_store_name, "field 'tv_warranty_store_name'");
    view = finder.findRequiredView(source, R.id.tv_warranty_time, "field 'tv_warranty_time'");
    target.tv_warranty_time = finder.castView(view, R.id.tv_warranty_time, "field 'tv_warranty_time'");
    view = finder.findRequiredView(source, R.id.tv_warranty_score, "field 'tv_warranty_score'");
    target.tv_warranty_score = finder.castView(view, R.id.tv_warranty_score, "field 'tv_warranty_score'");
  }

  @Override public void unbind(T target) {
    target.tv_warranty_store_name = null;
    target.tv_warranty_time = null;
    target.tv_warranty_score = null;
  }
}
