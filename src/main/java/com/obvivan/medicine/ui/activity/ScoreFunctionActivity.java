/*
 * Shows the user's score history as a paged list, with pull-to-refresh and load-more from
 * SwipeToLoadLayout. A refresh requests page 1 and a load-more requests the page after
 * currentPage. Both go through loadScores, whose callback stops both indicators, passes the new
 * rows to the adapter and, for page 1, shows the score total. The store button hands a result back
 * to the caller and closes; the history button opens ConvertHistoryActivity.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.support.adapter.ScoreDetialsAdapter;
import com.obvivan.medicine.support.bean.ScoreFunction;
import com.obvivan.medicine.support.bean.ScoreTogether;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.DividerItemDecoration;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.SyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScoreFunctionActivity extends BaseTitleActivity implements OnLoadMoreListener, OnRefreshListener {
    @Bind(R.id.tv_score_function_num)
    TextView tv_score_function_num;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @Bind(R.id.lv_score_function)
    RecyclerView lv_score_function;
    private ScoreDetialsAdapter scoreAdapter;
    private List<ScoreFunction> scoreList;
    /**
     * The last page that loaded successfully; it starts at 1 and only a successful response
     * changes it.
     */
    private int currentPage = 1;

    @OnClick({R.id.tv_score_function_store, R.id.tv_score_function_history})
    protected void Click(View view) {
        switch (view.getId()) {
            case R.id.tv_score_function_store:
                Intent intent = new Intent();
                intent.putExtra("index", 2);
                // The caller receives result code 122 with extra "index" 2 in its
                // onActivityResult.
                setResult(122, intent);
                finish();
                break;
            case R.id.tv_score_function_history:
                openActivity(ConvertHistoryActivity.class, null);

                break;
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.my_score_function));
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    @Override
    protected void initViews() {
        initList();
        // The listeners are registered before the deferred setRefreshing below, so the refresh
        // started there finds them in place.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Posting delays the call until the layout has been attached to the window.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

    }

    private void initList() {
        scoreList = new ArrayList<>();
        scoreAdapter = new ScoreDetialsAdapter(this, scoreList);
        lv_score_function.setAdapter(scoreAdapter);
        SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_score_function.setLayoutManager(layoutManager);
        lv_score_function.setItemAnimator(new DefaultItemAnimator());
        lv_score_function.addItemDecoration(new DividerItemDecoration(this, R.drawable.gray_line, 1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.score_function_layout);
        // initViews uses the views from this layout, so it has to run after setContentLayout.
        initViews();
    }

    @Override
    public void onLoadMore() {
        // onResponse moves currentPage to the requested page only on success.
        loadScores(currentPage + 1);
    }

    @Override
    public void onRefresh() {
        loadScores(1);
    }

    private void loadScores(final int page) {
        HashMap<String, String> params = new HashMap<>();
        // The server gets the user id and a 1-based page number as strings.
        params.put("id", app.getUserInfo().getId());
        params.put("p", String.valueOf(page));
        OkHttpClientManager.postAsyn("http://app.example/index.php/Index/Indexapi/integralDetail", params, new LoadResultCallback<ScoreTogether>(this) {
            @Override
            public void onResponse(ScoreTogether scoreTogether) {
                // Both indicators are stopped, because either refresh or load-more may have
                // started this request.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                if (scoreTogether.isSuccess()) {
                    // For example, with currentPage 3 a load-more asks for page 4; if that fails,
                    // currentPage stays 3 and the next load-more asks for 4 again.
                    currentPage = page;
                    // The flag is true only for page 1, which tells the adapter this is a fresh
                    // first page rather than rows added after earlier ones.
                    scoreAdapter.notifyScoreDetials(scoreTogether.getData(), currentPage == 1);
                    if (currentPage == 1) {
                        // The score total is read only with the first page, so loading later pages
                        // leaves it unchanged.
                        tv_score_function_num.setText(scoreTogether.getIntegral());
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // The indicators are stopped first, then the base callback handles the error.
                super.onError(request, e);
            }
        });
    }
}
