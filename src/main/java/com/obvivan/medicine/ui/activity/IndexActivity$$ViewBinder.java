/*
 * Binds IndexActivity's tabhost and fl_tab_content fields to their views by id, failing if either
 * required view is absent, and unbind sets both references back to null.
 */
package com.obvivan.medicine.ui.activity;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

public class IndexActivity$$ViewBinder<T extends IndexActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.tabhost = finder.castView(
        finder.findRequiredView(source, android.R.id.tabhost, "field 'tabhost'"),
        android.R.id.tabhost, "field 'tabhost'");
    target.fl_tab_content = finder.castView(
        finder.findRequiredView(source, R.id.fl_tab_content, "field 'fl_tab_content'"),
        R.id.fl_tab_content, "field 'fl_tab_content'");
  }

  @Override public void unbind(T target) {
    target.tabhost = null;
    target.fl_tab_content = null;
  }
}
