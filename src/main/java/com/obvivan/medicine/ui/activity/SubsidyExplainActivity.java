/*
 * Shows the butieInfo page in a WebView that is created in code and added to the flCon container.
 * Links followed inside the page load in the same WebView. JavaScript and wide viewport are
 * enabled, and the WebView is destroyed together with the activity.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;

public class SubsidyExplainActivity extends BaseTitleActivity {

    @Bind(R.id.fl_con)
    FrameLayout flCon;
    private String url = "http://app.host.example/index.php/API/Drug/butieInfo";
    private WebView webView;


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("公益说明");
        showBackButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_subsidyexplain);
        webView = new WebView(this);
        // flCon must already be bound by setContentLayout, since the WebView is added to it here.
        flCon.addView(webView);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                return true;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView created in onCreate once the activity ends.
        webView.destroy();
    }
}
