package com.obvivan.medicine.ui.activity;

import com.obvivan.medicine.R;
import com.obvivan.medicine.support.manager.Urls;

/**
 * Web page about the app and its company.
 */
public class AboutActivity extends CommonWebActivity {

    @Override
    public void loadContent() {
        tvTitle.setText(getResString(R.string.my_about));
    }

    /**
     * Does not call super.initViews(); it only loads the about page.
     */
    @Override
    protected void initViews() {
        webView.loadUrl(Urls.guanyuwomen);
    }
}
