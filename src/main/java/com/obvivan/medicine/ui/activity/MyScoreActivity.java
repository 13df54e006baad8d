/*
 * Shows the signed-in user's score. onCreate sets the layout and calls initViews, which builds the
 * product list and then posts the user id to the score endpoint. A successful reply sets the score
 * count, the tip text with its markup stripped, and the shop products in the list; a failed reply
 * toasts the server's message. initList must run before loadScore because the response handler
 * uses the adapter that initList creates.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.support.adapter.GuessLikeAdapter;
import com.obvivan.medicine.support.bean.Product;
import com.obvivan.medicine.support.bean.ScoreDetails;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.DividerItemDecoration;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.SyLinearLayoutManager;
import com.obvivan.medicine.support.utils.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyScoreActivity extends BaseTitleActivity{

    @Bind(R.id.rv_my_score_like)
    RecyclerView rv_my_score_like;
    @Bind(R.id.tv_my_score_count)
    TextView tv_my_score_count;
    @Bind(R.id.tv_my_score_tip_content)
    TextView tv_my_score_tip_content;

    private GuessLikeAdapter guessLikeAdapter;
    private List<Product> products;

    @Override
    protected void initViews() {
        initList();
        loadScore();
    }

    private void loadScore() {
        final String url = "http://service.example/index.php/Index/Indexapi/myIntegral?integral";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", app.getUserInfo().getId());
        OkHttpClientManager.postAsyn(url, map, new LoadResultCallback<Together<ScoreDetails>>(this, true) {

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(Together<ScoreDetails> details) {
                handleResponse(details);
            }

            public void handleResponse(Together<ScoreDetails> details) {
                if (details.isSuccess() ) {
                    tv_my_score_count.setText(details.getData().getIntegral());
                    // Html.fromHtml parses the tip as HTML and toString keeps only its text, so
                    // "<b>Tip</b> " becomes "Tip" after trim.
                    tv_my_score_tip_content.setText(Html.fromHtml(details.getData().getTishi()).toString().trim());
                    // The products go to the adapter through its own method; the local products
                    // list given to the adapter at creation is not added to here.
                    guessLikeAdapter.notifyGuessAdapter(details.getData().getShop());
                }else{
                    Toasts.showShort(MyScoreActivity.this, details.getMessage());
                }
            }
        });
    }

    private void initList() {
            products = new ArrayList<>();
            guessLikeAdapter = new GuessLikeAdapter(this, products);
            rv_my_score_like.setAdapter(guessLikeAdapter);
            SyLinearLayoutManager layoutManager = new SyLinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_my_score_like.setLayoutManager(layoutManager);
            rv_my_score_like.setItemAnimator(new DefaultItemAnimator());
            rv_my_score_like.addItemDecoration(new DividerItemDecoration(this, R.drawable.gray_line, 1));
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.my_score));
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews because initViews at once uses rv_my_score_like and
        // the two score text views.
        setContentLayout(R.layout.my_score_layout);
        initViews();
    }
}
