/*
 * Lists the user's exchange records page by page in a pull-to-refresh RecyclerView. initViews
 * builds the list over a local orders list, installs a refresh handler and schedules an automatic
 * refresh, so page 1 loads without a pull. A refresh empties the list and asks for page 1. Loading
 * more asks for currentPage + 1, and currentPage, which is inherited along with ptrLayout and
 * recyclerView, advances only when a page comes back successfully.
 */
package com.obvivan.medicine.ui.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.support.adapter.ConvertHistoryAdapter;
import com.obvivan.medicine.support.bean.OrderDetials;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.DividerItemDecoration;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.Toasts;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConvertHistoryActivity extends CommonDatasActivity {

    /**
     * The list the adapter was built over; refresh clears it in place.
     */
    private List<OrderDetials> orders;
    private ConvertHistoryAdapter adapter;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.convert_history));
    }

    @Override
    protected void initViews() {
        super.initViews();
        initRecyclerView();
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start a refresh only when the RecyclerView itself can no longer
                // scroll up, which is checked on recyclerView rather than on the content view
                // passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });
        // Horizontal drags do not start the pull gesture.
        ptrLayout.disableWhenHorizontalMove(true);
        // The refresh is posted with a 200 ms delay rather than called directly. autoRefresh shows
        // the header and calls onRefreshBegin, which leads to refresh().
        ptrLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrLayout.autoRefresh();
            }
        }, 200L);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last successful one, so after pages 1 and 2 have loaded this
        // requests page 3.
        loadHistory(currentPage + 1);
    }

    private void loadHistory(int page) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", app.getUserInfo().getId());
        params.put("p", String.valueOf(page));
        OkHttpClientManager.postAsyn("http://app.pharmacy.example/index.php/Index/Indexapi/erecord", params, new LoadResultCallback<Together<List<OrderDetials>>>(this) {
            public void handleResult(Together<List<OrderDetials>> listTogether) {
                // Both the load-more state and the pull header are stopped before the result is
                // checked, so neither keeps spinning after a failed page.
                stopRefreshing();
                ptrLayout.refreshComplete();
                if (!listTogether.isSuccess()) {
                    Toasts.showShort(ConvertHistoryActivity.this, listTogether.getMessage());
                } else {
                    // currentPage moves only on success, so after a failed load-more the next
                    // attempt asks for the same page again.
                    currentPage = page;
                    // The second argument is true only for page 1.
                    adapter.notifyHistoryAdapter(listTogether.getData(), currentPage == 1);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // An error stops the same two indicators before the base class handles it.
                stopRefreshing();
                ptrLayout.refreshComplete();
                super.onError(request, e);
            }

            @Override
            public void onResponse(Together<List<OrderDetials>> o) {
                handleResult(o);
            }
        });
    }

    private void refresh() {
        // The list is emptied and the adapter told at once, so old rows disappear while page 1 is
        // loading.
        orders.clear();
        adapter.notifyDataSetChanged();
        loadHistory(1);
    }

    private void initRecyclerView() {
        orders = new ArrayList<OrderDetials>();
        adapter = new ConvertHistoryAdapter(this, orders);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this,R.drawable.gray_line_5, 1));
    }
}
