/*
 * Connects the medication detail layout to its activity. bind fetches twelve required views by id,
 * casts each to its field's type and stores it. It also gives the go button and the telephone row
 * a debouncing listener that calls the activity's Click(View), and unbind sets the same twelve
 * fields back to null. Lookups run in a fixed order, and the first missing id stops binding with
 * an error carrying the description text.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class MedicationDetialsActivity$$ViewBinder<T extends MedicationDetialsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts to the type of the receiving field, so a layout view of another class fails
    // here rather than at first use.
    view = finder.findRequiredView(source, R.id.iv_medication_detials, "field 'iv_medication_detials'");
    target.iv_medication_detials = finder.castView(view, R.id.iv_medication_detials, "field 'iv_medication_detials'");
    view = finder.findRequiredView(source, R.id.tv_medication_detials_tips, "field 'tv_medication_detials_tips'");
    target.tv_medication_detials_tips = finder.castView(view, R.id.tv_medication_detials_tips, "field 'tv_medication_detials_tips'");
    view = finder.findRequiredView(source, R.id.tv_medication_detials_name, "field 'tv_medication_detials_name'");
    target.tv_medication_detials_name = finder.castView(view, R.id.tv_medication_detials_name, "field 'tv_medication_detials_name'");
    view = finder.findRequiredView(source, R.id.tv_medication_detials_address, "field 'tv_medication_detials_address'");
    target.tv_medication_detials_address = finder.castView(view, R.id.tv_medication_detials_address, "field 'tv_medication_detials_address'");
    view = finder.findRequiredView(source, R.id.tv_medication_detials_distance, "field 'tv_medication_detials_distance'");
    target.tv_medication_detials_distance = finder.castView(view, R.id.tv_medication_detials_distance, "field 'tv_medication_detials_distance'");
    // One lookup serves both the field and the click method, so the stored view is the same object
    // that gets the listener.
    view = finder.findRequiredView(source, R.id.tv_medication_detials_go, "field 'tv_medication_detials_go' and method 'Click'");
    target.tv_medication_detials_go = finder.castView(view, R.id.tv_medication_detials_go, "field 'tv_medication_detials_go'");
    // DebouncingOnClickListener drops a second click that arrives in quick succession, so a double
    // tap does not open two screens or two dialers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.Click(v);
      }
    });
    // The generic ids textnew1 to textnew4 feed the drug, spec, factory and batch fields in that
    // order, so changing those ids in the layout means changing these pairings too.
    view = finder.findRequiredView(source, R.id.textnew1, "field 'tv_medication_detials_drug'");
    target.tv_medication_detials_drug = finder.castView(view, R.id.textnew1, "field 'tv_medication_detials_drug'");
    view = finder.findRequiredView(source, R.id.textnew2, "field 'tv_medication_detials_spec'");
    target.tv_medication_detials_spec = finder.castView(view, R.id.textnew2, "field 'tv_medication_detials_spec'");
    view = finder.findRequiredView(source, R.id.textnew3, "field 'tv_medication_detials_factory'");
    target.tv_medication_detials_factory = finder.castView(view, R.id.textnew3, "field 'tv_medication_detials_factory'");
    view = finder.findRequiredView(source, R.id.textnew4, "field 'tv_medication_detials_batch'");
    target.tv_medication_detials_batch = finder.castView(view, R.id.textnew4, "field 'tv_medication_detials_batch'");
    view = finder.findRequiredView(source, R.id.wv_medication_detials, "field 'wv_medication_detials'");
    target.wv_medication_detials = finder.castView(view, R.id.wv_medication_detials, "field 'wv_medication_detials'");
    view = finder.findRequiredView(source, R.id.rl_medication_detials_tel, "field 'rl_medication_detials_tel' and method 'Click'");
    target.rl_medication_detials_tel = finder.castView(view, R.id.rl_medication_detials_tel, "field 'rl_medication_detials_tel'");
    // Same target method as the go button; Click tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.Click(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.iv_medication_detials = null;
    target.tv_medication_detials_tips = null;
    target.tv_medication_detials_name = null;
    target.tv_medication_detials_address = null;
    target.tv_medication_detials_distance = null;
    target.tv_medication_detials_go = null;
    target.tv_medication_detials_drug = null;
    target.tv_medication_detials_spec = null;
    target.tv_medication_detials_factory = null;
    target.tv_medication_detials_batch = null;
    target.wv_medication_detials = null;
    target.rl_medication_detials_tel = null;
  }
}
