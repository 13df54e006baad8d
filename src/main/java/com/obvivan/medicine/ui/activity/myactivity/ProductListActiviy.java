/*
 * Shows the drugs for one product id as scrollable tabs, with one ProductFragment per category
 * returned by a server request. initData reads the id from the "id" extra and creates the pager
 * adapter. initView adds the tab layout and pager into the base container. loadData posts the id,
 * and on success adds a fragment per returned entry, then attaches the adapter and links the tabs
 * to the pager.
 */
package com.obvivan.medicine.ui.activity.myactivity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.support.adapter.New_ViewPagerAdapter;
import com.obvivan.medicine.support.bean.DrugTopBean;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.ui.fragment.ProductFragment;

import java.util.HashMap;
import java.util.List;

public class ProductListActiviy extends MiyBaseActivity {


    private TabLayout tabLayout;
    private ViewPager viewPager;
    private     New_ViewPagerAdapter pagerAdapter;

    /**
     * Empty until initData reads the extra. Without extras it stays empty and is still sent as
     * "pid".
     */
    private String productId="";

    @Override
    protected void loadData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid",productId);

        // The callback is typed to DrugTopBean, so onResponse receives the reply already parsed.
        OkHttpClientManager.postAsyn("http://app.pharmacy.example/index.php/Index/Pharmacyapi/drug_top", params, new LoadResultCallback<DrugTopBean>(ProductListActiviy.this) {
            public void onLoaded(DrugTopBean response) {
                // The list is fetched before the success check but only used inside the success
                // branch.
                List<DrugTopBean.DataEntity> list = response.getData();
                if (response.isSuccess()) {
                    for (int i=0;i<list.size();i++){
                        // Each entry becomes one tab: a fragment built from the entry's nid and
                        // this product id, titled with the entry's name.
                        pagerAdapter.addFrag(ProductFragment.newInstance(list.get(i).getNid(),productId),list.get(i).getName());
                    }
                    // The adapter is set only after every fragment is added, and
                    // setupWithViewPager runs after that, so the tabs are made from the adapter's
                    // final page titles.
                    viewPager.setAdapter(pagerAdapter);
                    tabLayout.setupWithViewPager(viewPager);
                }


            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(DrugTopBean response) {
                // The shared callback parses the reply into its type argument, a DrugTopBean.
                onLoaded(response);
            }
        });
    }


    @Override
    public void initData() {

        if (getIntent()!=null&&getIntent().getExtras()!=null){
            productId=getIntent().getExtras().getString("id");
        }
        // Created here so it already exists when loadData runs after initView.
        pagerAdapter = new New_ViewPagerAdapter(getSupportFragmentManager());


    }

    @Override
    public void initView() {
        titleView.setText("全部药品");
        // The content layout must be added before the findViewById calls below, which look up
        // views inside it.
        addContentLayout(R.layout.activity_product_content);
        tabLayout= (TabLayout) findViewById(R.id.pro_tablayout);
        // Scrollable mode lets the row of tabs grow wider than the screen when there are many
        // categories.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager= (ViewPager) findViewById(R.id.pro_viewpager);

    }
}
