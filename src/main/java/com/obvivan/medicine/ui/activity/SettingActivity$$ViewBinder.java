/*
 * Binds SettingActivity's views for ButterKnife. bind looks up required views by id, casts and
 * assigns the two fields, and routes clicks from four views to target.Click. unbind nulls only the
 * two fields.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is missing from the layout, findRequiredView fails with the quoted description in
    // its message.
    view = finder.findRequiredView(source, R.id.tv_cleansize, "field 'tv_clean'");
    target.tv_clean = finder.castView(view, R.id.tv_cleansize, "field 'tv_clean'");
    view = finder.findRequiredView(source, R.id.ll_setting_login_out, "field 'll_setting_login_out' and method 'Click'");
    target.ll_setting_login_out = finder.castView(view, R.id.ll_setting_login_out, "field 'll_setting_login_out'");
    // A debouncing listener drops rapid repeat clicks before forwarding each one to Click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // These three views get click handling only and are not stored in fields.
    view = finder.findRequiredView(source, R.id.ll_setting_change_password, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting_suggestion, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clean, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_clean = null;
    target.ll_setting_login_out = null;
  }
}
