/*
 * Collects a feedback text from the user and posts it to a server. A tap on the commit view runs
 * checkInput, and only when it passes does submitSuggestion send the current user's id and the
 * text. A successful reply shows a toast and closes the screen; any other reply shows the server's
 * message.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.manager.Configuration;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;

import java.util.HashMap;

/**
 * 投诉建议
 */
public class SuggestionActivity extends BaseTitleActivity{

    @Bind(R.id.et_suggestion_content)
    EditText et_suggestion_content;

    @Bind(R.id.tv_suggestion_commit) TextView tv_suggestion_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.suggestion_layout);
        /**设置统一颜色*/
        initViews();
    }

    @Override
    protected void initViews() {
        Configuration.changeColor(tv_suggestion_commit,getResColor(R.color.blue_4B9F00));
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.suggestion));
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    @OnClick({R.id.tv_suggestion_commit})
    protected void Click(View view){
        switch (view.getId()){
            case R.id.tv_suggestion_commit:
                if (checkInput()){
                    submitSuggestion();
                }
                break;
        }
    }

    /**校验数据是否准确*/
    private boolean checkInput(){
        // Starts as false so both rejection branches fall through to return false. Only non-empty
        // text of at most 150 characters sets it true: 150 characters passes, while 151 shows the
        // length toast.
        boolean isRight = false;
        if (StringUtils.isEmpty(getInputText(et_suggestion_content))){
            Toasts.showShort(SuggestionActivity.this,"请输入反馈内容");
        }else {
            if (getInputText(et_suggestion_content).length() > 150){
                Toasts.showShort(SuggestionActivity.this,"反馈内容字数不能大于150");
            }else {
                isRight = true;
            }
        }
        return isRight;
    }


    /**提交意见*/
    private void submitSuggestion(){
        // The user id comes from the application's stored user info, and the entered text is
        // passed through StringUtils.decoder before it is sent as "contents".
        HashMap<String,String> params=new HashMap<>();
        params.put("user_id", app.getUserInfo().getId());
        params.put("contents", StringUtils.decoder(getInputText(et_suggestion_content)));
        // onResponse delegates to handleResult. onError only defers to the base callback, so a
        // failed request adds no handling of its own here.
        OkHttpClientManager.postAsyn("http://app.medicine.example/index.php/Index/Userapi/advice?", params, new LoadResultCallback<Together>(this,true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            public void handleResult(Together together) {
                // An unsuccessful reply shows the server's message and leaves the screen open so
                // the user can edit and resend. Only success toasts and finishes.
                if (!together.isSuccess()) {Toasts.showShort(SuggestionActivity.this, together.getMessage());return;}
                Toasts.showShort(SuggestionActivity.this,"提交成功");
                SuggestionActivity.this.finish();
            }
            @Override
            public void onResponse(Together bean){
                handleResult(bean);
            }
        });
    }
}
