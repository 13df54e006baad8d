/*
 * Creates a pharmacy from a form. The confirm button reads the trimmed name and address and
 * rejects an empty name with a toast. Otherwise it posts both values together with the binding id
 * saved in preferences. When the reply carries a success flag, the server's message is shown as a
 * toast whether the flag is true or false.
 */
package com.obvivan.medicine.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.prefs.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class NewPharmacyActivity extends BaseTitleActivity implements RequestCallback {


	@Bind(R.id.et_name)
	EditText etName;
	@Bind(R.id.et_idnumber)
	EditText etAddress;
	@Bind(R.id.btn_confirm)
	Button btnConfirm;

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		tvTitle.setText("新建药房");
		tvTitle.setVisibility(View.VISIBLE);
		showBackButton();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_pharmacy_layout);
	}

	@OnClick(R.id.btn_confirm)
	public void onViewClicked() {
		submitPharmacy();
	}

	private void submitPharmacy() {
		String name = etName.getText().toString().trim();
		String address = etAddress.getText().toString().trim();
		// Because the name is trimmed before TextUtils.isEmpty, a name of only spaces counts as
		// empty; the address is allowed to be empty.
		if(TextUtils.isEmpty(name)){
			Toast.makeText(this,"药房名称不能为空！", Toast.LENGTH_SHORT).show();
		}else{
			// The binding id is read with a default value for the case where none was saved.
			String bindingId = PreferenceHelper.getInstance(this).getString("bd_YQ","");
			RequestParams params = new RequestParams("http://service.example/index.php/Index/Userapi/newYF");
			params.setConnectTimeout(10000);
			params.addBodyParameter("name", name);
			params.addBodyParameter("address", address);
			params.addBodyParameter("bangding_id",bindingId);
			// Request code -1 matches the check in onSuccess.
			HttpRequester.getInstance(this).sendRequest(this, params, this, -1, false);
		}
	}

	@Override
	public void onError(int requestCode, Throwable error, boolean isOnCallback) {

	}

	@Override
	public void onSuccess(Object result, int requestCode) {
		if (requestCode == -1) {
			if (result != null) {
				String response = result.toString();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// The flag is read but not used, so a reply without it throws JSONException
					// and no toast is shown.
					jsonObject.getBoolean("success");
					String message = jsonObject.getString("message");
					Toast.makeText(NewPharmacyActivity.this, message,Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public void onComplete(int requestCode) {

	}
}
