/*
 * Posts a vibrate-only reminder notification. Its text is read from an extra whose key is the
 * mind_mess string resource, and its id comes from the "id" extra.
 */
package com.obvivan.medicine.sys.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import com.obvivan.medicine.R;

public class MindReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// The key is a string resource, so the sender must use the same resource string. A missing
		// extra leaves the content text null.
		String mindMess = intent.getStringExtra(context.getString(R.string.mind_mess));

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		builder.setTicker(context.getString(R.string.mind_title))
				.setContentText(mindMess)
				.setContentTitle(context.getString(R.string.mind_title))
				.setPriority(Notification.PRIORITY_DEFAULT)
				.setDefaults(Notification.DEFAULT_VIBRATE)
				.setAutoCancel(true)
				.setSmallIcon(R.mipmap.remind_icon);

		Notification notif = builder.build();
		// The |= adds to the flags the builder already set instead of replacing them.
		notif.flags |= Notification.FLAG_AUTO_CANCEL;

		// The id defaults to 0, and reusing an id replaces the earlier notification.
		notificationManager.notify(intent.getIntExtra("id", 0), notif);
	}
}
