/*
 * Shows one line of text at a time in a TextSwitcher whose two child TextViews come from makeView.
 * Calling next() installs slide animations that setText then plays when it swaps the children. The
 * animations stay installed until they are replaced, so one next() call animates every later
 * setText.
 */
package com.obvivan.medicine.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * A one-line ticker: next() makes the following setText scroll the new text in from below while
 * the old one leaves at the top.
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public AutoVerticalScrollTextView(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering the factory makes the switcher build its two child TextViews at once from
        // makeView, so they exist before any setText call.
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setTextSize(14);
        textView.setTextColor(Color.DKGRAY);
        // MATCH_PARENT sizes the text to the switcher, so the RELATIVE_TO_SELF slide distance
        // equals the switcher's height.
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    /** Sets the scroll-up animations for the next text. */
    public void next() {
        // Y values are fractions of the view's own height. The incoming text moves from one height
        // below (1) to its place (0), and the outgoing text moves from 0 to one height above (-1).
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }
}
