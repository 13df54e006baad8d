/*
 * Shows a paged stock list for the owner stored in preferences. initViews picks the owner id by
 * the saved "code" and sets up the adapter and pull-to-refresh, then refreshes automatically after
 * 200 ms. A refresh resets to page 1, and load-more moves to the next page. Both paths call
 * loadStocks, which posts type, id and page with request code -1. Results return to this
 * activity's onSuccess, onError and onComplete callbacks, and onSuccess appends the parsed rows.
 */
package com.obvivan.medicine.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvivan.medicine.R;
import com.obvivan.medicine.bean.StockBeen;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.ui.adapter.StockAdapter;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class StockActivity extends CommonDatasActivity implements RequestCallback {

    private TextView emptyView;
    private StockAdapter adapter;
    /**
     * True for a pull refresh, false for load-more. It decides whether a failure shows the empty
     * view and whether the page number is rolled back.
     */
    private boolean refreshing;
    /**
     * 1-based page number. A failed load-more steps it back so a retry asks for the same page; for
     * example, 2 becomes 3 on load-more, then returns to 2 on error.
     */
    private int page=1;
    private List<StockBeen> stocks=new ArrayList<>();
    /**
     * Assigned only at its declaration, so loadStocks sends every time.
     */
    private boolean canLoad=true;
    private String ownerId;
    private int type;

    @Override
    protected void initViews() {
        super.initViews();

        PreferenceHelper prefs=PreferenceHelper.getInstance(this);
        type=prefs.getInt("code",0);

        // A code other than 1, 2 or 3, including the default 0, leaves ownerId null.
        if (type==1){
            ownerId=prefs.getString("producer_id","");
        }else if (type==2){
            ownerId=prefs.getString("pharmenter_id","");
        }else if (type==3){
            ownerId=prefs.getString("pharmacy_id","");
        }

        emptyView=(TextView)findViewById(R.id.textview);

        adapter=new StockAdapter(this,stocks);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshing=true;
                page=1;
                stocks.clear();
                adapter.notifyDataSetChanged();
                loadStocks(page);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        ptrLayout.disableWhenHorizontalMove(true);
        // autoRefresh shows the header and runs onRefreshBegin, which loads page 1.
        ptrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrLayout.autoRefresh();
            }
        }, 200);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText("库存");
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        // A page other than 1 means a load-more, so the loading footer is removed.
        if (page!=1){
            adapter.setNeedLoading(false);
            adapter.notifyDataSetChanged();
        }
        String response= (String) data;
        if (requestCode==-1){
            try {
                JSONObject object=new JSONObject(response);
                boolean success=object.getBoolean("success");
                // A missing "data" or "msg" key throws JSONException. The trace is printed below
                // and the list stays unchanged.
                String info=object.getString("data");
                String msg=object.getString("msg");
                if (!success){
                    adapter.notifyDataSetChanged();
                    Toast.makeText(StockActivity.this,msg,Toast.LENGTH_LONG).show();
                    // A failed refresh replaces the list with the empty view, while a failed
                    // load-more keeps the rows already shown.
                    if (refreshing){
                        emptyView.setVisibility(View.VISIBLE);
                        ptrLayout.setVisibility(View.GONE);
                    }
                }else {
                    JSONArray array=new JSONArray(info);
                    // An empty array adds nothing and leaves view visibility as it is.
                    if (array!=null && array.length()>0){
                        List<StockBeen> list=new Gson().fromJson(array.toString(), new TypeToken<ArrayList<StockBeen>>(){}.getType());
                        stocks.addAll(list);
                        adapter.setMlist(stocks);
                        ptrLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onComplete(int requestCode) {
        // Ends whichever indicator is active, the refresh header or the load-more footer.
        ptrLayout.refreshComplete();
        if (swipeLayout.isLoadingMore()){
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onError(int requestCode, Throwable error, boolean isOnCallback) {
        if (!refreshing){
            // Only load-more rolls back the page, because a refresh always starts again from 1.
            page--;
        }
        Toast.makeText(StockActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
    }

    public void loadStocks(int page){
        if (canLoad){
            RequestParams params=new RequestParams("http://app.server.example/index.php/API/Drug/drugStorage");
            params.setConnectTimeout(5000);
            params.addBodyParameter("type",String.valueOf(type));
            params.addBodyParameter("id",ownerId);
            params.addBodyParameter("p",String.valueOf(page));
            HttpRequester.getInstance(this).sendRequest(this,params,StockActivity.this,-1,false);
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        refreshing=false;
        page++;
        loadStocks(page);
    }


}
