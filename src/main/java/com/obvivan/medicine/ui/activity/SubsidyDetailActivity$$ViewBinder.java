/*
 * Binds the eleven annotated fields of SubsidyDetailActivity to the views with matching ids. These
 * are the nine TextViews tvStatus through tvNote and the RelativeLayouts rlNote and rlAmount. Each
 * lookup uses findRequiredView, so a layout lacking any of the ids fails the bind with that
 * field's description. unbind sets all eleven fields back to null, so none of them keeps a
 * reference to a view afterwards.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class SubsidyDetailActivity$$ViewBinder<T extends SubsidyDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts the found view to the field's declared type. The description string names the
    // field in the error if the cast or lookup fails.
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_drugname, "field 'tvDrugname'");
    target.tvDrugname = finder.castView(view, R.id.tv_drugname, "field 'tvDrugname'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv_2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_note, "field 'tvNote'");
    target.tvNote = finder.castView(view, R.id.tv_note, "field 'tvNote'");
    view = finder.findRequiredView(source, R.id.rl_note, "field 'rlNote'");
    target.rlNote = finder.castView(view, R.id.rl_note, "field 'rlNote'");
    view = finder.findRequiredView(source, R.id.rl_amount, "field 'rlAmount'");
    target.rlAmount = finder.castView(view, R.id.rl_amount, "field 'rlAmount'");
  }

  @Override public void unbind(T target) {
    target.tvStatus = null;
    target.tvMoney = null;
    target.tvDrugname = null;
    target.tvNum = null;
    target.tvName = null;
    target.tvTime = null;
    target.tv2 = null;
    target.tvAmount = null;
    target.tvNote = null;
    target.rlNote = null;
    target.rlAmount = null;
  }
}
