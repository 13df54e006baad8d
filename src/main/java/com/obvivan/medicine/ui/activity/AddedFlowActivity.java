/*
 * Registers a new company with a contact name and phone through an xUtils request to
 * addPharmenter. onCreate reads the stored int code. With code 2, the type row is shown so the
 * user picks one of two menu entries; any other code fixes the type to "2" and hides the row. The
 * add button runs submit, which validates in order and sends the request. The reply comes back
 * through onSuccess with tag -1; on success it saves the new id and name to preferences and closes
 * with result 404.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.githang.android.actionsheet.ActionSheetDialog;
import com.obvivan.medicine.R;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.prefs.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class AddedFlowActivity extends BaseTitleActivity
		implements
		RequestCallback {
	private String apiUrl = "http://app.medicine.example/index.php/API/User/addPharmenter";
	@Bind(R.id.et_companyname)
	EditText etCompanyname;
	@Bind(R.id.et_contactname)
	EditText etContactname;
	@Bind(R.id.et_contactphone)
	EditText etContactphone;
	@Bind(R.id.tv_type)
	TextView tvType;
	@Bind(R.id.layout05)
	RelativeLayout layout05;
	@Bind(R.id.btn_added)
	Button btnAdded;
	private String companyName;
	private String contactName;
	private String contactPhone;
	private String type;
	@Bind(R.id.view)
	View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.added_flow_layout);
		// A missing code reads as 0, which takes the hidden-row branch.
		int code = PreferenceHelper.getInstance(this).getInt("code", 0);
		if (code == 2) {
			layout05.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
		} else {
			// The type is preset here because the dialog that would set it cannot be reached while
			// the row is hidden.
			type = "2";
			layout05.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		tvTitle.setText("新增流向");
		tvTitle.setVisibility(View.VISIBLE);
		showBackButton();
	}

	private void submit() {
		companyName = getInputText(etCompanyname);
		contactName = getInputText(etContactname);
		contactPhone = getInputText(etContactphone);
		if (TextUtils.isEmpty(companyName)) {

			showToast("请输入药企名称");
			return;
		}
		if (TextUtils.isEmpty(contactName)) {
			showToast("请输入联系人姓名");
			return;
		}
		if (TextUtils.isEmpty(contactPhone)) {
			showToast("请输入联系人电话");
			return;
		}
		// When code is 2 and no menu item was chosen, type is still null, so this check forces a
		// choice.
		if (TextUtils.isEmpty(type)) {
			showToast("请选择类型");
			return;
		}
		RequestParams request = new RequestParams(apiUrl);
		// Connect timeout of 5000 ms.
		request.setConnectTimeout(5000);
		request.addBodyParameter("type", type);
		request.addBodyParameter("name", companyName);
		request.addBodyParameter("contact_name", contactName);
		request.addBodyParameter("telephone", contactPhone);

		// Tag -1 routes the reply to the only branch handled in onSuccess.
		HttpRequester.getInstance(this).sendRequest(this, request, this, -1, false);
	}

	private ActionSheetDialog typeDialog;

	private void showTypeDialog() {
		// The dialog is built once and reused, so its items and listener are attached a single
		// time. toggle then shows or hides it.
		if (typeDialog == null) {
			typeDialog = new ActionSheetDialog(this);
			typeDialog.addMenuItem("药企").addMenuItem("药房");
			typeDialog.setMenuListener(new ActionSheetDialog.MenuListener() {

				@Override
				public void onItemSelected(int pos, String itemTitle) {
					// By the offset below, the first entry sets type "2" and the second sets "3".
					// The row's compound drawables are cleared once a choice is made.
					tvType.setText(itemTitle);
					tvType.setCompoundDrawables(null, null, null, null);
					// type codes start at 2 for the first menu item
					type = String.valueOf(pos + 2);
				}

				@Override
				public void onCancel() {
				};
			});
		}
		typeDialog.toggle();
	}


	@Override
	public void onSuccess(Object object, int tag) {
		if (object != null) {
			String result = object.toString();
			if (tag == -1) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// success, msg and id are all read before success is tested. A reply that
					// lacks any of them throws JSONException, which is only printed, so nothing is
					// shown to the user.
					boolean success = jsonObject.getBoolean("success");
					String msg = jsonObject.getString("msg");
					int id = jsonObject.getInt("id");
					if (success) {
						PreferenceHelper preferenceHelper = PreferenceHelper
								.getInstance(this);
						// The server's id and the typed company name are stored so the caller can
						// read them after result 404.
						preferenceHelper.putInt("tianjia_id", id);
						preferenceHelper.putString("tianjia_name", companyName);
						setResult(404);
						finish();
					} else {
						showToast(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

	}

	@Override
	public void onError(int tag, Throwable throwable, boolean flag) {
	}

	@Override
	public void onComplete(int progress) {

	}

	@OnClick({ R.id.layout05, R.id.btn_added })
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.layout05 :
				showTypeDialog();
				break;
			case R.id.btn_added :
				submit();
				break;
		}
	}
}
