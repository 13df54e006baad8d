/*
 * Shows a pull-to-refresh, paged list of order records for the current user. The "style" extra
 * picks one of two server endpoints, and the "type" extra filters the records. initViews reads the
 * extras, sets the title, builds the list and its adapter over the shared orders list, installs
 * the refresh handler and schedules an automatic refresh 200 ms later. Both refresh and onLoadMore
 * go through loadRecords. Its callback replaces the list for page 1 or appends later pages, and it
 * moves the page field forward only when it accepts a page.
 */
package com.obvivan.medicine.ui.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.support.adapter.WarrantyTypeAdapter;
import com.obvivan.medicine.support.bean.Order;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.SyLinearLayoutManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WarrantyTypeActivity extends CommonDatasActivity {
    /**
     * Sent to the server as "type" and also used to pick the title: 1 and 2 each set a title, and
     * any other value leaves the title as it is.
     */
    private int type;
    private WarrantyTypeAdapter adapter;
    /**
     * Backing list shared with the adapter. It is only assigned in initRecyclerView and is
     * otherwise changed in place, so notifyDataSetChanged is enough for the adapter to show the
     * new rows.
     */
    private List<Order> orders;
    /**
     * Last page the list holds. A failed or empty load leaves it unchanged, so the next load-more
     * asks for the same page again.
     */
    private int page = 1;
    /**
     * Read from the "style" extra in initViews and checked in loadRecords and in the title choice,
     * so both always agree on which list is shown.
     */
    int style=0;// 2 加盟，其他为报单

    /**
     * The parameter shadows the field and is final so the anonymous callbacks can test it against
     * 1 and store it; the write-back therefore goes through WarrantyTypeActivity.this.page.
     */
    private void loadRecords(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("id", app.getUserInfo().getId());
        params.put("p", String.valueOf(page));
        // Style 2 posts to jiamengRecord, and every other value, including the default 0, posts to
        // baodanRecord; the two callbacks handle results the same way.
        if(style==2){
            OkHttpClientManager.postAsyn(
                    "http://api.server.example/index.php/Index/Userapi/jiamengRecord",
                    params, new LoadResultCallback<Together<List<Order>>>(this) {
                        public void onSuccess(Together<List<Order>> together) {
                            // Both the base class refresh state and the pull-to-refresh header are
                            // stopped before any check, so the spinner ends even when the response
                            // is rejected.
                            stopRefreshing();
                            ptrLayout.refreshComplete();
                            // an empty first page (no records now) still clears the old ones
                            if (together.isSuccess() && (page == 1 || !StringUtils.isEmptyList(together.getData()))) {
                                // Example: page 2 comes back empty, the condition fails and the
                                // field stays 1. If page 2 brings three orders, the field becomes
                                // 2 and they are appended after the existing rows.
                                WarrantyTypeActivity.this.page = page;
                                if (page == 1)
                                    orders.clear();
                                // A successful page 1 passes the condition even without data, so
                                // this null guard lets the clear take effect without calling
                                // addAll on null.
                                if (together.getData() != null)
                                    orders.addAll(together.getData());
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            // Stops both refresh indicators before handing the error to the base
                            // callback, so a network failure does not leave the header spinning.
                            stopRefreshing();
                            ptrLayout.refreshComplete();
                            super.onError(request, e);
                        }

                        @Override
                        public void onResponse(Together<List<Order>> response) {
                            onSuccess(response);
                        }
                    });
        }else{
            OkHttpClientManager.postAsyn(
                    "http://api.server.example/index.php/Index/Userapi/baodanRecord",
                    params, new LoadResultCallback<Together<List<Order>>>(this) {
                        public void onSuccess(Together<List<Order>> together) {
                            // Same steps as the jiamengRecord callback above, applied to the
                            // baodanRecord response.
                            stopRefreshing();
                            ptrLayout.refreshComplete();
                            // an empty first page (no records now) still clears the old ones
                            if (together.isSuccess() && (page == 1 || !StringUtils.isEmptyList(together.getData()))) {
                                WarrantyTypeActivity.this.page = page;
                                if (page == 1)
                                    orders.clear();
                                if (together.getData() != null)
                                    orders.addAll(together.getData());
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            stopRefreshing();
                            ptrLayout.refreshComplete();
                            super.onError(request, e);
                        }

                        @Override
                        public void onResponse(Together<List<Order>> response) {
                            onSuccess(response);
                        }
                    });
        }


    }

    private void refresh() {
        // Resets the field before the request so that, even if the request fails, the next
        // load-more starts again from page 2.
        page = 1;
        loadRecords(page);
    }

    private void initRecyclerView() {
        orders = new ArrayList<>();
        adapter = new WarrantyTypeAdapter(this, orders);
        recyclerView.setAdapter(adapter);
        // Vertical linear layout, so records are stacked one per row.
        SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initViews() {
        super.initViews();
        // FillCodeActivity opens this screen without extras
        this.type = getIntent().getIntExtra("type", 1);
        // With no extras, type is 1 and style is 0, so the title comes from the non-2 branch for
        // type 1 and the list loads from baodanRecord.
        this.style = getIntent().getIntExtra("style", 0);

        System.out.println("style--:"+style);

        if(style==2){
            if (type==1) {
                tvTitle.setText("加盟中");
            } else if (type == 2) {
                tvTitle.setText("已加盟");
            }
        }else{
            if (type==1) {
                tvTitle.setText("报单中记录");
            } else if (type == 2) {
                tvTitle.setText("已报单记录");
            }
        }

        initRecyclerView();
        // A pull on the header calls refresh, which always reloads from page 1.
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start a refresh only when the RecyclerView cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });

        // Horizontal drags are not taken as a pull gesture.
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh runs the handler's onRefreshBegin, so the first load of page 1 goes
                // through the same path as a manual pull.
                ptrLayout.autoRefresh();
            }
        }, 200);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last accepted one; failures and empty pages do not move the
        // field forward.
        loadRecords(page + 1);
    }

}
