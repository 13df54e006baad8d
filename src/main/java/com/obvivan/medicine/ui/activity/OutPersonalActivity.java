/*
 * Collects a receiver's name and mobile number and returns them to the calling activity as a
 * result.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;

public class OutPersonalActivity extends BaseTitleActivity {

    @Bind(R.id.ed_name)
    EditText edName;
    @Bind(R.id.ed_mobile)
    EditText edMobile;
    private String name;
    private String mobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_outpersonal);
    }


    @OnClick(R.id.btnconfirm)
    public void onViewClicked() {
        submitPersonalInfo();
    }

    /**
     * Only the mobile is checked, and only for at least 11 characters, so an empty name passes.
     * Valid input returns under "to_mobile_key" and "to_name_key" with result code 200.
     */
    private void submitPersonalInfo() {
        name = edName.getText().toString();
        mobile = edMobile.getText().toString();
        if (mobile.length() < 11) {
            showToast("请输入正确的手机号");
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("to_mobile_key", mobile);
            bundle.putString("to_name_key", name);
            intent.putExtras(bundle);
            setResult(200, intent);
            finish();
        }

    }
}
