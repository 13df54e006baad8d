/*
 * Handles one stock-out scan: the scanner base class reports a decoded code, onCodeResult keeps
 * the last "/" segment and accepts it only at exactly 16 characters, then refreshes the user's ids
 * from preferences and calls submitStorageOut. That method picks one of two endpoints by user type
 * and posts asynchronously with this activity as callback. On a success reply the code and amount
 * go back to the caller as a ScanModel and the screen closes; on a failure reply or an error the
 * preview restarts for another try.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.bean.ScanModel;
import com.obvivan.medicine.prefs.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 供货出库扫描页面
 *
 */
public class OutScanActivity extends MipcaActivityCapture implements RequestCallback {

	private String baseUrl = "https://api.pharma.example/index.php/";
	private String producerStorageOutPath = "API/Producer/storageOut_v3";
	private String pharmacyStorageOutPath = "API/Pharmacy/storageOut_v2";

	/**
	 * These are reloaded from preferences in onCodeResult before every submission, so each scan
	 * sends the values current at that moment.
	 */
	private int userType;
	private String scanCode;
	private String producerId;
	private String pharmacyId;
	private String outType;
	private String toId;

	private String pharmenterId;
	private String userPhone;
	/**
	 * Stays null until submitStorageOut meets a supported user type; that null check decides
	 * whether to send or to close.
	 */
	private RequestParams request = null;
	private String toMobile = "";
	private String toName = "";

	/**
	 * User types 1 and 2 post to the producer path, with from_id taken from producerId for type 1
	 * and pharmenterId for type 2. Type 3 posts to the pharmacy path with the phone, pharmacy id
	 * and recipient name and mobile. Every request also carries to_type, to_id and the stored
	 * "uid". The reply arrives in onSuccess or onError under request id -1.
	 */
	private void submitStorageOut() {
		if (userType == 1 || userType == 2) {
			request = new RequestParams(baseUrl + producerStorageOutPath);
			request.setConnectTimeout(5000);

			request.addBodyParameter("code_sn", scanCode);
			request.addBodyParameter("user_type", String.valueOf(userType));
			if (userType == 1) {
				request.addBodyParameter("from_id", producerId);
			} else {
				request.addBodyParameter("from_id", pharmenterId);
			}
			request.addBodyParameter("to_type", outType);
			request.addBodyParameter("to_id", toId);

		} else if (userType == 3) {
			request = new RequestParams(baseUrl + pharmacyStorageOutPath);
			request.setConnectTimeout(5000);

			request.addBodyParameter("phone", userPhone);
			request.addBodyParameter("pharmacy_id", pharmacyId);
			request.addBodyParameter("code_sn", scanCode);
			request.addBodyParameter("username", toName);
			request.addBodyParameter("mobile", toMobile);
			request.addBodyParameter("to_type", outType);
			request.addBodyParameter("to_id", toId);
		}

		// Any other user type, such as the default 0 when "code" is unset, builds no request here,
		// so the scanner just closes.
		if (request == null) {
			finish();
		} else {
			request.addBodyParameter("uid", PreferenceHelper.getInstance(this).getString("id", ""));
			HttpRequester.getInstance(this).sendRequest(this, request, this, -1, false);
		}
	}

	@Override
	public void onNoCodeFound() {
		Toast.makeText(this, "扫码失败", Toast.LENGTH_SHORT).show();
		restartPreviewDelayed();
	}

	@Override
	public void onCodeResult(String codeResult) {
		if (TextUtils.isEmpty(codeResult)) {
			restartPreviewDelayed();
			Toast.makeText(OutScanActivity.this, "二维码扫描失败，请重新扫描！", Toast.LENGTH_SHORT).show();
		} else {
			// Example: "a/b/1234567890123456" yields "1234567890123456"; a code with no "/" is
			// used whole.
			String[] split = codeResult.split("/");
			scanCode = split[split.length - 1];
			if (!TextUtils.isEmpty(scanCode) && scanCode.length() == 16) {
				userType = PreferenceHelper.getInstance(this).getInt("code", 0);
				pharmenterId = PreferenceHelper.getInstance(this).getString("pharmenter_id", "");
				pharmacyId = PreferenceHelper.getInstance(this).getString("pharmacy_id", "");
				producerId = PreferenceHelper.getInstance(this).getString("producer_id", "");
				// the individual flow ("4") picks no company, so flow_id may hold an older pick
				toId = "4".equals(outType) ? "9999" : PreferenceHelper.getInstance(this).getString("flow_id", "");
				userPhone = PreferenceHelper.getInstance(this).getString("userphone", "");
				submitStorageOut();
			} else {
				restartPreviewDelayed();
				Toast.makeText(OutScanActivity.this, "此非药品信息二维码，请重新扫描！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void setupViews() {
		// The caller's extras supply the out type and the recipient; with no extras, toName and
		// toMobile keep "" and outType stays null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			outType = bundle.getString("type_key");
			toMobile = bundle.getString("to_mobile_key");
			toName = bundle.getString("to_name_key");
		}
	}

	@Override
	public void onComplete(int requestId) {

	}

	@Override
	public void onError(int requestId, Throwable error, boolean isOnCallback) {
		// String.valueOf makes a null message show as "null" instead of throwing.
		Toast.makeText(this, String.valueOf(error.getMessage()), Toast.LENGTH_SHORT).show();
		restartPreviewDelayed();
	}

	@Override
	public void onSuccess(Object result, int requestId) {
		if (result != null) {
			// "success" and "msg" are required, so a reply missing either throws JSONException,
			// which is only logged and leaves the preview as it is. A missing "amount" reads as 0
			// through optInt.
			String json = (String) result;
			try {
				JSONObject object = new JSONObject(json);
				boolean success = object.getBoolean("success");
				String msg = object.getString("msg");
				int amount = object.optInt("amount");

				if (success) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("scanmodel_key", new ScanModel(scanCode, amount));
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
					restartPreviewDelayed();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
