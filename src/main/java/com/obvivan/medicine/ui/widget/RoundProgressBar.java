/*
 * Draws a progress ring. onDraw paints a full grey circle, then an arc in ringColor for progress /
 * max of a full turn. setMax and setProgress clamp their input and request a redraw through
 * postInvalidate, which also works from a background thread.
 */
package com.obvivan.medicine.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing progress of max: a grey circle with the part progress / max drawn over it.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Protected so that a subclass such as RoundProgressBar2 can change it in its constructor.
     */
    protected int ringColor = Color.rgb(0x31, 0xB2, 0xE2);
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public synchronized void setMax(int max) {
        this.max = Math.max(max, 0);
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        // Clamped against max at the time of the call. setMax does not re-clamp progress, so call
        // setMax first.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side, and the radius is pulled in by half a stroke
        // so the ring stays inside the view. For example, a 200x100 view gives a stroke of 10 and
        // a radius of 45.
        float width = Math.min(getWidth(), getHeight()) / 10f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - width / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(width);
        paint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        canvas.drawCircle(cx, cy, radius, paint);
        if (max > 0 && progress > 0) {
            paint.setColor(ringColor);
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // An angle of -90 starts the arc at the top and the sweep runs clockwise. For example,
            // progress 25 of 100 sweeps 90 degrees.
            canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        }
    }
}
