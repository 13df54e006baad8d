/*
 * Lets the user pick where outbound goods go, then hands that choice to OutActivity. Tapping the
 * flow row opens an action sheet whose items depend on the stored user code. A choice sets
 * flowType and opens either a personal screen or a company list for a result. onActivityResult
 * records that result in flowId, toName and toMobile, or rolls flowType back when the result code
 * is not 200. The scan button forwards flowType and the contact fields, but only once some flow
 * has come back.
 */
package com.obvivan.medicine.ui.activity.binding;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.githang.android.actionsheet.ActionSheetDialog;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.ui.activity.CompanyActivity;
import com.obvivan.medicine.ui.activity.OutActivity;
import com.obvivan.medicine.ui.activity.OutPersonalActivity;

public class OutCollectionActivity extends BaseTitleActivity {
    @Bind(R.id.tv_flow)
    TextView tvFlow;
    @Bind(R.id.rl_flow)
    RelativeLayout rlFlow;
    @Bind(R.id.btnscaning)
    Button btnscaning;

    /**
     * Codes used here are "4" personal, "3" pharmacy and "2" enterprise. lastFlowType holds the
     * value from before the latest menu choice so a cancelled pick can restore it.
     */
    private String flowType;
    /**
     * Stays null until a flow screen returns result code 200. The company list copies it from
     * preferences, and the personal path sets it to "-1".
     */
    private String flowId;
    private String lastFlowType;

    /**
     * Filled only by the personal screen; a company result clears both back to empty.
     */
    private String toName="";
    private String toMobile="";

    /**
     * Request code 1001 marks the personal screen and 1000 the company list, so onActivityResult
     * can tell their results apart.
     */
    private void startFlowActivity() {
        final Intent intent = new Intent();
        //个人流向
        if (flowType.equals("4")) {
            intent.setClass(this, OutPersonalActivity.class);
            startActivityForResult(intent, 1001);
        }
        else {
            intent.setClass(this, CompanyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", flowType);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Only flowId is checked, so a flow counts as chosen once any screen has returned 200. This
     * screen finishes after opening OutActivity.
     */
    private void submitOutbound() {
        if (TextUtils.isEmpty(flowId)) {
            showToast("请选择流向");
        } else {
            Bundle bundle=new Bundle();
            bundle.putString("type_key",flowType);
            bundle.putString("to_mobile_key",toMobile);
            bundle.putString("to_name_key",toName);
            openActivity(OutActivity.class,bundle);
            finish();
        }
    }

    private ActionSheetDialog flowMenu;
    private void showFlowMenu() {
        // The sheet is built once and reused, so its items follow the user code read the first
        // time it opens.
        if (flowMenu == null) {
            flowMenu = new ActionSheetDialog(this);
            final PreferenceHelper prefs=PreferenceHelper.getInstance(this);
            final int userType=prefs.getInt("code",0);
             if (userType==3)
                flowMenu.addMenuItem("个人");
            flowMenu.addMenuItem("药房");
            if (userType == 1||userType==2)
                flowMenu.addMenuItem("药企");
            flowMenu.setMenuListener(new ActionSheetDialog.MenuListener() {
                @Override
                public void onItemSelected(int position, String title) {
                    // Positions map differently per user type: for types 1 and 2, position 0 is
                    // pharmacy "3" and 1 is enterprise "2"; for type 3, position 0 is personal "4"
                    // and 1 is pharmacy "3". For a user with only one item, position 0 is pharmacy
                    // "3". The choice counts once its screen returns it; lastFlowType is kept for
                    // a cancel.
                    lastFlowType = flowType;
                    if (position == 0) {
                        if (userType != 3)
                             flowType = "3";
                        else
                             flowType = "4";
                    } else if (position == 1) {
                        if (userType == 1 || userType == 2)
                             flowType = "2";
                        else
                             flowType = "3";
                    }
                    startFlowActivity();
                }

                @Override
                public void onCancel() {

                }

            });
        }
        flowMenu.toggle();
    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText("出库采集");
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            if (requestCode == 1000) {
                // The company list leaves its choice in preferences under flow_id and flow_name,
                // not in the returned intent.
                flowId = PreferenceHelper.getInstance(this).getString("flow_id", "");
                tvFlow.setText(PreferenceHelper.getInstance(this).getString("flow_name", ""));
                toName = "";
                toMobile = "";
            } else if (requestCode == 1001) {
                // Only the personal screen's intent is read; its name and mobile are forwarded
                // later by submitOutbound.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    toMobile = bundle.getString("to_mobile_key");
                    toName = bundle.getString("to_name_key");
                    if(TextUtils.isEmpty(toName))
                        tvFlow.setText("个人");
                    else
                        tvFlow.setText(toName);
                    // A personal flow has no stored id, yet submitOutbound needs a non-empty
                    // flowId to proceed, so "-1" is set.
                    flowId="-1";
                }
            }

        } else {
            // Any other result code, such as a cancelled screen, only restores the earlier flow
            // type; flowId and the label stay as they were.
            flowType = lastFlowType;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.outcollection_layout);
    }


    @OnClick({R.id.rl_flow, R.id.btnscaning})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_flow:
                showFlowMenu();
                break;
            case R.id.btnscaning:
                submitOutbound();
                break;
        }
    }
}
