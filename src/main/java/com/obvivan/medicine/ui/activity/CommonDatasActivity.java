/*
 * Base for paged list screens: onCreate sets the common list layout, looks up the list, the
 * load-more layout and the pull-to-refresh frame, then calls initViews, which registers this
 * activity as the load-more listener. stopRefreshing ends both kinds of loading indicator after a
 * load.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CommonDatasActivity extends BaseTitleActivity implements OnLoadMoreListener {

    RecyclerView recyclerView;
    SwipeToLoadLayout swipeLayout;
    PtrFrameLayout ptrLayout;
    protected int currentPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.common_list_layout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        ptrLayout =  (PtrFrameLayout) findViewById(R.id.fragment_ptr_home_ptr_frame);

        // Runs after the lookups because initViews uses swipeLayout.
        initViews();
    }

    @Override
    protected void initViews() {
        swipeLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    @Override
    public void onLoadMore() {

    }

    public void stopRefreshing() {
        // Pull-to-refresh is always completed, while load-more is reset only when it is active.
        ptrLayout.refreshComplete();
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }
    // starts a pull-to-refresh after a short delay
    public void autoRefreshDelayed() {
        // Posting through the frame runs autoRefresh on the UI thread after 200 ms.
        ptrLayout.postDelayed(new Runnable() {
            @Override public void run() { ptrLayout.autoRefresh();}
        }, 200);
    }

}
