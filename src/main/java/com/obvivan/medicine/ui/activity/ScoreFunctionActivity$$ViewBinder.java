/*
 * Wires ScoreFunctionActivity to its layout with ButterKnife. bind looks up three required views
 * and assigns them to the target's fields. It also routes taps on the store and history views to
 * target.Click. unbind clears only those three fields; the click listeners stay attached to their
 * views.
 */
package com.obvivan.medicine.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.obvivan.medicine.R;

public class ScoreFunctionActivity$$ViewBinder<T extends com.obvivan.medicine.ui.activity.ScoreFunctionActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted description when the id is
        // missing from the layout.
        view = finder.findRequiredView(source, R.id.lv_score_function, "field 'lv_score_function'");
        target.lv_score_function = finder.castView(view, R.id.lv_score_function, "field 'lv_score_function'");
        view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
        target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
        view = finder.findRequiredView(source, R.id.tv_score_function_num, "field 'tv_score_function_num'");
        target.tv_score_function_num = finder.castView(view, R.id.tv_score_function_num, "field 'tv_score_function_num'");
        view = finder.findRequiredView(source, R.id.tv_score_function_store, "method 'Click'");
        // The debouncing listener ignores extra taps that arrive before it re-enables itself, so a
        // double tap calls Click only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.Click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_score_function_history, "method 'Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View p0
            ) {
                target.Click(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.lv_score_function = null;
        target.swipeToLoadLayout = null;
        target.tv_score_function_num = null;
    }
}
