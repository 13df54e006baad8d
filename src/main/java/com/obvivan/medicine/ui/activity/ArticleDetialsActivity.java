/*
 * Shows an article through the shared web screen and adds a share button to the title bar.
 * initViews takes the article bean or a plain id from the intent, appends that id to the share
 * URL, and loads the article. Tapping iv_right shares the title, description, image and URL
 * through OnekeyShare, using the intent bean if there is one and the article field otherwise.
 */
package com.obvivan.medicine.ui.activity;

import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.obvivan.medicine.R;
import com.obvivan.medicine.bean.HomeZiXun;

public class ArticleDetialsActivity extends CommonWebActivity {

    HomeZiXun intentArticle;

    /**
     * The article id is appended to this prefix once, in initViews.
     */
    String shareUrl = "http://www.backend.example/index.php/Admin/Login/articles?id=";

    /**
     * Overwritten in initViews with the intent's "id" extra, which is null when the extra is
     * missing.
     */
    String articleId = "";



    /** 分享按钮 */
    private void share() {
        if (intentArticle != null) {
            OnekeyShare sp = new OnekeyShare();
            sp.disableSSOWhenAuthorize();
            sp.setTitle(intentArticle.getTopic());
            sp.setText(intentArticle.getDescript() + " " + shareUrl);
            sp.setImageUrl(intentArticle.getImgpath());
            sp.setUrl(shareUrl);
            sp.setTitleUrl(shareUrl);
            sp.show(ArticleDetialsActivity.this);
        }else if (article != null){
            OnekeyShare sp = new OnekeyShare();
            sp.disableSSOWhenAuthorize();
            sp.setTitle(article.getTopic());
            sp.setText(article.getDescript() + " " + shareUrl);
            sp.setImageUrl(article.getImgpath());
            sp.setUrl(shareUrl);
            sp.setTitleUrl(shareUrl);
            sp.show(ArticleDetialsActivity.this);
        }
    }


    @OnClick(R.id.iv_right)
    protected void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                System.out.println("iv_rightiv_right");
                share();
                break;
        }
    }

    @Override
    protected void initViews() {
        intentArticle = (HomeZiXun) getIntent().getSerializableExtra("bean");
        articleId = getIntent().getStringExtra("id");

        // The bean's id wins over the plain "id" extra. Loading is skipped when the chosen id is
        // null or empty.
        String id = intentArticle != null ? intentArticle.getId() : this.articleId;
        // The id is appended once per initViews run. A second run would append a second id to the
        // already completed URL.
        shareUrl = shareUrl + id;

        if (!TextUtils.isEmpty(id)) {
            loadArticle(id);
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        ivRight.setBackgroundResource(R.mipmap.detials_share);
        ivRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadContent() {
        tvTitle.setText("详情");
    }
}
