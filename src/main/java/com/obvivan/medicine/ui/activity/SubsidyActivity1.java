package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;

/**
 * Subsidy home: scan the codes of the bottles bought to apply, read how the subsidy works, or look
 * at the applications made so far.
 */
public class SubsidyActivity1 extends BaseTitleActivity implements View.OnClickListener {

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.subsidy_title));
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews(), whose findViewById calls need it.
        setContentLayout(R.layout.activity_subsidy1);
        initViews();
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_subsidy_scan).setOnClickListener(this);
        findViewById(R.id.tv_subsidy_explain).setOnClickListener(this);
        findViewById(R.id.tv_subsidy_records).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three entries are wired up; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_subsidy_scan:
                // type 1: the scan screen opens the code list with the first code
                Bundle bundle = new Bundle();
                bundle.putInt("type_key", 1);
                openActivity(SubsidyScanActivity.class, bundle);
                break;
            case R.id.tv_subsidy_explain:
                // A null bundle opens the screen without extras.
                openActivity(SubsidyExplainActivity.class, null);
                break;
            case R.id.tv_subsidy_records:
                // The records open in SubsidyActivity.
                openActivity(SubsidyActivity.class, null);
                break;
        }
    }
}
