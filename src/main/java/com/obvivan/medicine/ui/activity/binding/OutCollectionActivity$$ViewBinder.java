/*
 * Connects the outbound screen's views to OutCollectionActivity. bind finds each required view by
 * id and casts it into its field. Clicks on the flow row and the scan button go through a
 * debouncing listener to onViewClicked. unbind clears those fields.
 */
package com.obvivan.medicine.ui.activity.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class OutCollectionActivity$$ViewBinder<T extends OutCollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_flow, "field 'tvFlow'");
    target.tvFlow = finder.castView(view, R.id.tv_flow, "field 'tvFlow'");
    view = finder.findRequiredView(source, R.id.rl_flow, "field 'rlFlow' and method 'onViewClicked'");
    target.rlFlow = finder.castView(view, R.id.rl_flow, "field 'rlFlow'");
    // The listener passes on the clicked view, so onViewClicked can tell the row from the button
    // by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnscaning, "field 'btnscaning' and method 'onViewClicked'");
    target.btnscaning = finder.castView(view, R.id.btnscaning, "field 'btnscaning'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls every bound field so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.tvFlow = null;
    target.rlFlow = null;
    target.btnscaning = null;
  }
}
