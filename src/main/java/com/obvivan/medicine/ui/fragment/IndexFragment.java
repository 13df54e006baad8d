/*
 * Shows the home feed: a RecyclerView of articles whose adapter also gets images and notices,
 * inside a SwipeToLoadLayout that drives both refresh and load-more. initViews builds the list,
 * registers this fragment as both listeners and then puts the layout into its refreshing state.
 * onRefresh reloads page 1 through loadIndexDetails, which hands articles, images and notices to
 * ProductAdapter. onLoadMore asks the same endpoint for the next page through loadMoreArticles,
 * which parses the JSON by hand and passes only articles to the adapter. The page field is shared
 * by both paths.
 */
package com.obvivan.medicine.ui.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseFragment;
import com.obvivan.medicine.support.adapter.ProductAdapter;
import com.obvivan.medicine.support.bean.Article;
import com.obvivan.medicine.support.bean.Img;
import com.obvivan.medicine.support.bean.IndexDetails;
import com.obvivan.medicine.support.bean.Tab;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.DividerItemDecoration;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.SyLinearLayoutManager;
import com.obvivan.medicine.support.utils.Toasts;
import com.obvivan.medicine.ui.activity.LoginActivity;
import com.obvivan.medicine.ui.activity.MedicationHistoryActivity;
import com.obvivan.medicine.ui.activity.MedicationHistoryUploadActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Empty lists given to ProductAdapter at construction; the network callbacks push later data
     * through the adapter's notify methods.
     */
    private List<Article> articles;
    private List<Img> imgs;
    @Bind(R.id.swipe_target)
    RecyclerView swipe_target;

    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private ProductAdapter adapter;
    /**
     * Last page number requested. onLoadMore raises it before sending, and each success sets it to
     * the page that was loaded.
     */
    private int page = 1;

    /**
     * Typed request: the callback receives a parsed Together<IndexDetails>. It passes true to
     * notifyContentAdapter, where loadMoreArticles passes false.
     */
    private void loadIndexDetails(final int p) {
        HashMap<String, String> params = new HashMap<>();
        params.put("p", String.valueOf(p));
        String url = "http://service.example/index.php/Index/Articleapi/hpage2";
        OkHttpClientManager.postAsyn(url, params, new LoadResultCallback<Together<IndexDetails>>(activity) {
            public void onSuccess(Together<IndexDetails> indexdetails) {
                // Resets page to p, which is 1 from onRefresh, so the next load-more asks for page
                // 2.
                page = p;
                // The spinner stops before success is checked, so it also stops when the server
                // reports failure; the adapter is left unchanged in that case.
                swipeToLoadLayout.setRefreshing(false);
                if (indexdetails.isSuccess()) {
                    adapter.notifyContentAdapter(indexdetails.getData().getZixun(), true);
                    adapter.notifyHeadAdapter(indexdetails.getData().getImg(), indexdetails.getData().getGonggao());
                }

            }

            @Override
            public void onResponse(Together<IndexDetails> o) {
                // The callback delivers the parsed Together of its type argument.
                onSuccess(o);
            }

            @Override
            public void onError(Request request, Exception e) {
                // Stops the refresh spinner before the base class handles the error, so a failed
                // request does not leave it spinning.
                swipeToLoadLayout.setRefreshing(false);
                super.onError(request, e);
            }
        });
    }

    private void initList() {
        String name = "";
        articles = new ArrayList<Article>();
        imgs = new ArrayList<Img>();
        // The adapter must exist before any callback runs, because both loaders call it directly.
        adapter = new ProductAdapter(activity, articles, imgs, name);
        swipe_target.setItemAnimator(new DefaultItemAnimator());
        SyLinearLayoutManager linearLayoutManager = new SyLinearLayoutManager(activity);
        swipe_target.addItemDecoration(new DividerItemDecoration(activity, R.drawable.gray_line, 1));
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        swipe_target.setLayoutManager(linearLayoutManager);
        swipe_target.setAdapter(adapter);
        // Header tab clicks are matched by title against string resources in a fixed order:
        // medication history, then medication reminder, then any tab that carries a target class.
        adapter.setOnIndexItemClickListener(new ProductAdapter.OnIndexItemClickListener() {
            @Override
            public void indexItemClickListener(Tab tab) {
                // Medication history always opens a screen. Signed-out users get login; users
                // whose Is_type is "1" get the history list; everyone else gets the upload screen.
                if (StringUtils.isEqualSt(tab.getTitle(), getResString(R.string.medication_history))) {
                    Class cls;
                    if (!app.isLogin()) {
                        cls = LoginActivity.class;
                    } else {
                        cls = StringUtils.isEqualSt(app.getUserInfo().getIs_type(), "1") ? MedicationHistoryActivity.class : MedicationHistoryUploadActivity.class;
                    }
                    openActivity(cls, null);
                    // Returning here keeps the generic tab.getCls() launch below from opening a
                    // second screen.
                    return;
                }


                if (StringUtils.isEqualSt(tab.getTitle(), getResString(R.string.medication_remember))) {
                    // The reminder tab goes on only when checkLogin returns true, and then falls
                    // through to the generic launch.
                    if (!checkLogin()) {
                        return;
                    }
                }

                // Tabs without a target class ignore the click.
                if (tab.getCls() != null) {
                    openActivity(tab.getCls(), null);
                }

            }
        });
    }


    /**
     * Untyped request to the same endpoint. The body is parsed as a string, data.zixun is read
     * into Article objects with id, topic, imgpath and descript, and the list goes to
     * notifyContentAdapter with false.
     */
    private void loadMoreArticles(final int p) {
        HashMap<String, String> params = new HashMap<>();
        params.put("p", String.valueOf(p));
        String url = "http://service.example/index.php/Index/Articleapi/hpage2";
        OkHttpClientManager.postAsyn(url, params, new LoadResultCallback(activity) {
            public void onSuccess(String result) {
                // onLoadMore has already advanced page, so this sets the same value again.
                page = p;
                // The load-more spinner stops before parsing, so it also stops on a server failure
                // or a parse error.
                swipeToLoadLayout.setLoadingMore(false);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // org.json getters throw JSONException when a key is missing or mistyped. The
                    // catch below then drops the whole page.
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.getString("message");
                    if (!success) {
                        // On failure the server's message is shown as a short toast.
                        Toasts.showShort(activity, message);
                    } else {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        if (jsonData != null) {
                            JSONArray zixun = jsonData.getJSONArray("zixun");
                            List<Article> newArticles = new ArrayList<>();
                            // newArticles reaches the adapter only after the loop ends, so one bad
                            // item discards every article of that page.
                            for (int i = 0; i < zixun.length(); i++) {
                                Article article = new Article();
                                JSONObject json = zixun.getJSONObject(i);
                                article.setId(json.getString("id"));
                                article.setTopic(json.getString("topic"));
                                article.setImgpath(json.getString("imgpath"));
                                article.setDescript(json.getString("descript"));
                                newArticles.add(article);
                            }
                            adapter.notifyContentAdapter(newArticles, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onResponse(Object o) {
                // The untyped callback delivers Object; a body that is not a String would throw
                // ClassCastException here.
                onSuccess((String) o);
            }

            @Override
            public void onError(Request request, Exception e) {
                swipeToLoadLayout.setLoadingMore(false);
                super.onError(request, e);
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The layout has to contain swipe_target and swipeToLoadLayout, since the binder requires
        // both ids.
        return inflater.inflate(R.layout.common_list_layout, container, false);
    }

    @Override
    protected void initViews() {
        // initList runs before the listeners are set, so adapter exists before any load can start.
        initList();
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Posted so the refreshing state is applied after the layout has been attached and
        // measured.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: from page 1 this requests page 2, and page keeps 2 even if that request
        // fails.
        loadMoreArticles(++page);
    }

    @Override
    public void onRefresh() {
        // Always restarts at page 1; a successful load resets page to 1.
        loadIndexDetails(1);
    }
}
