/*
 * Builds a SpannableStringBuilder of the whole text with a foreground colour span over the first
 * occurrence of highlightText. The colour is resolved from a colour resource through the stored
 * Context. fillColor must run before getResult, which returns null until then.
 */
package com.obvivan.medicine.support.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours the first occurrence of a part of a text.
 */
public class StringFormatUtil {

    private final Context context;
    private final String wholeText;
    private final String highlightText;
    private final int colorRes;
    private SpannableStringBuilder result;

    public StringFormatUtil(Context context, String wholeText, String highlightText, int colorRes) {
        this.context = context;
        this.wholeText = wholeText;
        this.highlightText = highlightText;
        this.colorRes = colorRes;
    }

    public StringFormatUtil fillColor() {
        result = new SpannableStringBuilder(wholeText);
        // Example: in "Total 12 items", highlighting "12" gives start 6 and a span over 6..8. Text
        // with no match comes back uncoloured.
        int start = wholeText.indexOf(highlightText);
        if (start >= 0) {
            // The exclusive-exclusive flag keeps text inserted at either edge of the span from
            // taking the colour.
            result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start,
                    start + highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence getResult() {
        return result;
    }
}
