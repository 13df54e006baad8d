/*
 * Shows the signed-in user's accounts as Blank rows in a pull-to-refresh list, and either submits
 * the picked one with a Form or adds a new account. initViews reads the optional "form" and
 * "style" extras, builds the list through setupList, wires pull-to-refresh to reloadAccounts and
 * starts a refresh. loadAccounts posts the user id and hands the rows to the adapter. Tapping a
 * row copies its id into the form, and submitAccount posts it. On success it posts true on the
 * EventBus and finishes. A return from AddAccountActivity with result 547 refreshes the list
 * again.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.obvivan.medicine.R;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.adapter.SelectAcountAdapter;
import com.obvivan.medicine.support.bean.Blank;
import com.obvivan.medicine.support.bean.Form;
import com.obvivan.medicine.support.bean.Together;
import com.obvivan.medicine.support.listener.LoadResultCallback;
import com.obvivan.medicine.support.utils.OkHttpClientManager;
import com.obvivan.medicine.support.utils.Toasts;
import com.obvivan.medicine.taskframework.DCTaskMonitorCallBack;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import me.drakeet.materialdialog.VerifiedPromptDialog;

import org.simple.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectAccountActivity extends CommonDatasActivity {

	private SelectAcountAdapter adapter;

	/**
	 * Created in setupList and passed to the adapter's constructor. reloadAccounts clears it
	 * before each new load.
	 */
	private List<Blank> accounts;

	/**
	 * Set only when the intent carries a "form" extra, so it is null when the screen is opened
	 * just to manage accounts. Before submitAccount reads it, its blank id is overwritten with the
	 * tapped row's id.
	 */
	Form form;

	/**
	 * Read from the "style" extra, defaulting to 0. A value of 2 selects the add-bank-card title.
	 * The adapter receives it at construction, so initViews must read it before calling setupList.
	 */
	int style = 0;
	private VerifiedPromptDialog promptDialog;

	/**
	 * Runs on pull-to-refresh. It empties the list and redraws first, so old rows do not stay on
	 * screen while the request is in flight.
	 */
	private void reloadAccounts(){
		accounts.clear();
		adapter.notifyDataSetChanged();
		loadAccounts();
	}

	private void setupList(){
		accounts = new ArrayList<>();
		adapter = new SelectAcountAdapter(this, accounts, style);
		recyclerView.setAdapter(adapter);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter.setOnAddNextAccountListener(new SelectAcountAdapter.OnAddNextAccountListener() {
			@Override
			public void addNextAccount() {
				// The "authed" preference decides the action: "1" shows an under-review toast and
				// "2" opens AddAccountActivity. Anything else, including a missing value (null),
				// asks the user to verify first.
				String key = PreferenceHelper.getInstance(SelectAccountActivity.this).getString("authed", null);
				if ("1".equals(key)) {
					Toast.makeText(SelectAccountActivity.this, "审核中，待审核通过再操作", Toast.LENGTH_SHORT).show();
				} else if ("2".equals(key)) {
					Intent intent = new Intent(SelectAccountActivity.this, AddAccountActivity.class);
					// 546 is the request code that onActivityResult checks before refreshing.
					startActivityForResult(intent, 546);
				} else {
					showVerifyDialog();
				}
			}
		});
		adapter.setOnAccountItemClickListener(new SelectAcountAdapter.OnAccountItemClickListener() {
			@Override
			public void accountItemClickListener(String id) {
				// opened without a form (to add a card), a row has nothing to declare
				if (form == null) return;
				form.setBlank_id(id);
				submitAccount();
			}
		});
	}


	/**
	 * Reuses one dialog instance across calls. Confirming opens VerifiedActivity and closes the
	 * dialog.
	 */
	private void showVerifyDialog(){
		if(promptDialog==null){
			promptDialog = new VerifiedPromptDialog(this);
		}
		promptDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(VerifiedActivity.class, null);
				promptDialog.dismiss();
			}
		});
		promptDialog.show();
	}

	/**
	 * Both the response path and the error path stop the refresh indicators, so the pull header
	 * never stays open. A failed flag shows the server's message, and success passes the rows to
	 * notifyAccountData with true.
	 */
	private void loadAccounts(){
		HashMap<String, String> map = new HashMap<>();
		map.put("id", app.getUserInfo().getId());
		OkHttpClientManager.postAsyn("http://app.server.example/index.php/Index/Userapi/selectAccount", map, new LoadResultCallback<Together<List<Blank>>>(this){
			public void handleResult(Together<List<Blank>> together) {
				stopRefreshing();
				ptrLayout.refreshComplete();
				if (!together.isSuccess()) {
					Toasts.showShort(SelectAccountActivity.this, together.getMessage());
				} else {
					adapter.notifyAccountData(together.getData(), true);
				}
			}

			@Override
			public void onError(Request request, Exception e) {
				stopRefreshing();
				ptrLayout.refreshComplete();
				super.onError(request, e);
			}

			@Override
			public void onResponse(Together<List<Blank>> response) {
				handleResult(response);
			}
		});
	}

	/**
	 * Steps run in this order: extras, title, list, pull handler, automatic refresh, then
	 * fetchAccounts.
	 */
	@Override
	protected void initViews() {
		super.initViews();
		Bundle bundle = getIntent().getExtras();
		if (bundle.containsKey("form")) {
			form = (Form) bundle.get("form");
		}
		style= bundle.getInt("style", 0);
		if(style==2){
			tvTitle.setText("添加银行卡");
		}else {
			tvTitle.setText(getResString(R.string.select_account));
		}
		// Load-more is turned off because a single response carries the whole account list.
		swipeLayout.setLoadMoreEnabled(false);
		setupList();
		ptrLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				reloadAccounts();
			}

			@Override
			public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
				// A pull starts a refresh only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
			}
		});
		ptrLayout.disableWhenHorizontalMove(true);
		autoRefreshDelayed();
		fetchAccounts();
	}


	@Override
	protected void initTitleBar() {
		super.initTitleBar();

	}

	/**
	 * Posts the user id to the same endpoint synchronously inside the Callable, with a 10-second
	 * connect timeout. The task monitor passes the string result to handleDone and any failure to
	 * handleFailed, which prints the stack trace.
	 */
	public void fetchAccounts(){
		DCTaskMonitorCallBack callBack = new DCTaskMonitorCallBack(this, false){
			@Override
			protected void handleDone(Object obj) {
				System.out.println("returnVal-selectaccount-:"+ obj);
				String returnVal = (String) obj;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

					}
				});
			}

			@Override
			protected void handleFailed(Throwable throwable) {
				throwable.printStackTrace();
			}
		};

		callBack.executeTaskOnMonitor(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				RequestParams params = new RequestParams("http://app.server.example/index.php/Index/Userapi/selectAccount");
				params.setConnectTimeout(10000);
				params.addBodyParameter("id", app.getUserInfo().getId());


				try {
					return x.http().postSync(params, String.class);
					}catch (Throwable throwable){
					// Callable.call may only throw Exception, so any Throwable from postSync, such
					// as an Error, is wrapped to fit.
					throw new Exception(throwable);
				}
			}
		});

	}

	/**
	 * Expects form to be non-null; the row-click listener checks this before calling. The agent id
	 * is the blank id set from the tapped row.
	 */
	public void submitAccount(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("agent_id", form.getBlank_id());
		map.put("id", form.getId());
		map.put("type", form.getType());
		map.put("user_id", app.getUserInfo().getId());
		OkHttpClientManager.postAsyn("http://app.server.example/index.php/Index/Userapi/subAccount", map, new LoadResultCallback<Together>(this, true){

			@Override
			public void onError(Request request, Exception e) {
				super.onError(request, e);
			}

			@Override
			public void onResponse(Together response) {
				handleResult(response);
			}

			public void handleResult(Together together) {
				if(!together.isSuccess()){
					Toasts.showShort(SelectAccountActivity.this, together.getMessage());
				}else {
					// Posts a plain Boolean true so that boolean subscribers elsewhere can refresh
					// before this screen closes.
					EventBus.getDefault().post(true);
					Toasts.showShort(SelectAccountActivity.this, "报单成功");
					finish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes only for request 546 returning result 547. Any other result leaves the list as
		// it was.
		if(requestCode== 546 && resultCode==547){
			autoRefreshDelayed();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
