/*
 * Connects SuggestionActivity's annotated fields and its click handler to views in the inflated
 * layout. bind looks up each view by id, casts it into the target's field, and wraps the commit
 * view's clicks in a debounced listener that forwards to Click. unbind clears both fields.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

// Generated code from Butterknife. Do not modify!
public class SuggestionActivity$$ViewBinder<T extends SuggestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the given description if the id is not in the layout, so the
    // layout must contain both ids.
    view = finder.findRequiredView(source, R.id.et_suggestion_content, "field 'et_suggestion_content'");
    target.et_suggestion_content = finder.castView(view, R.id.et_suggestion_content, "field 'et_suggestion_content'");
    view = finder.findRequiredView(source, R.id.tv_suggestion_commit, "field 'tv_suggestion_commit' and method 'Click'");
    target.tv_suggestion_commit = finder.castView(view, R.id.tv_suggestion_commit, "field 'tv_suggestion_commit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.Click(v);
        }
      });
  }

  @Override public void unbind(T target) {
    target.et_suggestion_content = null;
    target.tv_suggestion_commit = null;
  }
}
