/*
 * Screen for a company that is not registered yet. It shows the register layout under a title bar
 * with a back button. A tap on the register text passes the fixed service number to
 * AppUtils.dialPhone.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.prefs.AppUtils;

/**
 * How a company that is not registered yet gets registered: through the service line, which a tap
 * dials.
 */
public class RegisterCompanyActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content layout must be set before initViews, because the views it looks up only
        // exist once this layout is inflated.
        setContentLayout(R.layout.register_company_layout);
        initViews();
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_register_company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.dialPhone(RegisterCompanyActivity.this, "0000-00000000");
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.storage_register_title));
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }
}
