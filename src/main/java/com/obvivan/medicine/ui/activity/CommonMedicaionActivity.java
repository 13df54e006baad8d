/*
 * Sets up a drug list screen. onCreate inflates the list layout, finds the refresh frame, the
 * load-more layout and the RecyclerView, then calls initView. initView attaches a SearchAdapter
 * over an empty drugList and registers this activity for load more. initTitleBar exposes the title
 * text and the search box as titleName and searchBox before the subclass hook initTitle runs. Load
 * more does nothing here; subclasses that fill it end each load with finishLoading.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.support.adapter.SearchAdapter;
import com.obvivan.medicine.support.bean.Drug;
import com.obvivan.medicine.support.utils.DividerItemDecoration;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of drugs under the title bar, with pull to refresh (ptrFrame) and load more at the end
 * (onLoadMore). Subclasses load the drugs into searchAdapter in initView and set the title in
 * initTitle.
 */
public class CommonMedicaionActivity extends BaseTitleActivity implements OnLoadMoreListener {

    protected PtrFrameLayout ptrFrame;
    protected SwipeToLoadLayout swipeLayout;
    protected SearchAdapter searchAdapter;
    protected List<Drug> drugList;
    protected TextView titleName;
    protected View searchBox;
    protected View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.common_list_layout);
        ptrFrame = (PtrFrameLayout) findViewById(R.id.fragment_ptr_home_ptr_frame);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // The list view is the load-more layout's swipe_target; initView casts it to RecyclerView.
        contentView = findViewById(R.id.swipe_target);
        initView();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Copied before initTitle, so subclasses can set the title or the search box there.
        titleName = tvTitle;
        searchBox = llSearch;
        initTitle();
    }

    protected void initTitle() {
        showBackButton();
    }

    protected void initView() {
        RecyclerView recyclerView = (RecyclerView) contentView;
        // Starts empty, and the adapter is built over this list.
        drugList = new ArrayList<>();
        searchAdapter = new SearchAdapter(this, drugList);
        recyclerView.setAdapter(searchAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.gray_line, LinearLayoutManager.VERTICAL));
        // Reaching the end calls onLoadMore, which does nothing unless a subclass overrides it.
        swipeLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onLoadMore() {
    }

    /** Ends the load more started at the list's end. */
    protected void finishLoading() {
        swipeLayout.setLoadingMore(false);
    }
}
