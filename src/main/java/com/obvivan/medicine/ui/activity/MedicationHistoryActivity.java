/*
 * Adds delete and sync actions to the shared medication history screen. A tap on the delete icon
 * reads the record_setting preference and opens a yes/no dialog. Its right-hand choice posts the
 * user id and the checked record ids to the server, either to delete them or to sync them. Each
 * reply toggles the edit state, shows the server message on failure, and on success either drops
 * the removed rows and reloads page 1, or clears the checked marks. The list, adapter, dialog,
 * button labels and edit-state helpers are inherited from CommonHistoryActivity.
 */
package com.obvivan.medicine.ui.activity;

import android.view.View;
import android.widget.Toast;

import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.dialog.SelectorDialog;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.listener.OnSelectorListener;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.Toasts;

import java.util.HashMap;

public class MedicationHistoryActivity extends CommonHistoryActivity {

    // 删除选中的记录
    private void deleteCheckedRecords() {
        // Nothing is sent while drugs is empty; the did parameter carries whatever getCheckedIds
        // returns for the checked rows.
        if(!StringUtils.isEmptyList(drugs)){
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", app.getUserInfo().getId());
            params.put("did", getCheckedIds());
            OkHttpClientManager.postAsyn("http://server.example/index.php/Index/Homeapi/delRecode", params, new LoadResultCallback<Together>(this, true) {
                public void handleResponse(Together bean) {
                    // The edit state is toggled on every reply, before success is checked, so it
                    // changes even when the server rejects the delete.
                    toggleEditState();
                    System.out.println("success--:" + bean.isSuccess());
                    if (!bean.isSuccess()) {
                        Toasts.showShort(MedicationHistoryActivity.this, bean.getMessage());
                    } else {
                        // On success the adapter drops the removed rows and page 1 is fetched
                        // again, so the list matches the server.
                        adapter.notifyDataRemove();
                        loadHistory(1);
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                }

                @Override
                public void onResponse(Together o) {
                    // onResponse only forwards to handleResponse, while onError keeps the base
                    // callback's handling unchanged.
                    handleResponse(o);
                }
            });
        }
    }

    // 同步选中的记录
    private void syncCheckedRecords() {
        if(!StringUtils.isEmptyList(drugs)){
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", app.getUserInfo().getId());
            params.put("did", getCheckedIds());
            OkHttpClientManager.postAsyn("http://server.example/index.php/Index/Homeapi/synchro", params, new LoadResultCallback<Together>(this, true) {
                public void handleResponse(Together bean) {
                    // Same flow as the delete request, except that success keeps the rows and
                    // shows a sync toast.
                    toggleEditState();
                    if (!bean.isSuccess()) {
                        Toasts.showShort(MedicationHistoryActivity.this, bean.getMessage());
                    } else {
                        System.out.println("true");
                        Toast.makeText(MedicationHistoryActivity.this, "同步成功", Toast.LENGTH_SHORT).show();
                        // Rows stay in place after a sync; only their checked marks are cleared.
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

    @OnClick({R.id.iv_medication_history_delete})
    protected void Click(View v) {
        switch (v.getId()) {
            case R.id.iv_medication_history_delete:
                // record_setting picks the action: 0 (also the default when unset) asks to delete,
                // 1 asks to sync, and any other value does nothing.
                int setting = PreferenceHelper.getInstance(this).getInt("record_setting", 0);
                System.out.println("setting--" + setting);
                if (setting == 0) {
                    // The dialog is built on the first click and reused by later ones; the
                    // left-hand callback is empty, so only the right-hand choice starts the
                    // request.
                    if(selectorDialog == null){
                        selectorDialog = new SelectorDialog(this, new OnSelectorListener() {
                            @Override
                            public void onLeftSelector() {
                            }

                            @Override
                            public void onRightSelector(String selectorStr) {
                                deleteCheckedRecords();
                            }
                        });
                        selectorDialog.setSelectorText("确认删除?", "否", "是");
                    }
                    selectorDialog.toggle();
                } else if (setting == 1) {
                    if(selectorDialog == null){
                        selectorDialog = new SelectorDialog(this, new OnSelectorListener() {
                            @Override
                            public void onLeftSelector() {
                            }

                            @Override
                            public void onRightSelector(String selectorStr) {
                                syncCheckedRecords();
                            }
                        });
                        selectorDialog.setSelectorText("确认同步?", "否", "是");
                    }
                    selectorDialog.toggle();

                }
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after super.initViews() and shows the delete icon. The edit button starts with the
        // change label, which is also buttonTexts[0], and buttonTexts[1] holds the complete label.
        iv_medication_history_delete.setVisibility(View.VISIBLE);
        // 设置编辑状态按钮文字
        tvRight.setText(getResString(R.string.change));
        buttonTexts[0] = getResString(R.string.change);
        buttonTexts[1] = getResString(R.string.complete);
    }
}
