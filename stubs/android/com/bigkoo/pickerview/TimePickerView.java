// Stand-in for Android-PickerView's TimePickerView (not served by any registry): a dialog with an android.widget.TimePicker holding a Date, and cancel, delete and confirm buttons.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    /**
     * Only HOURS_MINS here; the library also has date types.
     */
    public enum Type {
        HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);

        void onCancel();

        void onDelete();
    }

    public final View btnCancel;
    public final View btnDelete;

    private final Context context;
    private final Type type;
    private final Calendar time = Calendar.getInstance();
    private boolean cyclic;
    private boolean cancelable;
    private OnTimeSelectListener listener;
    private Dialog dialog;
    private TimePicker timePicker;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
        btnCancel = button("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        btnDelete = button("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
    }

    private Button button(String text, View.OnClickListener onClick) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(onClick);
        return button;
    }

    public void setTime(Date date) {
        time.setTime(date);
    }

    /** A TimePicker has no cyclic mode: kept only. */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    time.set(Calendar.MINUTE, minute);
                }
            });
            LinearLayout buttons = new LinearLayout(context);
            buttons.addView(btnCancel);
            buttons.addView(btnDelete);
            // the confirm button hands the held time to the listener
            buttons.addView(button("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onTimeSelect(time.getTime());
                    }
                }
            }));
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.addView(timePicker);
            content.addView(buttons);
            dialog = new Dialog(context);
            dialog.setContentView(content);
        }
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
