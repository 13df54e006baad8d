/*
 * Connects ConvertResultActivity's fourteen view fields to the views in its layout. bind finds
 * each view by id in the source and assigns it to the matching field on the target; unbind nulls
 * the same fourteen fields. No click listeners are attached, so the result screen has no clickable
 * views set up here. The activity's initViews reads these fields to show the order and to switch
 * between the delivery and pickup sections, so binding must happen first.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class ConvertResultActivity$$ViewBinder<T extends ConvertResultActivity> implements
    ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with the quoted description if the id is not in the layout, so every field
   * is set once bind completes. The order of lookups does not matter because no listener holds on
   * to the local view.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_convert_order_code, "field 'll_convert_order_code'");
    target.ll_convert_order_code = finder.castView(view, R.id.ll_convert_order_code, "field 'll_convert_order_code'");
    view = finder.findRequiredView(source, R.id.ll_convert_order_deliver, "field 'll_convert_order_deliver'");
    target.ll_convert_order_deliver = finder.castView(view, R.id.ll_convert_order_deliver, "field 'll_convert_order_deliver'");
    view = finder.findRequiredView(source, R.id.tv_convert_last_code, "field 'tv_convert_last_code'");
    target.tv_convert_last_code = finder.castView(view, R.id.tv_convert_last_code, "field 'tv_convert_last_code'");
    view = finder.findRequiredView(source, R.id.tv_convert_last_code_line, "field 'tv_convert_last_code_line'");
    // The two separator fields are declared as plain View, so the found view is assigned directly
    // without castView, and no type check can fail for them.
    target.tv_convert_last_code_line = view;
    view = finder.findRequiredView(source, R.id.tv_convert_last_order_code_line, "field 'tv_convert_last_order_code_line'");
    target.tv_convert_last_order_code_line = view;
    view = finder.findRequiredView(source, R.id.iv_convert_last, "field 'iv_convert_last'");
    target.iv_convert_last = finder.castView(view, R.id.iv_convert_last, "field 'iv_convert_last'");
    view = finder.findRequiredView(source, R.id.tv_convert_last_title, "field 'tv_convert_last_title'");
    target.tv_convert_last_title = finder.castView(view, R.id.tv_convert_last_title, "field 'tv_convert_last_title'");
    view = finder.findRequiredView(source, R.id.tv_convert_last_num, "field 'tv_convert_last_num'");
    target.tv_convert_last_num = finder.castView(view, R.id.tv_convert_last_num, "field 'tv_convert_last_num'");
    view = finder.findRequiredView(source, R.id.tv_convert_last_order_code, "field 'tv_convert_last_order_code'");
    target.tv_convert_last_order_code = finder.castView(view, R.id.tv_convert_last_order_code, "field 'tv_convert_last_order_code'");
    view = finder.findRequiredView(source, R.id.tv_convert_last_time, "field 'tv_convert_last_time'");
    target.tv_convert_last_time = finder.castView(view, R.id.tv_convert_last_time, "field 'tv_convert_last_time'");
    view = finder.findRequiredView(source, R.id.tv_convert_order_id_code, "field 'tv_convert_order_id_code'");
    target.tv_convert_order_id_code = finder.castView(view, R.id.tv_convert_order_id_code, "field 'tv_convert_order_id_code'");
    // The three order-item fields fill the delivery recipient block. The activity sets their text
    // only for delivery orders.
    view = finder.findRequiredView(source, R.id.tv_order_item_address, "field 'tv_order_item_address'");
    target.tv_order_item_address = finder.castView(view, R.id.tv_order_item_address, "field 'tv_order_item_address'");
    view = finder.findRequiredView(source, R.id.tv_order_item_phone, "field 'tv_order_item_phone'");
    target.tv_order_item_phone = finder.castView(view, R.id.tv_order_item_phone, "field 'tv_order_item_phone'");
    view = finder.findRequiredView(source, R.id.tv_order_item_people, "field 'tv_order_item_people'");
    target.tv_order_item_people = finder.castView(view, R.id.tv_order_item_people, "field 'tv_order_item_people'");
  }

  /**
   * Every field bound above is nulled here, leaving the target with no references to views from
   * the layout.
   */
  @Override public void unbind(T target) {
    target.ll_convert_order_code = null;
    target.ll_convert_order_deliver = null;
    target.tv_convert_last_code = null;
    target.tv_convert_last_code_line = null;
    target.tv_convert_last_order_code_line = null;
    target.iv_convert_last = null;
    target.tv_convert_last_title = null;
    target.tv_convert_last_num = null;
    target.tv_convert_last_order_code = null;
    target.tv_convert_last_time = null;
    target.tv_convert_order_id_code = null;
    target.tv_order_item_address = null;
    target.tv_order_item_phone = null;
    target.tv_order_item_people = null;
  }
}
