package com.obvivan.medicine.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.utils.AppUpdateUtils;
import com.obvivan.medicine.R;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.base.BaseTitleFragmentActivity;
import com.obvivan.medicine.bean.BanbengengxinBean;
import com.obvivan.medicine.bean.GlobalParams;
import com.obvivan.medicine.prefs.AppUtils;
import com.obvivan.medicine.prefs.CrashHandler;
import com.obvivan.medicine.support.bean.Store;
import com.obvivan.medicine.support.bean.Tab;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.listener.onIndexTagChangeListener;
import com.obvivan.medicine.support.listener.onListSelectorListener;
import com.obvivan.medicine.support.listener.onLocationListener;
import com.obvivan.medicine.support.manager.LocationManager;
import com.obvivan.medicine.support.poup.ListSelectorPoup;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;
import com.obvivan.medicine.taskframework.DCTaskMonitorCallBack;
import com.obvivan.medicine.ui.NewMessageTwoActivity;
import com.obvivan.medicine.ui.fragment.HomeFragment;
import com.obvivan.medicine.ui.fragment.JiFenFragment;
import com.obvivan.medicine.ui.fragment.NewMyFragment;
import com.obvivan.medicine.ui.fragment.PharmacyFragment;
import com.obvivan.medicine.ui.widget.SavedStatusFragmentTabHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Main tabbed screen with four fragment tabs, a search box on the nearby pharmacy tab, location
 * updates, an update check and an unread-message badge.
 */
public class IndexActivity extends BaseTitleFragmentActivity implements onIndexTagChangeListener, onListSelectorListener, onLocationListener {
    private List<Tab> tabList;
    private ListSelectorPoup locationPopup;
    private LocationManager locationManager;
    @Bind(android.R.id.tabhost)
    SavedStatusFragmentTabHost tabhost;
    @Bind(R.id.fl_tab_content)
    FrameLayout fl_tab_content;
    MyApplaction app;
    PackageInfo packageInfo;

    /**
     * tabChangeListener sets this to a value from 1 to 4. Value 4 is the R.string.my tab, and it
     * is the only value for which loadUnreadCount shows tvMessageAdd.
     */
    int currentTabType = 1;
    TextView messageBadge;
    TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
            // The nearby pharmacy tab swaps the title bar for the search box. Every other tab
            // restores the title.
            if (StringUtils.isEqualSt(tabId, getResString(R.string.nearby_pharmacy))) {
                currentTabType = 2;
                llTitle.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);
                etSearch.setHint("\u641c\u7d22\u836f\u5e97");
                etSearch.setVisibility(View.VISIBLE);
                tvMessageAdd.setVisibility(View.GONE);
            } else {
                llTitle.setVisibility(View.VISIBLE);
                llSearch.setVisibility(View.GONE);
                etSearch.setVisibility(View.GONE);
            }
            // These compare against string literals rather than resources, so they match only when
            // the tab id text equals the literal exactly.
            if (StringUtils.isEqualSt(tabId, "\u9996\u9875")) {
                currentTabType = 1;
                tvMessageAdd.setVisibility(View.GONE);
            }
            if (StringUtils.isEqualSt(tabId, "\u79ef\u5206\u5546\u57ce")) {
                currentTabType = 3;
                tvMessageAdd.setVisibility(View.GONE);
            }
            // Selecting this tab shows the message button and refreshes the unread count every
            // time.
            if (StringUtils.isEqualSt(tabId, getResString(R.string.my))) {
                //消息
                ivRight.setBackgroundResource(R.mipmap.my_info_default);
                ivRight.setVisibility(View.VISIBLE);
                ivRight.setOnClickListener(messageClickListener);
                currentTabType = 4;
                loadUnreadCount();
            } else {
                ivRight.setVisibility(View.GONE);
            }
            tvTitle.setText(tabId);
        }
    };
    /***
     * tabhost刷新回调监听
     */
    SavedStatusFragmentTabHost.OnTabRefreshListener tabRefreshListener = new SavedStatusFragmentTabHost.OnTabRefreshListener() {
        @Override
        public boolean shouldRefresh(int tabIndex) {
            // Indexes follow setupTabs order: 2 is the score store tab and the last is the my tab.
            // Both rebuild while logged out.
            boolean refresh = false;
            if (tabIndex == 2 && !app.isLogin())// 如果刷新的是第三个fragment，并且未登录
                refresh = true;
            if (tabIndex == tabList.size() - 1 && !app.isLogin())// 如果是最后一个fragment，并且未登录
                refresh = true;
            return refresh;
        }
    };
    View.OnClickListener messageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openActivity(NewMessageTwoActivity.class, null);
        }
    };

    /***
     * 生成tab 图标
     */
    private View createTabView(Tab tab) {
        View view = View.inflate(this, R.layout.index_bottom_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.iv_index_bottom);
        TextView textView = (TextView) view.findViewById(R.id.tv_index_bottom);
        //set the data in items
        img.setBackgroundResource(tab.getImgID());
        textView.setText(tab.getTitle());
        return view;
    }

    private void checkAppUpdate() {
        PackageManager pm = getPackageManager();
        try {
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RequestParams httpRequest = AppUtils.newHttpRequest("https://app.pharmacy.example/index.php/Index/Versionapi/version?type=0");
        x.http().get(httpRequest, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BanbengengxinBean valueBean = new Gson().fromJson(result, BanbengengxinBean.class);
                // versionCode must be a decimal integer string. An update is offered only when it
                // is higher than the installed code, e.g. installed 12 and server "13".
                if (needsUpdate(Integer.parseInt(valueBean.getData().getVersionCode()))) {
                    new UpdateAppManager.Builder().setActivity(IndexActivity.this).setTopPic(R.drawable.top_8).setUpdateApp(valueBean.getData().build()).update();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private boolean needsUpdate(int versionCode) {
        return AppUpdateUtils.getVersionCode(IndexActivity.this) < versionCode;
    }

    private void setupTabs() {
        // This order fixes the indexes used by tabRefreshListener and indexTagChangeListener.
        Tab home = new Tab(getResString(R.string.index), getResString(R.string.index), R.drawable.index_selector, HomeFragment.class);
        Tab nearby = new Tab(getResString(R.string.nearby_pharmacy), getResString(R.string.nearby_pharmacy), R.drawable.nearby_selector, PharmacyFragment.class);
        Tab store = new Tab(getResString(R.string.score_store), getResString(R.string.score_store), R.drawable.score_selector, JiFenFragment.class);
        Tab my = new Tab(getResString(R.string.my), getResString(R.string.my), R.drawable.my_selector, NewMyFragment.class);
        tabList.add(home);
        tabList.add(nearby);
        tabList.add(store);
        tabList.add(my);
        for (Tab tab : tabList) {
            // The tag is title_top. tabChangeListener and searchKeyListener compare tab ids
            // against these strings.
            TabHost.TabSpec tabSpec = tabhost.newTabSpec(tab.getTitle_top());
            // messageBadge is bound only for the tab whose title_top equals this literal, and
            // loadUnreadCount writes to it.
            if ("\u6211\u7684".equals(tab.getTitle_top())) {
                View v = createTabView(tab);
                tabSpec.setIndicator(v);
                messageBadge = (TextView) v.findViewById(R.id.tv_message);
            } else
                tabSpec.setIndicator(createTabView(tab));
            tabhost.addTab(tabSpec, tab.getCls(), null);

        }
        // The change listener is attached after the tabs are added, so the first tab's title is
        // set here instead.
        tvTitle.setText(tabhost.getCurrentTabTag());
        tvTitle.setVisibility(View.VISIBLE);
        tabhost.setOnTabChangedListener(tabChangeListener);
        tabhost.setOnTabRefreshListener(tabRefreshListener);
    }

    /***
     * 搜索药店
     */
    private void searchPharmacies() {
        HashMap<String, String> params = new HashMap<>();

        params.put("pname", getInputText(etSearch));
        OkHttpClientManager.postAsyn("http://app.pharmacy.example/index.php/Index/Pharmacyapi/search", params,
                new LoadResultCallback<Together<List<Store>>>(this) {
                    public void handleResult(Together<List<Store>> response) {
                        // Any failure or an empty list shows the same toast. A hit passes the
                        // whole response to SearchStoreActivity under the key
                        // "SearchStoreActivity".
                        if (response.isSuccess() && !StringUtils.isEmptyList(response.getData())) {
                            Intent intent = new Intent(IndexActivity.this,
                                    SearchStoreActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("SearchStoreActivity", response);
                            intent.putExtras(mBundle);
                            startActivity(intent);
                        } else {
                            Toasts.showShort(IndexActivity.this, "\u83b7\u53d6\u8d44\u6599\u5931\u8d25!");
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                    }

                    @Override
                    public void onResponse(Together<List<Store>> response) {
                        handleResult(response);
                    }
                }, this);
    }

    @Override
    protected void initViews() {
        etSearch.setOnKeyListener(searchKeyListener);
        // Location updates start here and stop in onDestroy.
        locationManager = new LocationManager(this, this);
        locationManager.startLocationListener();
        // tabList must exist and setup must run before setupTabs adds tabs.
        tabList = new ArrayList<>();
        tabhost.setup(
                this,
                getSupportFragmentManager(),
                R.id.fl_tab_content);
        tabhost.getTabWidget().setDividerDrawable(null);
        //加载选择菜单
        setupTabs();
    }

    /**
     * Runs from onCreate, from onResume and on selecting the my tab. The request runs off the main
     * thread through getSync, and views are updated via runOnUiThread.
     */
    public void loadUnreadCount() {
        new DCTaskMonitorCallBack(this, false) {

            @Override
            protected void handleDone(Object result) {
                final String response = (String) result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(response);
                            final boolean success = object.getBoolean("success");
                            if (success) {
                                // A missing "data" counts as 0 and hides the badges. A false
                                // success or a parse error leaves them as they were.
                                int unreadCount = object.optInt("data", 0);
                                if (unreadCount > 0) {
                                    messageBadge.setVisibility(View.VISIBLE);
                                    messageBadge.setText(String.valueOf(unreadCount));
                                    if (currentTabType == 4) {
                                        tvMessageAdd.setVisibility(View.VISIBLE);
                                        tvMessageAdd.setText(String.valueOf(unreadCount));
                                    }
                                } else {
                                    messageBadge.setVisibility(View.GONE);
                                    tvMessageAdd.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable throwable) {
                throwable.printStackTrace();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams httpRequest = new RequestParams("http://app.pharmacy.example/index.php/Index/Userapi/unreadNum?");
                httpRequest.setConnectTimeout(10*1000);
                httpRequest.addBodyParameter("user_id",app.getUserInfo().getId());
                try {
                    return x.http().getSync(httpRequest, String.class);
                } catch (Throwable throwable) {
                    // Callable.call may only throw Exception, so other Throwables are wrapped.
                    throw new Exception(throwable);
                }
            }
        });
    }

    @Override
    public void indexTagChangeListener(int tabType) {
        // tabType is a zero-based tab index, not a currentTabType value.
        tabhost.setCurrentTab(tabType);
    }

    @Override
    public void listSelectorListener(Store store) {
        Intent intent = new Intent();
        intent.putExtra("id", store.getPid());
        intent.setClass(this, DrugStoreActivity.class);
        startActivity(intent);
    }

    @Override
    public void locationListener(BDLocation location) {
        // Null fixes are ignored, and the latest fix is kept on the application object.
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            app.setLatLng(latLng);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 23 the five permissions are requested at runtime. CrashHandler is initialised
        // only once all are granted, either here or in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            int readPhone = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            int readStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int accessCoarse = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            int accessFine = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (readPhone != PackageManager.PERMISSION_GRANTED || readStorage != PackageManager.PERMISSION_GRANTED
                    || writeStorage != PackageManager.PERMISSION_GRANTED
                    || accessCoarse != PackageManager.PERMISSION_GRANTED
                    || accessFine != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION}, 200);
            } else {
                CrashHandler.getInstance().init(this);
            }
        } else {
            CrashHandler.getInstance().init(this);
        }
        setContentLayout(R.layout.index_layout);
        //注册 SDK
        ShareSDK.initSDK(this);
        // app must be set before initViews and loadUnreadCount, which both use it.
        app = (MyApplaction) getApplicationContext();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        GlobalParams.density = dm.density;
        //检查app更新
        checkAppUpdate();
        initViews();
        loadUnreadCount();
    }

    @Override
    protected void onDestroy() {
        //停止定位获取经瑞度
        locationManager.stopLocationListener();
        ShareSDK.stopSDK(this);
        super.onDestroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 200 matches the request code passed to requestPermissions.
        if (requestCode == 200) {
            boolean isAllGranted = true;
            // An empty result array, as when the request is cancelled, counts as all granted.
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;

                    }
                }
            }
            // Any refused permission closes the activity.
            if (!isAllGranted) {
                Toast.makeText(this, "\u6ca1\u6709\u6743\u9650,\u8bf7\u624b\u52a8\u5f00\u542f\u6743\u9650", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                CrashHandler.getInstance().init(this);
            }
        }
    }

    View.OnKeyListener searchKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            boolean synchronizePress = false;
            // Every Enter event is consumed, but a search runs only on key down and only on the
            // nearby pharmacy tab, so one press searches once.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && StringUtils.isEqualSt(tabhost.getCurrentTabTag(),
                        getResString(R.string.nearby_pharmacy))) {
                    //搜索周围药店
                    if (StringUtils.isEmpty(getInputText(etSearch))) {
                        if (locationPopup != null)
                            locationPopup.clearListData();
                    } else {
                        searchPharmacies();
                    }
                }
                synchronizePress = true;
            }
            return synchronizePress;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate also calls loadUnreadCount, so a fresh launch sends two requests.
        loadUnreadCount();
    }
}
