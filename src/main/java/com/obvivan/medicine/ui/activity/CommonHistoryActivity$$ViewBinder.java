/*
 * Wires the history list screen's views into its activity for Butter Knife. bind looks up six
 * views in the source: the load-more layout, the bottom edit bar with its select-all checkbox,
 * delete icon and upload text, and the pull-to-refresh frame. It casts each view to its field's
 * type and stores it, and attaches no click listeners. unbind sets the same six fields back to
 * null. The RecyclerView is not bound here, because the activity looks it up itself.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.obvivan.medicine.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

// Generated code from Butter Knife. Do not modify!
public class CommonHistoryActivity$$ViewBinder<T extends CommonHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the given description when an id is missing, so the layout must
    // contain all six ids.
    target.swipeToLoadLayout = finder.castView(finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'"), R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.rl_medication_history_bottom = finder.castView(finder.findRequiredView(source, R.id.rl_medication_history_bottom, "field 'rl_medication_history_bottom'"), R.id.rl_medication_history_bottom, "field 'rl_medication_history_bottom'");
    target.cb_medication_history_checkbox = finder.castView(finder.findRequiredView(source, R.id.cb_medication_history_checkbox, "field 'cb_medication_history_checkbox'"), R.id.cb_medication_history_checkbox, "field 'cb_medication_history_checkbox'");
    target.iv_medication_history_delete = finder.castView(finder.findRequiredView(source, R.id.iv_medication_history_delete, "field 'iv_medication_history_delete'"), R.id.iv_medication_history_delete, "field 'iv_medication_history_delete'");
    target.tv_medication_history_upload = finder.castView(finder.findRequiredView(source, R.id.tv_medication_history_upload, "field 'tv_medication_history_upload'"), R.id.tv_medication_history_upload, "field 'tv_medication_history_upload'");
    // castView reports the field name when the view found has the wrong type.
    target.mPtrFrameLayout = finder.castView(finder.findRequiredView(source, R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'"), R.id.fragment_ptr_home_ptr_frame, "field 'mPtrFrameLayout'");
  }

  @Override public void unbind(T target) {
    target.swipeToLoadLayout = null;
    target.rl_medication_history_bottom = null;
    target.cb_medication_history_checkbox = null;
    target.iv_medication_history_delete = null;
    target.tv_medication_history_upload = null;
    target.mPtrFrameLayout = null;
  }
}
