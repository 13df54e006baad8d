/*
 * Wires the login screen's views for ButterKnife. bind looks up four required views in the source
 * and stores the confirm button on the activity. Clicks on all four go through a debouncing
 * listener to the activity's Click(View). unbind clears only that one stored field.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting this description if the layout lacks the id, so
    // every id looked up here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.tv_login_confirm, "field 'tv_login_confirm' and method 'Click'");
    target.tv_login_confirm = finder.castView(view, R.id.tv_login_confirm, "field 'tv_login_confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.Click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_register, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.Click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_forget_password, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.Click(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_quick_login, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.Click(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_login_confirm = null;
  }
}
