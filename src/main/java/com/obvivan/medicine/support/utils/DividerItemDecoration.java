/*
 * Draws the drawable after each visible child except the last, sized by its intrinsic height for
 * vertical lists or its intrinsic width otherwise. getItemOffsets reserves the same amount of
 * space after every item, so the drawn divider fills that gap instead of covering content. Any
 * orientation other than LinearLayoutManager.VERTICAL is treated as horizontal.
 */
package com.obvivan.medicine.support.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given drawable between the items of a list (orientation as LinearLayoutManager's).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;

    public DividerItemDecoration(Context context, int drawableRes, int orientation) {
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The loop stops one child short, so nothing is drawn after the last visible child, even
        // though getItemOffsets still reserves space there.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom();
                // The divider spans the list's width inside its left and right padding and starts
                // at the child's bottom edge.
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + size());
            } else {
                int left = child.getRight();
                divider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Space goes below each item for vertical lists and to its right otherwise, matching
            // where onDraw paints.
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }

    private int size() {
        int size = orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // At least 1 pixel, because a drawable without an intrinsic size, such as a ColorDrawable,
        // reports -1.
        return Math.max(size, 1);
    }
}
