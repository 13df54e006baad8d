/*
 * Lists the drugs for one nid/pid pair. newInstance stores both ids in the fragment arguments,
 * onCreateView wires a vertical RecyclerView to a SearchAdapter over the drugs list, and
 * onActivityCreated starts a single POST to drug_all. A successful reply's data goes to the
 * adapter; there is no refresh or paging, so the list loads once each time the activity is
 * created.
 */
package com.obvivan.medicine.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.support.adapter.SearchAdapter;
import com.obvivan.medicine.support.bean.Drug;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.DividerItemDecoration;
import com.obvivan.medicine.support.utils.OkHttpClientManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * desc : 全部商品fragment
 */
public class ProductFragment extends Fragment {

    private RecyclerView recyclerView;
    private SearchAdapter adapter;
    private LinearLayoutManager layoutManager;
    private DividerItemDecoration dividerItemDecoration;
    /**
     * Created with the field so the adapter always receives a non-null list, even before any
     * reply.
     */
    private List<Drug> drugs = new ArrayList<>();

    /**
     * The ids travel in the arguments Bundle rather than fields, so they are kept when the system
     * recreates the fragment.
     */
    public static ProductFragment newInstance(String nid, String pid) {
        ProductFragment productFragment = new ProductFragment();
        Bundle bundle = new Bundle();
        bundle.putString("nid", nid);
        bundle.putString("pid", pid);
        productFragment.setArguments(bundle);
        return productFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_product, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcv_produc);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dividerItemDecoration = new DividerItemDecoration(getActivity(), R.drawable.gray_line, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchAdapter(getActivity(), drugs);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * Loading here, after onCreateView, means the adapter already exists when the reply arrives.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        HashMap<String, String> hashMap = new HashMap<>();
        // With no arguments at all an empty string is sent; with arguments but no "nid" key,
        // getString gives null and that null is put in the map.
        hashMap.put("nid", getArguments() == null ? "" : getArguments().getString("nid"));
        hashMap.put("pid", getArguments() == null ? "" : getArguments().getString("pid"));
        OkHttpClientManager.postAsyn("http://app.medicine.example/index.php/Index/Pharmacyapi/drug_all", hashMap
                , new LoadResultCallback<Together<List<Drug>>>(getActivity()) {
                    @Override
                    public void onResponse(Together<List<Drug>> response) {
                        // An unsuccessful reply leaves the list as it was, with no message shown
                        // here.
                        if (response.isSuccess()) {
                            adapter.notifySearchAdapter(response.getData());
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // Adds nothing beyond LoadResultCallback's own error handling.
                        super.onError(request, e);
                    }
                });
    }
}
