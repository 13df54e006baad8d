/*
 * Collects scanned drug codes before moving on to SubsidyActivity3. The first code may come in the
 * starting intent under "sn_key". The footer's scan button opens SubsidyScanActivity with type 2
 * and request code 1000, and onActivityResult appends each returned code unless it is already
 * listed. The header shows how many codes there are. rlNext joins all codes with commas, passes
 * them on and closes this screen.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.ui.adapter.SubsidyAdapter2;

import java.util.ArrayList;
import java.util.List;

public class SubsidyActivity2 extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Codes in scan order, backing the adapter.
     */
    private List<String> snList = new ArrayList<>();
    private SubsidyAdapter2 adapter;
    private TextView countText;
    private Button scanButton;

    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.rl_next)
    RelativeLayout rlNext;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText("甄药公益");
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    /**
     * Relies on listview and rlNext already being bound when onCreate calls it after
     * setContentLayout. The header and footer are added before setAdapter.
     */
    private void setupListView(){
        View head = LayoutInflater.from(this).inflate(R.layout.activity_subsidy2_head, null);
        View footer = LayoutInflater.from(this).inflate(R.layout.activity_subsidy2_foot, null);
        countText = (TextView) head.findViewById(R.id.tv_count);
        scanButton = (Button) footer.findViewById(R.id.btn_scan);
        scanButton.setOnClickListener(this);
        rlNext.setOnClickListener(this);
        // A code handed over by the scanner (started with type 1) becomes the first entry. The
        // count is set here because the header is otherwise updated only after the next scan.
        if (getIntent().getExtras() != null){
            String sn = getIntent().getExtras().getString("sn_key");
            snList.add(sn);
            countText.setText(String.valueOf(snList.size()));
        }
        listview.addHeaderView(head);
        listview.addFooterView(footer);
        adapter = new SubsidyAdapter2(this, snList);
        listview.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_subsidy2);
        setupListView();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to request 1000 with RESULT_OK are taken. The scanner sets RESULT_OK only
        // for an accepted 16-character code.
        if (resultCode == RESULT_OK && requestCode == 1000){
            if (data.getExtras() != null){
                String sn = data.getExtras().getString("sn_key");
                // Linear duplicate check. Scanning the same code twice shows a toast and leaves
                // the list and count unchanged.
                for (String listed : snList){
                    if (listed.equals(sn)){
                        showToast("药品二维码重复，请重新扫描");
                        return;
                    }
                }
                snList.add(sn);
                countText.setText(String.valueOf(snList.size()));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        if (v.getId() == R.id.btn_scan){
            // Type 2 makes the scanner return the code through setResult instead of starting a new
            // SubsidyActivity2.
            bundle.putInt("type_key", 2);
            Intent intent = new Intent(this, SubsidyScanActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1000);
        }else if (v.getId() == R.id.rl_next){
            // Each code gets a trailing comma, and substring then drops the last one. For example,
            // ["A","B"] gives "A,B," and then "A,B".
            StringBuffer buffer = new StringBuffer();
            for (String sn : snList){
                buffer.append(sn+",");
            }
            String snStr = buffer.toString();
            bundle.putString("sn_key", snStr.substring(0, snStr.length()-1));
            openActivity(SubsidyActivity3.class, bundle);
            // Closing this screen means going back from SubsidyActivity3 does not return to the
            // collected list.
            finish();
        }
    }
}
