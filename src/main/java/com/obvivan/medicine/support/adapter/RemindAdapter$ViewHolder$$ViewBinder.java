/*
 * Connects a RemindAdapter.ViewHolder to the views of a reminder row: bind finds the image, title,
 * times text, dosage text and switch by id and stores each in its holder field, and unbind nulls
 * all five so the holder no longer refers to the row's views.
 */
package com.obvivan.medicine.support.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class RemindAdapter$ViewHolder$$ViewBinder<T extends RemindAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_remind_item, "field 'iv_remind_item'");
    target.iv_remind_item = finder.castView(view, R.id.iv_remind_item, "field 'iv_remind_item'");
    view = finder.findRequiredView(source, R.id.tv_remind_item_title, "field 'tv_remind_item_title'");
    target.tv_remind_item_title = finder.castView(view, R.id.tv_remind_item_title, "field 'tv_remind_item_title'");
    view = finder.findRequiredView(source, R.id.tv_remind_item_content, "field 'tv_remind_item_content'");
    target.tv_remind_item_content = finder.castView(view, R.id.tv_remind_item_content, "field 'tv_remind_item_content'");
    view = finder.findRequiredView(source, R.id.tv_remind_item_dosage, "field 'tv_remind_item_dosage'");
    target.tv_remind_item_dosage = finder.castView(view, R.id.tv_remind_item_dosage, "field 'tv_remind_item_dosage'");
    // The switch is cast to the holder field's declared type, an ImageView, so the view with id
    // tb_remind_item_switch must be an ImageView or a subclass of it; castView reports a mismatch
    // using the quoted field name.
    view = finder.findRequiredView(source, R.id.tb_remind_item_switch, "field 'tb_remind_item_switch'");
    target.tb_remind_item_switch = finder.castView(view, R.id.tb_remind_item_switch, "field 'tb_remind_item_switch'");
  }

  /**
   * The fields are cleared in the same set that bind fills, so none is left referring to a
   * released row.
   */
  @Override public void unbind(T target) {
    target.iv_remind_item = null;
    target.tv_remind_item_title = null;
    target.tv_remind_item_content = null;
    target.tv_remind_item_dosage = null;
    target.tb_remind_item_switch = null;
  }
}
