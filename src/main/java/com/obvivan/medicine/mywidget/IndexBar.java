/*
 * Draws 27 labels spaced evenly down the view and maps the y position of a touch to one of them.
 * onTouchEvent tracks the index under the finger in touchedIndex. On down it reports onTouchDown
 * and then onLetterChanged. On move it reports onLetterChanged only when the index differs from
 * the last one. On up or cancel it reports onTouchUp and resets touchedIndex to -1. The listener
 * calls are skipped while no listener is set.
 */
package com.obvivan.medicine.mywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of section letters (A-Z and #). Touching or sliding over it reports the letter under the
 * finger, so a list can jump to that section.
 */
public class IndexBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface LetterListener {
        void onLetterChanged(String letter);

        void onTouchDown(String letter);

        void onTouchUp(String letter);
    }

    private LetterListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int touchedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    /**
     * Replaces any earlier listener; passing null stops all reporting.
     */
    public void setOnTouchingLetterChangedListener(LetterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each label gets an equal slice of the height; for example, a view 540 px tall gives 20
        // px per cell.
        float cellHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Adding a third of the text size to the cell's centre lowers the baseline, so each
            // glyph sits near the middle of its cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * i + cellHeight / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: with a height of 540 and y = 110, the index is 110 / 540 * 27 = 5.5, which
        // truncates to 5, giving "F".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamping keeps a finger that slides above or below the view inside the array; a y equal
        // to the height would otherwise give index 27.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        String letter = LETTERS[index];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchedIndex = index;
                if (listener != null) {
                    listener.onTouchDown(letter);
                    listener.onLetterChanged(letter);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Move events that stay within the same cell do not fire onLetterChanged again.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onLetterChanged(letter);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (listener != null) {
                    listener.onTouchUp(letter);
                }
                break;
        }
        // Returning true consumes the whole gesture, so the move and up events keep coming to this
        // view.
        return true;
    }
}
