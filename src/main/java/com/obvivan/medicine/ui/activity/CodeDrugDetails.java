/*
 * Code-details screen on the shared result layout; it reads the "CodeDrug" extra, so the launching
 * intent needs extras.
 */
package com.obvivan.medicine.ui.activity;

import com.obvivan.medicine.support.bean.CodeDrug;

public class CodeDrugDetails extends CommonCodeActivity {

    @Override
    protected void initViews() {
        super.initViews();
        CodeDrug codeDrug = (CodeDrug) getIntent().getExtras().get("CodeDrug");
        if (codeDrug == null) ;

    }
}
