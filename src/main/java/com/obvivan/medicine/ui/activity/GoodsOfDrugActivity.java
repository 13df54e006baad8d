/*
 * Lists the drugs of one pharmacy in pages. initView reads the pharmacy id and name from the
 * intent, wires pull-to-refresh and starts an automatic refresh after 200 ms. A refresh clears
 * drugList and loads page 1, while onLoadMore asks for currentPage + 1. Every response or error
 * first stops the loading indicators. A successful page goes to the adapter with a flag that is
 * true only for page 1.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.support.bean.Drug;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.Toasts;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

/**
 * 选择跟药房有关联的药品
 */
public class GoodsOfDrugActivity extends CommonMedicaionActivity {
    /**
     * Set once in initView from the "id" extra and sent as pid on every request.
     */
    private String pharmacyId;
    /**
     * Page of the last successful response; it advances only in onLoaded, so a failed load-more
     * asks for the same next page again.
     */
    private int currentPage = 1;

    private void loadDrugs(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", pharmacyId);
        params.put("type", "2");
        //pid=12&p=页码
        params.put("p", String.valueOf(page));
        OkHttpClientManager.postAsyn("http://app.server.example/index.php/Index/Pharmacyapi/drug", params, new LoadResultCallback<Together<List<Drug>>>(this) {
            public void onLoaded(Together<List<Drug>> t) {
                GoodsOfDrugActivity.this.finishLoading();
                ptrFrame.refreshComplete();
                if (!t.isSuccess()) {
                    Toasts.showShort(GoodsOfDrugActivity.this, t.getMessage());
                    return;
                }
                // currentPage is updated before the adapter call so the page-1 flag matches the
                // page just loaded. For example, a refresh after reaching page 3 sets it to 1 and
                // passes true.
                currentPage = page;
                searchAdapter.notifySearchAdapter(t.getData(), currentPage == 1);

            }

            @Override
            public void onError(Request request, Exception e) {
                GoodsOfDrugActivity.this.finishLoading();
                ptrFrame.refreshComplete();
                // The indicators are stopped before delegating, so an error does not leave the
                // header or spinner running.
                super.onError(request, e);
            }

            @Override
            public void onResponse(Together<List<Drug>> o) {
                onLoaded(o);
            }
        });
    }

    private void initList() {
        drugList.clear();
        loadDrugs(1);
    }

    @Override
    protected void initView() {
        super.initView();
        // getExtras() must be non-null here, so the screen has to be started with the "id" and
        // "store_name" extras.
        pharmacyId = getIntent().getExtras().getString("id");
        String storeName = getIntent().getExtras().getString("store_name");
        titleName.setText(storeName);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initList();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when contentView is at its top, not when it can still scroll
                // up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, contentView, header);
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh();
            }
        }, 200);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        searchBox.setVisibility(View.GONE);
        titleName.setVisibility(View.VISIBLE);
    }


    @Override
    public void onLoadMore() {
        loadDrugs(currentPage + 1);
    }

}
