/*
 * Reuses the CommonLoginActivity form for a password reset. initViews relabels the button, title
 * and password hint. onRegister submits to the reset endpoint, and onGetCode requests a
 * verification code with type "2". A result shows a short toast and closes the screen.
 */
package com.obvivan.medicine.ui.activity;

import com.obvivan.medicine.R;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.manager.Configuration;
import com.obvivan.medicine.support.utils.Toasts;

public class ForgetPasswordActivity extends CommonLoginActivity {

    @Override
    protected void initViews() {
        super.initViews();
        tv_register_btn.setText(getResString(R.string.confirm_change));
        tvTitle.setText(getResString(R.string.forget_password2));
        et_register_password.setHint(getResString(R.string.set_new_login_password));
        Configuration.changeColor(tv_register_btn, getResColor(R.color.blue_4B9F00));

    }

    @Override
    public void   onResult(Together t) {
        Toasts.showShort(this, "修改成功");
        finish();
    }

    @Override
    public void onRegister( ) {
        submitRegister("https://app.server.example/index.php/Index/Userapi/forgetPwd?");
    }

    @Override
    public void onGetCode( ) {
        requestVerifyCode("2");
    }


}
