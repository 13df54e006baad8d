/*
 * Handles an alarm broadcast. When the intent carries a nonzero "intervalMillis", it schedules the
 * next alarm. It then posts an insistent reminder notification that opens MedicationRemindActivity
 * when tapped, and also starts that activity directly. The notification text and id come from the
 * "msg" and "id" extras.
 */
package com.obvivan.medicine.sys.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.app.NotificationCompat;

import com.obvivan.medicine.R;
import com.obvivan.medicine.prefs.AlarmHelper;
import com.obvivan.medicine.ui.activity.MedicationRemindActivity;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("AlarmReceiverAlarmReceiverAlarmReceiverAlarmReceiver");
		// A missing or zero extra means a one-shot alarm. Otherwise the next trigger is measured
		// from the time this broadcast is received, e.g. 86400000 fires again one day after now.
		long intervalMillis = intent.getLongExtra("intervalMillis", 0);
		if (intervalMillis != 0) {
			long triggerTime = intervalMillis + System.currentTimeMillis();
			AlarmHelper.rescheduleAlarm(context, triggerTime, intent);
		}

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		Intent notifyIntent = new Intent(context, MedicationRemindActivity.class);
		notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT means every reminder reuses one PendingIntent,
		// refreshed each time.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setTicker(context.getString(R.string.mind_title))
				.setContentText(intent.getStringExtra("msg"))
				.setContentTitle(context.getString(R.string.mind_title))
				.setDefaults(Notification.DEFAULT_ALL)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.c_logo)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.remind_icon))
				.setColor(Color.parseColor("#e4e4e4"))
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);

		Notification notif = builder.build();
		// Plain assignment replaces every flag the builder set, including auto-cancel.
		// FLAG_INSISTENT repeats the sound until the notification is cancelled or the notification
		// window is opened.
		notif.flags = Notification.FLAG_INSISTENT;
		// The id defaults to 0, and a later notification with the same id replaces the earlier
		// one.
		notificationManager.notify(intent.getIntExtra("id", 0), notif);
		
		Intent remindScreen = new Intent(context, MedicationRemindActivity.class);
		remindScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The "id" extra is always 0 here, not copied from the incoming intent.
		remindScreen.putExtra("id", 0);
		context.startActivity(remindScreen);
	}
}
