/*
 * Stores Alamrer reminder rows (clock id, hour, minute, message, repeat interval, state) through
 * an xUtils DbManager and mirrors them into AlarmManager. newInstance sets the static context and
 * database manager shared by all instances and must be called before any other method. save
 * inserts an enabled row, saveChange sets the flag on a run of rows, and notifyToggle walks every
 * stored row, setting a repeating wake-up alarm for enabled rows that have an interval and
 * cancelling the disabled ones.
 */
package com.obvivan.medicine.db;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obvivan.medicine.R;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.base.Alamrer;

import java.util.Calendar;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbHelper {
	private static Context context;
	private static DbHelper dbHelper;
	private static DbManager dbManager;
	private Alamrer alamrer;

	public static DbHelper newInstance(Context con) {
		context = con;
		dbManager = x.getDb(((MyApplaction) con.getApplicationContext())
				.getDaoConfig());
		return dbHelper == null ? new DbHelper() : dbHelper;
	}
	/**
	 * 更新
	 * @param flag
	 * @param start
	 * @param end
	 */
	public void  saveChange(boolean flag,int start,int end){
		List<Alamrer> alamrers = select();
		if(alamrers!=null){
			// end is a count, not an index: start 2 and end 3 update rows 2, 3 and 4, so start+end
			// must not exceed the list size.
			for(int sta =0;sta<end;sta++){
				  alamrer= alamrers.get(start+sta);
	      	  alamrer.setFlag(flag);
	                try {
						dbManager.save(alamrer);
					} catch (DbException e) {
						e.printStackTrace();
					}
	      	// Alarms are re-synced after each saved row, not once after the loop.
	      	notifyToggle();
			}
      	
   }
	}
	
	public void save(int colck_id, String msg, int hour, int minute,String is_state,String jian) {
		alamrer = new Alamrer();
		alamrer.setClock_id(colck_id);
		alamrer.setHour(hour);
		alamrer.setMinute(minute);
		// New rows start enabled, and jian is stored as the interval text that notifyToggle parses
		// as milliseconds.
		alamrer.setFlag(true);
		alamrer.setMsg(msg);
		alamrer.setIntMis(jian);
		alamrer.setIs_state(is_state);
		            try {
            	        dbManager.save(alamrer);
            } catch (DbException e) {
                   e.printStackTrace();
            }
    }

	public List<Alamrer> select() {
		List<Alamrer> userList = null;
		try {
			userList = dbManager.selector(Alamrer.class).findAll();

		} catch (DbException e) {

		}
		return userList;

	}

	public void notifyToggle() {
		List<Alamrer> userList = null;
		try {
			userList = dbManager.selector(Alamrer.class).findAll();
		} catch (DbException e) {
			// A failed query leaves all alarms as they were.
			return;
		}

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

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
						calendar.set(Calendar.DAY_OF_YEAR,
								calendar.get(Calendar.DAY_OF_YEAR) + 1);

					}

					if(userList.get(i).getIntMis()!=null){
					
					// A non-numeric interval makes parseLong throw NumberFormatException;
					// "86400000" repeats daily.
					am.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),
						    Long.parseLong(userList.get(i).getIntMis()), pi);
					Log.i("yiuyi", userList.get(i).getIntMis());}

				} else {

					// Disabled rows are cancelled through an equal PendingIntent, built with the
					// same action and the same clock_id request code.
					am.cancel(pi);
				}
			}
		}

	}
}
