/*
 * Shows the user's profile page: avatar, name, address text, an agent badge and a three-column
 * grid of tiles that open other screens. Each onResume asks the server whether the user is bound
 * to a pharmacy or drug company. It stores the answer in two flags, "state" in the "login"
 * preferences and "record_setting" in PreferenceHelper, then rebuilds the grid and reloads the
 * profile. Tapping the binding tile while bound offers to unbind, and a confirmed unbind clears
 * both flags and rebuilds the grid.
 */
package com.obvivan.medicine.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseFragment;
import com.obvivan.medicine.bean.LoginData;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.adapter.FunctionAdapter;
import com.obvivan.medicine.support.bean.ActiveBean;
import com.obvivan.medicine.support.bean.Tab;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.bean.User;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.listener.onIndexTagChangeListener;
import com.obvivan.medicine.support.utils.GlideCircleTransform;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;
import com.obvivan.medicine.taskframework.DCTaskMonitorCallBack;
import com.obvivan.medicine.ui.BaoDanActivity;
import com.obvivan.medicine.ui.CaiGouDrugActivity;
import com.obvivan.medicine.ui.JiaMengActivity;
import com.obvivan.medicine.ui.activity.AboutActivity;
import com.obvivan.medicine.ui.activity.AgentActivity;
import com.obvivan.medicine.ui.activity.BindingPharmacyActivity1;
import com.obvivan.medicine.ui.activity.MyAttentionActivity;
import com.obvivan.medicine.ui.activity.PersonInfoActivity;
import com.obvivan.medicine.ui.activity.ScoreRecommendActivity;
import com.obvivan.medicine.ui.activity.SettingActivity;
import com.obvivan.medicine.ui.activity.WebActivity;
import com.obvivan.medicine.ui.widget.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 个人主界面
 */
public class MyFragment extends BaseFragment {
    /**
     * The generated binder fills these view fields and sets them to null on unbind, so they are
     * only usable while the view exists.
     */
    @Bind(R.id.rv_my_function)
    RecyclerView rv_my_function;
    @Bind(R.id.ll_my_detials)
    LinearLayout ll_my_detials;
    @Bind(R.id.iv_my_head)
    ImageView iv_my_head;
    @Bind(R.id.tv_my_name)
    TextView tv_my_name;
    @Bind(R.id.iv_my_agent_falge)
    ImageView iv_my_agent_falge;
    @Bind(R.id.tv_my_info)
    TextView tv_my_info;
    /**
     * Set in onAttach by casting the host context, so a host that does not implement the interface
     * makes attaching throw ClassCastException.
     */
    private onIndexTagChangeListener tagChangeListener;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.my_layout, container, false);
    }

    /**
     * 根据 绑定或解绑 结果更新 UI
     */
    private void submitBindingChange(String url) {
        // Posts only the user id to url. On success both binding flags are cleared and the grid is
        // rebuilt with the unbound tile set. The server message is toasted whether or not the call
        // succeeded.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", app.getUserInfo().getId());
        OkHttpClientManager.postAsyn(url, map, new LoadResultCallback<ActiveBean>(getActivity()) {
            public void handleResult(ActiveBean result) {
                if (result.isSuccess()) {
                    // Both flags must be reset because refreshFunctions chooses the bound tile set
                    // if either one is set.
                    SharedPreferences sharedPreferences = MyFragment.this.activity.getSharedPreferences("login", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("state", false);
                    editor.commit();
                    PreferenceHelper.getInstance(MyFragment.this.getActivity()).putInt("record_setting", 0);
                    refreshFunctions();
                }
                Toasts.show(MyFragment.this.getActivity(), result.getMessage(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }


            @Override
            public void onResponse(ActiveBean response) {
                // Every parsed response goes to handleResult; errors fall through to the base
                // callback.
                handleResult(response);
            }
        });
    }

    /**
     * Only the positive button passes url on to submitBindingChange; the negative button just
     * closes the dialog.
     */
    private void showConfirmDialog(String title, String message, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitBindingChange(url);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Runs on every resume and after each unbind; without this guard each call would add another
     * GridSpacingDecoration and the spacing would stack.
     */
    boolean firstLoad = true;//是否首次加载

    /**
     * 刷新首页功能列表
     */
    private void refreshFunctions() {
        System.out.println("reFresh  reFresh");
        // The badge shows only for Is_type "2", the same value the tile handler requires for the
        // declaration and agent tiles.
        if (app.getUserInfo() != null && StringUtils.isEqualSt(app.getUserInfo().getIs_type(), "2"))
            iv_my_agent_falge.setVisibility(View.VISIBLE);
        else iv_my_agent_falge.setVisibility(View.GONE);
        // loadUserInfo is asynchronous, so the profile views fill in after the grid below is
        // built.
        loadUserInfo();
        // Six tiles are common to both states; which tiles follow depends on the two stored
        // binding flags.
        List<Tab> infos = new ArrayList<>();
        infos.add(new Tab(getString(R.string.my_attention), R.mipmap.my_attention, MyAttentionActivity.class));
        infos.add(new Tab(getString(R.string.my_agent), R.mipmap.my_agent, AgentActivity.class));
        infos.add(new Tab(getString(R.string.declaration), R.mipmap.warranty, BaoDanActivity.class));
        infos.add(new Tab(getString(R.string.bing_store), R.mipmap.binding, BindingPharmacyActivity1.class));
        infos.add(new Tab(getString(R.string.my_score_recommend), R.mipmap.my_recommend, ScoreRecommendActivity.class));
        infos.add(new Tab(getString(R.string.my_setting), R.mipmap.my_setting, SettingActivity.class));

        // Both flags default to unbound when absent; only when both say unbound does the shorter
        // tile set apply.
        int registerState = PreferenceHelper.getInstance(getActivity()).getInt("record_setting", 0);
        boolean isLogIn = activity.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("state", false);
        //增加“加盟”选项
        if (registerState == 0 && isLogIn == false) {

            infos.add(new Tab("加盟", R.mipmap.warranty, JiaMengActivity.class));
            infos.add(new Tab(getString(R.string.my_about), R.mipmap.my_about, AboutActivity.class));
            // The unbound set comes to 6 + 3 = 9 tiles, three full rows in the 3-column grid. This
            // blank tile has a null class, which the generic open path skips.
            infos.add(new Tab("", 0, null));
        } else {
            // The bound set comes to 6 + 4 = 10 tiles and adds purchasing and drug-company entries
            // before the shared trailing tiles.
            infos.add(new Tab("采购搜药", R.mipmap.binding, CaiGouDrugActivity.class));
            infos.add(new Tab("我的药企", R.mipmap.binding, WebActivity.class));
            infos.add(new Tab("加盟", R.mipmap.warranty, JiaMengActivity.class));
            infos.add(new Tab(getString(R.string.my_about), R.mipmap.my_about, AboutActivity.class));
        }
        // The layout manager and animator are replaced on each call, and the new adapter below
        // replaces the old tile list as a whole.
        rv_my_function.setItemAnimator(new DefaultItemAnimator());
        rv_my_function.setLayoutManager(new GridLayoutManager(activity, 3));
        if (firstLoad) {
            rv_my_function.addItemDecoration(new GridSpacingDecoration(1));
            firstLoad = false;
        }
        FunctionAdapter functionAdapter = new FunctionAdapter(activity, infos);
        rv_my_function.setAdapter(functionAdapter);

        // Tiles are matched by title in the order below, and only the first matching branch runs.
        functionAdapter.setOnStartActivityFromAdapter(new FunctionAdapter.onStartActivityFromAdapter() {
            @Override
            public void startActivityFromAdapter(Tab info) {
                //需要监听回调信息
                if (StringUtils.isEqualSt(info.getTitle(), getString(R.string.my_score_function))) {
                    // Request code 123 is the one onActivityResult checks before forwarding a tab
                    // switch to the host.
                    startActivityForResult(new Intent(activity, info.getCls()), 123);
                } else if (StringUtils.isEqualSt(info.getTitle(), getString(R.string.my_setting))) {
                    startActivityForResult(new Intent(activity, info.getCls()), 123);
                } else if (StringUtils.isEqualSt(info.getTitle(), getString(R.string.declaration))
                        && !StringUtils.isEqualSt(app.getUserInfo().getIs_type(), "2")) {
                    // Non-agents get a toast instead of the declaration screen; agents skip this
                    // branch and reach the final generic open.
                    Toasts.showShort(activity, "您不是代理人,无法报单!");
                } else if (StringUtils.isEqualSt(info.getTitle(), getString(R.string.my_agent))
                        && StringUtils.isEqualSt(app.getUserInfo().getIs_type(), "2")) {
                    // For a non-agent this condition is false, and the tap reaches the final
                    // branch, which opens the same class.
                    if (info.getCls() != null) {
                        openActivity(info.getCls(), null);
                    }
                } else if (StringUtils.isEqualSt(info.getTitle(), getString(R.string.bing_store))) {
                    boolean isLogin = activity.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("state", false);
                    if (isLogin) {
                        Log.i("openDialog", app.getUserInfo().isState() + "");
                        // A cached "mess" string in the "login" preferences becomes the dialog
                        // text. When it is empty, loadBindingMessage fetches the text using the
                        // type and cid read in onResume.
                        final String message = activity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("mess", "");
                        if (!TextUtils.isEmpty(message)) {
                            showConfirmDialog("解绑当前药房/药企", message, "http://service.example/index.php/Index/Bindapi/bindingChange");
                        } else {
                            loadBindingMessage(bindType, bindCid);
                        }
                    } else {//跳转药房/药企绑定界面
                        // When unbound, the tap opens the binding screen instead of the unbind
                        // dialog.
                        if (info.getCls() != null) {
                            openActivity(info.getCls(), null);
                        }
                    }

                } else {
                    if (info.getCls() != null) {
                        openActivity(info.getCls(), null);
                    }
                }
            }
        });
    }

    @Override
    protected void initViews() {
    }

    @OnClick({R.id.ll_my_detials})
    protected void Click(View view) {

        // Only ll_my_detials is wired to this handler, and it opens the personal info screen.
        switch (view.getId()) {
            case R.id.ll_my_detials:
                openActivity(PersonInfoActivity.class, null);
                break;
        }
    }
    /**
     * onResume fills these from the PreferenceHelper keys "cid" and "type"; until then they stay
     * at "" and 0.
     */
    String bindCid = "";
    int bindType = 0;

    /**
     * Posts uid, cid and type through the task monitor to fetch the name of the current binding.
     * On success it joins the first data entry's topic and address and opens the unbind dialog. A
     * false success flag shows nothing, and a parse error, such as an empty data array, is only
     * printed.
     */
    public void loadBindingMessage(final int type, final String cid) {
        new DCTaskMonitorCallBack(getActivity(), false) {
            @Override
            protected void handleDone(Object data) {
                System.out.println("-isbind-bindmessg:" + data);
                final String result = (String) data;
                // The JSON is parsed and the dialog shown in a runnable posted to the activity's
                // UI thread.
                MyFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(result);
                            boolean success = json.getBoolean("success");
                            if (success) {
                                JSONArray array = json.getJSONArray("data");
                                JSONObject object = (JSONObject) array.get(0);
                                // For example, topic "X" and address "Y" give the two-line message
                                // "X\nY".
                                String message = object.getString("topic") + "\n" + object.getString("address");
                                showConfirmDialog("解绑当前药房/药企", message, "http://service.example/index.php/Index/Bindapi/bindingChange");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable e) {
                e.printStackTrace();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = new RequestParams("http://service.example/index.php/Index/Bindapi/bindingMessage");
                // 10 * 1000 ms gives a 10-second connect timeout.
                params.setConnectTimeout(10 * 1000);
                params.addBodyParameter("uid", app.getUserInfo().getId());
                params.addBodyParameter("cid", cid);
                params.addBodyParameter("type", String.valueOf(type));
                try {
                    // postSync returns the raw body as a String, which handleDone casts back. Any
                    // Throwable is wrapped because Callable.call may only throw Exception.
                    return x.http().postSync(params, String.class);
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * Returns at once when the app reports no login. Otherwise it posts the cached login id and,
     * on success, stores the returned user in app and fills the avatar, name and info views from
     * it.
     */
    public void loadUserInfo() {
        if (app.isLogin() == false) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        String result = PreferenceHelper.getInstance(getActivity()).getString("login_infor", "");
        Gson gson = new Gson();
        // Gson returns null for an empty string, so with no cached login data the request is sent
        // without an id.
        LoginData.DataBean dataBean = gson.fromJson(result, LoginData.DataBean.class);
        if (dataBean != null) {
            map.put("id", dataBean.getId());
        }
        OkHttpClientManager.postAsyn("http://service.example/index.php/Index/Userapi/getInfo?", map, new LoadResultCallback<Together<User>>(activity) {

            public void handleUserInfo(Together<User> result) {
                if (result.isSuccess() && result.getData() != null) {
                    app.setUser(result.getData());
                    //获取头像
                    Glide.with(MyFragment.this.activity)
                            .load(app.getUserInfo().getIcon()).transform(new BitmapTransformation[]{new GlideCircleTransform(MyFragment.this.activity)})
                            .error(R.mipmap.my_head).dontAnimate().into(iv_my_head);
                    tv_my_name.setText(StringUtils.isEmpty(app.getUserInfo().getUsername()) ? "暂无昵称" : app.getUserInfo().getUsername());
                    System.out.println("name" + app.getUserInfo().getUsername());
                    // Only the address goes into the info text; when it is empty, the placeholder
                    // text is shown instead.
                    StringBuffer info = new StringBuffer();
                    if (!StringUtils.isEmpty(app.getUserInfo().getAddress())) {
                        info.append(app.getUserInfo().getAddress());
                    }
                    tv_my_info.setText(StringUtils.isEmpty(info.toString()) ? "暂无个人信息" : info.toString());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            @Override
            public void onResponse(Together<User> response) {
                handleUserInfo(response);
            }

        });
    }

    //查询当前用户是否已绑定药房/药企
    public void loadBindingState() {
        // Posts the user id and reads "data" as the binding count. Exactly 1 sets both flags to
        // bound, and any other value, including a missing one read as 0, sets them to unbound. For
        // example, data 2 is treated as unbound. The grid is rebuilt only when success is true.
        new DCTaskMonitorCallBack(getActivity(), false) {
            @Override
            protected void handleDone(Object data) {
                System.out.println("-isbind-:" + data);
                final String result = (String) data;
                MyFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(result);
                            boolean success = json.getBoolean("success");
                            if (success) {
                                int count = json.optInt("data", 0);
                                System.out.println("count--data:" + count);
                                if (count == 1) {
                                    SharedPreferences sharedPreferences = MyFragment.this.activity.getSharedPreferences("login", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putBoolean("state", true);
                                    editor.commit();
                                    PreferenceHelper.getInstance(MyFragment.this.getActivity()).putInt("record_setting", 1);
                                } else {
                                    SharedPreferences sharedPreferences = MyFragment.this.activity.getSharedPreferences("login", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putBoolean("state", false);
                                    editor.commit();
                                    PreferenceHelper.getInstance(MyFragment.this.getActivity()).putInt("record_setting", 0);
                                }
                                refreshFunctions();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void handleFailed(Throwable e) {
                e.printStackTrace();
            }
        }.executeTaskOnMonitor(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                RequestParams params = new RequestParams("http://service.example/index.php/Index/Bindapi/bindingInfo");
                params.setConnectTimeout(10 * 1000);
                params.addBodyParameter("uid", app.getUserInfo().getId());
                try {
                    return x.http().postSync(params, String.class);
                } catch (Throwable throwable) {
                    throw new Exception(throwable);
                }
            }
        });
    }

    /**
     * 结果码为 122 时通知宿主切换首页标签
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host is told to switch tabs only for request 123 with result 122, using the "index"
        // extra, which defaults to 0.
        if (requestCode == 123 && resultCode == 122 && tagChangeListener != null) {
            tagChangeListener.indexTagChangeListener(data.getIntExtra("index", 0));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        // The host is cast to the tab-change interface before the base class attaches.
        tagChangeListener = (onIndexTagChangeListener) context;
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("myfagment  onResume");
        // The binding state request runs asynchronously and rebuilds the grid when it answers.
        // Meanwhile bindType and bindCid are reread so the binding tile's fallback fetch uses the
        // current stored values.
        loadBindingState();
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getActivity());
        bindType = preferenceHelper.getInt("type", 0);
        bindCid = preferenceHelper.getString("cid", "");
    }
}
