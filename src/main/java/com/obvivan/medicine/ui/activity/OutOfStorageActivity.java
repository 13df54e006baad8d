/*
 * Shows the paged stock-in or stock-out history for the current enterprise, selected by the
 * "outOfStorage" value ("in" or "out") and the stored user "code". Every load goes through
 * loadHistory. onSuccess appends the returned records to dataList and writes the server's "sum"
 * into a list header. Page 1 is loaded on pull-to-refresh and on each onResume, which clear the
 * list first. Later pages load when scrolling stops at the last item while hasMore is true. The
 * title-bar action opens either the collection screen or the scan screen.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.bean.OutOfStorageBeen;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.ui.activity.binding.StorageCollectionActivity;
import com.obvivan.medicine.ui.adapter.OutOfStorageAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 出库操作或入库操作
 */

public class OutOfStorageActivity extends BaseTitleActivity implements RequestCallback {

    private PreferenceHelper prefHelper;

    private int userCode;

    /**
     * Read from saved state first and then from the intent extras, so the intent value wins when
     * both exist; saved again in onSaveInstanceState.
     */
    private String outOfStorage = null;//in 入库，out 出库

    private PtrClassicFrameLayout ptrFrame;
    private RecyclerView recyclerView;
    /**
     * Next page to request. onSuccess and onError treat page 1 as a refresh and any higher page as
     * a load-more.
     */
    private int page = 1;
    /**
     * Set to false when the server reports no success, which stops the scroll listener from
     * loading more pages until the next reset.
     */
    private boolean hasMore = true;
    private List<OutOfStorageBeen> dataList = new ArrayList<OutOfStorageBeen>();
    private OutOfStorageAdapter adapter;
    private int lastVisiblePosition;
    private TextView countView;
    /**
     * Formatted once in initViews; for "out" it becomes "已出库药品数 : ".
     */
    private String titleFormat = "已%s药品数 : ";
    private String producerId;
    private String pharmenterId;
    private String storageType;//0 出库，1 入库
    private String pharmacyId;

    private String storageHistoryUrl = "http://server.example/index.php/API/User/storageHistory";


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        showBackButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.new_pull_uploaddrop_downrefresh_layout);
        if (savedInstanceState != null) {
            outOfStorage = savedInstanceState.getString("outOfStorage");
        }
        if (getIntent().getExtras() != null) {
            outOfStorage = getIntent().getExtras().getString("outOfStorage");
        }
        prefHelper = PreferenceHelper.getInstance(this);
        userCode = prefHelper.getInt("code", 0);
        pharmenterId = prefHelper.getString("pharmenter_id", "");
        pharmacyId = prefHelper.getString("pharmacy_id", "");
        producerId = prefHelper.getString("producer_id", "");
        initViews();
    }


    /**
     * Picks title, type and right-button label from outOfStorage; for "in" the label is "入库采集" for
     * code 1 and "扫一扫" for codes 2 and 3, and other codes set no label here.
     */
    protected void initViews() {
        if (outOfStorage.equals("out")) {
            tvTitle.setText("出库");
            storageType = "0";
            titleFormat = String.format(titleFormat, "出库");
            tvRight.setText("扫一扫");
        } else if (outOfStorage.equals("in")) {
            storageType = "1";
            tvTitle.setText("入库");
            titleFormat = String.format(titleFormat, "入库");
            if (userCode == 1) {
                tvRight.setText("入库采集");
            } else if (userCode == 3 || userCode == 2) {
                tvRight.setText("扫一扫");
            }
        }
        tvTitle.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanOrCollection();
            }
        });

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptrframe);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }


            // Resetting page and hasMore and clearing the list first makes a refresh replace the
            // list instead of appending page 1 again.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                hasMore = true;
                if (dataList != null && dataList.size() > 0) {
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                }
                loadHistory();
            }
        });

        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(true);
        ptrFrame.setKeepHeaderWhenRefresh(true);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            LinearLayoutManager layoutManager;

            // A page is requested only when scrolling goes idle with the last adapter position
            // visible, e.g. 21 items and last visible position 20 requests page + 1.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (hasMore) {
                    adapter.setNeedLoading(true);
                    layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                        page++;
                        loadHistory();
                    }
                }

            }
        });
        adapter = new OutOfStorageAdapter(this, dataList);
        recyclerView.setAdapter(adapter);
        // Inflated against the RecyclerView for layout params but not attached; countView keeps
        // the total's TextView for onSuccess.
        View headView = LayoutInflater.from(this).inflate(R.layout.out_of_storage_head_layout, recyclerView, false);
        countView = (TextView) headView.findViewById(R.id.tv_num);
        adapter.setHeaderView(headView);
    }


    /**
     * Producers (code 1) doing stock-in go to the collection screen; every other case opens the
     * scan screen with the same mode.
     */
    private void openScanOrCollection() {
        if (userCode == 1 && outOfStorage.equals("in")) {//入库
            openActivity(StorageCollectionActivity.class, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("outOfStorage", outOfStorage);
            openActivity(OutOfStorageScanActivity.class, bundle);
        }
    }

    /**
     * Sends the user code, the matching enterprise id as qiye_id (producer, pharmenter or pharmacy
     * id for codes 1, 2, 3; none otherwise), the type and the page, with a 5-second connect
     * timeout.
     */
    private void loadHistory() {
        RequestParams params = new RequestParams(storageHistoryUrl);
        params.setConnectTimeout(5000);
        params.addBodyParameter("code", String.valueOf(userCode));
        if (userCode == 1) {
            params.addBodyParameter("qiye_id", producerId);
        } else if (userCode == 2) {
            params.addBodyParameter("qiye_id", pharmenterId);
        } else if (userCode == 3) {
            params.addBodyParameter("qiye_id", pharmacyId);
        }
        params.addBodyParameter("type", storageType);
        params.addBodyParameter("p", String.valueOf(page));
        HttpRequester.getInstance(this).sendRequest(OutOfStorageActivity.this, params, OutOfStorageActivity.this, -1, false);

    }

    /**
     * Stops the refresh header on page 1, or the loading state on later pages, before parsing. On
     * success, "message" holds a JSON array that Gson turns into records appended to dataList.
     * "sum" is read in either branch, so the header total updates even when paging stops; a
     * missing key is only logged.
     */
    @Override
    public void onSuccess(Object result, int requestType) {
        if (page == 1) {
            ptrFrame.refreshComplete();
        } else {
            adapter.setNeedLoading(false);
        }
        if (requestType == -1) {
            String response = (String) result;
            try {
                JSONObject jsonObject = new JSONObject(response);
                boolean success = jsonObject.getBoolean("success");
                String msg = jsonObject.getString("message");
                if (success) {
                    if (msg != null) {
                        Gson gson = new Gson();
                        List<OutOfStorageBeen> records = gson.fromJson(msg, new TypeToken<ArrayList<OutOfStorageBeen>>() {
                        }.getType());
                        dataList.addAll(records);
                        adapter.notifyDataSetChanged();
                    } else {
                        hasMore = false;
                        Toast.makeText(this, "没有更多数据了", Toast.LENGTH_LONG).show();
                    }
                } else {
                    hasMore = false;
                    Toast.makeText(OutOfStorageActivity.this, "没有更多数据了", Toast.LENGTH_LONG).show();
                }
                String sum = jsonObject.getString("sum");
                if (countView != null) {
                    // Dark label followed by an orange total, e.g. "已入库药品数 : " then "37".
                    String html = "<font color='#232323' >" + titleFormat + "</font><font color='#FD903A' >" + sum + "</font>";
                    countView.setText(Html.fromHtml(html));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onError(int requestType, Throwable ex, boolean isOnCallback) {
        if (page == 1) {
            ptrFrame.refreshComplete();
        } else {
            adapter.setNeedLoading(false);
        }
    }

    @Override
    public void onComplete(int requestType) {
    }

    /**
     * Also runs right after onCreate and on return from the scan or collection screens, so the
     * history restarts from page 1 whenever the screen becomes visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        hasMore = true;
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }
        loadHistory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("outOfStorage", outOfStorage);
    }

}
