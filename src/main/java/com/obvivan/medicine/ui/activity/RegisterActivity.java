/*
 * Reuses the CommonLoginActivity form as a registration screen: it relabels the button, title and
 * password hint and recolours the button. onRegister posts the form to the sign-up URL through
 * submitRegister. onGetCode requests a verification code of type "1". onResult shows a success
 * toast and closes the screen without reading the result it gets.
 */
package com.obvivan.medicine.ui.activity;

import com.obvivan.medicine.R;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.manager.Configuration;
import com.obvivan.medicine.support.utils.Toasts;

/**
 * 注册页面
 *
 */
public class RegisterActivity extends CommonLoginActivity {

    @Override
    protected void initViews() {
        super.initViews();
        tv_register_btn.setText(getResString(R.string.now_register));
        tvTitle.setText(getResString(R.string.register));
        et_register_password.setHint(getResString(R.string.set_loggin_password));
        Configuration.changeColor(tv_register_btn, getResColor(R.color.blue_4B9F00));
    }

    @Override
    public void onResult(Together result) {
        Toasts.showShort(RegisterActivity.this, "注册成功");
        finish();
    }

    @Override
    public void onRegister() {
        String url = "https://api.pharma.example/index.php/Index/Userapi/doSign?";
        submitRegister(url);
    }

    @Override
    public void onGetCode() {
        requestVerifyCode("1");
    }
}
