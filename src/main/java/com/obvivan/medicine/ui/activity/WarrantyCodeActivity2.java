/*
 * Scans a QR code and submits a join application with it. setupViews reads the applicant's name
 * and ID number from the launching Intent. onCodeResult reads "id" and "type" from the scanned
 * JSON, and submitApplication posts those with the user id from a monitored task. On success the
 * reply shows a pending-review toast, sets result code 212 and finishes; on failure it shows the
 * server message and also finishes.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obvivan.medicine.R;
import com.obvivan.medicine.taskframework.DCTaskMonitorCallBack;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;
import org.xutils.http.RequestParams;

/**
 * 扫描二维码提交加盟申请
 */
public class WarrantyCodeActivity2 extends MipcaActivityCapture{
	public void submitApplication(final int type,final int yid,final String name,final String idCardNumber){
		
		DCTaskMonitorCallBack dcTaskMonitorCallBack = new DCTaskMonitorCallBack(WarrantyCodeActivity2.this,false){
			@Override
			protected void handleDone(Object returnVal) {
				System.out.println("returnVal-jiameng-check-:" + returnVal);
				// The task's return value is the response body string from postSync, so it is cast
				// back to String here.
				final String json = (String) returnVal;
				// Parsing, toasts and finish run inside runOnUiThread, so they happen on the main
				// thread whichever thread calls handleDone.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject object = new JSONObject(json);
							if(object.getBoolean("success")){
								JSONObject data = object.getJSONObject("data");
								int type = data.getInt("type");
								int yid = data.getInt("jid");
								Toast.makeText(WarrantyCodeActivity2.this, "提交成功 您的加盟申请正在审核中",
										Toast.LENGTH_SHORT).show();
								WarrantyCodeActivity2.this.setResult(212);
								finish();
							}else{
								String msg = object.getString("message");
								Toast.makeText(WarrantyCodeActivity2.this, msg, Toast.LENGTH_SHORT).show();
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			protected void handleFailed(Throwable throwable) {
				throwable.printStackTrace();
			}
		};
		dcTaskMonitorCallBack.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				RequestParams requestParams= new RequestParams("https://app.medicine.example/index.php/Index/Userapi/jiamengConfirm");requestParams.setConnectTimeout(10000);
				requestParams.addBodyParameter("name",name);
				requestParams.addBodyParameter("idcard",idCardNumber);
				requestParams.addBodyParameter("id",app.getUserInfo().getId());
				requestParams.addBodyParameter("type",String.valueOf(type));
				requestParams.addBodyParameter("yid", String.valueOf(yid));
				try{return x.http().postSync(requestParams, String.class);}
				catch(Throwable e){throw new Exception(e);}
			}
		});
	}

	@Override
	public void onNoCodeFound() {

	}

	@Override
	public void onCodeResult(String result) {
		System.out.println("erweima--:"+result);
		// Any failure here, such as non-JSON text or a missing "id" or "type" key, shows a toast
		// and sends no request.
		try {
			JSONObject object = new JSONObject(result);
			int yid = object.getInt("id");
			int type = object.getInt("type");
			submitApplication(type,yid,userName,idCard);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(WarrantyCodeActivity2.this, "请扫描正确的二维码", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Both are filled in setupViews from the Intent extras "name" and "idcard", and are null if
	 * the caller did not supply them.
	 */
	String userName;
	String idCard;
	@Override
	public void setupViews() {
		viewfinderView.setTopTitle(getString(R.string.company_scan_text));
		inputNumLayout.setVisibility(View.GONE);
		albumImgLayout.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		userName = intent.getStringExtra("name");
		idCard = intent.getStringExtra("idcard");
	}
}
