/*
 * Connects ConvertProductActivity's fifteen view fields to the views in its layout, and routes
 * clicks on the confirm image and on the address label to the activity's Click method. bind looks
 * each view up in the source by id, casts it to the field's type and stores it on the target, then
 * adds click listeners to the two clickable views as it reaches them. unbind sets the same fifteen
 * fields back to null. The activity reads these fields in initViews and in its listeners, so bind
 * must run before any of that code.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class ConvertProductActivity$$ViewBinder<T extends ConvertProductActivity> implements
    ButterKnife.ViewBinder<T> {
  /**
   * For each field, the view is found by id, cast, and assigned in turn. The quoted description is
   * the text used in the error when a view is missing or has the wrong type. Because
   * findRequiredView fails rather than returning null, every field is non-null once bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The radio group is bound here, but its checked-change listener is attached later by the
    // activity's initViews, not in this binder.
    view = finder.findRequiredView(source, R.id.rg_get_type_select, "field 'rg_get_type_select'");
    target.rg_get_type_select = finder.castView(view, R.id.rg_get_type_select, "field 'rg_get_type_select'");
    view = finder.findRequiredView(source, R.id.rb_get_type_delivery, "field 'rb_get_type_delivery'");
    target.rb_get_type_delivery = finder.castView(view, R.id.rb_get_type_delivery, "field 'rb_get_type_delivery'");
    view = finder.findRequiredView(source, R.id.rb_get_type_myself, "field 'rb_get_type_myself'");
    target.rb_get_type_myself = finder.castView(view, R.id.rb_get_type_myself, "field 'rb_get_type_myself'");
    view = finder.findRequiredView(source, R.id.iv_convert_product, "field 'iv_convert_product'");
    target.iv_convert_product = finder.castView(view, R.id.iv_convert_product, "field 'iv_convert_product'");
    // This description names both the field and the method because this view also gets a click
    // handler. The listener is attached while the local view still refers to this view, so the
    // next findRequiredView call must come after setOnClickListener.
    view = finder.findRequiredView(source, R.id.iv_convert_product_confirm, "field 'iv_convert_product_confirm' and method 'Click'");
    target.iv_convert_product_confirm = finder.castView(view, R.id.iv_convert_product_confirm, "field 'iv_convert_product_confirm'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession. A double tap on the
    // confirm image therefore reaches Click only once, and the confirmation dialog is not toggled
    // open and shut again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.Click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_convert_product_title, "field 'tv_convert_product_title'");
    target.tv_convert_product_title = finder.castView(view, R.id.tv_convert_product_title, "field 'tv_convert_product_title'");
    view = finder.findRequiredView(source, R.id.tv_convert_product_score, "field 'tv_convert_product_score'");
    target.tv_convert_product_score = finder.castView(view, R.id.tv_convert_product_score, "field 'tv_convert_product_score'");
    view = finder.findRequiredView(source, R.id.ll_convert_deliver_detials, "field 'll_convert_deliver_detials'");
    target.ll_convert_deliver_detials = finder.castView(view, R.id.ll_convert_deliver_detials, "field 'll_convert_deliver_detials'");
    view = finder.findRequiredView(source, R.id.quantityView_default, "field 'quantityView_default'");
    target.quantityView_default = finder.castView(view, R.id.quantityView_default, "field 'quantityView_default'");
    view = finder.findRequiredView(source, R.id.et_convert_product_name, "field 'et_convert_product_name'");
    target.et_convert_product_name = finder.castView(view, R.id.et_convert_product_name, "field 'et_convert_product_name'");
    view = finder.findRequiredView(source, R.id.et_convert_product_phone, "field 'et_convert_product_phone'");
    target.et_convert_product_phone = finder.castView(view, R.id.et_convert_product_phone, "field 'et_convert_product_phone'");
    // The address label shares the same Click handler as the confirm image; Click tells the two
    // apart by switching on the view id.
    view = finder.findRequiredView(source, R.id.tv_convert_product_address, "field 'tv_convert_product_address' and method 'Click'");
    target.tv_convert_product_address = finder.castView(view, R.id.tv_convert_product_address, "field 'tv_convert_product_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.Click(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.et_convert_product_details_address, "field 'et_convert_product_details_address'");
    target.et_convert_product_details_address = finder.castView(view, R.id.et_convert_product_details_address, "field 'et_convert_product_details_address'");
    view = finder.findRequiredView(source, R.id.et_convert_product_code, "field 'et_convert_product_code'");
    target.et_convert_product_code = finder.castView(view, R.id.et_convert_product_code, "field 'et_convert_product_code'");
    view = finder.findRequiredView(source, R.id.tv_convert_product_need_score, "field 'tv_convert_product_need_score'");
    target.tv_convert_product_need_score = finder.castView(view, R.id.tv_convert_product_need_score, "field 'tv_convert_product_need_score'");
  }

  /**
   * All fifteen fields bound above are nulled here. The click listeners set in bind are not
   * removed, so they stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.rg_get_type_select = null;
    target.rb_get_type_delivery = null;
    target.rb_get_type_myself = null;
    target.iv_convert_product = null;
    target.iv_convert_product_confirm = null;
    target.tv_convert_product_title = null;
    target.tv_convert_product_score = null;
    target.ll_convert_deliver_detials = null;
    target.quantityView_default = null;
    target.et_convert_product_name = null;
    target.et_convert_product_phone = null;
    target.tv_convert_product_address = null;
    target.et_convert_product_details_address = null;
    target.et_convert_product_code = null;
    target.tv_convert_product_need_score = null;
  }
}
