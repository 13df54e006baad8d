/*
 * Stores AlamerControler state rows through an xUtils DbManager and re-syncs system alarms from
 * the stored Alamrer rows. newInstance must run first, because it sets the static context and
 * database manager that every instance method uses, and each call overwrites both. saveChange
 * updates one state row chosen by position, saves it and then calls notifyToggle, which schedules
 * or cancels one alarm for each Alamrer row.
 */
package com.obvivan.medicine.db;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obvivan.medicine.R;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.base.AlamerControler;
import com.obvivan.medicine.base.Alamrer;

import java.util.Calendar;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbCHelper {
	private static Context context;
	private static DbCHelper dbHelper;
	private static DbManager dbManager;
	private AlamerControler alamrer;

	public static DbCHelper newInstance(Context con) {
		context = con;
		dbManager = x.getDb(((MyApplaction) con.getApplicationContext())
				.getDaoConfig());
		return dbHelper == null ? new DbCHelper() : dbHelper;
	}
	/**
	 * 更新
	 * @param postion
	 * @param is_state
	 */
	public void saveChange(int postion,String is_state){
		List<AlamerControler> alamrers = select();
		if(alamrers!=null){
      	  // postion indexes the list in findAll order, so it must be smaller than the row count.
      	  alamrer= alamrers.get(postion);
      	  alamrer.setIs_state(is_state);
                try {
					dbManager.save(alamrer);
				} catch (DbException e) {
					e.printStackTrace();
				}
      	notifyToggle();
      	
   }
	}
	
	/**
	 * Inserts a new state row with only is_state filled in.
	 */
	public void save(String is_state) {
		alamrer = new AlamerControler();
		alamrer.setIs_state(is_state);
		            try {
            	        dbManager.save(alamrer);
            } catch (DbException e) {
                   e.printStackTrace();
            }
    }

	/**
	 * Returns null when the query throws, which is why callers check for null.
	 */
	public List<AlamerControler> select() {
		List<AlamerControler> userList = null;
		try {
			userList = dbManager.selector(AlamerControler.class).findAll();

		} catch (DbException e) {

		}
		return userList;

	}

	public void notifyToggle() {
		List<Alamrer> userList = null;
		try {
			userList = dbManager.selector(Alamrer.class).findAll();
		} catch (DbException e) {
			return;
		}

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		// Each PendingIntent uses the "CLOCK" action with clock_id as its request code, so the
		// cancel branch matches the intent scheduled earlier for the same id.
		if (userList != null) {
			for (int i = 0; i < userList.size(); i++) {
				Calendar calendar = Calendar.getInstance();
				Log.i("calendar", "calendar sys " + calendar.getTimeInMillis());
				calendar.set(Calendar.HOUR_OF_DAY, userList.get(i).getHour());
				calendar.set(Calendar.MINUTE, userList.get(i).getMinute());

				Intent intent = new Intent("CLOCK");
				intent.putExtra(context.getString(R.string.mind_mess),
						userList.get(i).getMsg());
				intent.putExtra("id", userList.get(i).getClock_id());
				PendingIntent pi = PendingIntent.getBroadcast(context,
						userList.get(i).getClock_id(), intent, 0);
				if (userList.get(i).isFlag()) {
					if (Calendar.getInstance().getTimeInMillis() > calendar
							.getTimeInMillis()) {
						// If the time has already passed today, the alarm moves to tomorrow: at
						// 09:30, an 08:00 alarm first fires at 08:00 the next day.
						calendar.set(Calendar.DAY_OF_YEAR,
								calendar.get(Calendar.DAY_OF_YEAR) + 1);
					}

					// getIntMis holds the repeat interval in milliseconds as text; alarms without one
					// stay unscheduled, as setRepeating needs a period.
					if (userList.get(i).getIntMis() != null) {
						am.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),
								    Long.parseLong(userList.get(i).getIntMis()), pi);
					}

				} else {

					am.cancel(pi);
				}
			}
		}

	}
}
