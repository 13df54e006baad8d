package com.obvivan.medicine.support.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid layout whose grid may sit inside a scrolling parent: it measures to its items' height
 * instead of scrolling itself.
 */
public class SyGridLayoutManager extends GridLayoutManager {

    public SyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    /**
     * Turning off vertical scrolling leaves every scroll to the parent, so the grid never scrolls
     * on its own.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
