/*
 * Shows a paged list of stock entries for the current account, fetched from the drugStorage
 * endpoint. initViews reads the account type and owner id from preferences, sets up a
 * pull-to-refresh header, and sets up a RecyclerView whose scroll listener asks for the next page
 * once the list comes to rest on its last item. Every load goes through loadPage with request code
 * -1, and onSuccess adds the parsed page to stockList, which the adapter displays. The refresh
 * handler, the scroll listener and the callbacks all share the page counter and stockList.
 * onResume resets to page 1 and reloads, so the list is fetched again each time the screen returns
 * to the foreground.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvivan.medicine.R;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.bean.StockBeen;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.ui.adapter.StockAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class StockActivity1 extends BaseTitleActivity implements RequestCallback {

    RecyclerView recyclerView;
    PtrClassicFrameLayout refreshLayout;
    /**
     * Index of the last visible row, recorded only while the list scrolls downward and checked
     * when scrolling stops.
     */
    int lastVisiblePosition;

    private StockAdapter adapter;
    private int type;
    private String ownerId;
    /**
     * One-based page number sent as "p"; it is raised before a load-more request and reset to 1 on
     * refresh and resume.
     */
    private int page = 1;
    /**
     * Backing list that the adapter shows; page 1 replaces its contents and later pages are
     * appended.
     */
    private List<StockBeen> stockList = new ArrayList<StockBeen>();
    private boolean hasMore = true;

    @Override
    protected void initViews() {
        super.initViews();

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        // "code" selects whose stock is listed: 1 reads producer_id, 2 pharmenter_id, 3
        // pharmacy_id; any other value leaves ownerId null, and it is sent as such.
        type = preferenceHelper.getInt("code", 0);
        if (type == 1) {
            ownerId = preferenceHelper.getString("producer_id", "");
        } else if (type == 2) {
            ownerId = preferenceHelper.getString("pharmenter_id", "");
        } else if (type == 3) {
            ownerId = preferenceHelper.getString("pharmacy_id", "");
        }
        adapter = new StockAdapter(this, stockList);

        refreshLayout= (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);

        // Ties the header's "last updated" time to this activity instance.
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-to-refresh empties the list first, so old rows are gone while page 1
                // loads.
                stockList.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadPage(page);
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // The header pulls at 1.7x resistance, and a refresh fires once it passes 1.2x its own
        // height; with pull-to-refresh off, the refresh starts on release rather than while
        // pulling, and the header stays visible until refreshComplete.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.disableWhenHorizontalMove(true);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        recyclerView.setLayoutManager(layoutManager);

        //添加滑动监听

        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

            // Holds the list's layout manager, taken at each scroll-state change and read by
            // onScrolled.
            LinearLayoutManager layoutManager;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                /**
                 *
                 * 当不滚动时
                 */
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Loads more only when the last visible index is the final adapter position;
                    // with 20 items, index 19 gives 19 + 1 == 20 and triggers page 2.
                    if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                        //加载更多

                        System.out.println(" bottom last  bottom lastbottom lastbottom last");

                        page++;
                        loadPage(page);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls (dy > 0) update the position, so scrolling back up keeps
                // the last value seen going down.
                if (dy > 0) {
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                }
            }
        };
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onError(int requestCode, Throwable error, boolean isOnCallback) {
        // The header is closed on error, on success and on completion, so it hides whichever
        // callbacks arrive.
        refreshLayout.refreshComplete();
    }

    @Override
    public void onSuccess(Object response, int requestCode) {
        refreshLayout.refreshComplete();

        // For any page after the first, the adapter's loading indicator is turned off before the
        // result is parsed.
        if(page!=1){
            adapter.setNeedLoading(false);
            adapter.notifyDataSetChanged();


        }



        String result = (String) response;

        // Only request code -1, which loadPage uses, is handled here.
        if (requestCode == -1) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getBoolean and getString throw if a key is missing; the catch then only prints
                // the trace and leaves the list as it was.
                boolean success = jsonObject.getBoolean("success");
                String data = jsonObject.getString("data");

                String msg = jsonObject.getString("msg");


                if (!success) {
                    adapter.notifyDataSetChanged();

                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                } else {
                    JSONArray jsonArray = new JSONArray(data);
                    // An empty data array adds nothing, so the list keeps the rows it already has.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        List<StockBeen> pageStocks = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<StockBeen>>() {
                        }.getType());
                        // Page 1 clears any rows still in the list, so the page is not added on
                        // top of an earlier load.
                        if (page == 1) {
                            if(stockList.size()>0){
                                stockList.clear();


                            }
                        }
                        stockList.addAll(pageStocks);

                        // The adapter gets the same stockList object that it was built with.
                        adapter.setMlist(stockList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onComplete(int requestCode) {
        refreshLayout.refreshComplete();
    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText("库存");
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    public void loadPage(int page) {
        // Posts the account type, owner id and page number, with a 5 second connect timeout; the
        // -1 passed to sendRequest is the request code that onSuccess checks.
        RequestParams params = new RequestParams("http://app.drugstore.example/index.php/API/Drug/drugStorage");
        params.setConnectTimeout(5 * 1000);
        params.addBodyParameter("type", String.valueOf(type));
        params.addBodyParameter("id", ownerId);
        params.addBodyParameter("p", String.valueOf(page));

        HttpRequester.getInstance(this).sendRequest(this, params, this, -1, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up its views in it.
        setContentLayout(R.layout.testnewhome);
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, and this is the first load; initViews itself requests
        // nothing.
        stockList.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadPage(page);
    }
}
