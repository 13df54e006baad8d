/*
 * Handles the shared phone verification form through two buttons. The get code button asks the
 * server to send a code, then locks itself for a 60 second countdown. The submit button checks the
 * form and posts it. Clicks go through onClick to the subclass hooks onGetCode and onRegister,
 * which choose the code type and URL for the protected helpers requestVerifyCode and
 * submitRegister. The countdown is held in timeCount, its ticks rewrite the button's text through
 * timeCount() and timeFinish(), and onDestroy cancels it.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.listener.TimeCountListener;
import com.obvivan.medicine.support.manager.TimeCount;
import com.obvivan.medicine.support.manager.Urls;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;

import java.util.HashMap;

/**
 * Phone + SMS code + password form shared by registering and resetting the password. Subclasses
 * give the submit URL (onRegister), the code type (onGetCode) and what a successful reply does
 * (onResult).
 */
public abstract class CommonLoginActivity extends BaseTitleActivity implements View.OnClickListener, TimeCountListener {

    protected EditText et_register_phone;
    protected EditText et_register_code;
    protected EditText et_register_password;
    protected TextView tv_register_get_code;
    protected TextView tv_register_btn;
    /**
     * Null until the first code has been sent; a new one is made on each successful request.
     */
    private TimeCount timeCount;

    /**
     * Receives only the successful replies of submitRegister; failures are toasted there instead.
     */
    public abstract void onResult(Together result);

    public abstract void onRegister();

    public abstract void onGetCode();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.register_layout);
        et_register_phone = (EditText) findViewById(R.id.et_register_phone);
        et_register_code = (EditText) findViewById(R.id.et_register_code);
        et_register_password = (EditText) findViewById(R.id.et_register_password);
        tv_register_get_code = (TextView) findViewById(R.id.tv_register_get_code);
        tv_register_btn = (TextView) findViewById(R.id.tv_register_btn);
        tv_register_get_code.setOnClickListener(this);
        tv_register_btn.setOnClickListener(this);
        // Called after every field is found, so subclasses can use them in initViews.
        initViews();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_get_code:
                onGetCode();
                break;
            case R.id.tv_register_btn:
                onRegister();
                break;
        }
    }

    /**
     * Accepts only a non-empty phone of exactly 11 characters; for example, 10 digits fail with
     * the format message. Each failure shows a toast and returns false, so callers stop before any
     * request.
     */
    private boolean checkPhone() {
        if (StringUtils.isEmpty(getInputText(et_register_phone))) {
            Toasts.showShort(this, "请输入手机号");
            return false;
        } else if (getInputText(et_register_phone).length() != 11) {
            Toasts.showShort(this, "手机号格式不正确");
            return false;
        }
        return true;
    }

    /** Asks the server to send a code to the phone (type 1 register, 2 reset) and counts down 60 s. */
    protected void requestVerifyCode(String type) {
        if (!checkPhone()) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", getInputText(et_register_phone));
        params.put("type", type);
        // The button is disabled only after the server confirms, so a failed request leaves it
        // usable. The server's message is shown either way.
        OkHttpClientManager.postAsyn(Urls.get_code, params, new LoadResultCallback<Together>(this, true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(Together result) {
                Toasts.showShort(CommonLoginActivity.this, result.getMessage());
                if (result.isSuccess()) {
                    tv_register_get_code.setEnabled(false);
                    // Counts 60 * 1000 ms in 1000 ms steps, with this activity listening for the
                    // ticks and the end.
                    timeCount = new TimeCount(60 * 1000, 1000, CommonLoginActivity.this);
                    timeCount.start();
                }
            }
        });
    }

    /** Checks the form and posts phone, code and password to the url; a successful reply goes to onResult. */
    protected void submitRegister(String url) {
        if (!checkPhone()) {
            return;
        }
        // The checks run in this order: phone, code present, password present, password format.
        // The first failure shows a toast and stops the submit.
        if (StringUtils.isEmpty(getInputText(et_register_code))) {
            Toasts.showShort(this, "请输入验证码");
            return;
        }
        if (StringUtils.isEmpty(getInputText(et_register_password))) {
            Toasts.showShort(this, "请输入登录密码");
            return;
        }
        if (!StringUtils.isPassword(getInputText(et_register_password))) {
            Toasts.showShort(this, "密码格式不正确");
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", getInputText(et_register_phone));
        params.put("code", getInputText(et_register_code));
        params.put("pwd", getInputText(et_register_password));
        OkHttpClientManager.postAsyn(url, params, new LoadResultCallback<Together>(this, true) {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(Together result) {
                // Only a successful reply reaches onResult; any other reply shows the server's
                // message.
                if (result.isSuccess()) {
                    onResult(result);
                } else {
                    Toasts.showShort(CommonLoginActivity.this, result.getMessage());
                }
            }
        });
    }

    @Override
    public void timeCount(long second) {
        // Shows the remaining count with an s suffix; for example, 42 becomes 42s.
        tv_register_get_code.setText(second + "s");
    }

    @Override
    public void timeFinish() {
        // Restores the label and re-enables the button so another code can be requested.
        tv_register_get_code.setText(getResString(R.string.get_code));
        tv_register_get_code.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown, if one was ever started, before the activity is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }
}
