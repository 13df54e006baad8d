/*
 * Drives the account page: it loads the user's profile, then their company and role status, and
 * switches rows between a bound-company layout and an unbound one. Each onResume calls
 * loadUserInfo, which posts asynchronously for the profile; its success fills the avatar, realName
 * and address and then calls requestUserStatus. That reply reaches onSuccess with request code 3,
 * which caches the status fields, saves them to prefs and lays out the rows. Confirming the unbind
 * dialog sends a request that returns with code -1 and resets the bound state. Debounced row taps
 * arrive in onViewClicked and check the cached status fields; the three storage rows go through
 * onClick and handleStorageAction.
 */
package com.obvivan.medicine.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.base.BaseFragment;
import com.obvivan.medicine.bean.LoginData;
import com.obvivan.medicine.prefs.AppUtils;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.bean.User;
import com.obvivan.medicine.support.dialog.SelectorDialog;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.listener.OnSelectorListener;
import com.obvivan.medicine.support.listener.onIndexTagChangeListener;
import com.obvivan.medicine.support.utils.GlideCircleTransform;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;
import com.obvivan.medicine.ui.BaoDanActivity;
import com.obvivan.medicine.ui.CaiGouDrugActivity;
import com.obvivan.medicine.ui.JiaMengActivity;
import com.obvivan.medicine.ui.activity.AboutActivity;
import com.obvivan.medicine.ui.activity.AgentActivity;
import com.obvivan.medicine.ui.activity.CompanyQrcodeActivity;
import com.obvivan.medicine.ui.activity.MyAttentionActivity;
import com.obvivan.medicine.ui.activity.OutOfStorageScanActivity;
import com.obvivan.medicine.ui.activity.PersonInfoActivity;
import com.obvivan.medicine.ui.activity.ScoreRecommendActivity;
import com.obvivan.medicine.ui.activity.SettingActivity;
import com.obvivan.medicine.ui.activity.StockActivity;
import com.obvivan.medicine.ui.activity.VerifiedActivity;
import com.obvivan.medicine.ui.activity.binding.BindingFirstStepActivity;
import com.obvivan.medicine.ui.activity.binding.OutCollectionActivity;

import java.util.HashMap;

import me.drakeet.materialdialog.VerifiedPromptDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Acts as View.OnClickListener only for the three storage rows. Acts as RequestCallback for both
 * the status and the unbind requests, which are told apart by request codes 3 and -1.
 */
public class NewMyFragment extends BaseFragment implements View.OnClickListener, RequestCallback {


    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.tv_userinfo)
    TextView tvUserinfo;
    @Bind(R.id.rl_bindcompanies)
    RelativeLayout rlBindcompanies;
    @Bind(R.id.rl_mycompanies)
    RelativeLayout rlMycompanies;
    @Bind(R.id.rl_purchase)
    RelativeLayout rlPurchase;
    @Bind(R.id.rl_intergral)
    RelativeLayout rlIntergral;
    @Bind(R.id.rl_attention)
    RelativeLayout rlAttention;
    @Bind(R.id.rl_about)
    RelativeLayout rlAbout;
    @Bind(R.id.rl_setting)
    RelativeLayout rlSetting;
    @Bind(R.id.storage_layout)
    LinearLayout storageLayout;
    @Bind(R.id.rl_inwareroom)
    RelativeLayout rlInwareroom;
    @Bind(R.id.rl_stock)
    RelativeLayout rlStock;
    @Bind(R.id.rl_outwareroom)
    RelativeLayout rlOutwareroom;
    @Bind(R.id.rl_nnbundled)
    RelativeLayout rlNnbundled;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.rl_batchout)
    RelativeLayout rlBatchout;
    @Bind(R.id.rl_declaration)
    RelativeLayout rlDeclaration;
    @Bind(R.id.rl_proxy)
    RelativeLayout rlProxy;
    @Bind(R.id.rl_join)
    RelativeLayout rlJoin;
    @Bind(R.id.tv_storagein)
    TextView tvStoragein;
    @Bind(R.id.image01)
    ImageView image01;

    /**
     * Set in onAttach by casting the host context, so attaching to an activity that does not
     * implement this interface throws ClassCastException.
     */
    private onIndexTagChangeListener indexTagListener;

    /**
     * Fetched lazily on first use by requestUserStatus or by the status branch of onSuccess.
     */
    private PreferenceHelper prefs;

    int mode = 0;
    String extra = "";

    private String statusUrl = "http://app.medicine.example/index.php/API/User/getStatus";
    /**
     * auditState holds is_shen and authStatus holds authed from the status response. userPhone
     * comes from the profile load and is the phone that cancelBinding sends.
     */
    private String auditState, authStatus, userPhone;
    /**
     * Role code from the status response: 0 means no bound company, and per the inline note 1 is
     * producer, 2 distributor and 3 pharmacy. onResume also reloads it from prefs.
     */
    private int userCode = 0;
    /**
     * Set by loadUserInfo before requestUserStatus is sent, so the status handler, which runs
     * afterwards, can show it.
     */
    private String realName;
    /**
     * Created once and reused; each showVerifyPrompt call sets its confirm listener again.
     */
    private VerifiedPromptDialog verifiedDialog;

    private SelectorDialog unbindDialog;

    private boolean active = true;
    private String cancelPhoneUrl = "http://app.medicine.example/index.php/API/User/cancelPh";

    /**
     * Inflates without attaching to container, because the fragment's container attaches the
     * returned view itself.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.new_mylayout, container, false);
    }



    @Override
    protected void initViews() {

    }




    @Override
    public void onError(int requestCode, Throwable e, boolean isOnCallBack) {
        // e.getMessage() can be null, so it goes through String.valueOf. getActivity() can be
        // null if the fragment has detached before the failure arrives.
        Toast.makeText(getActivity(),String.valueOf(e.getMessage()),Toast.LENGTH_SHORT).show();

    }

    /**
     * Status and unbind replies share this handler. A JSONException from any missing key ends that
     * branch, leaving views and prefs as they were updated up to that key.
     */
    @Override
    public void onSuccess(Object result, int requestCode) {
        if (result!=null){
             String json=result.toString();
            Log.i("TAG", "onSuccess: "+json);


            if(requestCode == 3){
                //获取用户状态
                try {
                    JSONObject object = new JSONObject(json);
                    // getInt and getString throw for a missing key, so every key read here must be
                    // in the response or none of the view updates below run.
                    userCode = object.getInt("code");
                    int id =object.getInt("id");

                    auditState = object.getString("is_shen");
                    String phName = object.getString("ph_name");
                    authStatus = object.getString("authed");
                    String userType = object.getString("is_type");
                    // The lazy fetch is repeated here so this branch works whether or not prefs
                    // was already set.
                    if (prefs == null){
                        prefs = PreferenceHelper.getInstance(getActivity());
                    }
                    // An is_type of "2" marks an agent. Agents see the declaration row and
                    // everyone else sees the agent row; the two are never visible together.
                    if(userType.equals("2")){//代理人
                        rlDeclaration.setVisibility(View.VISIBLE);
                        rlProxy.setVisibility(View.GONE);
                    }else {//不是代理人
                        rlProxy.setVisibility(View.VISIBLE);
                        rlDeclaration.setVisibility(View.GONE);
                    }
                    // 保存用户状态
                    prefs.putString("is_type", userType);
                    // "code" is what onResume reads back on the next resume, before this request
                    // has been answered again.
                    prefs.putInt("code", userCode);
                    prefs.putString("authed",authStatus);
                    prefs.putString("is_shen",auditState);
                    prefs.putString("ph_name",phName);

                    // Code 0 means no bound company. Among the company rows only the bind row
                    // stays visible, and the label shows the placeholder unless realName is known.
                    if(userCode == 0) {
                        //未绑定企业
                        storageLayout.setVisibility(View.GONE);
                        rlJoin.setVisibility(View.GONE);
                        rlMycompanies.setVisibility(View.GONE);
                        rlPurchase.setVisibility(View.GONE);
                        rlBindcompanies.setVisibility(View.VISIBLE);
                        rlNnbundled.setVisibility(View.GONE);
                        rlBatchout.setVisibility(View.GONE);

                        tvUserinfo.setText("暂无昵称");
                        if (!TextUtils.isEmpty(realName)){
                            tvUserinfo.setText(realName);
                        }
                    }else {
                        // Any nonzero code, including values outside 1 to 3, shows the bound
                        // layout. Only 1, 2 and 3 store the id, each under its own role key.
                        updateStorageViews();


                        // For example, realName R and ph_name P give the label "R P".
                        tvUserinfo.setText(realName+" "+ phName);
                        //权限分类：  1： 生产商   2： 配送商  3： 药房
                        if(userCode == 1) {
                            prefs.putString("producer_id", String.valueOf(id));
                        }else if(userCode == 2) {
                            prefs.putString("pharmenter_id", String.valueOf(id));
                        }else if(userCode == 3) {
                            prefs.putString("pharmacy_id", String.valueOf(id));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if(requestCode == -1){
                //解除绑定
                try {
                    JSONObject object = new JSONObject(json);
                    boolean success = object.getBoolean("success");
                    String msg = object.getString("msg");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    // The saved code and is_shen are reset, and auditState is cleared, even when
                    // success is false. The layout only switches to the unbound one when success
                    // is true.
                    prefs.putInt("code",0);
                    prefs.putString("is_shen","0");
                    auditState = "0";
                    if (success){
                        storageLayout.setVisibility(View.GONE);
                        rlMycompanies.setVisibility(View.GONE);
                        rlJoin.setVisibility(View.GONE);
                        rlPurchase.setVisibility(View.GONE);
                        rlBindcompanies.setVisibility(View.VISIBLE);
                        rlNnbundled.setVisibility(View.GONE);
                        rlBatchout.setVisibility(View.GONE);

                        tvUserinfo.setText(realName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
         }
    }

    @Override
    public void onComplete(int progress) {

    }

    /**
     * Does nothing unless logged in. The user id comes from the stored login JSON. When nothing is
     * stored, Gson returns null for the empty string, and the request goes out without an id.
     */
    public void loadUserInfo() {
        if (app.isLogin()) {
            HashMap<String, String> params = new HashMap<>();


            String info = PreferenceHelper.getInstance(getActivity()).getString("login_infor", "");
            LoginData.DataBean dataBean = new Gson().fromJson(info, LoginData.DataBean.class);
            if (dataBean != null) {
                params.put("id", dataBean.getId());
            }
            // Runs asynchronously. The status request is only sent from the success path, so a
            // failed or unsuccessful profile load leaves the status views as they were.
            OkHttpClientManager.postAsyn("http://app.medicine.example/index.php/Index/Userapi/getInfo?", params, new LoadResultCallback<Together<User>>(activity) {
                public void handleResult(Together<User> result) {
                    // Both checks guard everything below. Avatar, realName and address are set
                    // before requestUserStatus is sent, so realName is ready when the status reply
                    // uses it.
                    if (result.isSuccess() && result.getData() != null) {
                        User user = result.getData();
                        userPhone = user.getPhone();
                        app.setUser(user);
                        // Loads the avatar into a circle, using the default icon as both
                        // placeholder and error image, with the fragment's activity.
                        Glide.with(activity).load(user.getIcon()).placeholder(R.drawable.new_avatar_icon).dontAnimate().transform(new GlideCircleTransform(activity)).error(R.drawable.new_avatar_icon).dontAnimate().into(ivAvatar);

                        realName = user.getReal_name();

                        // An empty address shows the placeholder text.
                        tvAddress.setText(StringUtils.isEmpty(user.getAddress()) ? "暂无地址" : user.getAddress());

                        requestUserStatus();
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                }

                @Override
                public void onResponse(Together<User> response) {
                    handleResult(response);
                }
            });
        }
    }




    /**
     * Acts only on request code 123 with result code 122. The points and settings screens are
     * launched with 123; when they return 122, the "index" extra (0 if absent) is passed to the
     * host's listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 123 && resultCode == 122 && indexTagListener != null) {
            indexTagListener.indexTagChangeListener(data.getIntExtra("index", 0));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        indexTagListener = (onIndexTagChangeListener) context;
        super.onAttach(context);
    }

    /**
     * Only the three storage rows reach here, because updateStorageViews sets this fragment as
     * their listener. Unlike the rows handled in onViewClicked, these taps are not debounced.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_inwareroom://入库
                handleStorageAction("in");
                break;
            case R.id.rl_stock:
                openActivity(StockActivity.class, null);
                break;
            case R.id.rl_outwareroom://出库
                handleStorageAction("out");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds after BaseFragment has built the view, so the fields are null before this point
        // and again after onDestroyView unbinds.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * For "in", producers (userCode 1) get a toast telling them to use a PDA, and anyone else
     * opens the scan screen with outOfStorage set to "in". "out" opens the collection screen. When
     * the permission check fails, it is called once more and nothing opens on this tap.
     */
    private void handleStorageAction(String status) {
        if (AppUtils.checkMediaPermissions(getActivity())) {
            if (status.equals("in")) {
                if (userCode == 1) {
                    Toast.makeText(getActivity(),"请使用PDA操作",Toast.LENGTH_SHORT).show();
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("outOfStorage", status);
                    openActivity(OutOfStorageScanActivity.class, bundle);
                }
            } else if (status.equals("out")) {
                openActivity(OutCollectionActivity.class, null);
            }
        } else {
            AppUtils.checkMediaPermissions(getActivity());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 200 is handled. An empty result array, which Android returns when the
        // request is interrupted, leaves allResultsGranted true, so no toast is shown.
        if (requestCode == 200) {
            boolean allResultsGranted = true;
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allResultsGranted = false;
                        break;
                    }
                }
            }

            if (!allResultsGranted) {
                Toast.makeText(getActivity(), "没有权限,请手动开启SD卡存储或者相机权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // loadUserInfo is asynchronous, so the lines below run first, on the code saved by the
        // last status response. The next status reply overwrites userCode and refreshes the
        // layout.
        loadUserInfo();

        userCode = PreferenceHelper.getInstance(getActivity()).getInt("code",0);

        // Only the producer label is changed here; updateStorageViews sets the full icon and label
        // pair.
        if (userCode == 1) {
            tvStoragein.setText("采集");
        }
    }

    /**
     * Sends the phone saved under "userphone" (empty if none was saved) with a 5-second connect
     * timeout. The reply comes back to onSuccess or onError with request code 3.
     */
    private void requestUserStatus() {
        if (prefs == null) {
            prefs = PreferenceHelper.getInstance(getActivity());
        }
        String userphone = prefs.getString("userphone", "");

        RequestParams requestParams = new RequestParams(statusUrl);
        requestParams.setConnectTimeout(5 * 1000);
        requestParams.addBodyParameter("phone", userphone);
        HttpRequester.getInstance(getActivity()).sendRequest(getActivity(), requestParams, this, 3, false);
    }



    /**
     * 更新入库列表的UI
     */
    private void updateStorageViews() {
        // Producers get the collect icon and label; every other bound role gets the stock-in pair.
        // This is called on each status reply with a nonzero code, so the storage listeners are
        // set again every time.
        if (userCode == 1){
            image01.setImageResource(R.mipmap.icon_mine_collect);

            tvStoragein.setText("采集");
        }else {
            image01.setImageResource(R.drawable.new_inwareroom_icon);

            tvStoragein.setText("入库");
        }
        storageLayout.setVisibility(View.VISIBLE);
        rlJoin.setVisibility(View.VISIBLE);
        rlInwareroom.setOnClickListener(this);
        rlStock.setOnClickListener(this);
        rlOutwareroom.setOnClickListener(this);

        rlMycompanies.setVisibility(View.VISIBLE);
        rlPurchase.setVisibility(View.VISIBLE);
        rlBindcompanies.setVisibility(View.GONE);
        rlNnbundled.setVisibility(View.VISIBLE);
        rlBatchout.setVisibility(View.GONE);

    }


    /**
     * Confirming the dialog opens the identity verification screen and then dismisses the dialog.
     */
    private void showVerifyPrompt(){
        if(verifiedDialog == null) {
            verifiedDialog = new VerifiedPromptDialog(getActivity());
        }
        verifiedDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(VerifiedActivity.class, null);
                verifiedDialog.dismiss();
            }
        });
        verifiedDialog.show();
    }


    /**
     * Built once with its prompt and its no and yes labels. The right-hand choice dismisses the
     * dialog and sends the unbind request; the left-hand choice runs no code of its own.
     */
    private void showUnbindDialog(){
        if(unbindDialog == null) {
            unbindDialog = new SelectorDialog(getActivity(), new OnSelectorListener() {
                @Override
                public void onLeftSelector() {

                }

                @Override
                public void onRightSelector(String s) {
                    unbindDialog.dismiss();
                    cancelBinding();
                }
            });
            unbindDialog.setSelectorText("确认解除绑定药企", "否", "是");
        }
        unbindDialog.toggle();
    }


    /**
     * 解除与企业的绑定
     */
    private void cancelBinding() {
        // Posts the phone taken from the profile load, with a 3-second connect timeout. The reply
        // reaches onSuccess with request code -1.
        RequestParams requestParams = new RequestParams(cancelPhoneUrl);
        requestParams.setConnectTimeout(3000);
        requestParams.addBodyParameter("phone", userPhone);
        HttpRequester.getInstance(getActivity()).sendRequest(getActivity(), requestParams, this, -1, false);
    }


    @OnClick({R.id.iv_avatar, R.id.rl_bindcompanies, R.id.rl_mycompanies, R.id.rl_batchout, R.id.rl_nnbundled, R.id.rl_purchase, R.id.rl_proxy, R.id.rl_declaration, R.id.rl_join, R.id.rl_intergral, R.id.rl_attention, R.id.rl_about, R.id.rl_setting, R.id.rl_addyf})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar://修改头像
                openActivity(PersonInfoActivity.class, null);

                break;
            case R.id.rl_bindcompanies://绑定企业
                // An is_shen of "1" means a bind request is under review, so starting another bind
                // is blocked.
                if("1".equals(auditState)) {
                    Toast.makeText(getActivity(),"审核中...",Toast.LENGTH_SHORT).show();
                }else {
                    openActivity(BindingFirstStepActivity.class, null);
                }
                break;
            case R.id.rl_mycompanies://我的企业
                if (userCode == 0){
                    Toast.makeText(getActivity(),"没有绑定企业",Toast.LENGTH_SHORT).show();
                }else{
                    openActivity(CompanyQrcodeActivity.class, null);
                }

                break;
            case R.id.rl_batchout://批量出库
                openActivity(OutCollectionActivity.class, null);
                break;
            case R.id.rl_nnbundled://解绑
                showUnbindDialog();
                break;
            case R.id.rl_purchase:// 采购药品
                openActivity(CaiGouDrugActivity.class, null);
                break;
            case R.id.rl_proxy:// 代理人 点击立即认证 还是立即审核
                // The agent check reads the cached user's is_type rather than the is_type from the
                // status response. getUserInfo() is assumed non-null once the profile has loaded.
                if(StringUtils.isEqualSt(app.getUserInfo().getIs_type(), "2")){
                    Toasts.showShort(activity, "您已经是代理人了");
                }else{
                    // An authed of "2" means verified and opens the agent screen; "1" means the
                    // check is pending. Any other value, including null before the status reply,
                    // shows the verification prompt.
                    if("2".equals(authStatus)) {
                        openActivity(AgentActivity.class, null);
                    }else if("1".equals(authStatus)) {
                        Toast.makeText(getActivity(),"身份认证正在审核,敬请等待",Toast.LENGTH_SHORT).show();
                    }else{
                        showVerifyPrompt();
                    }
                }
                break;
            case R.id.rl_declaration:
                if ( StringUtils.isEqualSt(app.getUserInfo().getIs_type(), "2")){
                    openActivity(BaoDanActivity.class, null);
                }else {
                    Toasts.showShort(activity,  "您不是代理人,无法报单!");
                }
                break;
            case R.id.rl_join:
                // Joining follows the same authed rule as the agent row, without the agent check.
                if("2".equals(authStatus)) {
                    openActivity(JiaMengActivity.class, null);
                }else if("1".equals(authStatus)) {
                    Toast.makeText(getActivity(),"身份认证正在审核,敬请等待",Toast.LENGTH_SHORT).show();
                }else{
                    showVerifyPrompt();
                }
                break;
            case R.id.rl_intergral:
                // Launched for a result with code 123, so onActivityResult can pass a returned
                // index to the host.
                startActivityForResult(new Intent(activity, ScoreRecommendActivity.class), 123);
                break;
            case R.id.rl_attention:
                openActivity(MyAttentionActivity.class, null);
                break;
            case R.id.rl_about:
                openActivity(AboutActivity.class, null);
                break;
            case R.id.rl_setting:
                startActivityForResult(new Intent(activity, SettingActivity.class), 123);
                break;
        }
    }


}
