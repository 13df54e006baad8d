/*
 * A web screen for the score rules: loadContent sets the title and initViews loads the rules page
 * into the inherited WebView.
 */
package com.obvivan.medicine.ui.activity;

import com.obvivan.medicine.R;

public class ScoreRuleActivity extends CommonWebActivity {

    @Override
    public void loadContent() {
        tvTitle.setText(getResString(R.string.score_rule));
    }
    @Override
    protected void initViews() {
        webView.loadUrl("http://app.example/index.php/Index/Index/jifen.html");
    }
}
