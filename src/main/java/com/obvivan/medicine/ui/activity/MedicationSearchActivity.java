/*
 * Turns the title bar into a search box. On Enter it opens SSYPActivity with the typed name as the
 * "name" extra. The content layout holds nothing this class reads.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;

/**
 * Drug search: a drug name typed in the title bar's search box, on Enter, lists the drugs of that
 * name in every pharmacy (SSYPActivity without a pharmacy).
 */
public class MedicationSearchActivity extends BaseTitleActivity {

    /**
     * Consumes both the down and the up of Enter but acts only on the down, so one press opens one
     * search. Any other key returns false and goes on to the box.
     */
    View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    String name = getInputText(etSearch);
                    // An empty box shows a hint instead of starting a search.
                    if (StringUtils.isEmpty(name)) {
                        Toasts.showShort(MedicationSearchActivity.this, getResString(R.string.home_search_empty));
                    } else {
                        startActivity(new Intent(MedicationSearchActivity.this, SSYPActivity.class).putExtra("name", name));
                    }
                }
                return true;
            }
            return false;
        }
    };

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        llTitle.setVisibility(View.GONE);
        llSearch.setVisibility(View.VISIBLE);
        etSearch.setHint(getResString(R.string.medication_search));
        etSearch.setOnKeyListener(searchKeyListener);
        showSearchBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_medication_search);
    }
}
