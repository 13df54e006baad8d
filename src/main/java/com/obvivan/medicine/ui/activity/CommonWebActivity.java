/*
 * Abstract base screen that shows one article as a header with title and time above a WebView,
 * plus a loading indicator. onCreate sets the layout, finds the WebView, configures it through
 * Configuration.initWeb, then calls initViews. initTitleBar shows the title, calls the subclass
 * hook loadContent, and then shows the back button. A subclass can call loadArticle with an id. On
 * success it keeps the first article, reveals the header and loads the article HTML into the
 * WebView.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.squareup.okhttp.Request;
import com.wang.avi.AVLoadingIndicatorView;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.support.bean.Article;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.manager.Configuration;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.Toasts;

import java.util.HashMap;
import java.util.List;

/**
 * 这是一个通用的Activity
 * 用于显示静态的WebView
 * 动态数据的加载交由子类去做
 * 共同点是头部有标题，时间，加载动画
 */
public abstract class CommonWebActivity extends BaseTitleActivity {
    @Bind(R.id.ll_common_web_top)
    LinearLayout ll_common_web_top;
    @Bind(R.id.tv_common_web_title)
    TextView tv_common_web_title;
    @Bind(R.id.tv_common_web_time)
    TextView tv_common_web_time;
    @Bind(R.id.av_loading)
    AVLoadingIndicatorView av_loading;
    /**
     * Looked up by id in onCreate rather than bound by ButterKnife.
     */
    WebView webView;
    Article article;
    /**
     * MIME type and encoding handed to loadDataWithBaseURL for article HTML.
     */
    final String contentType = "text/html";
    final String charset = "utf-8";

    protected void loadArticle(String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        OkHttpClientManager.postAsyn("http://server.example/index.php/Index/Articleapi/details?", params, new LoadResultCallback<Together<List<Article>>>(this, true) {
            public void showArticle(Together<List<Article>> result) {
                // Only element 0 of the data list is read; it is kept in article, and its topic,
                // add time and contents fill the header and the WebView.
                if (result.isSuccess()) {
                    article = result.getData().get(0);
                    ll_common_web_top.setVisibility(View.VISIBLE);
                    tv_common_web_title.setText(result.getData().get(0).getTopic());
                    tv_common_web_time.setText(result.getData().get(0).getAddtime());
                    // With a null base URL, relative links in the HTML resolve against
                    // about:blank.
                    webView.loadDataWithBaseURL(null, result.getData().get(0).getContents(),
                            contentType, charset, null);
                } else {
                    // On failure the server message is shown as a short toast and the header keeps
                    // its current visibility.
                    Toasts.showShort(CommonWebActivity.this, result.getMessage());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Errors are left entirely to the base callback's handling.
                super.onError(request, e);
            }

            @Override
            public void onResponse(Together<List<Article>> response) {
                showArticle(response);
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setVisibility(View.VISIBLE);
        // The subclass starts its own data load here, before the back button is shown.
        loadContent();
        showBackButton();
    }

    /**
     * Subclasses fetch and show their content here, for example by calling loadArticle with an id.
     */
    public abstract void loadContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findViewById, or webView is null when
        // Configuration.initWeb and the loaders use it.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.common_web_layout);
        webView = (WebView) findViewById(R.id.wv_common_web);
        Configuration.initWeb(webView, this);
        initViews();
    }
}
