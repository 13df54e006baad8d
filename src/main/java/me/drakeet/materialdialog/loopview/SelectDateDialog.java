/*
 * Lets the user pick a year, month and day on three wheels and hands the result to a confirm
 * callback as text. onCreate sets the layout, initview finds the views, and initData fills the
 * label lists, moves the wheels to today and only then attaches the selection listeners. Each
 * listener parses the chosen label back into the year, month or day field, and a year or month
 * change refits the day list to that month's length. Confirm dismisses the dialog and passes the
 * three fields joined with 年, 月 and 日, unpadded, so month 3 appears as 3月.
 */
package me.drakeet.materialdialog.loopview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import com.obvivan.medicine.R;

public class SelectDateDialog extends Dialog {
    private LoopView loopView_year, loopView_month, loopView_day;
    /**
     * These starting values are replaced by today's values in initData, which runs in onCreate.
     */
    private int year = 2010, month = 10, day = 10;

    private ArrayList<String> list_year = new ArrayList<>();
    private ArrayList<String> list_month = new ArrayList<>();
    private ArrayList<String> list_day = new ArrayList<>();

    private int getDay() {
        return TimeUtil.getTimeInt("d");
    }

    private int getMonth() {
        return TimeUtil.getTimeInt("M");
    }

    private int getYear() {
        return TimeUtil.getTimeInt("yyyy");
    }

    private confirmListener listener;

    public interface confirmListener {
        void onClick(String date);
    }

    public SelectDateDialog(Context context) {
        super(context, R.style.PromptDialog);
    }

    private TextView btnConfirm;

    private void initview() {
        loopView_year = (LoopView) findViewById(R.id.loop_year);
        loopView_month = (LoopView) findViewById(R.id.loop_mooth);
        loopView_day = (LoopView) findViewById(R.id.loop_day);
        btnConfirm = (TextView) findViewById(R.id.btnconfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The listener must be set through setConfirmListener before confirm is tapped; it
                // receives the fields as last updated by the wheel callbacks.
                listener.onClick(year + "年" + month + "月" + day + "日");
            }
        });
        initData();
    }


    private void initData() {

        initDataList();
        year = getYear();
        month = getMonth();
        day = getDay();

        loopView_year.setItems(list_year);
        loopView_month.setItems(list_month);
        loopView_day.setItems(list_day);
        // Fits the day list to today's month, e.g. 28 days in February 2026.
        setRightDayCount();

        // Labels carry a one-character suffix, so dropping the last character gives the number,
        // e.g. "2020年" gives 2020; if today's year is not in the list, no year position is set.
        for (int i = 0; i < list_year.size(); i++) {
            String year = list_year.get(i);
            if (Integer.parseInt(year.substring(0, year.length() - 1)) == getYear()) {
                loopView_year.setCurrentPosition(i);
            }
        }
        // Month and day lists start at 1, so the index is the value minus one, e.g. day 15 sits at
        // index 14.
        loopView_month.setCurrentPosition(getMonth() - 1);
        loopView_day.setCurrentPosition(getDay() - 1);

        initEvent();

    }

    private void initDataList() {
        list_year.clear();
        list_month.clear();
        list_day.clear();
        // Years run from 2015 to 2100 inclusive, 86 entries.
        for (int i = 2015; i < 2101; i++) {
            list_year.add(i + "年");
        }
        for (int i = 1; i < 13; i++) {
            list_month.add(i + "月");
        }

        // Starts with 31 days, matching oldDayCounts, until setRightDayCount fits it to the month.
        for (int i = 1; i < 32; i++) {
            list_day.add(i + "日");
        }
    }

    /**
     * Day count last given to the day wheel, so setRightDayCount resets the wheel only when the
     * month length changes.
     */
    private int oldDayCounts = 31;

    private void initEvent() {
        loopView_year.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String year = list_year.get(index);
                String substring = year.substring(0, year.length() - 1);
                SelectDateDialog.this.year = Integer.parseInt(substring);
                setRightDayCount();
            }
        });
        loopView_month.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String month = list_month.get(index);
                String substring = month.substring(0, month.length() - 1);
                SelectDateDialog.this.month = Integer.parseInt(substring);
                setRightDayCount();
            }
        });
        loopView_day.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String day = list_day.get(index);
                String substring = day.substring(0, day.length() - 1);
                SelectDateDialog.this.day = Integer.parseInt(substring);
            }
        });
    }

    /**
     * Fits the day list to the current year and month, e.g. month 4 gives 30 days, and a selected
     * day 31 is clipped to 30 with the wheel moved to index 29.
     */
    private void setRightDayCount() {

        int dayCounts = 31;

        if (leapYear(year) && month == 2) {
            dayCounts = 29;
        } else if (!leapYear(year) && month == 2) {
            dayCounts = 28;
        } else if (month == 2 || month == 4 || month == 6 || month == 9 || month == 11) {
            dayCounts = 30;
        } else {
            dayCounts = 31;
        }
        list_day.clear();
        for (int i = 1; i <= dayCounts; i++) {
            list_day.add(i + "日");
        }

        if (oldDayCounts != dayCounts) {
            loopView_day.setItems(list_day);
            if (dayCounts < day) {
                loopView_day.setCurrentPosition(dayCounts - 1);
                day = dayCounts;
            }
            oldDayCounts = dayCounts;
        }
    }

    /**
     * 闰年判定
     */
    private boolean leapYear(int year) {
        // 2000 is leap because it divides by 400; 1900 is not, because it divides by 100 but not
        // by 400.
        if (year % 400 == 0 ||
                (year % 100 != 0) && (year % 4 == 0)) {
            return true;
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_date_layout);
        initview();
    }


    public void setConfirmListener(confirmListener listener) {
        this.listener = listener;
    }
}
