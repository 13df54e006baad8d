package com.obvivan.medicine.support.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shared view set-up: a button's colour, and the web views' settings.
 */
public class Configuration {

    /** Fills a view's shape background with the colour (a plain background colour otherwise). */
    public static void changeColor(View view, int color) {
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            // This replaces the whole background, so an image or state-list background is lost.
            view.setBackgroundColor(color);
        }
    }

    /** JavaScript and DOM storage on, pages fit the screen, links open inside the view. */
    public static void initWeb(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // A plain WebViewClient stops link clicks from being handed to an outside browser.
        webView.setWebViewClient(new WebViewClient());
    }
}
