/*
 * Binds the add-account screen's views into an AddAccountActivity. bind looks up each required id
 * in the source and casts it into the matching field of the target. It also routes taps on the
 * next button to the target's Click method through a debouncing listener. unbind sets those same
 * six fields back to null.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class AddAccountActivity$$ViewBinder<T extends com.obvivan.medicine.ui.activity.AddAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent from the source. A
    // layout missing any of these ids therefore stops binding partway. The single view variable is
    // reused for each lookup.
    view = finder.findRequiredView(source, R.id.tv_add_account_next, "field 'tv_add_account_next' and method 'Click'");
    target.tv_add_account_next = finder.castView(view, R.id.tv_add_account_next, "field 'tv_add_account_next'");
    // The debouncing listener ignores repeated taps that arrive in quick succession, so a double
    // tap reaches Click once rather than starting two submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Click(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.et_add_account_name, "field 'et_add_account_name'");
    target.et_add_account_name = finder.castView(view, R.id.et_add_account_name, "field 'et_add_account_name'");
    view = finder.findRequiredView(source, R.id.et_add_account_card, "field 'et_add_account_card'");
    target.et_add_account_card = finder.castView(view, R.id.et_add_account_card, "field 'et_add_account_card'");
    view = finder.findRequiredView(source, R.id.et_add_account_bank, "field 'et_add_account_bank'");
    target.et_add_account_bank = finder.castView(view, R.id.et_add_account_bank, "field 'et_add_account_bank'");
    view = finder.findRequiredView(source, R.id.et_add_account_address, "field 'et_add_account_address'");
    target.et_add_account_address = finder.castView(view, R.id.et_add_account_address, "field 'et_add_account_address'");
    view = finder.findRequiredView(source, R.id.et_add_account_phone, "field 'et_add_account_phone'");
    target.et_add_account_phone = finder.castView(view, R.id.et_add_account_phone, "field 'et_add_account_phone'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared. The click listener attached in bind stays on the view
    // itself.
    target.tv_add_account_next = null;
    target.et_add_account_name = null;
    target.et_add_account_card = null;
    target.et_add_account_bank = null;
    target.et_add_account_address = null;
    target.et_add_account_phone = null;
  }
}
