package com.obvivan.medicine.prefs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.obvivan.medicine.sys.receiver.AlarmReceiver;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Medication alarms: one AlarmManager alarm per reminder time, delivered to AlarmReceiver with the
 * extras "intervalMillis" (0 = once), "msg" and "id" (the reminder's id). The times armed for an id
 * are remembered, so cancelAlarm can cancel every time of that reminder.
 */
public class AlarmHelper {

    /**
     * cancelAlarm matches alarms by action, so it has to be given this same action string to find
     * the alarms armed here.
     */
    public static final String ACTION = "com.obvivan.zhenyao.test";

    private static final String STORE = "alarm_helper";

    /**
     * @param flag 0 once, 1 every day, 2 every week, 3 every month
     */
    public static void setAlarm(Context context, int flag, int hour, int minute, int id, String msg) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // If today's time has already passed, or is this very millisecond, the first alarm is
        // tomorrow. Setting 9:30 at 14:00 gives 9:30 the next day.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        long intervalMillis = 0;
        if (flag == 1) {
            intervalMillis = AlarmManager.INTERVAL_DAY;
        } else if (flag == 2) {
            intervalMillis = AlarmManager.INTERVAL_DAY * 7;
        } else if (flag == 3) {
            // The monthly interval is the length of the month that starts at the first trigger. A
            // first trigger on 10 March gives 31 days.
            Calendar nextMonth = (Calendar) calendar.clone();
            nextMonth.add(Calendar.MONTH, 1);
            intervalMillis = nextMonth.getTimeInMillis() - calendar.getTimeInMillis();
        }
        // The time is not zero-padded, so 9:05 becomes "9:5". The same string is stored and used
        // again in cancelAlarm, so both sides must build it the same way.
        String time = hour + ":" + minute;
        Intent intent = alarmIntent(context, ACTION, id, time);
        intent.putExtra("intervalMillis", intervalMillis);
        intent.putExtra("msg", msg);
        intent.putExtra("id", id);
        // rescheduleAlarm takes the "id" extra as its request code, so that extra must already be
        // on the intent by this point.
        rescheduleAlarm(context, calendar.getTimeInMillis(), intent);

        SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        // Copied into a new set because the set returned by getStringSet must not be modified in
        // place.
        Set<String> times = new HashSet<String>(store.getStringSet(String.valueOf(id), new HashSet<String>()));
        times.add(time);
        store.edit().putStringSet(String.valueOf(id), times).apply();
    }

    /** Cancels every time armed for the reminder id with this action. */
    public static void cancelAlarm(Context context, String action, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        // FLAG_NO_CREATE returns null instead of creating an alarm. Matching compares action and
        // data but not extras, so the stored time has to rebuild the same Uri.
        for (String time : store.getStringSet(String.valueOf(id), new HashSet<String>())) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, alarmIntent(context, action, id, time),
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
            }
        }
        // The stored times are forgotten even when no matching alarm was found.
        store.edit().remove(String.valueOf(id)).apply();
    }

    /** Arms the alarm of this (received or built) intent again at triggerAtMillis. */
    public static void rescheduleAlarm(Context context, long triggerAtMillis, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent that already exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, intent.getIntExtra("id", 0), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // This is a one-shot alarm. intervalMillis is not given to AlarmManager; it only travels
        // in the extras.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
    }

    /** One intent per reminder time: the time in the data keeps the times of one id apart. */
    private static Intent alarmIntent(Context context, String action, int id, String time) {
        Intent intent = new Intent(action, Uri.parse("remind://alarm/" + id + "/" + time));
        intent.setClass(context, AlarmReceiver.class);
        return intent;
    }
}
