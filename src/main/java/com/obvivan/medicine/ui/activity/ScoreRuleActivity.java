package com.obvivan.medicine.ui.activity;

import com.obvivan.medicine.R;

/**
 * Web page showing the score rules.
 */
public class ScoreRuleActivity extends CommonWebActivity {

    @Override
    public void setTitleText() {
        titleText.setText(getStringById(R.string.score_rule));
    }
    @Override
    protected void setupContent() {
        webView.loadUrl("http://app.example/index.php/Index/Index/jifen.html");
    }
}
