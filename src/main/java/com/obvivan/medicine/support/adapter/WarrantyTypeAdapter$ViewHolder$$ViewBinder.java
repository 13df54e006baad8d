/*
 * Looks up the seven views of an order row (six text views and one image view), assigns them to a
 * WarrantyTypeAdapter ViewHolder, and nulls all seven on unbind. Each lookup is findRequiredView
 * followed by castView, so the row layout must contain every id with the matching widget type.
 * Otherwise binding stops with an error quoting the field description.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class WarrantyTypeAdapter$ViewHolder$$ViewBinder<T extends WarrantyTypeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_warranty_type_order, "field 'tv_warranty_type_order'");
    target.tv_warranty_type_order = finder.castView(view, R.id.tv_warranty_type_order, "field 'tv_warranty_type_order'");
    view = finder.findRequiredView(source, R.id.tv_warranty_type_time, "field 'tv_warranty_type_time'");
    target.tv_warranty_type_time = finder.castView(view, R.id.tv_warranty_type_time, "field 'tv_warranty_type_time'");
    // iv_warranty_type is cast to ImageView and is the view the adapter's image load writes into,
    // so it must be bound before any row is shown.
    view = finder.findRequiredView(source, R.id.iv_warranty_type, "field 'iv_warranty_type'");
    target.iv_warranty_type = finder.castView(view, R.id.iv_warranty_type, "field 'iv_warranty_type'");
    view = finder.findRequiredView(source, R.id.tv_warranty_type_stroe, "field 'tv_warranty_type_stroe'");
    target.tv_warranty_type_stroe = finder.castView(view, R.id.tv_warranty_type_stroe, "field 'tv_warranty_type_stroe'");
    view = finder.findRequiredView(source, R.id.tv_warranty_type_name, "field 'tv_warranty_type_name'");
    target.tv_warranty_type_name = finder.castView(view, R.id.tv_warranty_type_name, "field 'tv_warranty_type_name'");
    view = finder.findRequiredView(source, R.id.tv_warranty_type_phone, "field 'tv_warranty_type_phone'");
    target.tv_warranty_type_phone = finder.castView(view, R.id.tv_warranty_type_phone, "field 'tv_warranty_type_phone'");
    view = finder.findRequiredView(source, R.id.tv_warranty_type_address, "field 'tv_warranty_type_address'");
    target.tv_warranty_type_address = finder.castView(view, R.id.tv_warranty_type_address, "field 'tv_warranty_type_address'");
  }

  /**
   * After unbind the holder no longer references the row views, so onBindViewHolder would fail on
   * its first setText.
   */
  @Override public void unbind(T target) {
    target.tv_warranty_type_order = null;
    target.tv_warranty_type_time = null;
    target.iv_warranty_type = null;
    target.tv_warranty_type_stroe = null;
    target.tv_warranty_type_name = null;
    target.tv_warranty_type_phone = null;
    target.tv_warranty_type_address = null;
  }
}
