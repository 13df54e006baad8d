package com.obvivan.medicine.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given spacing (pixels) around each item of a grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every side gets the full spacing, so neighbours are two spacings apart and the outer
        // edges one: spacing 8 leaves 16 px between items and 8 px at the edges.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
