/*
 * Paged list of health articles shown in an expandable list. onCreate sets the layout, builds the
 * adapter, registers load-more, and installs a pull-to-refresh handler that fires automatically
 * after 200 ms. A refresh clears healthInfos and fetches page 1, while load-more fetches the page
 * after currentPage. Every response or error first stops all three loading indicators. Accepted
 * data goes to the adapter with a flag that is true only for page 1.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.support.adapter.HealthInfoAdapter;
import com.obvivan.medicine.support.bean.HealthInfo;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthyInfoActivity extends BaseTitleActivity implements OnLoadMoreListener {

    @Bind(R.id.swipe_target)
    ExpandableListView swipe_target;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @Bind(R.id.fragment_ptr_home_ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    /**
     * Created in initAdapter, passed to HealthInfoAdapter, and cleared in place by
     * refreshHealthInfo before page 1 is fetched.
     */
    private List<HealthInfo> healthInfos;
    private HealthInfoAdapter healthInfoAdapter;
    /**
     * Page of the last accepted response, starting at 1.
     */
    private int currentPage = 1;

    private void loadHealthInfo(final int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("nav_id", "3");
        params.put("p", String.valueOf(page));
        OkHttpClientManager.postAsyn("http://app.server.example/index.php/Index/Articleapi/health", params, new LoadResultCallback<Together<List<HealthInfo>>>(this){
            public void onLoaded(Together<List<HealthInfo>> t) {
                // All indicators are reset on every response, whichever gesture started the load,
                // so neither the pull header nor the load-more footer keeps spinning.
                mPtrFrameLayout.refreshComplete();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // Data is accepted when the call reports success, or when the list is non-empty
                // even without success. A failed call with no data leaves both currentPage and the
                // list unchanged.
                if (t.isSuccess() || !StringUtils.isEmptyList(t.getData())) {
                    // For example, load-more from page 2 requests page 3. On acceptance
                    // currentPage becomes 3 and the adapter gets false, while a refresh loads page
                    // 1 and passes true.
                    currentPage = page;
                    healthInfoAdapter.notifyHealthAdapter(t.getData(), currentPage == 1);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                mPtrFrameLayout.refreshComplete();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                super.onError(request, e);
            }

            @Override
            public void onResponse(Together<List<HealthInfo>> o) {
                onLoaded(o);
            }
        });
    }

    private void refreshHealthInfo() {
        healthInfos.clear();
        loadHealthInfo(1);
    }
    private void initAdapter() {
        healthInfos = new ArrayList<>();
        healthInfoAdapter = new HealthInfoAdapter(this,healthInfos);
        swipe_target.setAdapter(healthInfoAdapter);
        healthInfoAdapter.bindExpandListView(swipe_target);
        // Groups stay expanded: consume group clicks
        swipe_target.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

    }
    @Override
    protected void initViews() {
        initAdapter();
        // Load-more comes from swipeToLoadLayout, while refresh goes through mPtrFrameLayout,
        // which is set up in onCreate.
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.health_info));
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.medication_health_layout);
        // initViews must run before the refresh handler and auto refresh are set, because
        // refreshHealthInfo clears healthInfos, which only exists once initAdapter has created it.
        initViews();
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshHealthInfo();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when swipe_target is at its top; the content view passed in
                // is not used.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, swipe_target, header);
            }
        });
        // Horizontal drags do not start a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 200);
    }

    @Override
    public void onLoadMore() {
        // currentPage moves only when a page loads, so a page that fails is asked for again
        loadHealthInfo(currentPage + 1);
    }
}
