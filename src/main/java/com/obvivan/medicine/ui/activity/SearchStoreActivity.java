/*
 * Lists stores passed in through the Intent and opens the chosen store. The extra stored under the
 * key "SearchStoreActivity" is read as a Together. Its data is copied into storeList, which both
 * the adapter and the item-click listener use, so a tapped position maps straight to its Store.
 * Tapping a row opens DrugStoreActivity with that store's pid as "id", and the back icon closes
 * the screen.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obvivan.medicine.R;
import com.obvivan.medicine.support.adapter.SearchStoreAdapter;
import com.obvivan.medicine.support.bean.Store;
import com.obvivan.medicine.support.bean.Together;

import java.util.ArrayList;
import java.util.Collection;

public class SearchStoreActivity extends FragmentActivity {

    private ImageView backButton;
    private ListView resultList;
    private ArrayList<Store> storeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchstore);
        initViews();
    }

    private void initViews() {
        storeList = new ArrayList<>();
        backButton = (ImageView)findViewById(R.id.iv_back);
        resultList = (ListView)findViewById(R.id.lv_search);
        // Without extras no adapter or item listener is set and the list stays empty, but the back
        // button is still wired.
        if(getIntent() != null && getIntent().getExtras() != null) {
            Together together = (Together) getIntent().getExtras().getSerializable("SearchStoreActivity");
            // The data is added through a raw Collection, so its elements must be Store objects,
            // or reading them later in the click listener fails.
            storeList.addAll((Collection) together.getData());
            resultList.setAdapter(new SearchStoreAdapter(this, storeList));
            resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(SearchStoreActivity.this, DrugStoreActivity.class);
                    // position indexes storeList, the same list the adapter shows.
                    intent.putExtra("id",storeList.get(position).getPid());
                    startActivity(intent);
                }
            });
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
