/*
 * Draws the capture overlay from the view's current size. Four translucent black rectangles
 * surround a centred square, a green outline marks the square, and the title is centred above it.
 * The shared paint is switched back to FILL before the text is drawn, because the outline switches
 * it to STROKE.
 */
package com.obvivan.medicine.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay of the capture screen: darkens everything outside a centred square frame and writes the
 * screen's title above it.
 */
public class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String topTitle = "";

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopTitle(String topTitle) {
        // Null becomes an empty string, so drawText always receives a string.
        this.topTitle = topTitle == null ? "" : topTitle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The square's side is three fifths of the shorter edge. For example, a 1080x1920 view
        // gives side 648, left 216 and top 636.
        int side = Math.min(width, height) * 3 / 5;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        paint.setColor(0x99000000);
        // The top band, the two strips beside the square and the bottom band leave only the square
        // undarkened.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, top + side, paint);
        canvas.drawRect(left + side, top, width, top + side, paint);
        canvas.drawRect(0, top + side, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
        canvas.drawRect(left, top, left + side, top + side, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // The text size is 16 scaled by screen density. The baseline sits one text height above
        // the frame's top edge.
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(topTitle, width / 2, top - paint.getTextSize(), paint);
    }
}
