/*
 * Loads one medication reminder from the server by its id, shows it in the form inherited from
 * CommonRemindActivity, and lets the user edit it, save it and replace its image. The dose times
 * live only as rows inside timeContent: loadRemind and the time pickers add or change rows, and
 * collectTimes reads them back at save time. On a successful save, the old alarm for this reminder
 * id is cancelled and one alarm is set for each time row, using the repeat code looked up from the
 * cycle label. initView must run first, because it assigns the inflater and container that every
 * row needs.
 */
package com.obvivan.medicine.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.prefs.AlarmHelper;
import com.obvivan.medicine.support.bean.RemindDrug;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.FilePath;
import com.obvivan.medicine.support.utils.GlideRoundTransform;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class RemindDetailsActivity extends CommonRemindActivity {

    /**
     * 0表示不重复,1表示每天重复,2表示每周重复,3表示每个月重复
     */
    HashMap<String, Integer> repeatTypes = new HashMap<>();
    LinearLayout timeContent;//显示时间内容的容器
    LayoutInflater inflater;
    /**
     * Reminder id taken from the intent extra "rid". It is sent with every request and also parsed
     * as the integer id of this reminder's alarms.
     */
    String rid;
    int index = 0;
    private TimePickerView picker;

    //时间数据回传格式化
    public static String formatTime(Date date) {
        return (new SimpleDateFormat("HH:mm")).format(date);
    }

    private void loadRemind(String rid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("rid", rid);
        params.put("uid", app.getUserInfo().getId());
        String url = "http://app.medicine.example/index.php/Index/Homeapi/medication";
        // Only the first element of the returned list is used to fill the form.
        OkHttpClientManager.postAsyn(url, params, new LoadResultCallback<Together<List<RemindDrug>>>(this, true) {
            @Override
            public void onResponse(Together<List<RemindDrug>> response) {
                if (!response.isSuccess()) {
                    Toasts.showShort(RemindDetailsActivity.this, response.getMessage());
                    return;
                } else {
                    Glide.with(RemindDetailsActivity.this).load(response.getData().get(0).getImgpath()).asBitmap()
                            .transform(new GlideRoundTransform(RemindDetailsActivity.this))
                            .placeholder(R.mipmap.ic_launcher).dontAnimate()
                            .into(iv_remind_img);
                    // If charge is empty, this stays a two-element array of nulls, so both dosage
                    // views get null. Otherwise it is split at the first space only: "2 tablets a
                    // day" gives "2" and "tablets a day".
                    String[] charge = new String[2];
                    if (!StringUtils.isEmpty(response.getData().get(0).getCharge())) {
                        charge = response.getData().get(0).getCharge().split(" ", 2);
                    }
                    tv_remind_dosage_num.setText(charge[0]);
                    // A charge with no space gives a one-element array, so the unit view is
                    // cleared.
                    tv_remind_dosage_unit.setText(charge.length > 1 ? charge[1] : null);
                    tv_remind_add_degree.setText(response.getData().get(0).getCycle());
                    et_remind_add_remark.setText(response.getData().get(0).getContents());
                    et_remind_add_name.setText(response.getData().get(0).getTopic());
                    //服用时间
                    String[] times = response.getData().get(0).getTimes().split(",");
                    // Existing rows are removed first so that reloading does not duplicate times.
                    timeContent.removeAllViews();
                    if (times != null) {
                        for (int i = 0; i < times.length; i++) {
                            timeContent.addView(createTimeView(times[i]));
                        }
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }
        });
    }

    /**
     * Builds one time row. Tapping its text opens a new picker, which either replaces that row's
     * text or deletes the whole row. Because its cancel button is hidden, only select and delete
     * are offered.
     */
    private View createTimeView(String timeText) {
        final View view = inflater.inflate(R.layout.time_remind_item, null);
        TextView timeHours = (TextView) view.findViewById(R.id.tv_time);
        timeHours.setText(timeText);
        timeHours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View clicked) {
                TimePickerView timePicker = new TimePickerView(RemindDetailsActivity.this, TimePickerView.Type.HOURS_MINS);
                // The picker starts at the current time, not at the time shown in the row.
                timePicker.setTime(new Date());
                timePicker.setCyclic(false);
                timePicker.setCancelable(true);
                timePicker.btnCancel.setVisibility(View.GONE);
                timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onCancel() {
                        System.out.println("cancel");
                    }

                    @Override
                    public void onTimeSelect(Date date) {
                        String time = formatTime(date);
                        System.out.println("time--:" + time);
                        ((TextView) clicked).setText(time);
                    }

                    @Override
                    public void onDelete() {
                        // Removes the inflated row root, not just the TextView.
                        timeContent.removeView(view);
                    }
                });
                timePicker.show();
            }
        });
        return view;
    }

    /**
     * Joins the times with commas. An empty list returns null, one item returns it unchanged, and
     * ["08:00","12:30"] becomes "08:00,12:30," and then "08:00,12:30" once the last comma is cut
     * off.
     */
    public String joinTimes(LinkedList<String> content) {
        String time = null;
        if (content.size() == 1) {
            time = String.valueOf(content.get(0));
        } else if (content.size() > 1) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < content.size(); i++) {
                stringBuilder.append(String.valueOf(content.get(i))).append(",");
            }
            String origin = stringBuilder.toString();
            time = origin.substring(0, origin.lastIndexOf(","));
        }
        return time;

    }

    @Override
    protected void initView() {
        super.initView();
        // Without an rid, no load happens and the form keeps whatever the parent set up.
        rid = getIntent().getStringExtra("rid");
        if (!StringUtils.isEmpty(rid)) {
            loadRemind(rid);
        }
        repeatTypes.put("不重复", 0);// 不重复
        repeatTypes.put("每天", 1);// 每天
        repeatTypes.put("每周", 2);// 每周提醒
        repeatTypes.put("每月", 3);// 每个月提醒
        inflater = LayoutInflater.from(this);
        timeContent = (LinearLayout) findViewById(R.id.ll_time_content);
        // Shared picker for adding a new time. Its delete button is hidden because there is no row
        // to delete yet, and each selection appends a new row.
        picker = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
        picker.setTime(new Date());
        picker.setCyclic(false);
        picker.setCancelable(true);
        picker.btnDelete.setVisibility(View.GONE);
        picker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onCancel() {
                System.out.println("cancel");
            }

            @Override
            public void onTimeSelect(Date date) {
                String time = formatTime(date);
                System.out.println("time--:" + time);
                timeContent.addView(createTimeView(time));
            }

            @Override
            public void onDelete() {
                System.out.println("delete");
            }
        });
        // Each tap on the add button shows the same picker instance again.
        findViewById(R.id.iv_remindadd2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picker.show();
            }
        });

    }

    @Override
    protected void initData() {


    }

    /**
     * Reads the text of each row in display order. Each child of timeContent must be a
     * LinearLayout whose first child is the time TextView, or the casts fail.
     */
    public String collectTimes() {
        LinkedList<String> content = new LinkedList<>();
        int count = timeContent.getChildCount();
        for (int i = 0; i < count; i++) {
            // Trimmed so that the comma-joined string and the later split on ':' see clean "HH:mm"
            // values.
            content.add(((TextView) ((LinearLayout) timeContent.getChildAt(i)).getChildAt(0)).getText().toString().trim());
        }
        return joinTimes(content);
    }

    @Override
    protected void saveRemind() {
        final int zhouQiStyle = getRepeatType();
        System.out.println("zhouQiStyle---" + zhouQiStyle);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", app.getUserInfo().getId());
        params.put("rid", rid);
        params.put("dname", getInputText(et_remind_add_name));
        String times = collectTimes();
        // An empty list of rows makes joinTimes return null, so an empty string is sent instead.
        params.put("times", TextUtils.isEmpty(times) ? "" : times);
        // Rebuilds the single "amount unit" string that loadRemind splits at its first space.
        params.put("charge", getInputText(tv_remind_dosage_num) + " " + getInputText(tv_remind_dosage_unit));
        params.put("cycle", getInputText(tv_remind_add_degree));
        final String zhouqi = getInputText(tv_remind_add_degree);
        System.out.println("cycle--" + zhouqi);
        params.put("contents", getInputText(et_remind_add_remark));
        String url = "http://app.medicine.example/index.php/Index/Homeapi/saveMedication";
        OkHttpClientManager.postAsyn(url, params, new LoadResultCallback<Together>(this, true) {
            @Override
            public void onResponse(Together response) {
                if (!response.isSuccess()) {
                    Toasts.showShort(RemindDetailsActivity.this, "服药时间至少要保存一个哦");
                    return;
                }
                // All earlier alarms for this reminder id are cancelled before new ones are set,
                // so times that were removed or changed do not keep firing.
                AlarmHelper.cancelAlarm(RemindDetailsActivity.this, AlarmHelper.ACTION, Integer.parseInt(rid));
                //为每个服药时间设置提醒
                String times = collectTimes();
                String[] content = TextUtils.isEmpty(times) ? new String[0] : times.split(",");//每天几个时间点
                for (int i = 0; i < content.length; i++) {
                    String time = content[i];
                    System.out.println("content--:" + time);
                    // "08:30" splits into hour 8 and minute 30.
                    String[] shouFen = time.split(":");
                    int shi = Integer.parseInt(shouFen[0]);
                    int fen = Integer.parseInt(shouFen[1]);
                    System.out.println("shi--:" + shi);
                    System.out.println("fen--:" + fen);
                    String zhouqi = getInputText(tv_remind_add_degree);
                    System.out.println("zhouqi--:" + zhouqi);
                    // The label is looked up in repeatTypes; "每天" gives 1, a daily alarm.
                    int repeatType = repeatTypes.get(zhouqi);
                    System.out.println("flag--:" + repeatType);
                    String drugName = getInputText(et_remind_add_name);
                    int remindId = Integer.parseInt(rid);
                    // Every time row shares the same remindId and repeat type.
                    AlarmHelper.setAlarm(RemindDetailsActivity.this, repeatType, shi, fen, remindId, drugName + " 服药提醒");
                }
                Toasts.showShort(RemindDetailsActivity.this, "修改成功");
                // Result code 1111 lets the calling screen know that the reminder changed.
                setResult(1111);
                finish();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }
        });
    }

    @Override
    protected void onImagePicked() {
        // imageUri is set by the parent's picking flow. It is null when no image was chosen.
        if (null == imageUri) {
            Toasts.showShort(RemindDetailsActivity.this, "请选择药品图片");
        } else {
            // Resolves the content URI to a file path so the file can be sent as a multipart
            // upload.
            File file = new File(FilePath.getImageAbsolutePath(this, imageUri));
            if (!file.exists()) {
                Toasts.showShort(RemindDetailsActivity.this, "您选择的药品图片不存在");
                return;
            }
            String url = "http://app.medicine.example/index.php/Index/Homeapi/saveImg";

            // The file goes in the "imgpath" field, with uid and rid as extra form parameters.
            OkHttpClientManager.getUploadDelegate().postAsyn(url, "imgpath", file, new OkHttpClientManager.Param[]{
                            new OkHttpClientManager.Param("uid", app.getUserInfo().getId()),
                            new OkHttpClientManager.Param("rid", rid)
                    }, new LoadResultCallback<Together>(RemindDetailsActivity.this, true) {
                        @Override
                        public void onResponse(Together response) {
                            if (!response.isSuccess()) {
                                Toasts.showShort(RemindDetailsActivity.this, response.getMessage());
                            } else {
                                // Shows the local image rather than reloading it from the server.
                                iv_remind_img.setImageURI(imageUri);
                                Toasts.showShort(RemindDetailsActivity.this, "修改成功");
                                // Cleared after a successful upload so that a later call without a
                                // new pick shows the "choose an image" message.
                                imageUri = null;
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            super.onError(request, e);
                            // Shows a failure message in addition to the base callback's error
                            // handling.
                            Toasts.showShort(RemindDetailsActivity.this, "修改失败");
                        }
                    }
                    , RemindDetailsActivity.this);

        }
    }
}
