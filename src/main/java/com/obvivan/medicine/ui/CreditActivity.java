/*
 * WebView screen whose page can call back into the app. onCreate styles the top bar from intent
 * extras, enables JavaScript, registers CreditBridge before loading the page, and lets each loaded
 * page title replace the bar text. The WebView calls bridge methods on a background thread, so
 * each method moves to the UI thread with runOnUiThread. There it calls the static creditListener,
 * if one is set, and passes the WebView so the listener can act on the page. Back steps through
 * web history before closing the screen.
 */
package com.obvivan.medicine.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obvivan.medicine.R;

/**
 * Points mall web screen: loads the "url" it is given (the mall's auto-login address) under a bar
 * coloured "navColor", showing the page title in "titleColor". The mall page asks the app to log in,
 * share, copy a coupon code or refresh the points through the JavaScript object "credit"; each goes
 * to creditListener, which the screen that opened the mall sets.
 */
public class CreditActivity extends Activity {

    /**
     * Static, so it is shared by every instance of this screen. A bridge call that arrives while
     * it is null is ignored.
     */
    public static CreditListener creditListener;

    public interface CreditListener {
        void onLoginRedirect(WebView webView, String currentUrl);

        void onShare(WebView webView, String url, String iconUrl, String title, String content);

        void onCouponCopy(WebView webView, String code);

        void onRefreshPoints(WebView webView, String data);
    }

    private WebView webView;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.credit_layout);
        titleText = (TextView) findViewById(R.id.tv_credit_title);
        TextView backText = (TextView) findViewById(R.id.tv_credit_back);
        String navColor = getIntent().getStringExtra("navColor");
        String titleColor = getIntent().getStringExtra("titleColor");
        if (!TextUtils.isEmpty(navColor)) {
            // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
            // IllegalArgumentException for text it cannot parse.
            findViewById(R.id.ll_credit_nav).setBackgroundColor(Color.parseColor(navColor));
        }
        if (!TextUtils.isEmpty(titleColor)) {
            titleText.setTextColor(Color.parseColor(titleColor));
            // The back text uses the title colour so both stand out the same way against the bar.
            backText.setTextColor(Color.parseColor(titleColor));
        }
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.wv_credit);
        webView.getSettings().setJavaScriptEnabled(true);
        // Only methods marked @JavascriptInterface are reachable from the page. The bridge is
        // registered before loadUrl so the first page can already use it.
        webView.addJavascriptInterface(new CreditBridge(), "credit");
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleText.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back first pops the WebView's history and closes the screen only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /** Called by the mall page; hands each request to creditListener on the main thread. */
    private class CreditBridge {
        @JavascriptInterface
        public void login() {
            // WebView methods such as getUrl must run on the UI thread, so the call is posted
            // there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditListener != null) creditListener.onLoginRedirect(webView, webView.getUrl());
                }
            });
        }

        @JavascriptInterface
        public void share(final String url, final String iconUrl, final String title, final String content) {
            // The arguments are captured as final so the posted Runnable can pass them on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditListener != null) creditListener.onShare(webView, url, iconUrl, title, content);
                }
            });
        }

        @JavascriptInterface
        public void copyCode(final String code) {
            // The code is passed to the listener unchanged.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditListener != null) creditListener.onCouponCopy(webView, code);
                }
            });
        }

        @JavascriptInterface
        public void refreshPoints(final String data) {
            // The data string is passed on unparsed; interpreting it is up to the listener.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditListener != null) creditListener.onRefreshPoints(webView, data);
                }
            });
        }
    }
}
