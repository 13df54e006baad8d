package com.obvivan.medicine.ui.activity;

import android.text.TextUtils;

import com.obvivan.medicine.R;
import com.obvivan.medicine.prefs.PreferenceHelper;

/**
 * Shows a web page: the "uri" extra ("type" "1": the trace query page), or without it the bound
 * company's page that the binding screen saved under "uri".
 */
public class WebActivity extends CommonWebActivity {

    @Override
    protected void initViews() {
        String uri = getIntent().getStringExtra("uri");
        // An absent or empty extra falls back to the saved address.
        if (TextUtils.isEmpty(uri)) {
            uri = PreferenceHelper.getInstance(this).getString("uri", "");
        }
        // With neither address, no page is loaded.
        if (!TextUtils.isEmpty(uri)) {
            webView.loadUrl(uri);
        }
    }

    @Override
    public void loadContent() {
        // "type" sets only the title; the page loaded depends on "uri" alone.
        if ("1".equals(getIntent().getStringExtra("type"))) {
            tvTitle.setText(getResString(R.string.home_trace_title));
        } else {
            tvTitle.setText(getResString(R.string.home_company));
        }
    }
}
