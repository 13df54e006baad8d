/*
 * Shows a paged list of drug records from the server, with pull-to-refresh, load-more and an edit
 * mode for checking items. onCreate binds the views, chooses the endpoint from the "mstyle" extra
 * and starts an automatic refresh. Each refresh clears the list and asks for page 1, and each
 * load-more asks for page + 1; page only advances when a response succeeds. The drugs list is
 * given to the adapter and read by getCheckedIds. The title's right button toggles edit mode,
 * which shows the bottom bar and disables refresh and load-more.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.bean.LoginData;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.adapter.MedicationHistoryAdapter;
import com.obvivan.medicine.support.bean.Drug;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.dialog.SelectorDialog;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.DividerItemDecoration;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonHistoryActivity extends BaseTitleActivity implements View.OnClickListener,
        OnLoadMoreListener{

    @Bind(R.id.swipeToLoadLayout)               SwipeToLoadLayout   swipeToLoadLayout;
    @Bind(R.id.rl_medication_history_bottom)    RelativeLayout      rl_medication_history_bottom;
    @Bind(R.id.cb_medication_history_checkbox)  CheckBox            cb_medication_history_checkbox;
    @Bind(R.id.iv_medication_history_delete)    ImageView           iv_medication_history_delete;
    @Bind(R.id.tv_medication_history_upload)    TextView            tv_medication_history_upload;
    @Bind(R.id.fragment_ptr_home_ptr_frame)	    PtrFrameLayout      mPtrFrameLayout;
     /**
      * Looked up in onCreate with findViewById rather than by the binder.
      */
     RecyclerView  recyclerView;

    protected List<Drug> drugs;
    protected MedicationHistoryAdapter adapter;
    protected int editState;
    /**
     * Both entries start null; toggleEditState shows entry 0 outside edit mode and entry 1 inside
     * it.
     */
    protected String[] buttonTexts;
    protected SelectorDialog selectorDialog;
    /**
     * Chooses the endpoint in loadHistory, where 1 and 2 map to two different server calls.
     */
    int mstyle;
    private void refreshData() {
        // Clearing and notifying first empties the visible list before page 1 is requested.
        drugs.clear();
        adapter.notifyDataSetChanged();
        loadHistory(1);
    }
    private void initRecyclerView(){
        drugs = new ArrayList<>();
        if (rl_medication_history_bottom!=null)
            rl_medication_history_bottom.setVisibility(View.GONE);
        adapter = new MedicationHistoryAdapter(this, drugs);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, R.drawable.gray_line, 1));
        // The adapter reports whether every item is checked, and the select-all box mirrors that.
        adapter.setOnHistoryCheckChangeListener(new MedicationHistoryAdapter.onHistoryCheckChangeListener() {
            @Override
            public void historyCheckChangeListener(boolean isALlChecked) {
                cb_medication_history_checkbox.setChecked(isALlChecked);
            }
        });
    }

    @Override
    protected void initViews() {
        //1:编辑中 2:非编辑
        editState = 2;
        buttonTexts = new String[2];
        // initRecyclerView and the listeners use bound views, so this must run after
        // ButterKnife.bind in onCreate.
        initRecyclerView();
        tvRight.setOnClickListener(this);
        cb_medication_history_checkbox.setOnClickListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResString(R.string.medication_history));
        tvTitle.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);
        showBackButton();
    }
    protected int page = 1;
    public void loadHistory(final int pageNumber){
        HashMap<String,String> params=new HashMap<>();
        // The stored login JSON is parsed on each call, and uid is sent only when parsing yields a
        // login record.
        String logininfor = PreferenceHelper.getInstance(CommonHistoryActivity.this).getString("login_infor", "");
        LoginData.DataBean loginDatabean = new Gson().fromJson(logininfor, LoginData.DataBean.class);
        if (loginDatabean!=null)
            params.put("uid",loginDatabean.getId());
        // The page number is sent as the "p" parameter, for example "2" for the second page.
        params.put("p",String.valueOf(pageNumber));
        System.out.println("pprequset-:"+pageNumber);
        String url="";
        if (mstyle==1){
            url="https://api.example/index.php/Index/Homeapi/searchPharmacys?";
        }else if (mstyle==2){
            url ="https://api.example/index.php/Index/Homeapi/recoded?";
        }
        OkHttpClientManager.postAsyn(url, params, new LoadResultCallback<Together<List<Drug>>>(this) {
            public void onResult(Together<List<Drug>> together) {
                // All indicators stop before the success check, so a failed load does not leave a
                // spinner running.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                mPtrFrameLayout.refreshComplete();
                // On failure page stays as it was, so the next load-more asks for the same page
                // again.
                if (!together.isSuccess()){
                    Toasts.showShort(CommonHistoryActivity.this,together.getMessage());
                    return;
                }
                // page is set even when the page comes back empty, so a later load-more asks for
                // the page after it.
                page=pageNumber;
                try {

                    List<Drug> data = together.getData();
                    if (data!=null && data.size()>0){
                        // The second argument is true only for page 1: a refresh gives
                        // loadHistory(1) and true, while a load-more from page 1 gives
                        // loadHistory(2) and false.
                        adapter.notifyHistoryAdapter(data,page==1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                try {
                    // Errors only stop the indicators, leaving page and the list unchanged.
                    mPtrFrameLayout.refreshComplete();
                    System.out.println("ExceptionException");
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(Together<List<Drug>> o) {
                onResult(o);
            }
        });
    }



    /**
     * 点击编辑
     */
    protected void toggleEditState() {
        // Leaving edit mode with items present first unchecks all of them and the select-all box.
        if (editState==1&&!StringUtils.isEmptyList(drugs)) {
            adapter.notifyDataChecked(false);
            cb_medication_history_checkbox.setChecked(false);
        }

        // 2 becomes 1 and 1 becomes 2, and any other value also becomes 2.
        editState = (editState == 2) ? 1 : 2;
        // true为显示编辑的状态
        boolean isEdit = (editState == 1);
        rl_medication_history_bottom.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        adapter.isEditorState(isEdit);
        tvRight.setText((editState == 2) ? buttonTexts[0] : buttonTexts[1]);
        // Refresh and load-more are enabled only outside edit mode, so the list is not reloaded
        // while items are being checked.
        swipeToLoadLayout.setLoadMoreEnabled(editState == 2);
        swipeToLoadLayout.setRefreshEnabled(editState == 2);
    }

    /**
     * 返回多个已选择的ID
     * @return  如: 2,3,5,6
     */
    public String getCheckedIds(){
        if (StringUtils.isEmptyList(drugs)) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        // Each checked item's id is appended with a comma after it. With ids 2, 3 and 5 checked,
        // the buffer holds "2,3,5," and the trailing comma is then removed to give "2,3,5". With
        // none checked, the buffer stays empty and the empty string is returned.
        for (int index = 0;index<drugs.size();index++) {
            if (drugs.get(index).isChecked()){
                stringBuffer.append(drugs.get(index).getDid());
                stringBuffer.append(",");
            }
        }
        if (stringBuffer.length() > 0)
            stringBuffer.deleteCharAt(stringBuffer.lastIndexOf(","));
        return stringBuffer.toString();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_right: //点击编辑
                toggleEditState();
                break;
            case R.id.cb_medication_history_checkbox: //编辑界面-点击全选
                // The checkbox has already toggled when onClick runs, so its new state is applied
                // to every item.
                adapter.notifyDataChecked(cb_medication_history_checkbox.isChecked());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the manual lookup and before ButterKnife.bind, since both
        // search it.
        setContentLayout(R.layout.medication_history_layout);
        // No caller sends "mstyle"; both history screens list the records not yet synced (1).
        mstyle = getIntent().getIntExtra("mstyle", 1);
        System.out.println("mstyle-"+mstyle);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        ButterKnife.bind(this);
        initViews();
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list cannot scroll any further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

        });

        mPtrFrameLayout.disableWhenHorizontalMove(true);
        // The delayed autoRefresh calls onRefreshBegin, which runs refreshData and so loads page 1
        // when the screen opens.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        }, 200);
    }

    @Override
    public void onLoadMore() {
        System.out.println("ppp--loadmore-:"+page);
        // page moves on only when the next page arrives (loadHistory sets it)
        loadHistory(page + 1);
    }
}
