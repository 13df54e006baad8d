/*
 * Collects a joining application: the form is prefilled with name and ID number from the user's
 * profile and the phone number from the app's user info, and an HTML agreement is shown in a
 * WebView. The profile arrives through HttpRequester with this activity as callback, while the
 * agreement and the submission each run as a blocking postSync inside a DCTaskMonitorCallBack task
 * whose result is handed to the UI thread with runOnUiThread. On submit the inputs are checked, a
 * role and target id are chosen from a stored "code" preference, and the application is posted;
 * any reply that parses closes the form.
 */
package com.obvivan.medicine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.obvivan.medicine.R;
import com.obvivan.medicine.http.HttpRequester;
import com.obvivan.medicine.http.RequestCallback;
import com.obvivan.medicine.app.MyApplaction;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.framework.DCFragBaseActivity;
import com.obvivan.medicine.support.manager.Configuration;
import com.obvivan.medicine.taskframework.DCTaskMonitorCallBack;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

public class JiaMengInformationActivity extends DCFragBaseActivity implements RequestCallback{

	MyApplaction app;
	@ViewInject(R.id.et_name)private EditText nameEdit;
	@ViewInject(R.id.et_identity)private EditText idEdit;
	@ViewInject(R.id.et_phonenumber)private EditText phoneEdit;
	@ViewInject(R.id.checkbutton)private CheckBox agreeCheck;
	@ViewInject(R.id.button_next)private Button nextButton;
	@ViewInject(R.id.webview) private WebView webView;

	/**
	 * Set in onClick from the stored "code"; when it is neither 2 nor 3 both keep their earlier
	 * values, 0 on the first click.
	 */
	private int userRole;
	private int targetId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jiamen_information);
		app = (MyApplaction) getApplicationContext();
		// Fills the @ViewInject fields, so it must come before Configuration.initWeb(webView, ...)
		// and anything else that reads them.
		x.view().inject(this);
		Configuration.initWeb(webView,this);
		initActivity();
		loadProfile();
	}
	
	private void loadProfile(){
		String url = "http://service.example/index.php/Index/Userapi/getUserProfile";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("id",app.getUserInfo().getId());
		// Sent with request type 1000, but onSuccess does not check the type and treats every
		// reply as the profile.
		HttpRequester.getInstance(this).sendRequest(this,params,this,1000,false);
	}

	@Override
	public void initViews() {
		phoneEdit.setText(app.getUserInfo().getPhone());
		// Checked before the listener is attached, so the button keeps its layout state until the
		// box is toggled.
		agreeCheck.setChecked(true);
		
		// Unchecking disables the next button and greys it; checking enables it and turns it
		// green.
		agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					nextButton.setEnabled(true);
					nextButton.setBackgroundColor(getResources().getColor(R.color.green_499E02));
				}else{
					nextButton.setEnabled(false);
					nextButton.setBackgroundColor(getResources().getColor(R.color.gray_A1A1A1));
				}
			}
		});
		nextButton.setOnClickListener(this);
	}
	
	
	/**
	 * type and yid carry the role and target id chosen in onClick; the request runs off the main
	 * thread through the task monitor, and the reply is parsed on the UI thread.
	 */
	public void submitApplication(final int type,final int yid,final String name,final String idCard){
		// 实例化任务监听类，并定义任务完成回调函数
		DCTaskMonitorCallBack taskMonitorCallBack = new DCTaskMonitorCallBack(this, false) {
			@Override
			protected void handleDone(Object data) {
				System.out.println("returnVal-jiameng-check-:"+data);
				final String response = (String)data;
				runOnUiThread(new Runnable(){
					@Override
					public void run(){
						try{
							JSONObject jsonData = new JSONObject(response); 
							// Either outcome closes the form, with a fixed message on success and
							// the server's message otherwise; a JSONException, such as a missing
							// "type" or "jid", leaves the form open without a message.
							if(jsonData.getBoolean("success")){
								JSONObject datas = jsonData.getJSONObject("data");
								int types = datas.getInt("type");
								int jid = datas.getInt("jid");
								Toast.makeText(JiaMengInformationActivity.this, "提交成功 您的加盟申请正在审核中", Toast.LENGTH_SHORT).show();
								finish();
							}else{
								String message = jsonData.getString("message");
								Toast.makeText(JiaMengInformationActivity.this,message,Toast.LENGTH_SHORT).show();
								finish();
							}
						}catch (JSONException e){
							e.printStackTrace();
						}
					}
				});
				
			}

			@Override
			protected void handleFailed(Throwable ex) {
					ex.printStackTrace();
			}

		};
		// 执行任务
		taskMonitorCallBack.executeTaskOnMonitor(new Callable<Object>() {

			@Override
			public Object call() throws Exception {
				String url = "https://service.example/index.php/Index/Userapi/jiamengConfirm";
				RequestParams params = new RequestParams(url);
				params.setConnectTimeout(10*1000);
				params.addBodyParameter("name",name);
				params.addBodyParameter("idcard", idCard);
				params.addBodyParameter("id", app.getUserInfo().getId());
				params.addBodyParameter("type", String.valueOf(type));
				params.addBodyParameter("yid", String.valueOf(yid));
				try {
					// postSync blocks this worker thread; any Throwable is wrapped in an Exception
					// to fit the Callable signature.
					return x.http().postSync(params, String.class);
				} catch (Throwable e) {
					throw new Exception(e);
				}
			}
		});
	}
	
	@Override
	public void onError(int requestType, Throwable ex, boolean isOnCallback) {
		
	}
	@Override
	public void onSuccess(Object result, int requestType) {
		// An empty body is ignored; "message" is read before "success" is checked, so a reply
		// without it throws and leaves the fields empty.
		String content = result.toString();
		boolean success;
		String message;
		if(!TextUtils.isEmpty(content)){
			try{
				JSONObject data = new JSONObject(content);
				success = data.getBoolean("success");
				message = data.getString("message");
				if(success){
					JSONObject jsonData = data.getJSONObject("data");
					String name = jsonData.getString("name");
					String idCard = jsonData.getString("idcard");
					nameEdit.setText(name);
					idEdit.setText(idCard);
				}else{
					Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
	}
	@Override
	public void loadContent() {
		// Starts the agreement download that fills the WebView.
		loadAgreement();
	}

	@Override
	public void onComplete(int requestType) {
	}

	@Override
	public void initBackButton() {
		findViewById(R.id.iv_goback).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				JiaMengInformationActivity.this.finish();
			}
		});
	}
	
	public void loadAgreement(){
		// 实例化任务监听类，并定义任务完成回调函数
		DCTaskMonitorCallBack taskMonitorCallBack = new DCTaskMonitorCallBack(this, false) {
			@Override
			protected void handleDone(Object data) {
				final String response = (String)data;
				runOnUiThread(new Runnable(){
					@Override
					public void run(){
						try{
							JSONObject jsonData = new JSONObject(response); 
							if(jsonData.getBoolean("success")){
								String jmagreement = jsonData.getString("data");
								// A null base URL, so the agreement HTML has no page address to
								// resolve relative links against.
								webView.loadDataWithBaseURL(null,jmagreement,"text/html","utf-8",null);
							}
						}catch (JSONException e){
							e.printStackTrace();
						}
					}
				});
			}
			@Override
			protected void handleFailed(Throwable ex) {
					ex.printStackTrace();
			}
		};
		// 执行任务
		taskMonitorCallBack.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				String url = "http://service.example/index.php/Index/Userapi/jiamengAgent";
				RequestParams params = new RequestParams(url);
				params.setConnectTimeout(10*1000);
				try {
					return x.http().postSync(params, String.class);
				} catch (Throwable e) {
					throw new Exception(e);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 212 from a started activity closes this form as well.
		if(resultCode == 212){
			finish();
		}
	}
	@Override
	public void onClick(View v){
		switch(v.getId()){
			case R.id.button_next:
				String userName = nameEdit.getText().toString().trim(); 
				if(TextUtils.isEmpty(userName)){
					Toast.makeText(this,"请输入姓名……",Toast.LENGTH_SHORT).show();
					return;
				}
				String phoneNum = phoneEdit.getText().toString().trim();
				if(TextUtils.isEmpty(phoneNum)){
					Toast.makeText(this,"请输入手机号码……",Toast.LENGTH_SHORT).show();
					return;
				}
				String idCard = idEdit.getText().toString().trim();
				// The nested class allows digits and ASCII letters, 15 to 18 of them: 18 digits
				// pass, 17 digits plus "X" pass, 14 characters fail.
				if(!idCard.matches("[0-9[a-zA-Z]]{15,18}")){
					Toast.makeText(this,"请输入正确的身份证号码……",Toast.LENGTH_SHORT).show();
					return;
				}
				// code 2 gives role 2 with "pharmenter_id", code 3 gives role 1 with
				// "pharmacy_id"; a stored id that is not numeric throws NumberFormatException from
				// Integer.valueOf.
				if(PreferenceHelper.getInstance(this).getInt("code",0) == 2){
					userRole = 2;
					targetId = Integer.valueOf(PreferenceHelper.getInstance(this).getString("pharmenter_id", "0"));
				}else if(PreferenceHelper.getInstance(this).getInt("code", 0) == 3){
					userRole = 1;
					targetId = Integer.valueOf(PreferenceHelper.getInstance(this).getString("pharmacy_id", "0"));
				}
				submitApplication(userRole, targetId, userName, idCard);
				break;
		}
	}
	
}
