/*
 * Shows the signed-in user's followed stores as a paged list with pull-to-refresh. Pulling down
 * clears the list and fetches page 1, and onLoadMore asks for the page after currentPage. Each
 * reply, good or failed, stops both refresh indicators. A successful non-null reply records its
 * page as currentPage and hands the rows to the adapter, with a flag that is true only for page 1.
 */
package com.obvivan.medicine.ui.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.support.adapter.AttentionAdapter;
import com.obvivan.medicine.support.bean.Store;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.DividerItemDecoration;
import com.obvivan.medicine.support.utils.OkHttpClientManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyAttentionActivity extends CommonDatasActivity {


    private AttentionAdapter attentionAdapter;
    /**
     * The adapter holds this same list, so when refreshAttention clears it the adapter sees the
     * change before page 1 arrives.
     */
    private List<Store> attentionList ;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.my_attention));
    }

    @Override
    protected void initViews() {
        super.initViews();
        initList();
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refreshAttention();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // The check is made on recyclerView rather than the content view passed in, so a
                // refresh can start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, recyclerView, header);
            }
        });
        ptrLayout.disableWhenHorizontalMove(true);
        autoRefreshDelayed();
    }

    @Override
    public void onLoadMore() {
        loadAttention(currentPage + 1);
    }

    private void refreshAttention() {
        // Clearing first makes the old rows vanish at once, even if the request for page 1 then
        // fails.
        attentionList.clear();
        attentionAdapter.notifyDataSetChanged();
        loadAttention(1);
    }

    private void initList() {
        attentionList = new ArrayList<>();
        attentionAdapter = new AttentionAdapter(this,attentionList);
        recyclerView.setAdapter(attentionAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.gray_line_5, 1));
    }

    private void loadAttention(final int page) {
        final String url = "http://service.example/index.php/Index/Bindapi/myFollow";
        HashMap<String, String> map = new HashMap<String, String>();
        // This needs a signed-in user, because getId is called directly on the result of
        // getUserInfo().
        map.put("uid",app.getUserInfo().getId());
        map.put("p", String.valueOf(page));
        OkHttpClientManager.postAsyn(url, map, new LoadResultCallback<Together<List<Store>>>(this) {

            @Override
            public void onError(Request request, Exception e) {
                stopRefreshing();
                ptrLayout.refreshComplete();
                super.onError(request, e);
            }

            @Override
            public void onResponse(Together<List<Store>> response) {
                handleResponse(response);
            }

            public void handleResponse(Together<List<Store>> response) {
                stopRefreshing();
                ptrLayout.refreshComplete();
                if (response.isSuccess() && response.getData() != null) {
                    // currentPage moves only on success, so a failed load-more asks for the same
                    // page again: after page 2 fails, the next onLoadMore still asks for page 2.
                    currentPage = page;
                    attentionAdapter.notifyAttentionData(response.getData(), currentPage == 1);
                }
            }
        });
    }
}
