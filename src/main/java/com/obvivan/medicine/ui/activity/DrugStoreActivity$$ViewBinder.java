/*
 * Assigns DrugStoreActivity's recycler view field by id and sends clicks on the iv_right view to
 * the activity's Click method through ButterKnife's debouncing listener, which drops rapid repeat
 * clicks. Unbinding clears only the field, and the click listener stays on the view.
 */
package com.obvivan.medicine.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class DrugStoreActivity$$ViewBinder<T extends DrugStoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_drug, "field 'rv_drug'");
    target.rv_drug = finder.castView(view, R.id.rv_drug, "field 'rv_drug'");
    view = finder.findRequiredView(source, R.id.iv_right, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.Click(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    target.rv_drug = null;
  }
}
