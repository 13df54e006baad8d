/*
 * Connects DrugInfoActivity's fifteen view fields to the views in its layout by resource id, and
 * clears all fifteen again on unbind. Each field has a matching pair of lines in bind and a single
 * line in unbind. Adding a view to the activity therefore means adding it in both places.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class DrugInfoActivity$$ViewBinder<T extends DrugInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view in source by id and assigns it to the matching field of target. Every
   * lookup is required, so binding stops with an error quoting the field's description string if
   * the layout lacks any of these ids, or if the view found is not of the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view variable is reused for every lookup. Each pair of lines first finds the
    // view, then casts it to the field's declared type, here ImageView.
    view = finder.findRequiredView(source, R.id.iv_drug, "field 'ivDrug'");
    target.ivDrug = finder.castView(view, R.id.iv_drug, "field 'ivDrug'");
    view = finder.findRequiredView(source, R.id.tv_drug_name, "field 'tvDrugName'");
    target.tvDrugName = finder.castView(view, R.id.tv_drug_name, "field 'tvDrugName'");
    view = finder.findRequiredView(source, R.id.tv_drug_num, "field 'tvDrugNum'");
    target.tvDrugNum = finder.castView(view, R.id.tv_drug_num, "field 'tvDrugNum'");
    view = finder.findRequiredView(source, R.id.tv_produce, "field 'tvProduce'");
    target.tvProduce = finder.castView(view, R.id.tv_produce, "field 'tvProduce'");
    view = finder.findRequiredView(source, R.id.tv_format, "field 'tvFormat'");
    target.tvFormat = finder.castView(view, R.id.tv_format, "field 'tvFormat'");
    view = finder.findRequiredView(source, R.id.tv_batchnum, "field 'tvBatchnum'");
    target.tvBatchnum = finder.castView(view, R.id.tv_batchnum, "field 'tvBatchnum'");
    view = finder.findRequiredView(source, R.id.tv_validity, "field 'tvValidity'");
    target.tvValidity = finder.castView(view, R.id.tv_validity, "field 'tvValidity'");
    view = finder.findRequiredView(source, R.id.tv_source, "field 'tvSource'");
    target.tvSource = finder.castView(view, R.id.tv_source, "field 'tvSource'");
    view = finder.findRequiredView(source, R.id.tv_flow, "field 'tvFlow'");
    target.tvFlow = finder.castView(view, R.id.tv_flow, "field 'tvFlow'");
    view = finder.findRequiredView(source, R.id.rl_flow, "field 'rlFlow'");
    target.rlFlow = finder.castView(view, R.id.rl_flow, "field 'rlFlow'");
    // btnConfirm and rlFlow are only assigned here. Their click listeners are attached by the
    // activity itself in loadIntentData.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.rl_name, "field 'rlName'");
    target.rlName = finder.castView(view, R.id.rl_name, "field 'rlName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.rl_phone, "field 'rlPhone'");
    target.rlPhone = finder.castView(view, R.id.rl_phone, "field 'rlPhone'");
  }

  /**
   * Drops the target's references to every view assigned in bind, so these fields are null until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.ivDrug = null;
    target.tvDrugName = null;
    target.tvDrugNum = null;
    target.tvProduce = null;
    target.tvFormat = null;
    target.tvBatchnum = null;
    target.tvValidity = null;
    target.tvSource = null;
    target.tvFlow = null;
    target.rlFlow = null;
    target.btnConfirm = null;
    target.etName = null;
    target.rlName = null;
    target.etPhone = null;
    target.rlPhone = null;
  }
}
