/*
 * Connects AgentActivity to its layout. bind finds the web view and the go button by id, stores
 * them in wv_agent and tv_agent_go, and sends the button's clicks to the activity's Click method.
 * unbind sets both fields back to null.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvivan.medicine.R;

public class AgentActivity$$ViewBinder<T extends AgentActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wv_agent, "field 'wv_agent'");
        target.wv_agent = finder.castView(view, R.id.wv_agent, "field 'wv_agent'");
        view = finder.findRequiredView(source, R.id.tv_agent_go, "field 'tv_agent_go' and method 'Click'");
        target.tv_agent_go = finder.castView(view, R.id.tv_agent_go, "field 'tv_agent_go'");
        // The debouncing listener ignores a tap that comes right after another, so a quick double
        // tap calls Click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.Click(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.wv_agent = null;
        target.tv_agent_go = null;
    }
}
