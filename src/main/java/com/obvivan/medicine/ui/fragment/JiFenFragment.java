/*
 * Shows the user's points: a header with available, gained and used totals and links to the rules
 * and store screens, above a paged list of point records. onCreateView binds the views, adds the
 * header, builds ScoreAdapter over scoreList and hooks pull-to-refresh to refresh() and paging to
 * onLoadMore. It then starts an automatic refresh 200 ms later. Both paths go through
 * loadScores(p). On success, loadScores updates the totals, replaces the rows on page 1 or appends
 * them on later pages, and decides whether paging continues. page holds the last page that
 * returned rows.
 */
package com.obvivan.medicine.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.support.bean.ScoreFunction;
import com.obvivan.medicine.support.bean.ScoreTogether;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.ui.NewJiFenShangChengActivity;
import com.obvivan.medicine.ui.activity.ScoreRuleActivity;
import com.obvivan.medicine.ui.widget.paginte.PagingListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JiFenFragment extends Fragment implements PagingListView.PagingableListener {
    @Bind(R.id.fragment_ptr_home_ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @Bind(R.id.mListView)
    PagingListView mListView;
    /**
     * The header text views stay null until onCreateView runs, and loadScores' callback writes to
     * them, so a load must not finish before the view exists.
     */
    TextView functionNumText;
    TextView gainedScoreText;
    TextView usedScoreText;
    View headerView;
    /**
     * Shared with ScoreAdapter, which reads this field directly for its count and rows.
     */
    private ArrayList<ScoreFunction> scoreList;
    /**
     * Changes only in loadScores, and only when the returned page has rows.
     */
    private int page = 1; // 页面

    private ScoreAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Pull-to-refresh and the automatic refresh both restart from page 1.
     */
    private void refresh() {

        loadScores(1);
    }

    //加载数据
    private void loadScores(final int p) {
        HashMap<String, String> params = new HashMap<>();
        // Requires a signed-in user object: getUserInfo() is dereferenced without a null check.
        MyApplaction app = (MyApplaction) getActivity().getApplicationContext();
        params.put("p", String.valueOf(p));
        String userId = app.getUserInfo().getId();
        System.out.println("id-user-:" + userId);
        // The id is sent only when non-empty; otherwise only the page number is posted.
        if (!TextUtils.isEmpty(userId)) {
            params.put("id", userId);
        }
        String url = "http://service.example/index.php/Index/Indexapi/integralDetail";
        OkHttpClientManager.postAsyn(url, params, new LoadResultCallback<ScoreTogether>(getActivity()) {
            public void onSuccess(ScoreTogether scoreTogether) {
                // The pull indicator stops first, whatever the response says.
                mPtrFrameLayout.refreshComplete();
                if (!scoreTogether.isSuccess()) {
                    // A failed response also switches paging off.
                    mListView.setHasMore(false);
                } else {
                    String lintegral = scoreTogether.getLintegral();
                    String yintegral = scoreTogether.getYintegral();
                    System.out.println("lintegral--" + lintegral);
                    gainedScoreText.setText(lintegral);
                    usedScoreText.setText(yintegral);
                    System.out.println("yintegral--" + yintegral);
                    boolean hasMore = false;

                    List<ScoreFunction> list = scoreTogether.getData();
                    // An empty page switches paging off and leaves page unchanged. On page 1 the
                    // rows already shown are kept, not cleared.
                    if (list == null || list.size() <= 0) {
                        mPtrFrameLayout.refreshComplete();
                        mListView.setHasMore(false);
                    } else {
                        System.out.println("page--" + p);
                        page = p;
                        // Page 1 replaces the rows and later pages append. For example, a refresh
                        // returning 10 rows followed by a load-more returning 4 leaves 14 rows.
                        if (p == 1) {
                            scoreList.clear();
                        }
                        scoreList.addAll(list);
                        adapter.notifyDataSetChanged();

                        // A page with at least 10 rows is taken to mean more may follow. With 10
                        // rows onLoadMore will ask for p + 1; with 7 rows paging stops.
                        if (list.size() >= 10) {
                            hasMore = true;
                        }
                        mListView.setHasMore(hasMore);
                    }
                    //当前可用的积分
                    if (p == 1) {
                        // Available points are taken only from page 1 responses, even when that
                        // page's list is empty.
                        functionNumText.setText(scoreTogether.getIntegral());
                    }
                }
            }

            @Override
            public void onResponse(ScoreTogether o) {
                onSuccess(o);
            }

            @Override
            public void onError(Request request, Exception e) {
                // On a network or parse error both the pull indicator and paging are stopped
                // before the base class handles the error.
                mPtrFrameLayout.refreshComplete();
                mListView.setHasMore(false);
                super.onError(request, e);
            }
        });
    }

    /**
     * The bundle is optional; the target class is resolved against the hosting activity.
     */
    private void openActivity(Class cls, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(getActivity(), cls);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tab3_fragment_main, container, false);
        // Must run before mListView or mPtrFrameLayout is used below, since it fills both fields.
        ButterKnife.bind(this, view);
        // The header is inflated without a parent and added before the adapter is set.
        headerView = inflater.inflate(R.layout.tab3_heanview, null, false);
        mListView.addHeaderView(headerView);
        functionNumText = (TextView) headerView.findViewById(R.id.tv_score_function_num);
        gainedScoreText = (TextView) headerView.findViewById(R.id.tv_huoqu_jifen);
        usedScoreText = (TextView) headerView.findViewById(R.id.tv_yiyong_jifen);
        headerView.findViewById(R.id.tv_score_function_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(ScoreRuleActivity.class, null);
            }
        });
        headerView.findViewById(R.id.tv_score_function_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(NewJiFenShangChengActivity.class, null);
            }
        });
        // Created before the adapter, which keeps this same list object.
        scoreList = new ArrayList<>();

        adapter = new ScoreAdapter(scoreList, getActivity());
        mListView.setAdapter(adapter);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the list itself can no longer scroll up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        // Horizontal drags do not start a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mListView.setPagingableListener(this);

        // After 200 ms autoRefresh starts a refresh without a gesture, which goes through
        // onRefreshBegin to refresh() and page 1.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 200);

        return view;
    }

    @Override
    public void onLoadMore() {
        // page moves forward only when the next page arrives (loadScores sets it).
        loadScores(page + 1);
    }

    /**
     * 数据适配器
     */
    private class ScoreAdapter extends BaseAdapter {
        /**
         * Holds the same ArrayList as scoreList. getItem reads through this field while getCount
         * and getView read scoreList, which here is one object.
         */
        private ArrayList<ScoreFunction> list;
        private Context context;

        public ScoreAdapter(ArrayList<ScoreFunction> list, Context context) {
            this.list = list;
            this.context = context;
        }


        public ScoreFunction getScoreFunction(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return scoreList.size();
        }

        @Override
        public Object getItem(int position) {
            return getScoreFunction(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not tied to a particular record once page 1
            // replaces the rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered; the holder kept in the tag
            // saves repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.score_detial_item_change, parent, false);
                holder = new ViewHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_score_detials_title);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_score_detials_time);
                holder.detailsText = (TextView) convertView.findViewById(R.id.tv_score_detials_details);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every row is refilled from scoreList, so a recycled view never shows stale text.
            ScoreFunction function = scoreList.get(position);
            holder.titleText.setText(function.getMethod());
            holder.timeText.setText(function.getAddtime());
            holder.detailsText.setText(function.getDetails());
            return convertView;
        }

        class ViewHolder {
            TextView titleText;
            TextView timeText;
            TextView detailsText;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("myfrag--- onDestroyView ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("myfrag--- onResume ");
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("myfrag--- onStart ");
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("myfrag--- onStop ");
    }
}
