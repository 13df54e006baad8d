/*
 * Collects the details of an inbound batch (drug, production date, validity, proportion and batch)
 * and passes them to IdataScanActivity. On create it restores the last submitted values from
 * preferences and requests the producer's drug list. onSuccess parses the JSON reply into drugs,
 * which the drug menu later lists by position. submitInbound checks each field in turn and saves
 * them under sc_ keys so the next visit starts from them. It then opens the scan screen and
 * finishes.
 */
package com.obvivan.medicine.ui.activity.binding;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.githang.android.actionsheet.ActionSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvivan.medicine.R;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.bean.DrugInfoModel;
import com.obvivan.medicine.prefs.AppUtils;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.ui.activity.IdataScanActivity;
import com.obvivan.medicine.ui.activity.OutOfStorageScanActivity;
import com.obvivan.medicine.ui.adapter.DrugIdAdpater;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.loopview.SelectDateDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class StorageCollectionActivity extends BaseTitleActivity implements RequestCallback {
    @Bind(R.id.ed_production)
    TextView edProduction;
    @Bind(R.id.layout_production)
    RelativeLayout layoutProduction;
    @Bind(R.id.ed_proportion)
    EditText edProportion;
    @Bind(R.id.ed_batch)
    EditText edBatch;
    @Bind(R.id.btnscaning)
    Button btnscaning;
    @Bind(R.id.ed_validity)
    TextView edValidity;
    @Bind(R.id.rl_validity)
    RelativeLayout rlValidity;
    @Bind(R.id.ed_name)
    TextView edName;
    @Bind(R.id.layout_drugname)
    RelativeLayout layoutDrugname;
    @Bind(R.id.ed_format)
    TextView edFormat;
    /**
     * Recreated on every tap; the target passed to showDatePicker decides which field gets the
     * date.
     */
    private SelectDateDialog dateDialog;
    private PreferenceHelper prefs;
    /**
     * Stored user code; only code 2 gets the extra title-bar shortcut.
     */
    private int userCode;

    private String produceDate;
    private String validity;
    private String proportion;
    private String batch;

    /**
     * Set only by a drug menu choice or restored from sc_drugid; an empty value blocks submission.
     */
    private String drugId;
    /**
     * Filled only by onSuccess and indexed by the drug menu's positions.
     */
    private List<DrugInfoModel> drugs = new ArrayList<>();
    private List<String> drugNames = new ArrayList<>();
    private DrugIdAdpater drugAdapter;
    /**
     * Limits the automatic resend after a failed reply to one per screen instance.
     */
    private boolean retried;
    private String producerUrl = "http://api.drugtrace.example/index.php/API/Producer/getProducerDrug";


    /**
     * Target 1 writes to the production date and 2 to validity; any other value shows the picker
     * but drops the date.
     */
    private void showDatePicker(final int target) {
        dateDialog = new SelectDateDialog(this);
        dateDialog.setConfirmListener(new SelectDateDialog.confirmListener() {
            @Override
            public void onClick(String date) {
                if (target == 1)
                    edProduction.setText(date);
                else if (target == 2)
                    edValidity.setText(date);
            }
        });
        dateDialog.show();
    }

    /**
     * The id sent depends on the user code. Code 1 sends the stored producer_id, and code 2 sends
     * pharmenter_id under the same producer_id key. Any other code sends no id. The reply arrives
     * in this activity's onSuccess.
     */
    private void loadProducerDrugs() {
        final String producerId = PreferenceHelper.getInstance(this).getString("producer_id", "");
        final String pharmenterId = PreferenceHelper.getInstance(this).getString("pharmenter_id", null);
        RequestParams requestParams = new RequestParams(producerUrl);
        requestParams.setConnectTimeout(5000);
        if (PreferenceHelper.getInstance(this).getInt("code", 0) == 1) {
            requestParams.addBodyParameter("producer_id", producerId);
        } else if (PreferenceHelper.getInstance(this).getInt("code", 0) == 2)
            requestParams.addBodyParameter("producer_id", pharmenterId);
        HttpRequester.getInstance(this).sendRequest(this, requestParams, this, -1, false);
    }

    /**
     * Values are read from the views, then checked in order, so only the first problem is
     * reported.
     */
    private void submitInbound() {
        produceDate = getInputText(edProduction);
        validity = getInputText(edValidity);
        proportion = getInputText(edProportion);
        batch = getInputText(edBatch);
        // The proportion needs at least two characters. The first two go to isColonPrefixed and
        // the rest to isPositiveInteger; for "ab12" these see "ab" and "12". The length test comes
        // first so substring(0, 2) cannot throw. The manufacturer check runs only after every
        // field passes.
        if (TextUtils.isEmpty(drugId))
            showToast("请选择药品名称");
        else if (TextUtils.isEmpty(produceDate))
            showToast("请选择生产日期");
        else if (TextUtils.isEmpty(validity))
            showToast("请输入有效期");
        else if (TextUtils.isEmpty(proportion))
            showToast("请输入比例");
        else if (TextUtils.isEmpty(batch))
            showToast("请输入批次");
        else if (proportion.length() < 2 || !AppUtils.isColonPrefixed(proportion.substring(0, 2)))
            showToast("请输入正确的比例格式");
        else if (!AppUtils.isPositiveInteger(proportion.substring(2, proportion.length())))
            showToast("请输入正确的比例格式");
            //仅允许在 PDA 设备上操作
        else if (!Build.MANUFACTURER.equals("alps"))
            showToast("请采用PDA操作");
        else {
            // onCreate restores these values next time. Name and specification are saved only to
            // be shown again, while drugId goes on to the scan screen.
            prefs.putString("sc_date", produceDate);
            prefs.putString("sc_validity", validity);
            prefs.putString("sc_proportion", proportion);
            prefs.putString("sc_batch", batch);
            prefs.putString("sc_drugid", drugId);
            prefs.putString("sc_drugname", getInputText(edName));
            prefs.putString("sc_format", getInputText(edFormat));

            Bundle bundle = new Bundle();
            bundle.putString("date", produceDate);
            bundle.putString("validity", validity);
            bundle.putString("proportion", proportion);
            bundle.putString("batch", batch);
            bundle.putString("drug_id", drugId);
            bundle.putString("outOfStorage", "in");
            openActivity(IdataScanActivity.class, bundle);
            finish();
        }
    }


    private ActionSheetDialog drugMenu;

    /**
     * Shown once the drugs have arrived; the menu is built once from the drugs at that tap.
     */
    private void showDrugMenu() {
        // Taps before the list has arrived do nothing.
        if (this.drugs != null && this.drugs.size() > 0) {
            // The sheet is built once, so drugs added after its first opening do not appear in it.
            if (drugMenu == null) {
                drugMenu = new ActionSheetDialog(this);
                for (DrugInfoModel drug : this.drugs) {
                    drugMenu.addMenuItem(drug.getName());
                }
                drugMenu.setMenuListener(new ActionSheetDialog.MenuListener() {
                    @Override
                    public void onItemSelected(int position, String title) {
                        // Menu items were added in the order of drugs, so the position indexes
                        // straight into the list.
                        DrugInfoModel model = drugs.get(position);
                        drugId = model.getId();
                        edName.setText(model.getName());
                        edFormat.setText(model.getSpecification());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            drugMenu.toggle();
        }
    }

    @Override
    public void onSuccess(Object result, int what) {
        String responseStr = (String) result;
        // An empty reply is ignored without a retry. A reply that is not valid JSON, or lacks
        // success or msg, only prints the stack trace.
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                boolean isSuccess = jsonObject.getBoolean("success");
                String msg = jsonObject.getString("msg");
                if (isSuccess) {
                    // data is taken as text and parsed by Gson into a list of DrugInfoModel.
                    String dataStr = jsonObject.getString("data");
                    Type listType = new TypeToken<ArrayList<DrugInfoModel>>() {
                    }.getType();
                    List<DrugInfoModel> list = new Gson().fromJson(dataStr, listType);
                    drugs.addAll(list);
                    // The adapter was built on the same drugs list, so notifying it is enough to
                    // show the new entries.
                    drugAdapter.notifyDataSetChanged();
                } else {
                    showToast(msg);
                    // On a server-side failure the request is sent again once.
                    if (!retried) {
                        retried = true;
                        loadProducerDrugs();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Network failures do nothing here, so only a server reply with success false triggers the one
     * retry.
     */
    @Override
    public void onError(int what, Throwable e, boolean isOnCallback) {

    }

    @Override
    public void onComplete(int what) {

    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        tvTitle.setText("入库采集");
        tvTitle.setVisibility(View.VISIBLE);
        showBackButton();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.storagecollection_layout);
        // prefs must be set here, because submitInbound later writes through it.
        prefs = PreferenceHelper.getInstance(this);
        produceDate = prefs.getString("sc_date", "");
        validity = prefs.getString("sc_validity", "");
        proportion = prefs.getString("sc_proportion", "");
        batch = prefs.getString("sc_batch", "");
        drugId = prefs.getString("sc_drugid", "");
        userCode = prefs.getInt("code", 0);
        // Code 2 gets a title-bar shortcut that skips the form and opens a scan screen directly:
        // IdataScanActivity when the manufacturer is alps, OutOfStorageScanActivity otherwise.
        if (userCode == 2) {
            tvRight.setText("入库");
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("outOfStorage", "in");
                    if (Build.MANUFACTURER.equals("alps"))
                        openActivity(IdataScanActivity.class, bundle);
                    else
                        openActivity(OutOfStorageScanActivity.class, bundle);
                }
            });
        }
        // The saved production date decides whether the saved values are used. If it is empty, all
        // five are reset to null and the views stay blank. Otherwise the views and drugId are
        // restored, so a repeat batch needs no fresh drug choice.
        if (TextUtils.isEmpty(produceDate)) {
            produceDate = null;
            validity = null;
            proportion = null;
            batch = null;
            drugId = null;
        } else {
            edProduction.setText(produceDate);
            edBatch.setText(batch);
            edProportion.setText(proportion);
            edValidity.setText(validity);
            edName.setText(prefs.getString("sc_drugname", ""));
            edFormat.setText(prefs.getString("sc_format", ""));
        }
        // The adapter must exist before the request goes out, because onSuccess notifies it.
        drugAdapter = new DrugIdAdpater(this, drugs);
        loadProducerDrugs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each bound row or button reaches here, and the view id selects the action.
     */
    @OnClick({R.id.layout_production, R.id.btnscaning, R.id.rl_validity, R.id.layout_drugname})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_drugname:
                showDrugMenu();
                break;
            case R.id.layout_production:
                showDatePicker(1);
                break;
            case R.id.btnscaning:
                submitInbound();
                break;
            case R.id.rl_validity:
                showDatePicker(2);
                break;
        }
    }
}
