/*
 * Builds the reminder form's views and its checks, while subclasses decide what saving and a
 * picked photo do. onCreate inflates the form and runs initView to find the fields and hook up the
 * photo and cycle pickers. It then runs initData, empty here, for a subclass to fill the form. The
 * cycle is kept only as the text shown in tv_remind_add_degree, and getRepeatType turns it back
 * into an index of R.array.remind_cycles. checkInput is the validation a save can use, and
 * onActivityResult feeds a picked picture into imageUri.
 */
package com.obvivan.medicine.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.prefs.ImageFileUtils;
import com.obvivan.medicine.support.utils.Toasts;

import java.util.Arrays;

/**
 * The form AddRemindActivity and RemindDetailsActivity share: a photo of the medicine (picked from
 * the album, then onImagePicked()), its name, the dosage (amount and unit), the repeat cycle (one of
 * R.array.remind_cycles), the times (rows in ll_time_content, added through iv_remindadd2 by the
 * subclasses) and a remark. The title's right text saves through saveRemind().
 */
public abstract class CommonRemindActivity extends BaseTitleActivity {

    /**
     * Set only by a successful album pick; null until then.
     */
    protected Uri imageUri;
    protected ImageView iv_remind_img;
    protected EditText et_remind_add_name;
    protected TextView tv_remind_dosage_num;
    protected TextView tv_remind_dosage_unit;
    protected TextView tv_remind_add_degree;
    protected EditText et_remind_add_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.remind_add_layout);
        initView();
        // initView runs first, so initData finds the fields already set.
        initData();
    }

    @Override
    protected void initTitleBar() {
        // Sets up the back button, the title and the save text here.
        showBackButton();
        tvTitle.setText(getResString(R.string.medication_remember));
        tvTitle.setVisibility(View.VISIBLE);
        tvRight.setText(getResString(R.string.remind_save));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRemind();
            }
        });
    }

    protected void initView() {
        iv_remind_img = findView(R.id.iv_remind_img);
        et_remind_add_name = findView(R.id.et_remind_add_name);
        tv_remind_dosage_num = findView(R.id.tv_remind_dosage_num);
        tv_remind_dosage_unit = findView(R.id.tv_remind_dosage_unit);
        tv_remind_add_degree = findView(R.id.tv_remind_add_degree);
        et_remind_add_remark = findView(R.id.et_remind_add_remark);
        iv_remind_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageFileUtils.openAlbum(CommonRemindActivity.this);
            }
        });
        tv_remind_add_degree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The array is read on each tap, and the chosen entry's text goes into the field.
                // getRepeatType later matches that text against the same array.
                final String[] cycles = getResources().getStringArray(R.array.remind_cycles);
                new AlertDialog.Builder(CommonRemindActivity.this)
                        .setItems(cycles, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tv_remind_add_degree.setText(cycles[which]);
                            }
                        }).show();
            }
        });
    }

    protected void initData() {
    }

    protected abstract void saveRemind();

    /** Called once a new photo was picked into imageUri. */
    protected abstract void onImagePicked();

    /** The cycle's repeat flag (0 once, 1 daily, 2 weekly, 3 monthly), -1 while none is chosen. */
    protected int getRepeatType() {
        // Looks the shown text up in the cycle array; for example, the array's third entry gives
        // 2. Text found in no entry, such as the empty field before a choice, gives -1.
        return Arrays.asList(getResources().getStringArray(R.array.remind_cycles)).indexOf(getInputText(tv_remind_add_degree));
    }

    protected boolean checkInput() {
        // Checks in order: name, dosage amount and unit, cycle, then at least one time row. Only
        // the first gap is reported, as a toast, and false stops the save.
        String message = null;
        if (getInputText(et_remind_add_name).length() == 0) {
            message = getResString(R.string.remind_input_name);
        } else if (getInputText(tv_remind_dosage_num).length() == 0 || getInputText(tv_remind_dosage_unit).length() == 0) {
            message = getResString(R.string.remind_input_dosage);
        } else if (getRepeatType() < 0) {
            message = getResString(R.string.remind_input_cycle);
        } else if (((LinearLayout) findViewById(R.id.ll_time_content)).getChildCount() == 0) {
            message = getResString(R.string.remind_input_time);
        }
        if (message != null) {
            Toasts.showShort(this, message);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 202 that carries a Uri replaces imageUri. A
        // cancelled pick leaves the previous picture in place.
        if (requestCode == 202 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageUri = data.getData();
            onImagePicked();
        }
    }
}
