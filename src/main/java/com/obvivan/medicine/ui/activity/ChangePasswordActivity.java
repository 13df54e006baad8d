/*
 * Lets a logged-in user change the password: a tap on the confirm button runs Click, which submits
 * only after checkPasswordInput accepts the three fields. submitPasswordChange posts the old, new
 * and repeated password with the user id to the server, shows the server's message on failure and
 * closes the screen on success. onCreate sets the layout and then calls initViews, which looks up
 * the fields, masks them as password input and puts each cursor at the end of its text.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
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

public class ChangePasswordActivity extends BaseTitleActivity{

    @Bind(R.id.tv_change_password_conform)  TextView    tv_change_password_conform;

    @Bind(R.id.et_password_change_origin)   EditText    et_password_change_origin;
    @Bind(R.id.et_password_change_new)      EditText    et_password_change_new;
    @Bind(R.id.et_password_change_confirm)  EditText    et_password_change_confirm;

    @OnClick(R.id.tv_change_password_conform)
    protected void Click(View view) {
        switch (view.getId()){
            case R.id.tv_change_password_conform:
                // Invalid input only shows a toast from checkPasswordInput, and nothing is sent.
                if (checkPasswordInput())
                    submitPasswordChange();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.change_password_layout);
        initViews();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.change_password));
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    /**
     * 确定修改密码
     */
    private void submitPasswordChange(){
        HashMap<String,String> params = new HashMap<>();
        params.put("oldPwd",        getInputText(et_password_change_origin));
        params.put("newPwd",        getInputText(et_password_change_new));
        params.put("rePwd",         getInputText(et_password_change_confirm));
        // The user id comes from the app's stored user info, so app.getUserInfo() must return a
        // user here.
        params.put("id",            app.getUserInfo().getId());

        OkHttpClientManager.postAsyn("https://api.example/index.php/Index/Userapi/savePwd?", params, new LoadResultCallback<Together>(ChangePasswordActivity.this,true) {
            public void onResult(Together together) {
                // onResponse forwards here; a failed result keeps the screen open with the
                // server's message, and a successful one toasts and finishes the activity.
                if (!together.isSuccess())
                    Toasts.showShort(ChangePasswordActivity.this, together.getMessage());
                else{
                    Toasts.showShort(ChangePasswordActivity.this, "修改成功");
                    finish();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Errors get no handling here beyond the base callback.
                super.onError(request, e);
            }

            @Override
            public void onResponse(Together o) {
                onResult(o);
            }
        });
    }


    private boolean checkPasswordInput(){
        // Checks run in order and only the first failure shows its toast: any empty field, then
        // the format of the old and confirm passwords, then whether new and confirm match; pass
        // becomes true only when all of them pass.
        boolean pass = false;
        if (StringUtils.isEmpty(getInputText(et_password_change_origin))
                || StringUtils.isEmpty(getInputText(et_password_change_new))
                || StringUtils.isEmpty(getInputText(et_password_change_confirm)) ) {
             Toasts.showShort(this, "请输入密码");
        } else if (!(StringUtils.isPassword(getInputText(et_password_change_origin)) && StringUtils.isPassword(getInputText(et_password_change_confirm)))) {
            Toasts.showShort(this, "密码格式不正确");
        }  else if (!StringUtils.isEqualSt(getInputText(et_password_change_new), getInputText(et_password_change_confirm))) {
            Toasts.showShort(this, "新密码与确认密码不一样");
        }else   pass = true;

        return pass;
    }

    @Override
    protected void initViews() {
        // tv_change_password_conform is not looked up in this method, so it must already be bound
        // when initViews runs.
        Configuration.changeColor(tv_change_password_conform,getResColor(R.color.blue_4B9F00));
        // The three fields are fetched again with findViewById, overwriting whatever the bound
        // fields held.
        et_password_change_origin   = (EditText) findViewById(R.id.et_password_change_origin);
        et_password_change_new      = (EditText) findViewById(R.id.et_password_change_new);
        et_password_change_confirm  = (EditText) findViewById(R.id.et_password_change_confirm);

        // TYPE_TEXT_VARIATION_PASSWORD only takes effect together with TYPE_CLASS_TEXT, and it
        // masks the typed characters.
        et_password_change_origin.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_password_change_new  .setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_password_change_confirm.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_PASSWORD);


        Editable originText = et_password_change_origin.getText();
        Editable newText = et_password_change_new.getText();
        Editable confirmText = et_password_change_confirm.getText();

        // Each field's cursor is placed after its current text, so with a text length of 6 the
        // selection becomes 6 and new typing appends.
        if(originText instanceof Spannable){
            Selection.setSelection( originText,originText.length() );
        }
        if(newText instanceof Spannable){
            Selection.setSelection( newText,newText.length() );
        }
        if(confirmText instanceof Spannable){
            Selection.setSelection( confirmText,confirmText.length() );
        }
    }
}
