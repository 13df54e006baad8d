/*
 * Binds SelectorDialog's title, left and right buttons and outer layout by id into its fields.
 * Clicks on the two buttons and the layout are all routed to the dialog's Click method, and unbind
 * nulls the four fields. The lookup runs on ButterKnife.bind(this) in SelectorDialog.onCreate,
 * after select_dialog is set as content, and throws if any of these ids is missing from that
 * layout.
 */
package com.obvivan.medicine.support.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class SelectorDialog$$ViewBinder<T extends SelectorDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_select_dialog_title, "field 'tv_select_dialog_title'");
    target.tv_select_dialog_title = finder.castView(view, R.id.tv_select_dialog_title, "field 'tv_select_dialog_title'");
    view = finder.findRequiredView(source, R.id.tv_select_dialog_left, "field 'tv_select_dialog_left' and method 'Click'");
    target.tv_select_dialog_left = finder.castView(view, R.id.tv_select_dialog_left, "field 'tv_select_dialog_left'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_select_dialog_right, "field 'tv_select_dialog_right' and method 'Click'");
    target.tv_select_dialog_right = finder.castView(view, R.id.tv_select_dialog_right, "field 'tv_select_dialog_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.Click(p0);
      }
    });
    // The outer layout is clickable too, so taps on it reach Click, where its case only dismisses
    // the dialog.
    view = finder.findRequiredView(source, R.id.rl_select_dialog, "field 'rl_select_dialog' and method 'Click'");
    target.rl_select_dialog = finder.castView(view, R.id.rl_select_dialog, "field 'rl_select_dialog'");
    // As with the buttons, a second tap that comes right after the first is ignored by the
    // debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.Click(p0);
      }
    });
  }

  /**
   * The listeners attached in bind stay in place; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.tv_select_dialog_title = null;
    target.tv_select_dialog_left = null;
    target.tv_select_dialog_right = null;
    target.rl_select_dialog = null;
  }
}
