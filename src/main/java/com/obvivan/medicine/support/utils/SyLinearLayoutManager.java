package com.obvivan.medicine.support.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list layout whose list may sit inside a scrolling parent: it measures to its items'
 * height instead of scrolling itself.
 */
public class SyLinearLayoutManager extends LinearLayoutManager {

    public SyLinearLayoutManager(Context context) {
        super(context);
        // Auto measure lets the list size itself to its items when its height is wrap_content.
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
