/*
 * Activity with no layout or views of its own: onCreate only defers to the base class, and
 * initViews is empty.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;

import com.obvivan.medicine.base.BaseTitleActivity;

public class NoticesActivity extends BaseTitleActivity{

	@Override
	protected void initViews() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
