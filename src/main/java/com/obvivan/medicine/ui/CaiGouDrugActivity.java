/*
 * Searches drugs by name and lists the results page by page, moving rows whose topic equals the
 * saved bound drug name to the top. onCreate reads that name from preferences, and initListeners
 * wires the search box, pull-to-refresh, the RecyclerView and row clicks. A search or a pull calls
 * refresh, which clears the list and asks for page 1; scrolling to the last row calls loadPage for
 * the next page. Every request uses code 1 and a callback from pageReplies, and onSuccess and
 * onError end the loading state that loadPage set.
 */
package com.obvivan.medicine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvivan.medicine.R;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.PageReplies;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.bean.NewDrugBuy;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.framework.DCFragBaseActivity;
import com.obvivan.medicine.ui.activity.MedicationDetialsActivity;
import com.obvivan.medicine.ui.adapter.MyAdapter111;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class CaiGouDrugActivity extends DCFragBaseActivity implements RequestCallback {
    // 控件
    EditText searchInput;
    PtrClassicFrameLayout refreshLayout;
    /**
     * Read from preferences in onCreate and empty when unset. Rows whose topic equals it are moved
     * to the top.
     */
    String bindDrugName;
    private RecyclerView recyclerView;
    private MyAdapter111 adapter;
    /**
     * Position of the last visible row, updated only while scrolling toward the end.
     */
    private int lastVisibleItem;

    // 内存缓存
    LinkedList<NewDrugBuy> drugList = new LinkedList<>();
    ImageLoader imageLoader;
    // 分页信息
    int totalCount = 0;
    int resultCount = 0;
    /**
     * Counts pages that returned rows; the next request sends pageIndex + 1 as p.
     */
    private int pageIndex = 0;
    /**
     * Set from the search box on Enter and kept for every page until the next search. null is sent
     * as an empty dname.
     */
    private String keyword;

    // 以下变量在调用refresh时，会恢复初始状态
    boolean loading = false;      // 正在网络请求中
    // the reply to a page asked for before the latest refresh is dropped
    private final PageReplies pageReplies = new PageReplies();

    @Override public void initListeners() {
        findViewById(R.id.iv_goback).setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the key-down of Enter, so one press searches once. Returning
                // false lets the EditText still handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard from the focused view's window before searching.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager
                            .HIDE_NOT_ALWAYS);
                    CaiGouDrugActivity.this.keyword = searchInput.getText().toString().trim();
                    refresh();
                }
                return false;
            }
        });
        imageLoader = ImageLoader.getInstance();

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame_two);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        // As with the other list screens, the refresh starts on release rather than while pulling.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);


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
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Loads the next page when scrolling stops with the last adapter row visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == adapter.getItemCount()) {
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
        // The adapter receives an empty string rather than null when no drug is bound.
        if (TextUtils.isEmpty(bindDrugName))
            bindDrugName="";
        adapter = new MyAdapter111(drugList, this, bindDrugName);
        recyclerView.setAdapter(adapter);

        adapter.setMainclick(new MyAdapter111.OnMainClickLitener() {
            @Override
            public void onClick(View view, int position, String id) {
                // Ignores clicks on a row that no longer has an adapter position.
                if (position != RecyclerView.NO_POSITION) {
                    Intent intent = new Intent(CaiGouDrugActivity.this, MedicationDetialsActivity.class);
                    System.out.println("drud_id--" + id);
                    // Opens the detail screen with style 2 and the clicked row's id.
                    intent.putExtra("style", 2);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Sends p = pageIndex + 1 and the keyword as dname, so after two non-empty replies it asks for
     * page 3. Nothing is sent while a request is pending.
     */
    private void loadPage() {
        if (loading)
            return;
        startLoading();
        RequestParams params = new RequestParams("http://app.service.example/index.php/Index/Homeapi/search_firm_drug");
        params.setConnectTimeout(10000);
        int page = pageIndex + 1;
        System.out.println("current page--:" + page);
        params.addBodyParameter("p", String.valueOf(page));
        if (TextUtils.isEmpty(keyword))
            keyword = "";
        params.addBodyParameter("dname", keyword);
        // Request code 1 routes the reply to case 1 of onSuccess and onError.
        HttpRequester
                .getInstance(this)
                .sendRequest(CaiGouDrugActivity.this, params, pageReplies.callback(this), 1, false);
    }

    /**
     * 重置，适用于下拉刷新列表焕然一新的功能
     */
    private void refresh() {
        // Reset so that the new search or refresh is not blocked by a pending request, whose reply
        // is then dropped. totalCount and resultCount are not reset here.
        pageReplies.refresh();
        loading = false;
        // With the clear below, the reply to this request becomes the whole list, starting at p=1.
        pageIndex = 0;
        drugList.clear();
        loadPage();
    }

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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_caigoudrug);
        // initListeners passes this name to the adapter, so it must be read before that runs.
        bindDrugName = PreferenceHelper.getInstance(this).getString("bind_drug_name","");
        System.out.println("bind_drug_name--:" + bindDrugName);
        initTitleBar();
    }

    /**
     * Ends the loading row and the refresh header. pageIndex is unchanged, so the same page is
     * asked for on the next scroll to the end.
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
     * Closing the header and loading row first means they close even if parsing fails.
     */
    @Override public void onSuccess(Object content, int requestCode) {
        switch (requestCode) {
            case 1:
                String result = (String) content;
                if (refreshLayout != null)
                    refreshLayout.refreshComplete();
                stopLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getBoolean("success")) {
                        try {
                            // Here data is the row array itself; an empty array adds nothing and
                            // keeps pageIndex.
                            JSONArray array = jsonObject.getJSONArray("data");
                            if (array != null) {
                                String listSource = array.toString();
                                Gson gson = new Gson();
                                ArrayList<NewDrugBuy> list = gson.fromJson(listSource, new TypeToken<ArrayList<NewDrugBuy>>() {
                                }.getType());
                                if (list.size() > 0) {
                                    pageIndex++;
                                    drugList.addAll(list);
                                    adapter.calculateDistance();

                                    if (!TextUtils.isEmpty(bindDrugName)) {
                                        // 与绑定药品同名的条目移到列表前面
                                        LinkedList<NewDrugBuy> dataList = adapter.getDataList();
                                        // Indexes are collected first and then moved in ascending
                                        // order. Moving index i to the front leaves later
                                        // positions unchanged, so each stored index stays valid.
                                        // For example, [A,B,M1,C,M2] becomes [M1,A,B,C,M2] and
                                        // then [M2,M1,A,B,C], so matches end up first in reverse
                                        // order. The scan covers the whole list the adapter
                                        // returns, so rows from earlier pages are moved again.
                                        ArrayList<Integer> matchIndexes = new ArrayList<>();
                                        for (int i = 0; i < dataList.size();i++){
                                            if (dataList.get(i).getPtopic().equals(bindDrugName))
                                              matchIndexes.add(i);
                                        }
                                        for (Integer index : matchIndexes)
                                            dataList.addFirst(dataList.remove(index.intValue()));
                                    }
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
                    // stays true, so loadPage does nothing until refresh clears it.
                    loading = true;
                    e.printStackTrace();
                }
                break;
        }

    }

    public void onRequestStart() {
    }

    @Override public void onComplete(int requestCode) {
    }

    public void onFinish() {
    }

    /**
     * Handles the back arrow, which initListeners registers with this activity as its listener.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goback:
                finish();
                break;
        }
    }
}
