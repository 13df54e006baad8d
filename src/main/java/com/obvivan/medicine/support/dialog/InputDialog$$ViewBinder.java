/*
 * Wires InputDialog's views once its layout is set. It finds the title, the two buttons and the
 * text field by id, stores them in the dialog's package-visible fields, and sends clicks on both
 * buttons to the dialog's Click method. unbind clears the same four fields. InputDialog.onCreate
 * triggers this through ButterKnife.bind(this), so the fields stay null until then.
 */
package com.obvivan.medicine.support.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class InputDialog$$ViewBinder<T extends InputDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, naming the field in its message, when an id is missing from the
   * input_nick_dialog layout, so every id here must exist there.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_select_dialog_title, "field 'tv_select_dialog_title'");
    target.tv_select_dialog_title = finder.castView(view, R.id.tv_select_dialog_title, "field 'tv_select_dialog_title'");
    view = finder.findRequiredView(source, R.id.tv_select_dialog_left, "field 'tv_select_dialog_left' and method 'Click'");
    target.tv_select_dialog_left = finder.castView(view, R.id.tv_select_dialog_left, "field 'tv_select_dialog_left'");
    // The debouncing listener ignores a second tap that arrives right after the first, so a quick
    // double tap calls Click once.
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
    view = finder.findRequiredView(source, R.id.et_select_dialog_edit, "field 'et_select_dialog_edit'");
    target.et_select_dialog_edit = finder.castView(view, R.id.et_select_dialog_edit, "field 'et_select_dialog_edit'");
  }

  /**
   * Only the view references are cleared; the click listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tv_select_dialog_title = null;
    target.tv_select_dialog_left = null;
    target.tv_select_dialog_right = null;
    target.et_select_dialog_edit = null;
  }
}
