/*
 * Shows a success screen with a title and back button, whose done button finishes the activity.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;

/**
 * Shown after a batch was stored; "done" goes back.
 */
public class InStorageSueccessActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.in_storage_success_layout);
        // Called after the layout is set, since the done button lives in it.
        initViews();
    }

    @Override
    protected void initViews() {
        findViewById(R.id.btn_in_storage_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.storage_in_success));
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }
}
