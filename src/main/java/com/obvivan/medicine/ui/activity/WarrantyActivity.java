/*
 * Shows the user's warranty list in a paged RecyclerView with pull-to-refresh and load-more, and
 * lets the user open a scan screen or a list for one warranty state. initViews sets up the adapter
 * over an empty Warranty, hooks the pull handler to onRefresh, starts an automatic refresh and
 * registers with EventBus until onDestroy. loadWarranty posts the user id and a page number. Page
 * 1 replaces the adapter's whole Warranty, later pages add only their detail rows, and page
 * advances only after a successful reply.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.support.adapter.WarrantyDetialsAdapter;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.bean.Warranty;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.DividerItemDecoration;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.taskframework.DCTaskMonitorCallBack;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.simple.eventbus.EventBus;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 我要保单
 */
public class WarrantyActivity extends CommonDatasActivity implements OnLoadMoreListener,OnRefreshListener {

    private WarrantyDetialsAdapter adapter;
    private Warranty warranty;

    @OnClick(R.id.tv_right)
    protected void Click(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                openActivity(WarrantyCodeActivity.class, null);
                break;
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.declaration));
        tvTitle.setVisibility(View.VISIBLE);
        tvRight.setText(getResString(R.string.want_to_warranty));
        tvRight.setVisibility(View.VISIBLE);
        showBackButton();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // The adapter starts with an empty Warranty (zero counts, no details) so the list can be
        // shown before the first reply arrives.
        warranty = new Warranty(0, 0, 0, 0, new ArrayList<>());
        adapter = new WarrantyDetialsAdapter(this, warranty);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(
                this, R.drawable.gray_line, LinearLayoutManager.VERTICAL));

        // A tap on a state entry in the adapter opens WarrantyTypeActivity with that state under
        // the key "type".
        adapter.setOnWarrantyStateClickListener(new WarrantyDetialsAdapter.OnWarrantyStateClickListener() {
            @Override
            public void warrantyState(int state) {
                openWarrantyType(state);
            }
        });
    }

    /**进入当前状态的保单页面*/
    private void openWarrantyType(int state){
        Bundle bundle = new Bundle();
        bundle.putInt("type",state);
        openActivity(WarrantyTypeActivity.class,bundle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        initRecyclerView();
        EventBus.getDefault().register(this);
        // the pull-to-refresh that autoRefreshDelayed starts loads page 1
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list can no longer scroll up, that is, when it
                // sits at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        autoRefreshDelayed();
        requestWarrantyTask();
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one that loaded successfully: after pages 1 and 2 have
        // loaded, this asks for 3. A failed request leaves page unchanged, so the next load-more
        // retries the same number.
        loadWarranty(page + 1);
    }

    @Override
    public void onRefresh() {
        loadWarranty(1);
    }

    /**
     * The last page index that returned data; each successful refresh sets it back to 1.
     */
    private int page = 1;
    public void loadWarranty(final int pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", app.getUserInfo().getId());
        params.put("p", String.valueOf(pageIndex));
        OkHttpClientManager.postAsyn("http://app.medicine.example/index.php/Index/Userapi/baodan",params, new LoadResultCallback<Together<Warranty>>(this) {
            public void handleResult(Together<Warranty> together) {
                // stopRefreshing runs on every reply, successful or not, and also in onError.
                stopRefreshing();
                // A reply that is unsuccessful or carries no data leaves both page and the list as
                // they were.
                if (together.isSuccess() && together.getData() != null){
                    page = pageIndex;
                    if (page == 1) {
                        adapter.notifyWarranty(together.getData());
                    } else adapter.notifyWarrantyData(together.getData().getDetail());
                }
            }
            @Override
            public void onError(Request request, Exception e) {
                stopRefreshing();
                super.onError(request, e);
            }
            @Override
            public void onResponse(Together<Warranty> bean) {
                handleResult(bean);
            }
        });
    }



    /**
     * Calls the same endpoint synchronously inside a monitored background task, always asking for
     * page 2. It only prints the returned text or the failure's stack trace and does not touch the
     * adapter.
     */
    public void requestWarrantyTask(){
        DCTaskMonitorCallBack dcTaskMonitorCallBack = new DCTaskMonitorCallBack(this,false){
            @Override
            protected void handleDone(Object returnVal) {
                System.out.println("returnVal-exeMyTask--baodan--:" + returnVal);
            }
            @Override
            protected void handleFailed(Throwable throwable) {
                throwable.printStackTrace();
            }
        };
        dcTaskMonitorCallBack.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams requestParams= new RequestParams("http://app.medicine.example/index.php/Index/Userapi/baodan");requestParams.setConnectTimeout(10000);
                requestParams.addBodyParameter("p","2");
                requestParams.addBodyParameter("id",app.getUserInfo().getId());
                // Any Throwable from the synchronous post is wrapped in an Exception so it fits
                // Callable's throws clause.
                try{return x.http().postSync(requestParams, String.class);}
                catch(Throwable e){throw new Exception(e);}
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
