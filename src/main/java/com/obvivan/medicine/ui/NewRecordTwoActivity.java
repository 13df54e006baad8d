/*
 * Hosts two record fragments in one container and switches between them with a radio group, hiding
 * one while showing the other. Selection mode lives in the second fragment's selectMode field. The
 * title's right text toggles it between 0 and 1, and any tab change first drops it back to 0.
 * setSelectMode is the one place that updates that field, the select all bar, the right text's
 * label and the list together.
 */
package com.obvivan.medicine.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleFragmentActivity;
import com.obvivan.medicine.ui.fragment.RecordOneFragment;
import com.obvivan.medicine.ui.fragment.RecordTwoFragment;

/**
 * Scan records: the synced records (RecordOneFragment) and the not yet synced ones
 * (RecordTwoFragment), one tab each. On the second tab the title's right button switches the
 * selection mode, in which rows can be picked (or all of them with select all) and deleted.
 */
public class NewRecordTwoActivity extends BaseTitleFragmentActivity {

    /**
     * Both fragments are created once in onCreate and kept for the tab switches.
     */
    private RecordOneFragment syncedFragment;
    private RecordTwoFragment unsyncedFragment;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.home_records));
        tvTitle.setVisibility(View.VISIBLE);
        rlTitleLeftImg.setVisibility(View.VISIBLE);
        ivLeft.setBackgroundResource(R.mipmap.come_back);
        ivLeft.setVisibility(View.VISIBLE);
        rlTitleLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRight.setText(getResString(R.string.home_records_edit));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 0 and 1. The right text is visible only on the not synced tab,
                // so the toggle acts there.
                setSelectMode(unsyncedFragment.selectMode == 0 ? 1 : 0);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_new_record_two);
        syncedFragment = RecordOneFragment.getInstance();
        unsyncedFragment = RecordTwoFragment.getInstance();
        // Starts outside selection mode before the fragment is ever shown.
        unsyncedFragment.selectMode = 0;
        // Both fragments are added to the same container at once, with the not synced one hidden.
        // Switching tabs then only hides and shows them instead of replacing them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_record, syncedFragment)
                .add(R.id.fl_record, unsyncedFragment)
                .hide(unsyncedFragment)
                .commit();
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_record);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean synced = checkedId == R.id.rb_record_synced;
                showTab(synced ? syncedFragment : unsyncedFragment, synced ? unsyncedFragment : syncedFragment);
                // The edit text is hidden on the synced tab, since selection mode belongs to the
                // not synced list.
                tvRight.setVisibility(synced ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void showTab(Fragment shown, Fragment hidden) {
        // Leaving either tab ends selection mode first, so returning to the not synced tab finds
        // it out of selection mode.
        if (unsyncedFragment.selectMode != 0) {
            setSelectMode(0);
        }
        getSupportFragmentManager().beginTransaction().hide(hidden).show(shown).commit();
    }

    /** 0 leaves the selection mode; select all marks every row of the not synced list. */
    private void setSelectMode(int mode) {
        // The select all listener below is set again on each call. It replaces the selection with
        // every drug of the list; for example, with five drugs and two picked, all five end up
        // selected.
        unsyncedFragment.selectMode = mode;
        unsyncedFragment.rl_selectall.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        tvRight.setText(getResString(mode == 0 ? R.string.home_records_edit : R.string.home_records_done));
        unsyncedFragment.bt_quanxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unsyncedFragment.selectedDrugs.clear();
                unsyncedFragment.selectedDrugs.addAll(unsyncedFragment.drugs);
                unsyncedFragment.refreshList();
            }
        });
        // Redraws the list so the rows pick up the new mode.
        unsyncedFragment.refreshList();
    }
}
