package com.obvivan.medicine.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The franchise page's ring: a RoundProgressBar drawn in the franchise colour.
 */
public class RoundProgressBar2 extends RoundProgressBar {

    public RoundProgressBar2(Context context) {
        this(context, null);
    }

    public RoundProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super so it replaces the default before the first draw.
        ringColor = Color.rgb(0xC6, 0x77, 0xDB);
    }
}
