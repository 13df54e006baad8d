/*
 * Screen for entering a code. onCreate sets the layout and calls initViews, which recolors the
 * confirm and get-code views. Tapping confirm opens WarrantyTypeActivity through openActivity.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.support.manager.Configuration;

public class FillCodeActivity extends BaseTitleActivity {
    @Bind(R.id.et_fill_code_input_code)
    EditText et_fill_code_input_code;
    @Bind(R.id.tv_fill_code_get_code)
    TextView tv_fill_code_get_code;
    @Bind(R.id.tv_fill_code_confirm)
    TextView tv_fill_code_confirm;


    @OnClick({R.id.tv_fill_code_confirm})
    protected void Click(View v) {
        // The binder only attaches a listener to the confirm view, so that id is the only case
        // handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_fill_code_confirm:
                openActivity(WarrantyTypeActivity.class,null);
                break;
        }
    }
    @Override
    protected void initViews() {
        // Both text views get the same blue through Configuration.changeColor, while the input
        // field keeps the styling from its layout.
        Configuration.changeColor(tv_fill_code_confirm, getResColor(R.color.blue_32B2E3));
        Configuration.changeColor(tv_fill_code_get_code, getResColor(R.color.blue_32B2E3));
    }
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.fill_code));
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentLayout(R.layout.fill_code_layout);
        // initViews runs after setContentLayout because it reads tv_fill_code_confirm and
        // tv_fill_code_get_code, which must already hold the layout's views.
        initViews();
    }
}
