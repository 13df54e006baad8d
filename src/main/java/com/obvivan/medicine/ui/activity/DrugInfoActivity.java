/*
 * Shows one scanned drug's details, passed in the launching intent, and lets the logged-in user
 * confirm moving it into or out of stock on the server. onCreate sets the layout, then
 * loadIntentData reads the user type and ids from preferences and the mode and drug from the
 * extras, and shows or hides rows to suit the mode. For stock-out, the user picks a flow target
 * through showFlowMenu, which either fills in an individual recipient directly or opens
 * CompanyActivity, whose choice comes back through preferences in onActivityResult. The confirm
 * button posts the matching request through HttpRequester, and onSuccess shows a PromptDialog that
 * closes the screen after three seconds.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.githang.android.actionsheet.ActionSheetDialog;
import com.obvivan.medicine.R;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.bean.BooleanBean;
import com.obvivan.medicine.bean.DrugInfoBean;
import com.obvivan.medicine.prefs.AppUtils;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.utils.Toasts;

import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.materialdialog.PromptDialog;

import org.xutils.http.RequestParams;

/**
 * Serves as the click listener for the confirm button and the flow row, and as the callback for
 * both stock requests. It tells the requests apart by request code: -1 for stock-in and 0 for
 * stock-out.
 */
public class DrugInfoActivity extends BaseTitleActivity implements View.OnClickListener,RequestCallback{
    @Bind(R.id.iv_drug)
    ImageView ivDrug;
    @Bind(R.id.tv_drug_name)
    TextView tvDrugName;
    @Bind(R.id.tv_drug_num)
    TextView tvDrugNum;
    @Bind(R.id.tv_produce)
    TextView tvProduce;
    @Bind(R.id.tv_format)
    TextView tvFormat;
    @Bind(R.id.tv_batchnum)
    TextView tvBatchnum;
    @Bind(R.id.tv_validity)
    TextView tvValidity;
    @Bind(R.id.tv_source)
    TextView tvSource;
    @Bind(R.id.tv_flow)
    TextView tvFlow;
    @Bind(R.id.rl_flow)
    RelativeLayout rlFlow;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.rl_name)
    RelativeLayout rlName;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.rl_phone)
    RelativeLayout rlPhone;

    /**
     * outOfStorage holds the mode extra, "in" or "out", and codeSn the scanned code sent as
     * code_sn. Both are set in loadIntentData.
     */
    private String outOfStorage, codeSn;
    private DrugInfoBean drugInfo;

    //本地参数
    private int userType;//用户类型
    private PreferenceHelper preferences;
    /**
     * Set by the flow menu to "3" for a pharmacy, "2" for a company or "4" for an individual, and
     * sent as to_type.
     */
    private String flowType;//流动方向类型
    /**
     * Read from the flow_id preference after CompanyActivity returns, or set to "9999" for an
     * individual. submitStorageOut sends nothing while it is empty.
     */
    private String flowId;//流动方向Id
    /**
     * Built on the first menu open and reused afterwards, so its entries reflect userType at that
     * time.
     */
    private ActionSheetDialog actionSheet;

    private String pharmenterId;//药代ID
    private String pharmacyId; //药房ID
    private String producerId; //厂商ID
    private String userPhone; //登陆用户手机号

    //网络请求地址
    private String baseUrl = "https://app.medicine.example/index.php/";
    private String pharmenterStorageInPath = "API/Pharmenter/storageIn";//药代入库
    private String pharmacyStorageInPath = "API/Pharmacy/storageIn";//药房入库

    private String producerStorageOutPath = "API/Producer/storageOut";//生产商商品出库
    private String pharmenterStorageOutPath = "API/Pharmenter/storageOut";//药代出库
    private String producerStorageOutV2Path = "API/Producer/storageOut_v2";//生产商商品出库新接口
    private String pharmacyStorageOutPath = "API/Pharmacy/storageOut";//药房出库
    private RequestParams request = null;
    private boolean isLoading = false;

    //显示结果
    private void showPromptDialog(boolean isSuccess, String msg) {
        // The dialog is tagged with the user type and flow type. Every call ends the screen: after
        // 3000 ms the timer task dismisses the dialog and finishes the activity.
        final PromptDialog dialog = new PromptDialog(this, isSuccess, msg);
        dialog.setCode(userType);
        dialog.setType(flowType);
        dialog.show();
        // A fresh Timer is created per call, and cancelling it inside its own task lets its thread
        // end after this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                dialog.dismiss();
                DrugInfoActivity.this.finish();
            }
        }, 3000);
    }

    //功能页面传入参数
    private void loadIntentData() {
        // Reads the user type (the "code" preference) and the owner ids used in the requests.
        // Missing entries default to 0 or an empty string.
        preferences = PreferenceHelper.getInstance(this);
        userType = preferences.getInt("code", 0);
        pharmenterId = preferences.getString("pharmenter_id", "");
        pharmacyId = preferences.getString("pharmacy_id", "");
        producerId = preferences.getString("producer_id", "");
        userPhone = preferences.getString("userphone", "");

        // Without extras there is no drug to show, so an error toast appears and the activity
        // finishes before any view is filled.
        if (getIntent().getExtras() == null) {
            Toast.makeText(this, getResources().
                    getString(R.string.getdruginfoerror), Toast.LENGTH_LONG).show();
            finish();
        } else {
            Bundle b = getIntent().getExtras();
            outOfStorage = b.getString("outOfStorage");
            codeSn = b.getString("sn");
            drugInfo = (DrugInfoBean) b.getSerializable("druginfo");
            // The launcher must supply outOfStorage, because equals is called on it directly. "in"
            // hides the flow and name rows and makes the phone row invisible but still taking
            // space. "out" shows the flow row. Any other value leaves the button text and rows as
            // laid out.
            if (outOfStorage.equals("in")) {//入库
                btnConfirm.setText("确认入库");
                rlFlow.setVisibility(View.GONE);
                rlName.setVisibility(View.GONE);
                rlPhone.setVisibility(View.INVISIBLE);
            } else if (outOfStorage.equals("out")) {//出库
                btnConfirm.setText("确认出库");
                rlFlow.setVisibility(View.VISIBLE);
                if (userType == 3) {
                    rlFlow.setVisibility(View.VISIBLE);
                }
            }
            // Both listeners lead to onClick, which dispatches by view id.
            btnConfirm.setOnClickListener(this);
            rlFlow.setOnClickListener(this);

            // drugInfo is used without a null check, so the druginfo extra must hold a
            // DrugInfoBean.
            tvDrugName.setText(drugInfo.getName());
            tvDrugNum.setText("数量：" + drugInfo.getAmount());
            tvProduce.setText(drugInfo.getProducer_name());
            tvFormat.setText(drugInfo.getSpecification());
            tvValidity.setText(drugInfo.getExpire_date());
            tvSource.setText(drugInfo.getCome());
            tvBatchnum.setText(drugInfo.getBatch());
            // The bean's image path is appended to the site root. If loading fails, Glide shows
            // the placeholder drawable instead.
            Glide.
                    with(getApplicationContext()).
                    load("http://app.medicine.example/" + drugInfo.getUrl()).
                    fitCenter().
                    error(R.drawable.placeholderfigure).
                    into(ivDrug);
        }
    }

    //选择流向单位
    private void startCompanyActivity() {
        // CompanyActivity receives the flow type to list matching units, so with no type chosen
        // only a hint is shown. Request code 1 is passed, but onActivityResult checks only the
        // result code.
        if (TextUtils.isEmpty(flowType)) {
            Toast.makeText(this, "请选择流向类型", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, CompanyActivity.class);
            Bundle b = new Bundle();
            b.putString("type", flowType);
            intent.putExtras(b);
            startActivityForResult(intent, 1);
        }
    }

    //提交入库信息
    private void submitStorageIn() {
        // Stock-in is handled only for user types 2 and 3. Each posts code_sn plus its own owner
        // id to its own endpoint, with a 10 s connect timeout.
        if (userType == 2) {
            //药代
            request = new RequestParams(baseUrl + pharmenterStorageInPath);
            request.setConnectTimeout(10000);
            request.addBodyParameter("code_sn", codeSn);
            request.addBodyParameter("pharmenter_id", pharmenterId);
        } else if (userType == 3) {
            //药房
            request = new RequestParams(baseUrl + pharmacyStorageInPath);
            request.setConnectTimeout(10000);
            request.addBodyParameter("code_sn", codeSn);
            request.addBodyParameter("pharmacy_id", pharmacyId);
        }
        if (request == null) {
            showToast("请求失败");
            finish();
        } else {
            // Every request also carries the user's id from the "id" preference. Request code -1
            // tells onSuccess this was a stock-in.
            request.addBodyParameter("uid", preferences.getString("id", ""));
            HttpRequester.getInstance(this).
                    sendRequest(this, request, this, -1, false);
        }
    }

    //提交出库信息
    private void submitStorageOut() {
        // With no flow target chosen, the failure dialog appears, and it closes the screen three
        // seconds later.
        if (TextUtils.isEmpty(flowId)) {
            showPromptDialog(false,"请选择流向");
        } else {
            // The phone number is optional, but if one is typed it must be exactly 11 characters
            // after trimming. For example, a 10-digit entry shows a toast and returns without
            // sending anything.
            String phone = etPhone.getText().toString().trim();
            if (!TextUtils.isEmpty(phone)) {
                if (phone.length() != 11) {
                    Toasts.showShort(this,"手机号格式不正确");
                    return;
                }
            }
            // Types 1 and 2 share the v2 producer endpoint and are told apart by user_type and
            // from_id. Type 3 uses the pharmacy endpoint and also sends the typed recipient name
            // and phone. Both use a 5 s connect timeout.
            if (userType == 1 || userType == 2) {
                request = new RequestParams(baseUrl + producerStorageOutV2Path);
                request.setConnectTimeout(5000);
                request.addBodyParameter("code_sn", codeSn);
                request.addBodyParameter("user_type", String.valueOf(userType));
                if (userType == 1) {
                    //厂商
                    request.addBodyParameter("from_id", producerId);
                } else {
                    //药代
                    request.addBodyParameter("from_id", pharmenterId);
                }
                request.addBodyParameter("to_type", flowType);
                request.addBodyParameter("to_id", flowId);
            } else if (userType == 3) {
                //药房
                request = new RequestParams(baseUrl + pharmacyStorageOutPath);
                request.setConnectTimeout(5000);
                request.addBodyParameter("phone", userPhone);
                request.addBodyParameter("pharmacy_id", pharmacyId);
                request.addBodyParameter("code_sn", codeSn);

                request.addBodyParameter("username", etName.getText().toString().trim());
                request.addBodyParameter("mobile", phone);

                request.addBodyParameter("to_type", flowType);
                request.addBodyParameter("to_id", flowId);
            }
            if (request == null) {
                showToast("请求失败");
                finish();
            } else {
                // Request code 0 tells onSuccess this was a stock-out.
                request.addBodyParameter("uid", preferences.getString("id", ""));
                HttpRequester.getInstance(this).
                        sendRequest(this, request, this, 0, false);
            }
        }
    }

    @Override
    public void onError(int requestCode, Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        // A null result is ignored. Otherwise the body is parsed as a BooleanBean. Success shows
        // the success dialog with "" for stock-in or "100" for stock-out, and failure shows the
        // server's message. Either way the screen closes three seconds later.
        if (null != result) {
            BooleanBean bean;
            bean = AppUtils.parseBooleanBean(result.toString());
            if (bean.isSuccess()) {
                if (requestCode == -1) {
                    showPromptDialog(true, "");
                } else if (requestCode == 0) {
                    showPromptDialog(true, "100");
                }
            } else {
                String msg = bean.getMessage();
                showPromptDialog(false, msg);
            }
        }
    }

    @Override
    public void onComplete(int requestCode) {

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        showBackButton();
        tvTitle.setText("药品信息");
        tvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CompanyActivity reports a choice with result code 200, and the id and display name are
        // read from the flow_id and flow_name preferences rather than from the data intent.
        if (resultCode == 200) {
            // preferences is created here if loadIntentData has not set it yet.
            if (preferences == null) {
                preferences = PreferenceHelper.getInstance(this);
            }
            flowId = preferences.getString("flow_id", "");
            tvFlow.setText(preferences.getString("flow_name", ""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The confirm button acts on the mode read from the extras. Any other mode does
                // nothing.
                if (outOfStorage.equals("in")) {
                    submitStorageIn();
                } else if (outOfStorage.equals("out")) {
                    submitStorageOut();
                }
                break;
            case R.id.rl_flow:
                showFlowMenu();
                break;
        }
    }

    private void showFlowMenu() {
        // On the first call the menu is built from userType. Non-pharmacy users choose pharmacy
        // (type 3) or company (type 2), and both open CompanyActivity. Pharmacy users choose
        // individual (type 4) or pharmacy (type 3). Later calls only toggle the existing sheet.
        if (actionSheet == null) {
            actionSheet = new ActionSheetDialog(this);
            if (userType != 3) {
                actionSheet.addMenuItem("药房").addMenuItem("药企");
            } else {
                actionSheet.addMenuItem("个人").addMenuItem("药房");
            }
            actionSheet.setMenuListener(new ActionSheetDialog.MenuListener() {
                @Override
                public void onItemSelected(int position, String item) {
                    if (position == 0) {
                        if (userType != 3) {
                            flowType = "3";
                            startCompanyActivity();
                        } else {
                            //个人
                            flowType = "4";
                            // An individual needs no unit lookup, so the flow id is set directly
                            // and the recipient's name and phone rows are shown for input.
                            flowId = "9999";
                            rlName.setVisibility(View.VISIBLE);
                            rlPhone.setVisibility(View.VISIBLE);
                            tvFlow.setText("个人");
                        }
                    } else if (position == 1) {
                        if (userType != 3) {
                            //药企
                            flowType = "2";
                            startCompanyActivity();
                        } else {
                            //药房
                            flowType = "3";
                            startCompanyActivity();
                            // Choosing a pharmacy hides the recipient rows again.
                            rlName.setVisibility(View.GONE);
                            rlPhone.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        actionSheet.toggle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadIntentData, which writes into the bound views.
        setContentLayout(R.layout.druginfo_layout);
        loadIntentData();
    }
}
