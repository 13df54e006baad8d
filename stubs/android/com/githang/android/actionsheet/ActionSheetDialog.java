// Stand-in for ActionSheet (not served by any registry): a dialog listing the menu items and a cancel item.
package com.githang.android.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionSheetDialog extends Dialog {
    public interface MenuListener {
        void onItemSelected(int position, String item);

        void onCancel();
    }

    private final LinearLayout items;
    private MenuListener menuListener;

    public ActionSheetDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        content.addView(items);
        content.addView(item(context.getString(android.R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (menuListener != null) {
                    menuListener.onCancel();
                }
            }
        }));
        setContentView(content);
    }

    private TextView item(String text, View.OnClickListener onClick) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setPadding(32, 24, 32, 24);
        item.setOnClickListener(onClick);
        return item;
    }

    public ActionSheetDialog addMenuItem(final String text) {
        final int position = items.getChildCount();
        items.addView(item(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (menuListener != null) {
                    menuListener.onItemSelected(position, text);
                }
            }
        }));
        return this;
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /** Shows the sheet when hidden, hides it when shown. */
    public void toggle() {
        if (isShowing()) {
            dismiss();
        } else {
            show();
        }
    }
}
