/*
 * Collects a cardholder's name, ID-card number, bank, bank address and reserved phone, validates
 * them, and posts them asynchronously to an add-account endpoint. A tap on the next button runs
 * checkInputs, then checkCardNumber. Only when both pass does submitAccount send the form. A
 * successful reply closes the screen with result code 547. A failed reply shows the server's
 * message and leaves the form open for another try.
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
import com.obvivan.medicine.prefs.AppUtils;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.manager.Configuration;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;

import java.util.HashMap;

public class AddAccountActivity extends BaseTitleActivity {

    @Bind(R.id.tv_add_account_next)
    TextView tv_add_account_next;

    @Bind(R.id.et_add_account_name)
    EditText et_add_account_name;
    @Bind(R.id.et_add_account_card)
    EditText et_add_account_card;
    @Bind(R.id.et_add_account_bank)
    EditText et_add_account_bank;
    @Bind(R.id.et_add_account_address)
    EditText et_add_account_address;
    @Bind(R.id.et_add_account_phone)
    EditText et_add_account_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // applyTheme comes after setContentLayout because it colours tv_add_account_next, which
        // belongs to this layout.
        setContentLayout(R.layout.add_account_layout);
        applyTheme();
    }

    protected void applyTheme() {
        Configuration.changeColor(tv_add_account_next, getResColor(R.color.green_59a12a));
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.add_account));
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    @OnClick(R.id.tv_add_account_next)
    protected void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_add_account_next:
                // Emptiness is checked before the ID-card format, so the format toast can only
                // appear once all five fields have text.
                if (checkInputs()) {
                    if (checkCardNumber()) {//成功后提交
                        submitAccount();
                    }
                }
                break;
        }
    }

    private void submitAccount() {

        HashMap<String, String> params = new HashMap<>();
        // The uid comes from the app-wide user info, which ties the new account to the current
        // user.
        params.put("uid", app.getUserInfo().getId());
        params.put("name", getInputText(et_add_account_name));
        // Field-to-key mapping sent to the server: the ID box goes as idcar, the bank box as
        // banktype, and the address box as bankid.
        params.put("idcar", getInputText(et_add_account_card));
        params.put("banktype", getInputText(et_add_account_bank));
        params.put("bankid", getInputText(et_add_account_address));
        params.put("bankphone", getInputText(et_add_account_phone));
        String url = "https://app.medicine.example/index.php/Index/Userapi/addAccount";
        // The post is asynchronous. onResponse receives the reply parsed as a Together, and
        // onError defers to LoadResultCallback's own handling.
        OkHttpClientManager.postAsyn(url, params, new LoadResultCallback<Together>(this, true) {
            @Override
            public void onResponse(Together response) {
                handleResponse(response);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            public void handleResponse(Together result) {
                if (!result.isSuccess()) {
                    Toasts.showShort(AddAccountActivity.this, result.getMessage());
                } else {
                    // Result code 547 tells the calling screen that the account was added before
                    // this one closes.
                    setResult(547);
                    finish();
                }
            }
        });
    }

    /**
     * Stops at the first empty field in screen order: name, ID card, bank, address, phone. It
     * shows one toast for that field and returns false. For example, with the name filled and the
     * ID empty, only the ID prompt appears and later fields are not checked.
     */
    public boolean checkInputs() {
        boolean valid = false;
        if (StringUtils.isEmpty(getInputText(et_add_account_name))) {
            Toasts.showShort(this, "请输入持卡人姓名");
        } else if (StringUtils.isEmpty(getInputText(et_add_account_card))) {
            Toasts.showShort(this, "请输入持卡人身份证号");
        } else if (StringUtils.isEmpty(getInputText(et_add_account_bank))) {
            Toasts.showShort(this, "请输入持卡人银行卡号");
        } else if (StringUtils.isEmpty(getInputText(et_add_account_address))) {
            Toasts.showShort(this, "请输入持卡人开户地");
        } else if (StringUtils.isEmpty(getInputText(et_add_account_phone))) {
            Toasts.showShort(this, "请输入持卡人预留手机号");
        } else {
            valid = true;
        }
        return valid;
    }

    public boolean checkCardNumber() {
        boolean valid = false;
        // Only the ID-card field is checked here, and AppUtils.isValidIdCard decides its validity.
        // A rejected number shows a toast and false is returned.
        if (!AppUtils.isValidIdCard(getInputText(et_add_account_card))) {
            Toasts.showShort(this, "请输入正确的身份证号码");
            valid = AppUtils.isValidIdCard(getInputText(et_add_account_card));
        } else {
            valid = true;
        }

        return valid;
    }

}
