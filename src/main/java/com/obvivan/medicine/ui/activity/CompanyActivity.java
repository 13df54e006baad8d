/*
 * Company picker that loads companies for a type given in the intent extras. It shows them in a
 * RecyclerView with a header row, a section decoration and a letter index bar. Tapping a row saves
 * its id and name in preferences and finishes with result code 200. onCreate reads type and
 * creates mDatas and firstLetters before initViews and loadCompanies run, since the decoration and
 * adapter are given mDatas. A search action stores the trimmed text in query and reloads.
 * onSuccess parses the JSON reply, prepends a fixed row, sorts by first letter and rebuilds the
 * letter index.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obvivan.medicine.R;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.bean.CompanyBean;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.mywidget.IndexBar;
import com.obvivan.medicine.mywidget.SectionDecoration;
import com.obvivan.medicine.ui.adapter.CompanyAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class CompanyActivity extends BaseTitleActivity implements View.OnClickListener, RequestCallback {
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private IndexBar indexBar;
    private TextView recentLabel;
    private TextView addedLabel;
    private TextView tv_fangwen;
    private TextView tv_tianjia;
    private CompanyAdapter adapter;
    private List<CompanyBean> mDatas;
    /**
     * Maps index order 0..n-1 to a distinct first letter; rebuilt by buildSectionIndex after each
     * successful load.
     */
    private LinkedHashMap<Integer, String> mapIndex;
    /**
     * Collects first letters across every load, since nothing clears it.
     */
    private List<String> firstLetters;
    private PreferenceHelper preferences;
    private EditText searchedit;
    private String listUrl = "http://server.example/index.php/API/User/getPhList_v2";
    /**
     * From the "type" extra; "2" or "3" picks which stored id is sent as current_pro.
     */
    private String type;
    /**
     * Starts empty, so the first load sends an empty query.
     */
    private String query = "";

    protected void initViews() {
        // Inflated with no parent and given to the adapter; its text views are found on it, not on
        // the activity.
        View header = LayoutInflater.from(this).inflate(R.layout.flow_head_layout, null);

        searchedit = (EditText) findViewById(R.id.searchedit);
        searchedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for others leaves them to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    query = searchedit.getText().toString().trim();
                    // peekDecorView can return null, in which case hiding the keyboard is skipped
                    // and the search still runs.
                    View view = getWindow().peekDecorView();
                    if (view != null) {
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    loadCompanies();

                    return true;
                }
                return false;
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recentLabel = (TextView) header.findViewById(R.id.textview);
        addedLabel = (TextView) header.findViewById(R.id.textview1);
        tv_fangwen = (TextView) header.findViewById(R.id.tv_fangwen);
        tv_tianjia = (TextView) header.findViewById(R.id.tv_tianjia);

        tv_fangwen.setOnClickListener(this);
        tv_tianjia.setOnClickListener(this);
        searchedit.setHint("输入名称");
        preferences = PreferenceHelper.getInstance(CompanyActivity.this);
        preferences.getString("tianjia_name", "");
        String name = preferences.getString("flow_name", "");
        // A previously chosen name appears as a header shortcut; tapping it reaches onClick.
        if (!TextUtils.isEmpty(name)) {
            recentLabel.setVisibility(View.VISIBLE);
            tv_fangwen.setText(name);
            tv_fangwen.setVisibility(View.VISIBLE);
        }
        SectionDecoration decoration = new SectionDecoration(this, mDatas);
        recyclerView.addItemDecoration(decoration);


        adapter = new CompanyAdapter(this, header, mDatas, new CompanyAdapter.MainClickListener() {
            @Override
            public void clickListener(CompanyBean bean) {
                if (preferences == null) {
                    preferences = PreferenceHelper.getInstance(CompanyActivity.this);
                }
                preferences.putString("flow_id", bean.getId());
                preferences.putString("flow_name", bean.getName());
                // Result code 200 tells the caller that a choice was written to preferences.
                setResult(200);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        indexBar = (IndexBar) findViewById(R.id.indexbar);
        indexBar.setOnTouchingLetterChangedListener(new IndexBar.LetterListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Only the letter's first character is used; a result of -1 is taken as no row for
                // that letter, so nothing scrolls.
                int position = adapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }

            @Override
            public void onTouchUp(String letter) {

            }

            @Override
            public void onTouchDown(String letter) {

            }
        });
    }

    /**
     * Resets mapIndex, returns early on an empty list, otherwise appends each row's first letter
     * to firstLetters and maps positions to the distinct letters. Example: first letters A, B, A
     * give firstLetters A, B, A and a two-entry map holding A and B. HashSet order decides which
     * letter gets 0, so the map need not be alphabetical.
     */
    private void buildSectionIndex() {
        if (mapIndex == null) {
            mapIndex = new LinkedHashMap<>();

        } else {
            mapIndex.clear();
        }
        if (mDatas.size() == 0){
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            String header = mDatas.get(i).getFirst();
            // firstLetters is never cleared here, so it gathers letters from every load; the HashSet below
            // removes the repeats.
            firstLetters.add(header);
        }
        List distinctLetters = new ArrayList(new HashSet(firstLetters));
        for (int i = 0; i < distinctLetters.size(); i++) {
            mapIndex.put(i, (String) distinctLetters.get(i));
        }

    }

    /**
     * type must be non-null here; for types other than "2" and "3", current stays null and is sent
     * that way.
     */
    protected void loadCompanies() {
        String current = null;
        if (type.equals("2")) {
            current = preferences.getString("pharmenter_id", "");
        } else if (type.equals("3")) {
            current = preferences.getString("pharmacy_id", "");
        }
        RequestParams params = new RequestParams(listUrl);
        // A 5000 ms timeout; the keys type, query and current_pro go into the request.
        params.setConnectTimeout(5000);
        params.addBodyParameter("type", type);
        params.addBodyParameter("query", query);
        params.addBodyParameter("current_pro", current);
        // Request code -1 marks this list request, and this activity receives the reply.
        com.obvivan.medicine.http.HttpRequester.getInstance(this).sendRequest(this, params, this, -1, false);
    }


    @Override
    public void onError(int code, Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onSuccess(Object object, int requestCode) {

        // Only replies to the list request, code -1, are handled.
        if (requestCode == -1) {
            if (object != null) {
                // Cleared before parsing, so a reply with success false leaves an empty list.
                mDatas.clear();
                // The reply object is expected to be the raw JSON text.
                String jsondata = (String) object;
                try {
                    JSONObject jObject = new JSONObject(jsondata);
                    boolean bsuccess = jObject.getBoolean("success");
                    if (bsuccess) {
                        JSONArray jArray = jObject.getJSONArray("msg");
                        int len = jArray.length();
                        // A fixed row with id "0" and name "1" is added first on every successful
                        // load; the sort then places it by its first letter.
                        CompanyBean phbean = new CompanyBean("0", "1");
                        mDatas.add(phbean);
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = jArray.getJSONObject(i);
                            String id = obj.getString("id");
                            String name = obj.getString("name");
                            CompanyBean bean = new CompanyBean(id, name);
                            mDatas.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                        Collections.sort(mDatas, new Comparator<CompanyBean>() {
                            @Override
                            public int compare(CompanyBean o1, CompanyBean o2) {
                                // Rows whose first letter is "@" go after others and "#" rows go
                                // before; otherwise rows order by their first letter. Rows of the
                                // same first letter are equal, so the sort keeps their order.
                                if (o1.getFirst().equals(o2.getFirst())) {
                                    return 0;
                                } else if (o1.getFirst().equals("@") || o2.getFirst().equals("#")) {
                                    return 1;
                                } else if (o1.getFirst().equals("#") || o2.getFirst().equals("@")) {
                                    return -1;
                                } else {
                                    return o1.getFirst().compareTo(o2.getFirst());
                                }
                            }
                        });
                        // Built after sorting, so the index comes from the sorted rows.
                        buildSectionIndex();
                    } else {
                        // The list was already cleared, so this refresh shows an empty list.
                        Toast.makeText(CompanyActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key is only printed; the adapter is not notified
                    // on this path.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onComplete(int requestCode) {

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText("流向");
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Both header shortcuts use this listener; only flow_name is rewritten, and flow_id keeps
        // its earlier value.
        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            String name = textView.getText().toString();
            preferences.putString("flow_name", name);
            setResult(200);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.flow_layout);


        // Without extras, type stays null.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("type");
        }
        mDatas = new ArrayList<>();
        firstLetters = new ArrayList<>();

        // initViews must run first, since loadCompanies reads preferences and the reply uses the
        // adapter, both set up there.
        initViews();
        loadCompanies();
    }
}
