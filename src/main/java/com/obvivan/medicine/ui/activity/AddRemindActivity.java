/*
 * Adds a medication reminder. The user picks one or more HH:mm times, each of which becomes a row
 * in a container, and the form is posted to addMedication. When an image was picked, it goes as a
 * multipart upload. saveRemind calls submitRemind, which runs checkInput and then takes the image
 * or plain route; both routes share buildParams and end in handleResponse. On success,
 * handleResponse sets one alarm per listed time, records that a reminder exists, and closes with
 * result 818. initData must run first, because it fills cycleMap and creates the picker and
 * container.
 */
package com.obvivan.medicine.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.prefs.AlarmHelper;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.FilePath;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.Toasts;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

public class AddRemindActivity extends
		CommonRemindActivity {

	LinearLayout timeContainer;
	LayoutInflater inflater;

	private TimePickerView timePicker;

	private View createTimeItem(String time) {

		// Inflated with no parent, so the root's layout_ attributes are not applied. collectTimes
		// relies on this row root being a LinearLayout whose first child is the time TextView.
		View view = inflater.inflate(R.layout.time_remind_item, null);
		((TextView) view.findViewById(R.id.tv_time)).setText(time);
		return view;
	}

	@Override
	protected void initData() {

		// Keys must match the cycle text in tv_remind_add_degree exactly, because handleResponse
		// looks that text up here and unboxes the value into an int. The codes mean no repeat 0,
		// daily 1, weekly 2, monthly 3. A text missing from this map yields null, and unboxing
		// null throws.
		cycleMap.put("不重复", 0);
		cycleMap.put("每天", 1);
		cycleMap.put("每周", 2);
		cycleMap.put("每月", 3);
		inflater = LayoutInflater.from(this);
		timeContainer = (LinearLayout) findViewById(R.id.ll_time_content);
		// Hours-and-minutes picker that starts at the current time and does not wrap around.
		timePicker = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
		timePicker.setTime(new Date());
		timePicker.setCyclic(false);
		timePicker.setCancelable(true);
		timePicker.btnDelete.setVisibility(View.GONE);

		timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onDelete() {
				System.out.println("delete");
			}

			@Override
			public void onTimeSelect(Date date) {

				// Each confirmed pick appends a row, and duplicates are not filtered. Picking
				// 08:00 twice gives two rows and later two alarms.
				String time = formatTime(date);
				System.out.println("time--:" + time);
				timeContainer.addView(createTimeItem(time));

			}

			@Override
			public void onCancel() {
				System.out.println("cancel");
			}
		});

		findViewById(R.id.iv_remindadd2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						timePicker.show();

					}
				});
	}

	@Override
	public void saveRemind() {
		submitRemind();
	}

	/**
	 * Reads the rows in display order. Rows 08:00 and 20:30 give "08:00,20:30", and no rows give
	 * null.
	 */
	public String collectTimes() {
		LinkedList<String> times = new LinkedList<String>();
		int childCount = timeContainer.getChildCount();
		for (int i = 0; i < childCount; i++) {

			LinearLayout child = (LinearLayout) timeContainer.getChildAt(i);
			TextView item = (TextView) child.getChildAt(0);
			times.add(item.getText().toString().trim());
		}

		return joinTimes(times);

	}

	/**
	 * A single item is returned as it is. With several items, each is followed by a comma and the
	 * last comma is cut off, so [a, b, c] becomes "a,b,c". An empty list returns null.
	 */
	public String joinTimes(LinkedList<String> list) {
		String times = null;
		if (list.size() == 1) {
			times = String.valueOf(list.get(0));
		} else if (list.size() > 1) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < list.size(); i++) {
				sb.append(String.valueOf(list.get(i))).append(",");
			}
			String joined = sb.toString();
			int lastIndexOf = joined.lastIndexOf(",");
			times = joined.substring(0, lastIndexOf);
		}

		return times;
	}

	private void submitRemind() {
		if (!checkInput())
			return;

		// A picked image is resolved from its uri to an absolute file path before upload;
		// otherwise the plain form post is used.
		if (imageUri != null) {
			String realFilePath = FilePath.getImageAbsolutePath(this, imageUri);
			File file = new File(realFilePath);
			submitWithImage(file);
		} else {
			submitWithoutImage();
		}
	}

	HashMap<String, Integer> cycleMap = new HashMap<String, Integer>();

	/**
	 * Builds a new formatter on each call. HH is the 24-hour field, so 2:05 pm becomes 14:05, the
	 * form that handleResponse splits on the colon.
	 */
	public static String formatTime(Date date) {
		String sdfTime = "HH:mm";
		SimpleDateFormat sdftime = new SimpleDateFormat(sdfTime);
		return sdftime.format(date);
	}

	private void submitWithoutImage() {
		String url = "http://app.medicine.example/index.php/Index/Homeapi/addMedication";
		OkHttpClientManager.postAsyn(url, buildParams(),
				new LoadResultCallback<Together>(this, true) {
					@Override
					public void onResponse(Together response) {
						handleResponse(response);
					}

					@Override
					public void onError(Request request, Exception e) {
						super.onError(request, e);
						Toasts.showShort(AddRemindActivity.this, "提交失败");
					}

					public void handleResponse(Together result) {

						AddRemindActivity.this.handleResponse(result);
					}
				});
	}

	private OkHttpClientManager.Param[] buildParams() {
		String times = collectTimes();
		// collectTimes returns null when there are no rows, so an empty string is sent instead.
		times = TextUtils.isEmpty(times) ? "" : times;

		// charge joins the dosage number and unit with one space. cycle is sent as its display
		// text, not as the cycleMap code.
		OkHttpClientManager.Param[] params = { new OkHttpClientManager.Param("uid", app.getUserInfo().getId()),
				new OkHttpClientManager.Param("dname", getInputText(et_remind_add_name)),
				new OkHttpClientManager.Param("times", times),
				new OkHttpClientManager.Param("charge", getInputText(tv_remind_dosage_num) + " "
						+ getInputText(tv_remind_dosage_unit)),
				new OkHttpClientManager.Param("cycle", getInputText(tv_remind_add_degree)),
				new OkHttpClientManager.Param("contents", getInputText(et_remind_add_remark)) };
		return params;
	}

	private void submitWithImage(File file) {
		// Same URL and parameters as the plain post, with the file added under the imgpath part.
		// The activity is passed as the final argument.
		OkHttpClientManager
				.getUploadDelegate()
				.postAsyn(
						"http://app.medicine.example/index.php/Index/Homeapi/addMedication",
						"imgpath", file, buildParams(),
						new LoadResultCallback<Together>(this, true) {
							@Override
							public void onResponse(Together response) {

								handleResponse(response);
							}

							@Override
							public void onError(Request request, Exception e) {
								super.onError(request, e);
								Toasts.showShort(AddRemindActivity.this,
										"提交失败");
							}

							public void handleResponse(Together result) {

								AddRemindActivity.this.handleResponse(result);
							}
						}, this);

	}

	private void handleResponse(Together result) {
		if (!result.isSuccess()) {
			Toasts.showShort(this, result.getMessage());

		} else {
			// The reply's data is cast to Double and rounded to the reminder id, so 12.0 becomes
			// 12. Any other data type makes the cast throw. Every alarm below shares this id.
			int remindId = (int) Math.round(((Double) result.getData())
					.doubleValue());

			// Times are read again from the on-screen rows. Each one is split at the colon into
			// hour and minute, so "08:30" gives 8 and 30.
			String str = collectTimes();
			String[] shuju = TextUtils.isEmpty(str) ? new String[0] : str.split(",");
			for (int i = 0; i < shuju.length; i++) {
				String content = shuju[i];
				System.out.println("content--:" + content);
				int shi = Integer
						.parseInt(content.split(":")[0]);
				int fen = Integer
						.parseInt(content.split(":")[1]);
				System.out.println("shi--:" + shi);
				System.out.println("fen--:" + fen);

				String zhouqi = getInputText(tv_remind_add_degree);
				System.out.println("zhouqi--:" + zhouqi);
				int flag = cycleMap.get(zhouqi);
				System.out.println("flag--:" + flag);

				String mContent = getInputText(et_remind_add_name) + " 服药提醒";

				// Each time gets its own alarm with the same id, cycle flag and notification text.
				// The text is the drug name plus a fixed suffix.
				AlarmHelper.setAlarm(AddRemindActivity.this, flag, shi, fen,
						remindId, mContent);
			}
			PreferenceHelper preferenceHelper = PreferenceHelper
					.getInstance(this);
			preferenceHelper.getString("isHaveRemind", "");
			// Stores the marker isHaveRemind to record that at least one reminder now exists.
			preferenceHelper.putString("isHaveRemind", "isHaveRemind");
			// Result 818 reports success to the caller. The confirmation toast is shown after
			// finish is called.
			setResult(818);
			finish();
			Toasts.showShort(this, "提交成功");
		}
	}
	@Override
	protected void onImagePicked() {

		// Previews the newly picked image from imageUri.
		iv_remind_img.setImageURI(imageUri);
	}

}
