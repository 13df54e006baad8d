// Stand-in for QuantityView (not served by any registry): "-", the count and "+" in a row; the count stays between 1 and Integer.MAX_VALUE.
package me.himanshusoni.quantityview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QuantityView extends LinearLayout {
    public interface OnQuantityChangeListener {
        void onQuantityChanged(int newQuantity, boolean programmatically);

        void onLimitReached();
    }

    /**
     * Both bounds are fixed in this stub and no setter exists for them, while the library's
     * QuantityView lets the minimum and maximum be changed.
     */
    private final int minQuantity = 1;
    private final int maxQuantity = Integer.MAX_VALUE;
    private int quantity = minQuantity;
    private final TextView quantityText;
    private OnQuantityChangeListener listener;

    public QuantityView(Context context) {
        this(context, null);
    }

    public QuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button minus = new Button(context);
        minus.setText("-");
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(-1);
            }
        });
        quantityText = new TextView(context);
        quantityText.setGravity(Gravity.CENTER);
        quantityText.setText(String.valueOf(quantity));
        Button plus = new Button(context);
        plus.setText("+");
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                change(1);
            }
        });
        addView(minus);
        addView(quantityText);
        addView(plus);
    }

    private void change(int step) {
        if ((step < 0 && quantity <= minQuantity) || (step > 0 && quantity >= maxQuantity)) {
            if (listener != null) {
                listener.onLimitReached();
            }
            return;
        }
        quantity += step;
        quantityText.setText(String.valueOf(quantity));
        if (listener != null) {
            listener.onQuantityChanged(quantity, false);
        }
    }

    public int getQuantity() {
        return quantity;
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener listener) {
        this.listener = listener;
    }
}
