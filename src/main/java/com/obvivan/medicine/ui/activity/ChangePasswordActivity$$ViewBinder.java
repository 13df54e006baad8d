/*
 * Wires the change-password screen's views into its activity for Butter Knife. bind looks up the
 * confirm button and the three password fields in the source, stores them in the target's fields
 * and routes confirm clicks to target.Click, while unbind clears those fields again.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

// Generated code from Butter Knife. Do not modify!
public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description when the id is absent, so the layout must
    // contain every bound id.
    view = finder.findRequiredView(source, R.id.tv_change_password_conform, "field 'tv_change_password_conform' and method 'Click'");
    target.tv_change_password_conform = finder.castView(view, R.id.tv_change_password_conform, "field 'tv_change_password_conform'");
    // The debouncing listener drops a click that comes right after another, which keeps a double
    // tap from submitting twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.Click(clickedView);
        }
      });
    target.et_password_change_origin = finder.castView(finder.findRequiredView(source, R.id.et_password_change_origin, "field 'et_password_change_origin'"), R.id.et_password_change_origin, "field 'et_password_change_origin'");
    target.et_password_change_new = finder.castView(finder.findRequiredView(source, R.id.et_password_change_new, "field 'et_password_change_new'"), R.id.et_password_change_new, "field 'et_password_change_new'");
    target.et_password_change_confirm = finder.castView(finder.findRequiredView(source, R.id.et_password_change_confirm, "field 'et_password_change_confirm'"), R.id.et_password_change_confirm, "field 'et_password_change_confirm'");
  }

  @Override public void unbind(T target) {
    target.tv_change_password_conform = null;
    target.et_password_change_origin = null;
    target.et_password_change_new = null;
    target.et_password_change_confirm = null;
  }
}
