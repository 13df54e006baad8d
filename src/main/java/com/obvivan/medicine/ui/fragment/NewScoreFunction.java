/*
 * Shows a user's points history as a list with pull-to-refresh and load-more, plus the gained,
 * used and total point figures. onCreateView binds the views, gives the adapter an empty list and
 * posts setRefreshing(true); nothing else here loads on start, so the first page arrives through
 * the layout's onRefresh callback. Refresh and load-more both go through getScoreDetails, which
 * posts the page number and user id and, on a successful reply, updates the totals and hands the
 * rows to the adapter with a flag that is true only for page 1. The field p records the last page
 * that loaded, and only a successful reply changes it.
 */
package com.obvivan.medicine.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.support.adapter.ScoreDetialsAdapter;
import com.obvivan.medicine.support.bean.ScoreFunction;
import com.obvivan.medicine.support.bean.ScoreTogether;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.DividerItemDecoration;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.SyLinearLayoutManager;
import com.obvivan.medicine.ui.NewJiFenShangChengActivity;
import com.obvivan.medicine.ui.activity.ScoreRuleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分功能
 */
public class NewScoreFunction extends Fragment implements OnRefreshListener, OnLoadMoreListener {
    private List<ScoreFunction> list;


    RecyclerView lv_score_function;
    SwipeToLoadLayout swipeToLoadLayout;
    TextView tv_score_function_num;
    TextView tv_huoqu_jifen;
    TextView tv_yiyong_jifen;

    /**
     * Last page that loaded. Example: after pages 1 and 2 succeed p is 2, load-more asks for 3,
     * and if page 3 fails p stays 2, so the next load-more asks for 3 again.
     */
    private int p = 1;

    private ScoreDetialsAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.score_function_layout, container, false);
        lv_score_function = (RecyclerView) view.findViewById(R.id.lv_score_function);
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        tv_score_function_num = (TextView) view.findViewById(R.id.tv_score_function_num);
        tv_huoqu_jifen = (TextView) view.findViewById(R.id.tv_huoqu_jifen);
        tv_yiyong_jifen = (TextView) view.findViewById(R.id.tv_yiyong_jifen);
        initFunctionAdapter();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Posting defers the call until the layout has run, so the refresh starts once the view is
        // on screen rather than during inflation.
        swipeToLoadLayout.post(new Runnable() {
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
        view.findViewById(R.id.tv_score_function_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons pass a null bundle, so the target activities start without extras.
                startActivity(ScoreRuleActivity.class,null);
            }
        });
        view.findViewById(R.id.tv_score_function_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(NewJiFenShangChengActivity.class,null);
            }
        });
        return view;
    }

    private void initFunctionAdapter() {
        // The adapter holds this same list instance, so the list must be created before the
        // adapter.
        list = new ArrayList<ScoreFunction>();
        adapter = new ScoreDetialsAdapter(getActivity(), list);

        lv_score_function.setAdapter(adapter);
        SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_score_function.setLayoutManager(layoutManager);
        lv_score_function.setItemAnimator(new DefaultItemAnimator());
        lv_score_function.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.gray_line, 1));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // p moves on only when the next page arrives, so a failed page is asked for again.
        getScoreDetails(p + 1);
    }

    @Override
    public void onRefresh() {
        getScoreDetails(1);
    }

    /**
     * page is final so the reply callback can store it in p once the request succeeds.
     */
    private void getScoreDetails(final int page) {
        HashMap<String, String> map = new HashMap<>();
        // Needs the fragment to be attached; getActivity() must be non-null and its application
        // must be a MyApplaction for this cast.
        MyApplaction app = (MyApplaction) getActivity().getApplicationContext();
        map.put("p", String.valueOf(page));
        String id = app.getUserInfo().getId();
        // With an empty id only the page number is sent.
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        OkHttpClientManager.postAsyn("http://app.medicine.example/index.php/Index/Indexapi/integralDetail", map, new LoadResultCallback<ScoreTogether>(getActivity()) {
            @Override
            public void onResponse(ScoreTogether response) {
                // Both indicators are stopped whichever action started the request, since refresh
                // and load-more share this callback.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // On an unsuccessful reply the indicators still stop, but the totals, the list and
                // p stay as they were.
                if (response.isSuccess()) {
                    String lintegral = response.getLintegral();
                    String yintegral = response.getYintegral();
                    System.out.println("lintegral--" + lintegral);
                    tv_huoqu_jifen.setText(lintegral);
                    tv_yiyong_jifen.setText(yintegral);
                    System.out.println("yintegral--" + yintegral);
                    p = page;
                    adapter.notifyScoreDetials(response.getData(), p == 1);

                    // The overall total is taken only from page 1, so loading later pages never
                    // changes it.
                    if (p == 1) {
                        tv_score_function_num.setText(response.getIntegral());
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // The indicators are stopped before the rest of the error is passed to
                // LoadResultCallback's own handling.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                super.onError(request, e);
            }
        });
    }

    /**
     * Builds an explicit Intent for cls, attaching bundle's extras only when bundle is non-null.
     */
    private void startActivity(Class cls, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) intent.putExtras(bundle);
        intent.setClass(getActivity(), cls);
        startActivity(intent);
    }
}
