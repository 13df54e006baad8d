/*
 * Shows the signed-in user's 报单 list under a header of counts, loading it page by page from one
 * HTTP endpoint. initListeners wires the pull-to-refresh frame, the RecyclerView and its header,
 * then sends the request for page 1. After that, loadPage asks for the next page when the list is
 * scrolled to its last row, and resetAndLoad clears the list and starts again from page 1. Every
 * request uses request code 1 and a callback from pageReplies, so onSuccess and onError handle it
 * in case 1. pageIndex, dataList and loading are shared by these paths: loading stops a second
 * request while one is pending, and pageIndex counts the pages that returned rows.
 */
package com.obvivan.medicine.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvivan.medicine.R;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.PageReplies;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.bean.BaoDan;
import com.obvivan.medicine.framework.DCFragBaseActivity;
import com.obvivan.medicine.support.utils.StringFormatUtil;
import com.obvivan.medicine.ui.activity.WarrantyCodeActivity;
import com.obvivan.medicine.ui.activity.WarrantyTypeActivity;
import com.obvivan.medicine.ui.adapter.BaoDanAdapter;
import com.obvivan.medicine.ui.widget.RoundProgressBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Description: 保单的主页
 */
public class BaoDanActivity extends DCFragBaseActivity implements RequestCallback {
    /**
     * Stays null until initListeners runs, which is why onSuccess and onError check it before
     * closing the refresh header.
     */
    PtrClassicFrameLayout refreshLayout;
    RecyclerView recyclerView;
    View headerView;
    /**
     * Adapter position of the last visible row. It is updated only while scrolling toward the end
     * (dy > 0) and is compared with the item count when scrolling stops.
     */
    int lastVisibleItem;
    TextView warrantyingText;
    TextView warrantyedText;
    TextView totalMoneyText;
    RoundProgressBar progressBar;
    BaoDanAdapter adapter;

    private StringFormatUtil formatter;
    private LayoutInflater inflater;

    /**
     * Number of pages that came back with at least one row. The next request asks for pageIndex +
     * 1, so after two such pages it sends p=3. An empty page leaves it unchanged, so the same page
     * is asked for again.
     */
    private int pageIndex = 0;
    /**
     * Rows from every loaded page in order. It is passed to the adapter's constructor, and
     * resetAndLoad clears it.
     */
    ArrayList<BaoDan> dataList = new ArrayList<>();
    // 以下变量在调用resetAndLoad时，会恢复初始状态
    boolean hasMore = true;       // 网络请求是否还有更多
    boolean loading = false;      // 正在网络请求中
    // the reply to a page asked for before the latest refresh is dropped
    private final PageReplies pageReplies = new PageReplies();

    /**
     * Set in onCreate; every page request reads the user id from it.
     */
    MyApplaction app;

    /**
     * Fills the header from one reply. The yes count goes into warrantyingText and the no count
     * into warrantyedText, each handed to StringFormatUtil as the full label, the count text and a
     * color. The ring gets the total as its maximum and the yes count as its progress, so count 10
     * and yes 4 set progress 4 out of 10.
     */
    private void showCounts(int yesCount, int noCount, int totalCount) {
        formatter = new StringFormatUtil(this, "已报单(" + yesCount + ")", String.valueOf(yesCount), R
                .color.blue_31B2E2).fillColor();
        warrantyingText.setText(formatter.getResult());
        formatter = new StringFormatUtil(this, "报单中(" + noCount + ")", String.valueOf(noCount), R
                .color.purple_C677DB).fillColor();
        warrantyedText.setText(formatter.getResult());
        progressBar.setMax(totalCount);
        progressBar.setProgress(yesCount);
        progressBar.invalidate();
    }

    private void addHeaderView(RecyclerView recyclerView) {
        // The RecyclerView is given as parent only for layout params and the view is not attached,
        // because the adapter places it as its own header row. initListeners reads the header's
        // views right after this call.
        headerView = inflater.inflate(R.layout.warrranty_head, recyclerView, false);
        adapter.setHeaderView(headerView);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Builds the whole screen in a set order. The inflater must exist before addHeaderView uses
     * it, and the adapter must exist before the header is attached and before the scroll listener
     * can fire.
     */
    @Override public void initListeners() {
        inflater = LayoutInflater.from(this);

        findViewById(R.id.iv_goback).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_want_baodan).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openActivity(WarrantyCodeActivity.class, null);
            }
        });

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame_two);
        // Keys the classic header's last-update time to this activity.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each pull that passes the threshold restarts the list from page 1.
                resetAndLoad();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list can't scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        // false makes the refresh start on release rather than as soon as the pull passes the
        // threshold.
        refreshLayout.setPullToRefresh(false);

        // 控制头部是否一直显示
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // Horizontal drags don't pull the header.
        refreshLayout.disableWhenHorizontalMove(true);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // 滚动监听
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            LinearLayoutManager layoutManager;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Taken here because onScrolled reads this field.
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Loads when scrolling stops with the last adapter row visible, for example 11
                // rows with position 10 visible. loadPage itself drops the call while a request is
                // pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getItemCount()) {
                    // 滚到尾部进行数据的加载操作
                    loadPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 向上滚动的时候
                if (dy > 0) {
                    // 最后一个可见列表项的位置编号
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                }
            }
        };
        recyclerView.setOnScrollListener(scrollListener);

        adapter = new BaoDanAdapter(dataList, this);

        addHeaderView(recyclerView);
        // These views live in the header rather than the activity layout, so they are looked up on
        // headerView.
        warrantyingText = (TextView) headerView.findViewById(R.id.tv_warranty_warrantying);
        warrantyedText = (TextView) headerView.findViewById(R.id.tv_warranty_warrantyed);
        totalMoneyText = (TextView) headerView.findViewById(R.id.tv_warranty_toal_money);
        progressBar = (RoundProgressBar) headerView.findViewById(R.id.roundProgressBar);
        // Shows zero counts until the first reply arrives and showCounts replaces them.
        formatter = new StringFormatUtil(this, "已报单(" + 0 + ")", String.valueOf(0), R
                .color.blue_31B2E2).fillColor();
        warrantyingText.setText(formatter.getResult());
        formatter = new StringFormatUtil(this, "报单中(" + 0 + ")", String.valueOf(0), R
                .color.purple_C677DB).fillColor();
        warrantyedText.setText(formatter.getResult());

        warrantyingText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                // This label passes type 2 to WarrantyTypeActivity; the other label passes 1.
                bundle.putInt("type", 2);
                openActivity(WarrantyTypeActivity.class, bundle);
            }
        });

        warrantyedText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                openActivity(WarrantyTypeActivity.class, bundle);
            }
        });

        recyclerView.setAdapter(adapter);
        // Fetches page 1 with the same parameters as loadPage, but the loading row is not shown
        // for this request; loadPage waits for it all the same.
        loading = true;
        RequestParams params = new RequestParams(
                "http://app.service.example/index.php/Index/Userapi/baodan");
        params.setConnectTimeout(10000);
        // pageIndex is still 0 here, so this asks for p=1.
        int page = pageIndex + 1;
        System.out.println("current page--:" + page);
        params.addBodyParameter("p", String.valueOf(page));
        // app must already be set by onCreate when this runs.
        params.addBodyParameter("id", app.getUserInfo().getId());

        // Request code 1 routes the reply to case 1 of onSuccess or onError.
        HttpRequester
                .getInstance(this)
                .sendRequest(this, params, pageReplies.callback(this), 1, false);
    }

    /**
     * Asks for the next page unless a request is pending. startLoading sets the flag and shows the
     * loading row before the request goes out. The flag is cleared only by stopLoading in
     * onSuccess or onError, or by resetAndLoad.
     */
    private void loadPage() {
        if (loading)
            return;
        startLoading();
        RequestParams params = new RequestParams(
                "http://app.service.example/index.php/Index/Userapi/baodan");
        params.setConnectTimeout(10000);
        int page = pageIndex + 1;
        System.out.println("current page--:" + page);
        params.addBodyParameter("p", String.valueOf(page));
        params.addBodyParameter("id", app.getUserInfo().getId());

        HttpRequester
                .getInstance(this)
                .sendRequest(this, params, pageReplies.callback(this), 1, false);
    }

    /**
     * 重置，适用于下拉刷新列表焕然一新的功能
     */
    private void resetAndLoad() {
        // Cleared first so that loadPage below is not skipped while an earlier request is still
        // pending, whose reply is then dropped.
        pageReplies.refresh();
        loading = false;
        // Together with the clear below, this makes loadPage ask for p=1 and makes the reply
        // replace the list instead of extending it.
        pageIndex = 0;
        dataList.clear();
        hasMore = true;
        loadPage();
    }

    /**
     * notifyDataSetChanged makes the adapter redraw after setNeedLoading changes whether it shows
     * its loading row.
     */
    private void startLoading() {
        loading = true;
        adapter.setNeedLoading(true);
        adapter.notifyDataSetChanged();
    }

    private void stopLoading() {
        loading = false;
        adapter.setNeedLoading(false);
        adapter.notifyDataSetChanged();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_baodan);
        app = (MyApplaction) getApplicationContext();
        initTitleBar();
    }

    public void onRequestStart() {
    }

    /**
     * Closes the loading row and the refresh header. pageIndex stays the same, so the next scroll
     * to the end asks for the same page again.
     */
    @Override public void onError(int requestCode, Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
        switch (requestCode) {
            case 1:
                stopLoading();
                if (refreshLayout != null)
                    refreshLayout.refreshComplete();
                break;
        }
    }

    /**
     * The header and loading row are closed before parsing, so they close even when the reply
     * can't be parsed.
     */
    @Override public void onSuccess(Object content, int requestCode) {
        switch (requestCode) {
            case 1:
                String result = (String) content;
                System.out.println("onSuccess content--:" + result);
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
                stopLoading();
                JSONObject jsonObject;
                int yesCount;
                int noCount;
                int totalCount;
                int money;
                try {
                    jsonObject = new JSONObject(result);
                    // When success is false, nothing on screen changes.
                    if (jsonObject.getBoolean("success")) {
                        JSONObject dataObj;
                        try {
                            dataObj = jsonObject.getJSONObject("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Without a data object the switch is left, and neither the counts nor
                            // the list change.
                            break;
                        }
                        try {
                            // Missing fields count as 0.
                            yesCount = dataObj.optInt("yes", 0);
                            noCount = dataObj.optInt("no", 0);
                            totalCount = dataObj.optInt("count", 0);
                            money = dataObj.optInt("commission", 0);
                            showCounts(yesCount, noCount, totalCount);
                            totalMoneyText.setText(String.valueOf(money));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Parsed separately from the counts, so a missing detail array still
                            // leaves the counts updated. An empty array adds nothing and keeps
                            // pageIndex as it was.
                            JSONArray array = dataObj.getJSONArray("detail");
                            if (array != null) {
                                String listSource = array.toString();
                                Gson gson = new Gson();
                                ArrayList<BaoDan> list = gson.fromJson(listSource, new TypeToken<ArrayList<BaoDan>>() {}
                                        .getType());
                                if (list.size() > 0) {
                                    pageIndex++;
                                    dataList.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    stopLoading();
                    // Reached when the reply isn't a JSON object with a boolean success. loading
                    // is left true, so loadPage does nothing until resetAndLoad clears it.
                    loading = true;
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override public void onComplete(int requestCode) {
    }

    public void onFinish() {

    }
}
