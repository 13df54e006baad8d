/*
 * Draws letter-section headers for a RecyclerView whose rows are CompanyBean items grouped by
 * getFirst(). getItemOffsets reserves headerHeight of empty space above position 0 and above each
 * item whose getFirst() differs from the previous item's. onDraw paints a header into each such
 * gap. onDrawOver paints a pinned header for the first visible item over the list's top edge. When
 * the next section's row arrives, that pinned header is pushed up. The companies list is read by
 * position, so it must stay index-aligned with the adapter's data. onDrawOver also requires a
 * LinearLayoutManager.
 */
package com.obvivan.medicine.mywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.obvivan.medicine.bean.CompanyBean;

import java.util.List;

public class SectionDecoration extends RecyclerView.ItemDecoration {
    //头部信息
    private List<CompanyBean> companies;
    //头部背景色
    private static int backgroundColor = Color.parseColor("#efeff4");
    //头部字体色
    private static int textColor = Color.parseColor("#AAAAAA");
    //字体大小
    private static int headerTextSize;

    /**
     * One Paint is reused for every header, so its color is switched to the background color
     * before each rectangle and to the text color before each label.
     */
    private Paint paint;//画笔
    private int headerHeight;//头部高度
    private Rect textBounds;

    public SectionDecoration(Context context,List<CompanyBean> companies) {
        this.companies=companies;
        this.paint=new Paint();
        this.textBounds=new Rect();
        // 45dp converted to pixels for this screen, e.g. 90px at density 2; the int cast truncates
        // any fraction.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, context.getResources().getDisplayMetrics());
        headerTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());

        paint.setTextSize(headerTextSize);
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Layout position, not adapter position, so the offset matches where the view is being
        // laid out.
        int position = layoutParams.getViewLayoutPosition();

        //如果position是0，则偏移量应该是头部高度，如果当前的first首字母和上一个item的first首字母不一样，则偏移量为头部高度，其他情况返回0.
        if (position > -1) {
            //判断是第一个Item
            if (position == 0) {
                outRect.set(0, headerHeight, 0, 0);
            } else {
                // An item opens a section when its letter differs from the one before, e.g.
                // letters A, A, B give a header above index 0 and index 2 but none above index 1;
                // an item with a null letter never opens one unless it is at position 0.
                if (companies.get(position).getFirst() != null
                        && !companies.get(position).getFirst().equals(companies.get(position - 1).getFirst())) {
                    outRect.set(0, headerHeight, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        // Headers span the parent's width inside its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        // Only attached children are visited, so headers are drawn just for sections whose first
        // row is on screen.
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = params.getViewLayoutPosition();

            //第一个Item，或者首字母和上一个Item不一样的Item，在它上方画头部
            if (position > -1) {
                if (position == 0) {
                    drawHeader(c, left, right, view, params, position);
                } else {
                    if (companies.get(position).getFirst() != null
                            && !companies.get(position).getFirst().equals(companies.get(position - 1).getFirst())) {
                        drawHeader(c, left, right, view, params, position);
                    }
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        // Returns -1 when nothing is visible, e.g. an empty list, in which case no pinned header
        // is drawn.
        int position = manager.findFirstVisibleItemPosition();

        if (position == -1) {
            return;
        }

        String tag = companies.get(position).getFirst();
        View view = parent.findViewHolderForAdapterPosition(position).itemView;
        boolean translated = false;

        //下一个Item的首字母不一样，而且第一个Item快要滑出屏幕时，平移画布让头部一点一点滑出去
        if (position + 1 < companies.size() && tag != null && !tag.equals(companies.get(position + 1).getFirst())) {
            // The item's bottom edge is height + top. E.g. with a header of 90, height 120 and top
            // -50, the bottom is 70, which is above 90. The canvas then shifts by 70 - 90 = -20,
            // so the pinned header slides out as the next header meets it.
            if ((view.getHeight() + view.getTop()) < headerHeight) {
                // The save is matched by the restore at the end only when translated is true, so
                // the canvas state stays balanced.
                c.save();
                translated = true;
                //让头部整体向上平移
                c.translate(0, view.getHeight() + view.getTop() - headerHeight);
            }
        }
        //画悬停的头部：背景色和文字
        paint.setColor(backgroundColor);
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + headerHeight, paint);
        paint.setColor(textColor);
        // An item with no getFirst() gets the header's background without a letter.
        if (tag != null) {
            paint.getTextBounds(tag, 0, tag.length(), textBounds);
            // The baseline is the header's bottom minus (half the header height minus half the
            // text height). E.g. with padding 0, header 90 and text height 24, it is 90 - (45 -
            // 12) = 57.
            c.drawText(tag, view.getPaddingLeft(), parent.getPaddingTop() + headerHeight - (headerHeight / 2 - textBounds.height() / 2), paint);
        }

        if (translated) {
            c.restore();
        }
    }

    private void drawHeader(Canvas c, int left, int right, View view, RecyclerView.LayoutParams params, int position) {
        paint.setColor(backgroundColor);
        // Fills the gap that getItemOffsets reserved: from headerHeight above the view's top
        // margin down to that margin.
        c.drawRect(left, view.getTop() - params.topMargin - headerHeight, right, view.getTop() - params.topMargin, paint);
        paint.setColor(textColor);
        // Position 0 always has a header; with no getFirst() it is drawn without a letter.
        if (companies.get(position).getFirst() != null) {
            paint.getTextBounds(companies.get(position).getFirst(), 0, companies.get(position).getFirst().length(), textBounds);
            // Same vertical centering as the pinned header, measured from the gap's bottom edge
            // (view top minus top margin).
            c.drawText(companies.get(position).getFirst(), view.getPaddingLeft(), view.getTop() - params.topMargin - (headerHeight / 2 - textBounds.height() / 2), paint);
        }
    }
}
