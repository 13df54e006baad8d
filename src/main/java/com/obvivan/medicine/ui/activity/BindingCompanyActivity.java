/*
 * Sets the company-binding layout as the content of a title-bar screen. etCompanycode is bound,
 * but nothing in this class reads it.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;

import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;

public class BindingCompanyActivity extends BaseTitleActivity {

    @Bind(R.id.et_companycode)
    EditText etCompanycode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.binging_company_layout);

    }
}
