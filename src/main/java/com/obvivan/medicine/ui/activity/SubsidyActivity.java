/*
 * Shows the user's records from the butieHis endpoint as a paged vertical list with
 * pull-to-refresh. Each refresh, including the automatic one in every onResume, clears the list
 * and asks for page 1. Stopping at the last row while idle asks for the next page. loadHistory
 * sets the loading flag and sends the request with this activity as callback. onSuccess or onError
 * then clear the flag, end the refresh animation and step pageNumber back when a page fails or
 * brings nothing. subsidyList backs the adapter, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvivan.medicine.R;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.bean.SubsidyBean;
import com.obvivan.medicine.ui.adapter.SubsidyAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class SubsidyActivity extends BaseTitleActivity implements RequestCallback{

    PtrClassicFrameLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Adapter position of the last row on screen. It is compared with the item count to detect
     * that the end of the list was reached.
     */
    int lastVisiblePosition;
    /**
     * 1-based page index sent as "p". It is raised before each next-page request and lowered again
     * when that page fails or comes back empty.
     */
    private int pageNumber = 1;
    // A page is being asked for; the end of the list asks for no other one meanwhile.
    private boolean loading;
    private SubsidyAdapter adapter;
    /**
     * The adapter is built on this list, which is only cleared and appended to in place and never
     * replaced.
     */
    private List<SubsidyBean> subsidyList = new ArrayList<>();

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new SubsidyAdapter(this, subsidyList);
        /**
         * 下拉刷新
         */
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Emptying the list first clears the screen at once. Resetting pageNumber to 1
                // makes onSuccess replace rather than append the reply.
                subsidyList.clear();
                adapter.notifyDataSetChanged();
                pageNumber = 1;
                loadHistory();//刷新数据
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the content is scrolled to its top, as judged by the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Pulling meets resistance 1.7, and a refresh fires once the header is pulled to 1.2 times
        // its height. With pull-to-refresh off, the refresh starts on release. The header stays
        // while loading, and horizontal moves never start a pull.
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.disableWhenHorizontalMove(true);
        /**
         * recyclerview
         */
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        // change animation
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // use a linear layout manager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            LinearLayoutManager manager;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls update the position, so scrolling back up keeps the last
                // recorded value.
                if (dy > 0) {
                    lastVisiblePosition = manager.findLastVisibleItemPosition();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: when the adapter reports 10 items and the last visible position is 9,
                // then 9 + 1 == 10. Coming to rest there with no request pending asks for page
                // pageNumber + 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount() && !loading) {
                    System.out.println(" bottom last  bottom lastbottom lastbottom last");
                    //load

                    pageNumber++;
                    loadHistory();
                }
            }
        };
        recyclerView.setOnScrollListener(onScrollListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText("申请记录");
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.testnewhome);
        initViews();
    }

    /**
     * Posts the user id and the current pageNumber, and the reply arrives in onSuccess or onError
     * of this activity. Until one of them runs, loading stays true and blocks further next-page
     * requests from the scroll listener.
     */
    private void loadHistory() {
        loading = true;
        RequestParams params = new RequestParams("http://app.host.example/index.php/API/Drug/butieHis");
        params.setConnectTimeout(5000);
        params.addBodyParameter("id", app.getUserInfo().getId());
        params.addBodyParameter("p", String.valueOf(pageNumber));
        HttpRequester.getInstance(this).sendRequest(this, params, this, -1, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads from page 1 through onRefreshBegin.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onError(int requestCode, Throwable error, boolean isOnCallback) {
        loading = false;
        refreshLayout.refreshComplete();
        // the page that failed is asked for again at the next end of the list
        if (pageNumber > 1)
            pageNumber--;
    }

    @Override
    public void onComplete(int requestCode) {

    }

    @Override
    public void onSuccess(Object response, int requestCode) {
        loading = false;
        refreshLayout.refreshComplete();
        // The reply is cast to String. An empty body leaves the list and pageNumber unchanged.
        String result = (String) response;
        if (!TextUtils.isEmpty(result)){
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getBoolean and getString throw when "success" or "data" is missing. The catch
                // then leaves the list untouched.
                boolean success = jsonObject.getBoolean("success");
                String dataStr = jsonObject.getString("data");
                // "msg" may be absent; getString would throw and skip the data
                jsonObject.optString("msg");
                if (success){
                    List<SubsidyBean> list = new Gson().fromJson(dataStr, new TypeToken<ArrayList<SubsidyBean>>(){}.getType());
                    // A page-1 reply replaces whatever the list holds, while later pages are
                    // appended after the rows already shown.
                    if (pageNumber == 1 && subsidyList.size()>0){
                        subsidyList.clear();
                    }
                    // "data" is null when there are no records. A page without rows (past the
                    // last one) is asked for again at the next end of the list, not skipped.
                    if (list != null)
                        subsidyList.addAll(list);
                    if ((list == null || list.isEmpty()) && pageNumber > 1)
                        pageNumber--;
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
