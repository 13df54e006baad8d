/*
 * Shows the user's medication reminders as a paged list loaded from the server, and lets the user
 * add them, switch them on or off, and delete them. Pulling down the PtrFrameLayout empties the
 * list and requests page 1, while load-more on the SwipeToLoadLayout asks for the page after
 * pageIndex. Both go through loadPage, which updates pageIndex only on success. Switch taps in
 * RemindAdapter call setRemindState, and a right swipe calls deleteRemind, which also cancels that
 * reminder's alarm. An adapter observer swaps between the list and the empty text. While a
 * preference flag is unset, the first successful page with data schedules alarms for its enabled
 * reminders.
 */
package com.obvivan.medicine.ui.activity;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.prefs.AlarmHelper;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.Observer.RemindNumObserver;
import com.obvivan.medicine.support.adapter.RemindAdapter;
import com.obvivan.medicine.support.bean.RemindBean;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.listener.onNumChangeListener;
import com.obvivan.medicine.support.utils.DividerItemDecoration;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.SyLinearLayoutManager;
import com.obvivan.medicine.support.utils.Toasts;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MedicationRemindActivity extends BaseTitleActivity implements OnLoadMoreListener, onNumChangeListener {

    @Bind(R.id.rv_remind)
    RecyclerView rv_remind;

    @Bind(R.id.tv_empty)
    TextView tv_empty;

    //页面刷新常用
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @Bind(R.id.swipe_target)
    ScrollView swipe_target;

    @Bind(R.id.fragment_ptr_home_ptr_frame)
    PtrFrameLayout mPtrFrameLayout;

    /**
     * remindList is created in initRecyclerView and given to RemindAdapter. deleteRemind removes
     * rows from it by adapter position, so its order must match the adapter's.
     */
    private RemindAdapter adapter;
    private List<RemindBean.DataEntity> remindList;


    /**
     * Number of the last page that loaded successfully; load-more asks for the one after it.
     */
    private int pageIndex = 1;

    /**
     * Maps the cycle labels sent by the server to the repeat number passed to
     * AlarmHelper.setAlarm. It is filled in onCreate: no repeat 0, daily 1, weekly 2, monthly 3.
     */
    HashMap<String, Integer> repeatTypes = new HashMap();

    /**
     * Asks the server to flip one reminder's state and tells the adapter whether the change took.
     * The new state is "2" when the current one equals "1", and "1" for any other value, including
     * "2".
     */
    private void setRemindState(final int position) {
        HashMap<String, String> params = new HashMap<>();
//            如果等于1 那么久换成2
//            如果等于2 那么久换成1
        String isState = StringUtils.isEqualSt(remindList.get(position).getIs_state(), "1") ? "2" : "1";
        params.put("uid", app.getUserInfo().getId());
        params.put("rid", remindList.get(position).getRid());
        params.put("state", isState);
        OkHttpClientManager.postAsyn("http://server.example/index.php/Index/Homeapi/remind", params, new LoadResultCallback<Together>(this) {
            public void handleResponse(Together bean) {
                if (!bean.isSuccess()) {
                    // A rejected change is reported to the adapter as false for that row, and so
                    // is a network error in onError below.
                    adapter.notifyRemindState(position, false);
                    Toasts.showShort(MedicationRemindActivity.this, bean.getMessage());
                } else {
                    adapter.notifyRemindState(position, true);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                adapter.notifyRemindState(position, false);
                super.onError(request, e);
            }

            @Override
            public void onResponse(Together o) {
                handleResponse(o);
            }
        });
    }

    /**
     * Runs on pull-to-refresh. The list is emptied and redrawn first, so stale rows are gone
     * before page 1 arrives.
     */
    private void reloadList() {
        remindList.clear();
        adapter.notifyDataSetChanged();
        loadPage(1);
    }

    /**
     * Posts the user id and page number p. Both handleResponse and onError stop the
     * pull-to-refresh and load-more indicators.
     */
    private void loadPage(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", app.getUserInfo().getId());
        params.put("p", String.valueOf(page));
        OkHttpClientManager.postAsyn("http://server.example/index.php/Index/Homeapi/medicationList", params, new LoadResultCallback<RemindBean>(this) {
            public void handleResponse(RemindBean bean) {
                // The indicators stop before success is checked, so neither spinner stays on after
                // a rejected reply.
                mPtrFrameLayout.refreshComplete();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);

                if (!bean.isSuccess()) {
                    Toasts.showShort(MedicationRemindActivity.this, bean.getMessage());
                } else {
                    // pageIndex moves only here. If loading page 3 fails, it stays at 2, and the
                    // next load-more asks for page 3 again.
                    pageIndex = page;
                    // The second argument is true only when page 1 was loaded.
                    adapter.notifyRemindAdapter(bean.getData(), pageIndex == 1);

                    List<RemindBean.DataEntity> data = bean.getData();

                    // 有数据且尚未设置过提醒时，为已开启的提醒设置闹钟
                    PreferenceHelper prefHelper = PreferenceHelper.getInstance(MedicationRemindActivity.this);
                    // The flag is checked for any page, not only page 1. It is written before the
                    // loop, so alarms are scheduled only for the first data that arrives while the
                    // preference is empty.
                    if (TextUtils.isEmpty(prefHelper.getString("isHaveRemind", ""))&&data.size() > 0) {
                        // 马上标注它已经加载过
                        prefHelper.putString("isHaveRemind","isHaveRemind");
                        System.out.println("---go------go------go------go------go------go---");
                        for (RemindBean.DataEntity dataEntity : data) {
                            // Only reminders whose is_state equals "1" get alarms; each listed
                            // time gets its own alarm.
                            if ("1".equals(dataEntity.getIs_state())){
                                List<String> times = dataEntity.getTimes();
                                String topic = dataEntity.getTopic();
                                int rid = Integer.parseInt(dataEntity.getRid());
                                List<String> cycle = dataEntity.getCycle();
                                for (int i = 0; i < times.size(); i++) {
                                    // Times are expected as hour:minute. For example, "08:30"
                                    // gives hour 8 and min 30, and a part that is not a number
                                    // makes parseInt throw.
                                    String[] timeParts = times.get(i).split(":");
                                    int hour = Integer.parseInt(timeParts[0]);
                                    int min = Integer.parseInt(timeParts[1]);
                                    // Only the first cycle entry is used, looked up by exact text
                                    // in repeatTypes; for example, the daily label becomes 1.
                                    String repeat = cycle.get(0);
                                    int repeatNum = repeatTypes.get(repeat);

                                    // The numeric rid is the alarm's id, the same value
                                    // deleteRemind passes to cancelAlarm. The text is the topic
                                    // followed by the medication-reminder suffix.
                                    AlarmHelper.setAlarm(MedicationRemindActivity.this, repeatNum, hour, min, rid, topic + " 服药提醒");
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Network errors also stop both indicators before the base callback handles the
                // error.
                mPtrFrameLayout.refreshComplete();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                super.onError(request, e);
            }

            @Override
            public void onResponse(RemindBean o) {
                handleResponse(o);
            }
        });
    }

    private RemindNumObserver remindObserver;

    /**
     * remindList must exist before the adapter is built around it. RemindNumObserver is given this
     * activity as its onNumChangeListener and is registered on the adapter.
     */
    private void initRecyclerView() {
        remindList = new ArrayList<>();
        MyApplaction application = (MyApplaction) getApplicationContext();
        adapter = new RemindAdapter(this, remindList, application);
        remindObserver = new RemindNumObserver(this);
        adapter.registerAdapterDataObserver(remindObserver);
        rv_remind.setAdapter(adapter);

        SyLinearLayoutManager syLinearLayoutManager = new SyLinearLayoutManager(this);
        syLinearLayoutManager.setOrientation(SyLinearLayoutManager.VERTICAL);
        rv_remind.setLayoutManager(syLinearLayoutManager);
        rv_remind.setItemAnimator(new DefaultItemAnimator());
        rv_remind.addItemDecoration(new DividerItemDecoration(this, R.drawable.gray_line, 1));

        adapter.setOnRemindStateChangeListener(new RemindAdapter.OnRemindStateChangeListener() {
            @Override
            public void remindStateChangeListener(int position) {
                setRemindState(position);
            }
        });
        // The empty text shows first and the list stays hidden until numChangeListener sees items.
        tv_empty.setVisibility(View.VISIBLE);
        rv_remind.setVisibility(View.GONE);
        // swipeCallback is a field initializer, so it already exists when initViews runs from
        // onCreate.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);

        itemTouchHelper.attachToRecyclerView(rv_remind);

    }

    /**
     * Allows no drag (0) and only right swipes; a completed swipe deletes the row through
     * deleteRemind.
     */
    ItemTouchHelper.Callback swipeCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                // Fades the row as it moves. With a width of 1000 px and a dX of 250, alpha is 1 -
                // 0.25 = 0.75, and it reaches 0 at a full-width swipe.
                float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                viewHolder.itemView.setAlpha(alpha);
                viewHolder.itemView.setTranslationX(dX);
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Drag is turned off in the constructor, so no move is ever accepted.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // getAdapterPosition gives the row's current place in the adapter, which deleteRemind
            // uses to index remindList.
            deleteRemind(viewHolder.getAdapterPosition());
        }
    };

    private void deleteRemind(final int position) {
        HashMap<String, String> params = new HashMap<>();
        // rid is parsed before the request, so the success branch can cancel the alarm that was
        // set with that id.
        final int rid = Integer.parseInt(remindList.get(position).getRid());
        params.put("uid", app.getUserInfo().getId());
        params.put("rid", remindList.get(position).getRid());
        OkHttpClientManager.postAsyn("http://server.example/index.php/Index/Bindapi/delMedication", params, new LoadResultCallback<Together>(this) {
            public void handleResponse(Together bean) {
                if (!bean.isSuccess()) {
                    // On rejection the row at that position is rebound, so the swiped-away item is
                    // drawn again.
                    adapter.notifyItemChanged(position);
                } else {
                    // 同时取消闹钟
                    AlarmHelper.cancelAlarm(MedicationRemindActivity.this, "com.obvivan.zhenyao.test", rid);
                    // The row is removed from remindList before notifyItemRemoved, so the
                    // adapter's count already matches when the removal is animated.
                    remindList.remove(position);
                    adapter.notifyItemRemoved(position);
                }

            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(Together o) {
                handleResponse(o);
            }
        });

    }

    @OnClick({R.id.iv_right})
    protected void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                Intent intent = new Intent(MedicationRemindActivity.this, AddRemindActivity.class);
                // 819 is the request code that onActivityResult checks when this screen regains
                // focus.
                startActivityForResult(intent, 819);
                break;
        }
    }

    @Override
    protected void initViews() {
        // Builds the list first, so the adapter exists before any refresh or load-more callback
        // can use it.
        initRecyclerView();
        swipeToLoadLayout.setOnLoadMoreListener(this);

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // 设置标题
        tvTitle.setText(getResString(R.string.medication_remember));
        // The right title icon becomes the add button that Click handles.
        ivRight.setBackgroundResource(R.mipmap.increase);
        tvTitle.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        showBackButton();
    }

    @Override
    public void onLoadMore() {
        // pageIndex moves on only when the next page arrives (loadPage sets it)
        loadPage(pageIndex + 1);
    }

    @Override
    public void numChangeListener() {
        // A null adapter falls to the else branch, which shows the list.
        if (adapter != null && adapter.getItemCount() == 0) {
            tv_empty.setVisibility(View.VISIBLE);
            rv_remind.setVisibility(View.GONE);
        } else {
            tv_empty.setVisibility(View.GONE);
            rv_remind.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from AddRemindActivity with result 818 triggers a refresh 200 ms later. Result
        // 1111 does the same for any request code, and at most one branch matches since the codes
        // differ.
        if (requestCode == 819 && resultCode == 818)
            mPtrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrameLayout.autoRefresh();
                }
            }, 200);
        if (resultCode == 1111) {
            mPtrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrameLayout.autoRefresh();
                }
            }, 200);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.medication_remind_layout);
        // repeatTypes is filled before the first load, which is only posted at the end of
        // onCreate, so the lookups in loadPage find their keys.
        repeatTypes.put("不重复", 0);
        repeatTypes.put("每天", 1);
        repeatTypes.put("每周", 2);
        repeatTypes.put("每月", 3);

        // An id extra other than the default -1 shows a dialog that cannot be cancelled, titled
        // "turn off ringtone". Either button cancels all of this app's notifications and finishes
        // the screen, while the views and the first refresh below are still set up.
        if (getIntent().getIntExtra("id", -1) != -1) {
            //Builder with message and title

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("关闭铃声")
                    .setMessage("服药提醒")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            NotificationManager notificationManager =
                                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            notificationManager.cancelAll();
                            finish();
                        }
                    })
                    .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            NotificationManager notificationManager =
                                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            notificationManager.cancelAll();
                            finish();
                        }
                    });
            builder.setCancelable(false);
            //Builder instance to AlertDialog
            AlertDialog alertDialog = builder.create();

            //AlertDialog show method
            alertDialog.show();

        }

        // initViews must run before the PtrHandler and auto-refresh, because reloadList uses the
        // adapter and list it creates.
        initViews();
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {


            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reloadList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when swipe_target, not the content view passed in,
                // cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, swipe_target, header);
            }
        });
        // Stops horizontal gestures, such as the right swipe that deletes a row, from starting a
        // pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        // The first load starts 200 ms later through autoRefresh, which calls onRefreshBegin and
        // so reloadList.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 200);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both stay null only if initRecyclerView never ran; otherwise the observer is detached
        // from the adapter.
        if (adapter!=null&&remindObserver != null)
            adapter.unregisterAdapterDataObserver(remindObserver);
    }
}
