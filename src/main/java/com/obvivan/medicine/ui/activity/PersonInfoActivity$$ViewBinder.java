/*
 * Wires PersonInfoActivity to its layout the way ButterKnife expects. bind looks up each required
 * view in source and stores the nine annotated fields on the target. It then attaches a debouncing
 * click listener to eight views, and every listener forwards to target.Click, which switches on
 * the view id. unbind clears the nine fields but leaves the listeners attached to the views.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class PersonInfoActivity$$ViewBinder<T extends PersonInfoActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so renaming a layout id or field means updating the string too. castView converts the result
    // to the field's declared type.
    target.tv_person_user_phone = finder.castView(finder.findRequiredView(source, R.id.tv_person_user_phone, "field 'tv_person_user_phone'"), R.id.tv_person_user_phone, "field 'tv_person_user_phone'");

    target.iv_person_user_head = finder.castView(finder.findRequiredView(source, R.id.iv_person_user_head, "field 'iv_person_user_head'"), R.id.iv_person_user_head, "field 'iv_person_user_head'");

    target.tv_person_user_address = finder.castView(finder.findRequiredView(source, R.id.tv_person_user_address, "field 'tv_person_user_address'"), R.id.tv_person_user_address, "field 'tv_person_user_address'");

    target.tv_person_user_sex = finder.castView(finder.findRequiredView(source, R.id.tv_person_user_sex, "field 'tv_person_user_sex'"), R.id.tv_person_user_sex, "field 'tv_person_user_sex'");

    target.tv_person_user_age = finder.castView(finder.findRequiredView(source, R.id.tv_person_user_age, "field 'tv_person_user_age'"), R.id.tv_person_user_age, "field 'tv_person_user_age'");

    target.tv_person_user_nick = finder.castView(finder.findRequiredView(source, R.id.tv_person_user_nick, "field 'tv_person_user_nick'"), R.id.tv_person_user_nick, "field 'tv_person_user_nick'");

    target.tvRealname = finder.castView(finder.findRequiredView(source, R.id.tv_realname, "field 'tvRealname'"), R.id.tv_realname, "field 'tvRealname'");
    // One local is reused for every view that needs both a field and a listener, or only a
    // listener.
    View view;
    view = finder.findRequiredView(source, R.id.ll_realname, "field 'llRealname' and method 'Click'");
    target.llRealname = finder.castView(view, R.id.ll_realname, "field 'llRealname'");
    // DebouncingOnClickListener drops a repeat click that arrives while an earlier click is still
    // being handled, so a double tap does not open two screens or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_scanbinding, "field 'llScanbinding' and method 'Click'");
    target.llScanbinding = finder.castView(view, R.id.ll_scanbinding, "field 'llScanbinding'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // From here on the views get a listener only; the activity holds no field for them, so nothing
    // for them is cleared in unbind.
    view = finder.findRequiredView(source, R.id.ll_person_user_head, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_person_user_nick, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_person_user_address, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_person_user_sex, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_person_user_age, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are nulled; the click listeners still point at target until the
    // views themselves are released.
    target.tv_person_user_phone = null;
    target.iv_person_user_head = null;
    target.tv_person_user_address = null;
    target.tv_person_user_sex = null;
    target.tv_person_user_age = null;
    target.tv_person_user_nick = null;
    target.tvRealname = null;
    target.llRealname = null;
    target.llScanbinding = null;
  }
}
