/*
 * Shows one health article through CommonWebActivity. initViews reads the Article passed as the
 * "bean" extra, appends its id to articleUrl and loads the article. The share button in the title
 * bar opens a one-key share sheet built from the article and that URL.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;

import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.obvivan.medicine.R;
import com.obvivan.medicine.support.bean.Article;

public class HealthDetialsActivity extends CommonWebActivity {

    Article intentArticle;
    String articleUrl = "http://app.server.example/index.php/Admin/Login/articles?id=";

    @OnClick({R.id.iv_right})
    protected void Click(View v) {
        switch (v.getId()) {

            case R.id.iv_right:
                // intentArticle stays null until initViews assigns it, so a tap before then shares
                // nothing.
                if (intentArticle != null)
                    shareArticle();

                break;
        }
    }

    private void shareArticle() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(intentArticle.getTopic());
        oks.setText(intentArticle.getDescript() + " " + articleUrl);
        oks.setImageUrl(intentArticle.getImgpath());
        oks.setUrl(articleUrl);
        oks.setTitleUrl(articleUrl);
        oks.show(HealthDetialsActivity.this);

    }

    @Override
    protected void initViews() {
        intentArticle = (Article) getIntent().getExtras().getSerializable("bean");
        String aid = intentArticle.getId();
        // For an article with id 42, articleUrl ends in "?id=42". The share sheet uses this
        // completed URL as its link, its title link and the tail of its text.
        articleUrl = articleUrl + aid;
        loadArticle(aid);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        ivRight.setBackgroundResource(R.mipmap.detials_share);
        ivRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadContent() {
        tvTitle.setText(getResString(R.string.health_detials));
    }
}
