/*
 * Turns the shared medication history screen into an upload-to-library screen. The upload view
 * opens a yes/no dialog, and its right-hand choice posts the user id and the checked ids to the
 * server's sync path. The reply toggles the edit state. It then shows the server message on
 * failure, or on success a "sync succeeded" toast and cleared check marks. The list, adapter,
 * dialog and edit-state helpers are inherited from CommonHistoryActivity.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.dialog.SelectorDialog;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.listener.OnSelectorListener;
import com.obvivan.medicine.support.manager.Configuration;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;

import java.util.HashMap;

public class MedicationHistoryUploadActivity extends CommonHistoryActivity {

    // 同步选中的药品
    private void syncCheckedDrugs() {
        // No request is made while drugs is empty.
        if(!StringUtils.isEmptyList(drugs)){
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", app.getUserInfo().getId());
            params.put("did", getCheckedIds());
            OkHttpClientManager.postAsyn("http://server.example/index.php/Index/Homeapi/synchro", params, new LoadResultCallback<Together>(this, true) {
                public void handleResponse(Together bean) {
                    // The edit state is toggled on every reply, before success is checked, so it
                    // changes even when the server rejects the sync.
                    toggleEditState();
                    if (!bean.isSuccess()) {
                        Toasts.showShort(MedicationHistoryUploadActivity.this, bean.getMessage());
                    } else {
                        System.out.println("true");
                        Toast.makeText(MedicationHistoryUploadActivity.this, "同步成功", Toast.LENGTH_SHORT).show();
                        // Rows stay in place on success; only their checked marks are cleared.
                        adapter.notifyDataChecked(false);
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                }

                @Override
                public void onResponse(Together o) {
                    handleResponse(o);
                }
            });
        }
    }

    @OnClick({R.id.tv_medication_history_upload})
    protected void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_medication_history_upload:
                // The dialog is created on the first tap and reused afterwards. Its left-hand
                // callback is empty, so only the right-hand choice starts a sync.
                if(selectorDialog == null){
                    selectorDialog = new SelectorDialog(this, new OnSelectorListener() {
                        @Override
                        public void onLeftSelector() {
                        }

                        @Override
                        public void onRightSelector(String selectorStr) {
                            syncCheckedDrugs();
                        }
                    });
                    selectorDialog.setSelectorText("同步药品?", "否", "是");
                }
                selectorDialog.toggle();
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Shows the upload view and passes it, with the blue colour, to Configuration.changeColor.
        // The edit button labels become the upload and cancel-upload strings.
        tv_medication_history_upload.setVisibility(View.VISIBLE);
        Configuration.changeColor(tv_medication_history_upload, getResColor(R.color.blue_32B2E3));
        // 设置编辑状态按钮文字
        tvRight.setText(getResString(R.string.upload_library));
        buttonTexts[0] = getResString(R.string.upload_library);
        buttonTexts[1] = getResString(R.string.cancel_upload_library);
    }
}
