/*
 * Binds the signed-in user to a store using a code the user types in. A tap on confirm runs
 * validateInput; if it passes, bindPharmacy posts the user id as "uid" and the code as "cid". A
 * successful reply shows a success toast and closes the screen. An unsuccessful reply shows the
 * server's message and keeps the screen open for another try.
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

public class BindingPharmacyActivity extends BaseTitleActivity {

    @Bind(R.id.et_binding_pharmacy_input_code)
    EditText et_binding_pharmacy_input_code;

    @Bind(R.id.tv_binding_pharmacy_confirm)
    TextView tv_binding_pharmacy_confirm;

    private boolean validateInput() {

        // The empty-code check runs only when checkLogin returns true, so a failed login check
        // never shows the "enter account" toast.
        boolean isValidate = checkLogin();
        if (isValidate) {
            if (StringUtils.isEmpty(getInputText(et_binding_pharmacy_input_code))) {
                Toasts.showShort(BindingPharmacyActivity.this, "请输入绑定账号");
                isValidate = false;
            }
        }
        return isValidate;
    }

    private void bindPharmacy() {

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", app.getUserInfo().getId());
        // The code is sent as returned by getInputText, with no further checks beyond being
        // non-empty.
        params.put("cid", getInputText(et_binding_pharmacy_input_code));

        OkHttpClientManager.postAsyn("http://www.backend.example/index.php/Index/Bindapi/binding", params,
                new LoadResultCallback<Together>(BindingPharmacyActivity.this, true) {
                    public void handleBindResult(Together response) {
                        if (!response.isSuccess()) {
                            Toasts.showShort(BindingPharmacyActivity.this, response.getMessage());
                        } else {
                            Toasts.showShort(BindingPharmacyActivity.this, "绑定成功");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                    }

                    @Override
                    public void onResponse(Together o) {
                        handleBindResult(o);
                    }
                });
    }

    @OnClick(R.id.tv_binding_pharmacy_confirm)
    protected void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_binding_pharmacy_confirm:
                if (validateInput()) {
                    bindPharmacy();
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        // Colors the confirm button with blue_32B2E3; this needs the bound view, so it must run
        // after the layout is set.
        Configuration.changeColor(tv_binding_pharmacy_confirm, getResColor(R.color.blue_32B2E3));
    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.bing_store));
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content layout must be set before initViews, which uses the bound views.
        setContentLayout(R.layout.binding_pharmacy_layout);
        initViews();
    }
}
