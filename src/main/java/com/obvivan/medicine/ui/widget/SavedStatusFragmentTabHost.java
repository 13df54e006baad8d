/*
 * Keeps one fragment per tab in the container given to setup, while each tab's own TabHost content
 * is an empty view. Call setup before adding tabs. Every tab change runs switchTo, which hides the
 * previous fragment and then shows, creates or recreates the selected one before the outside
 * change listener is told. lastTab, the fragment stored in each TabInfo and the tabs list are the
 * state these steps share.
 */
package com.obvivan.medicine.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tab host. Each tab's fragment is made when the tab is first selected and then
 * only hidden and shown again, so it keeps its state; a tab whose OnTabRefreshListener says it
 * should refresh gets a new fragment when it is selected.
 */
public class SavedStatusFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * tabIndex is the tab's position in adding order. The method is only asked when switching to a
     * different tab whose fragment already exists.
     */
    public interface OnTabRefreshListener {
        boolean shouldRefresh(int tabIndex);
    }

    private static class TabInfo {
        final String tag;
        final Class<?> cls;
        final Bundle args;
        /**
         * Null until the tab is first shown, and null again after a refresh removes it.
         */
        Fragment fragment;

        TabInfo(String tag, Class<?> cls, Bundle args) {
            this.tag = tag;
            this.cls = cls;
            this.args = args;
        }
    }

    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private TabInfo lastTab;
    private OnTabChangeListener onTabChangeListener;
    private OnTabRefreshListener onTabRefreshListener;

    public SavedStatusFragmentTabHost(Context context) {
        super(context, null);
    }

    public SavedStatusFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        // Registers through super because the overridden setOnTabChangedListener only stores an
        // outside listener, which onTabChanged calls after switching.
        super.setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> cls, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                // TabHost needs content for each tab, so it gets an empty zero-size view; the
                // visible page is the fragment in containerId.
                View v = new View(context);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), cls, args);
        // The tab is stored before addTab(tabSpec) because adding the first tab makes it current,
        // which fires onTabChanged, and that looks the tag up in tabs.
        tabs.add(info);
        addTab(tabSpec);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        onTabChangeListener = listener;
    }

    public void setOnTabRefreshListener(OnTabRefreshListener listener) {
        onTabRefreshListener = listener;
    }

    @Override
    public void onTabChanged(String tabId) {
        switchTo(tabId);
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If no switch has happened yet, this shows the current tab's fragment once the host is
        // attached to a window.
        if (lastTab == null && fragmentManager != null && !tabs.isEmpty()) {
            switchTo(getCurrentTabTag());
        }
    }

    private void switchTo(String tabId) {
        TabInfo newTab = null;
        int index = 0;
        // The loop does not stop at a match, so with duplicate tags the last one wins and index is
        // its position.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).tag.equals(tabId)) {
                newTab = tabs.get(i);
                index = i;
            }
        }
        // Unknown tags, and calls made before setup, change nothing.
        if (newTab == null || fragmentManager == null) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (lastTab != null && lastTab != newTab && lastTab.fragment != null) {
            ft.hide(lastTab.fragment);
        }
        // A refresh is only considered when moving to another tab that already has a fragment.
        // Reselecting the current tab never recreates it.
        if (newTab.fragment != null && newTab != lastTab && onTabRefreshListener != null
                && onTabRefreshListener.shouldRefresh(index)) {
            ft.remove(newTab.fragment);
            newTab.fragment = null;
        }
        if (newTab.fragment == null) {
            // Creates the fragment by class name with the tab's args and adds it under the tab's
            // tag.
            newTab.fragment = Fragment.instantiate(context, newTab.cls.getName(), newTab.args);
            ft.add(containerId, newTab.fragment, newTab.tag);
        } else {
            ft.show(newTab.fragment);
        }
        lastTab = newTab;
        // commitAllowingStateLoss lets the switch go through even after the activity's state was
        // saved; a switch made then may be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
