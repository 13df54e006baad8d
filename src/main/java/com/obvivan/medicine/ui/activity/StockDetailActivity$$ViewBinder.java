/*
 * Generated binder that connects StockDetailActivity's fourteen annotated view fields to the views
 * with matching ids and clears them again. bind looks up each id in source through the ButterKnife
 * finder, casts the view to the field's type and assigns it to target. unbind sets the same
 * fourteen fields to null so the activity stops referring to those views.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

/**
 * The bound type T may be StockDetailActivity or a subclass of it, since only the inherited fields
 * are touched.
 */
public class StockDetailActivity$$ViewBinder<T extends StockDetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single view variable is reused for each lookup; each view is required, so a layout without
    // one of these ids fails at bind time with a message that names the field.
    View view;
    view = finder.findRequiredView(source, R.id.iv_drug, "field 'ivDrug'");
    // castView infers the target type from the field it is assigned to, here ImageView.
    target.ivDrug = finder.castView(view, R.id.iv_drug, "field 'ivDrug'");
    view = finder.findRequiredView(source, R.id.tv_drug_name, "field 'tvDrugName'");
    target.tvDrugName = finder.castView(view, R.id.tv_drug_name, "field 'tvDrugName'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_instoragedate, "field 'tvInstoragedate'");
    target.tvInstoragedate = finder.castView(view, R.id.tv_instoragedate, "field 'tvInstoragedate'");
    view = finder.findRequiredView(source, R.id.tv_operator, "field 'tvOperator'");
    target.tvOperator = finder.castView(view, R.id.tv_operator, "field 'tvOperator'");
    view = finder.findRequiredView(source, R.id.tv_batch, "field 'tvBatch'");
    target.tvBatch = finder.castView(view, R.id.tv_batch, "field 'tvBatch'");
    view = finder.findRequiredView(source, R.id.tv_format, "field 'tvFormat'");
    target.tvFormat = finder.castView(view, R.id.tv_format, "field 'tvFormat'");
    view = finder.findRequiredView(source, R.id.tv_ratify, "field 'tvRatify'");
    target.tvRatify = finder.castView(view, R.id.tv_ratify, "field 'tvRatify'");
    view = finder.findRequiredView(source, R.id.tv_producedate, "field 'tvProducedate'");
    target.tvProducedate = finder.castView(view, R.id.tv_producedate, "field 'tvProducedate'");
    view = finder.findRequiredView(source, R.id.tv_validitydate, "field 'tvValiditydate'");
    target.tvValiditydate = finder.castView(view, R.id.tv_validitydate, "field 'tvValiditydate'");
    view = finder.findRequiredView(source, R.id.tv_manufacturer, "field 'tvManufacturer'");
    target.tvManufacturer = finder.castView(view, R.id.tv_manufacturer, "field 'tvManufacturer'");
    view = finder.findRequiredView(source, R.id.tv_source, "field 'tvSource'");
    target.tvSource = finder.castView(view, R.id.tv_source, "field 'tvSource'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    // The same cast path gives the LinearLayout that holds the outbound record section.
    view = finder.findRequiredView(source, R.id.ll_recording, "field 'llRecording'");
    target.llRecording = finder.castView(view, R.id.ll_recording, "field 'llRecording'");
  }

  /**
   * Each field that bind assigned is reset here, so none keeps a view reference after unbind.
   */
  @Override
  public void unbind(T target) {
    target.ivDrug = null;
    target.tvDrugName = null;
    target.tvCount = null;
    target.tvInstoragedate = null;
    target.tvOperator = null;
    target.tvBatch = null;
    target.tvFormat = null;
    target.tvRatify = null;
    target.tvProducedate = null;
    target.tvValiditydate = null;
    target.tvManufacturer = null;
    target.tvSource = null;
    target.tvAmount = null;
    target.llRecording = null;
  }
}
