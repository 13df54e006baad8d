/*
 * Shows a points store as a two-column product grid with a full-width header, loading it page by
 * page through pull-to-refresh and load-more. initViews wires both gestures to loadStorePage,
 * builds the grid and posts a refreshing state; it also calls openCredit. openCredit posts the
 * user id to a login endpoint on a background task and, if the JSON reply says it succeeded, opens
 * CreditActivity on the returned URL. It also installs a static listener whose callbacks only show
 * dialogs or toasts. The page field and the header flag are shared between the refresh and
 * load-more paths and change only when a response succeeds.
 */
package com.obvivan.medicine.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseFragment;
import com.obvivan.medicine.bean.LoginData;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.adapter.StoreOfGoodAdapter;
import com.obvivan.medicine.support.bean.Img;
import com.obvivan.medicine.support.bean.Product;
import com.obvivan.medicine.support.bean.ScoreStore;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.SyGridLayoutManager;
import com.obvivan.medicine.taskframework.DCTaskMonitorCallBack;
import com.obvivan.medicine.ui.CreditActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 积分商城
 * */
public class ScoreStoreFragment extends BaseFragment implements OnLoadMoreListener,OnRefreshListener {
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @Bind(R.id.swipe_target)
    RecyclerView swipe_target;

    /**
     * Last page that loaded successfully; starts at 1 and only the success path in loadStorePage
     * changes it.
     */
    private int page = 1;
    private StoreOfGoodAdapter goodAdapter;
    private List<Product> products;
    private List<Img> headImages;
    /**
     * Stays true until the first successful page-1 response pushes the header ads; later refreshes
     * leave the header as it is.
     */
    private boolean headNotified=true;


    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.common_list_layout, parent, false);
    }

    @Override
    protected void initViews() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        setupList();
        // Posted to the layout's message queue, so the refreshing state is set after initViews has
        // finished rather than during it.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
        // Runs on its own task, independent of the list load started above.
        openCredit();
    }
    public void openCredit(){
        new DCTaskMonitorCallBack(getActivity(),false){

            @Override
            protected void handleDone(Object returnVal) {
                System.out.println("returnVal-login-score:"+returnVal);
                // The cast matches the callable below, which asks postSync for a String body.
                final String result = (String)returnVal;
                // Parsing, startActivity and the listener assignment all run on the main thread
                // through runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing "success" key throws JSONException, which the catch below
                            // only prints, so nothing opens.
                            boolean isSuccess = jsonObject.getBoolean("success");
                            if (isSuccess){
                                String openUrl = jsonObject.getString("data");
                                Intent intent = new Intent();
                                intent.setClass(getActivity(),CreditActivity.class);
                                intent.putExtra("navColor","#0acbc1");
                                intent.putExtra("titleColor","#ffffff");
                                intent.putExtra("url",openUrl);
                                startActivity(intent);
                                // Set on a static field after startActivity; each successful
                                // openCredit replaces the previous listener.
                                CreditActivity.creditListener=new CreditActivity.CreditListener() {
                                    @Override
                                    public void onLoginRedirect(WebView view, String userId) {
                                        // The buttons have null click listeners, so both choices
                                        // just dismiss the dialog.
                                        new AlertDialog.Builder(view.getContext())
                                                .setTitle("跳转登录")
                                                .setMessage("跳转到登录页面？")
                                                .setPositiveButton("是",null).setNegativeButton("否",null).show();
                                    }

                                    @Override
                                    public void onShare(WebView view, String shareLink, String imgUrl, String title, String content) {
                                        new AlertDialog.Builder(view.getContext())
                                                .setTitle("分享信息").setItems(new String[]{"标题："+title,"副标题："+content,"缩略图地址："+imgUrl,"链接："+shareLink},null).setNegativeButton("确定",null).show();
                                    }

                                    @Override
                                    public void onCouponCopy(WebView view, String ruleNum) {
                                        new AlertDialog.Builder(view.getContext())
                                                .setTitle("复制券码").setMessage("已复制，券码为："+ruleNum).setPositiveButton("是",null).setNegativeButton("否",null).show();
                                    }

                                    @Override
                                    public void onRefreshPoints(WebView view, String score) {
                                        Toast.makeText(getActivity(),"触发本地刷新积分："+score,Toast.LENGTH_SHORT).show();
                                    }
                                };
                            }
                        } catch (Exception e) {
                            // Every parse or launch failure ends here and is only printed; the
                            // user sees no message.
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable ex) {
                ex.printStackTrace();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The connect timeout is given in milliseconds: 10*1000 = 10000, i.e. ten seconds.
                RequestParams params = new RequestParams("https://app.healthshop.example/index.php/Index/Integral/freeLogin");
                params.setConnectTimeout(10*1000);
                String uid = app.getUserInfo().getId();
                System.out.println("login uid--:"+uid);
                // With an empty uid the request is still sent, only without the uid parameter.
                if (!TextUtils.isEmpty(uid)){
                    params.addBodyParameter("uid",uid);
                }
                try {
                  // postSync blocks this worker thread; its Throwable is wrapped because
                  // Callable.call may only throw Exception.
                  return x.http().postSync(params,String.class);
                }catch (Throwable e) {
                    throw new Exception(e);
                }
            }
        });
    }

    /**
     * Example: after page 3 has loaded this asks for 4; if that request fails page stays 3, so the
     * next swipe asks for 4 again.
     */
    @Override
    public void onLoadMore() {
        // page moves on only when the next page arrives (loadStorePage sets it)
        loadStorePage(page + 1);
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for page 1, whichever page was loaded last.
        loadStorePage(1);
    }

    private void loadStorePage(final int pageIndex){
        HashMap<String,String> param = new HashMap<>();
        param.put("p",String.valueOf(pageIndex));
        // The user id is added only when the stored login data parses to an object and the app
        // reports a logged-in user; otherwise the request carries just the page number.
        String loginInfo=PreferenceHelper.getInstance(getActivity()).getString("login_infor","");
        LoginData.DataBean dataBean=new Gson().fromJson(loginInfo, LoginData.DataBean.class);
        if(dataBean!=null&&app.isLogin()){
            param.put("id",dataBean.getId());
        }
        OkHttpClientManager.postAsyn("http://app.healthshop.example/index.php/Index/Indexapi/integral"+"?", param,  new LoadResultCallback<Together<ScoreStore>>(activity) {
            public void onSuccess(Together<ScoreStore> together) {
                // Both indicators are cleared whichever gesture started the request, since one
                // callback serves refresh and load-more.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // On an unsuccessful reply or null data, page and the adapter stay untouched.
                if (together.isSuccess() && together.getData() != null) {
                    // Page is updated first, so the page==1 checks below describe this response.
                    page = pageIndex;
                    if (page==1&&headNotified){
                        headNotified=false;
                        goodAdapter.notifyHeadAdapter(together.getData().getAd());
                    }
                    // The flag is true only for a page-1 response, so the adapter can tell a
                    // refresh from a following page.
                    goodAdapter.notifyStoreAdapter(together.getData().getShop(), page==1);
                }
            }
            @Override
            public void onError(Request request, Exception e) {
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // The indicators are reset before the superclass handles the error.
                super.onError(request, e);
            }
            @Override
            public void onResponse(Together<ScoreStore> response) {
                // Successful responses go through onSuccess, keeping one code path for the paging
                // logic.
                onSuccess(response);
            }
        });
    }

    /**
     * Both lists start empty and are passed to the adapter, which receives each page's data
     * through its notify calls.
     */
    private void setupList(){
        products = new ArrayList<>();
        headImages = new ArrayList<>();
        goodAdapter = new StoreOfGoodAdapter(activity,products,headImages);
        swipe_target.setAdapter(goodAdapter);
        swipe_target.setItemAnimator(new DefaultItemAnimator());
        final SyGridLayoutManager layoutManager = new SyGridLayoutManager(activity,2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        swipe_target.setLayoutManager(layoutManager);
        // the header item spans the full row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 2, position 0 (the header) takes both spans and every later
                // position takes 1, so products fill two per row.
                return position==0?layoutManager.getSpanCount():1;
            }
        });
    }
}
