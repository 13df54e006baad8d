package me.drakeet.materialdialog.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of text items that turns round (the last item is followed by the first). Reports the
 * position the user turns it to through OnItemSelectedListener.
 */
public class LoopView extends NumberPicker {

    private OnItemSelectedListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's text field from taking focus, so turning the wheel never brings up
        // the keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The wheel can be turned before any listener is set.
                if (listener != null) {
                    listener.onItemSelected(newVal);
                }
            }
        });
    }

    /** Replaces the items; the current position stays where it was when it still exists. */
    public void setItems(List<String> items) {
        // Cleared first, because an older, shorter array would be indexed past its end once the
        // range grows.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty list gives a max of -1, which NumberPicker refuses with an exception.
        setMaxValue(items.size() - 1);
        setDisplayedValues(items.toArray(new String[items.size()]));
        setWrapSelectorWheel(true);
    }

    /** Turns the wheel to the position without reporting it to the listener. */
    public void setCurrentPosition(int position) {
        setValue(position);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
