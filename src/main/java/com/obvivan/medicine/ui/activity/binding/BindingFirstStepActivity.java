/*
 * First step of binding the user to a company. The user picks one of three company kinds from an
 * action sheet and goes on to the code-entry step, or scans a code, or applies to register. Every
 * action is gated on the "authed" preference, which onResume reads again each time. "2" lets the
 * action through, "1" only shows an under-review toast, and any other value shows a prompt that
 * leads to the verification screen. The chosen kind goes forward as "bindingtype" 1, 2 or 3, and
 * each forward navigation finishes this screen.
 */
package com.obvivan.medicine.ui.activity.binding;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.android.actionsheet.ActionSheetDialog;
import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.ui.activity.RegisterCompanyActivity;
import com.obvivan.medicine.ui.activity.ScanCodeBindingActivity;
import com.obvivan.medicine.ui.activity.VerifiedActivity;

import me.drakeet.materialdialog.VerifiedPromptDialog;

public class BindingFirstStepActivity extends BaseTitleActivity implements View.OnClickListener {
    private TextView selectTypeView;
    private TextView nextView;
    private Button scanButton;
    private VerifiedPromptDialog promptDialog;
    private ActionSheetDialog actionSheet;
    /**
     * 0 means no kind is chosen yet. The menu sets 1, 2 or 3 for its first, second and third
     * items, and goToSecondStep refuses to go on while this is 0.
     */
    private int bindingType = 0;

    private PreferenceHelper prefs;
    private String authed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.binddingcompany1_layout);
        bindLayoutViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume and not only in onCreate, so after coming back from the
        // verification screen the click handlers see the latest stored status.
        prefs = PreferenceHelper.getInstance(this);
        authed = prefs.getString("authed", "");
    }

    private void bindLayoutViews() {
        selectTypeView = (TextView) findViewById(R.id.btn_selecttype);
        nextView = (TextView) findViewById(R.id.btn_next);
        scanButton = (Button) findViewById(R.id.btnscanbinding);
        nextView.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        selectTypeView.setOnClickListener(this);
    }

    private void goToRegister() {
        openActivity(RegisterCompanyActivity.class, null);
        this.finish();
    }

    private void goToSecondStep() {
        // Example: tapping next before choosing shows the choose-a-type toast and stays on this
        // screen. After picking the second item, the bundle carries bindingtype 2.
        if (bindingType == 0) {
            Toast.makeText(this, "请选择类型！", Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("bindingtype", bindingType);
            openActivity(BindingSecondStepActivity.class, bundle);
            this.finish();
        }
    }

    private void showVerifiedPrompt() {
        // The dialog is created on first use and then reused; the confirm listener is set again
        // before each show.
        if (promptDialog == null) {
            promptDialog = new VerifiedPromptDialog(this);
        }
        promptDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming leaves this screen: the verification screen opens, the dialog is
                // dismissed and this activity finishes.
                openActivity(VerifiedActivity.class, null);
                promptDialog.dismiss();
                BindingFirstStepActivity.this.finish();
            }
        });
        promptDialog.show();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText(getResources().getString(R.string.bing_store));
        tvTitle.setVisibility(View.VISIBLE);
        tvRight.setText("注册申请");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as onClick: only "2" reaches registration, "1" shows the review toast
                // and anything else, including the empty default, shows the prompt.
                if (!"2".equals(authed)) {
                    if ("1".equals(authed)) {
                        showToast("实名认证审核中...");
                    } else {
                        showVerifiedPrompt();
                    }
                } else {
                    goToRegister();
                }
            }
        });
        showBackButton();
    }

    @Override
    public void onClick(View view) {
        // The gate runs before the view id is checked, so an unverified user gets the toast or
        // prompt whichever of the three views was tapped.
        if (!"2".equals(authed)) {
            if ("1".equals(authed)) {
                showToast("实名认证审核中...");
            } else {
                showVerifiedPrompt();
            }
        } else {
            switch (view.getId()) {
                case R.id.btn_selecttype:
                    toggleTypeMenu();
                    break;
                case R.id.btn_next:
                    goToSecondStep();
                    break;
                case R.id.btnscanbinding:
                    openActivity(ScanCodeBindingActivity.class, null);
                    this.finish();
                    break;

            }
        }

    }

    private void toggleTypeMenu() {
        // The menu and its listener are built once on the first tap; later taps only toggle the
        // same sheet.
        if (actionSheet == null) {
            actionSheet = new ActionSheetDialog(this);
            actionSheet.addMenuItem("厂家").addMenuItem("药企").addMenuItem("药房");
            actionSheet.setMenuListener(new ActionSheetDialog.MenuListener() {
                @Override
                public void onItemSelected(int position, String item) {
                    selectTypeView.setText(item);
                    // Position maps to kind: 0 to 1, 1 to 2, 2 to 3. The label is shown for any
                    // item, while any other position leaves bindingType unchanged.
                    if (position == 0) {
                        bindingType = 1;
                    } else if (position == 1) {
                        bindingType = 2;
                    } else if (position == 2) {
                        bindingType = 3;
                    }

                }

                @Override
                public void onCancel() {

                }
            });
        }
        actionSheet.toggle();
    }

}
