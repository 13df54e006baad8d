/*
 * Lists announcement articles in a pull-to-refresh list that loads one page at a time. initViews
 * builds the list and its adapter, makes a pull-down call refresh, and starts an automatic refresh
 * 200 ms after setup. Each load posts nav_id "1" and a page number. The adapter receives the data
 * with a flag that is true only for page 1. pageIndex changes only when a page loads, and
 * onLoadMore always asks for the page after it.
 */
package com.obvivan.medicine.ui.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.support.adapter.AnnounceAdapter;
import com.obvivan.medicine.support.bean.Article;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.DividerItemDecoration;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.SyLinearLayoutManager;
import com.obvivan.medicine.support.utils.Toasts;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnnouncementActivity extends CommonDatasActivity {

    /**
     * This list is handed to the adapter; refresh empties it before asking for page 1 again.
     */
    private List<Article> articles;

    private AnnounceAdapter adapter;


    /**
     * The last page that loaded successfully. It starts at 1 before any load.
     */
    private int pageIndex = 1;

    private void loadAnnouncements(final int page) {

        HashMap<String, String> params = new HashMap<>();
        params.put("nav_id", "1");
        params.put("p", String.valueOf(page));
        OkHttpClientManager.postAsyn("http://www.backend.example/index.php/Index/Articleapi/info?", params,
                new LoadResultCallback<Together<List<Article>>>(this) {
                    public void handleAnnouncementResult(Together<List<Article>> response) {
                        // Both indicators are stopped for successful and unsuccessful replies
                        // alike, and onError does the same, so no outcome leaves a spinner
                        // running.
                        stopRefreshing();
                        ptrLayout.refreshComplete();

                        if (!response.isSuccess()) {
                            Toasts.showShort(AnnouncementActivity.this, response.getMessage());
                        } else {
                            // pageIndex is set before the adapter call so the flag uses the new
                            // page. A refresh loads page 1 and the flag is true. After page 3, a
                            // load-more asks for page 4, stores 4, and the flag is false.
                            AnnouncementActivity.this.pageIndex = page;
                            adapter.notifyAnnounceAdapter(response.getData(), pageIndex == 1);
                        }


                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        stopRefreshing();
                        ptrLayout.refreshComplete();
                        super.onError(request, e);
                    }

                    @Override
                    public void onResponse(Together<List<Article>> o) {
                        handleAnnouncementResult(o);
                    }
                });
    }


    private void refresh() {
        // The list must already exist; initRecyclerView creates it before any refresh can run.
        articles.clear();
        loadAnnouncements(1);
    }


    private void initRecyclerView() {

        articles = new ArrayList<>();
        adapter = new AnnounceAdapter(this, articles);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        SyLinearLayoutManager mLayoutManager = new SyLinearLayoutManager(this);

        recyclerView.addItemDecoration(new DividerItemDecoration(
                this, R.drawable.gray_line, 1));
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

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
                // A pull starts a refresh only when the recycler view cannot scroll up any
                // further, meaning it is at the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });

        // A mostly sideways drag does not count as a pull-down.
        ptrLayout.disableWhenHorizontalMove(true);

        // The 200 ms delay gives the layout time to settle before autoRefresh fires. autoRefresh
        // leads to onRefreshBegin, then refresh, then page 1.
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
        tvTitle.setText(getResString(R.string.announcement));
    }



    @Override
    public void onLoadMore() {
        // Asks for the page after the last one that loaded; pageIndex moves only when it loads, so
        // a page that fails is asked for again at the next load-more.
        loadAnnouncements(pageIndex + 1);
    }
}
