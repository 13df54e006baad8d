/*
 * Binds SSYPActivity's views. It finds the back button, list and empty-state layout in the source,
 * casts them into the target's fields and wires the back button to onBackClick; unbind clears
 * those three fields.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class SSYPActivity$$ViewBinder<T extends SSYPActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_back, "field 'imBack' and method 'onBackClick'");
    target.imBack = finder.castView(view, R.id.im_back, "field 'imBack'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.listView = finder.castView(finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
    target.llEmpty = finder.castView(finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'"), R.id.ll_empty, "field 'llEmpty'");
  }

  @Override public void unbind(T target) {
    target.imBack = null;
    target.listView = null;
    target.llEmpty = null;
  }
}
