/*
 * Runs a scanning session. On creation it reads the type and recipient details from the intent and
 * opens OutScanActivity at once; the add button opens it again. Each OK result with request code
 * 200 appends the returned ScanModel to the list and updates the count. For type "4" a prompt
 * dialog is also shown, which a Timer dismisses after two seconds unless the user closes it first.
 * The Timer is cancelled when the dialog is dismissed and again in onDestroy.
 */
package com.obvivan.medicine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvivan.medicine.R;
import com.obvivan.medicine.base.BaseTitleActivity;
import com.obvivan.medicine.bean.ScanModel;
import com.obvivan.medicine.ui.adapter.ScanAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.materialdialog.PromptDialog;

public class OutActivity extends BaseTitleActivity{


	@Bind(R.id.tv_count)
	TextView tvCount;
	@Bind(R.id.listview)
	ListView listview;


	/**
	 * type, toMobile and toName are copied from the launching intent and passed unchanged to every
	 * scan request.
	 */
	private String type;
	private String toMobile;
	private String toName;

	private PromptDialog promptDialog;
	private List<ScanModel> scanList = new ArrayList<>();
	private ScanAdapter scanAdapter;
	private TimerTask timerTask;
	private Timer timer;

	private void showPrompt(boolean isSuccess, String message) {
		// Each call builds a new dialog and replaces the field, and the timer task reads the field
		// when it runs, so it acts on the latest dialog.
		promptDialog = new PromptDialog(this,isSuccess,message);
		promptDialog.setType(type);
		promptDialog.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				promptDialog.dismiss();
				cancelTimer();
			}
		});
		promptDialog.show();
		startTimer();
	}

	protected void initViews() {
		ivRight.setImageResource(R.mipmap.icon_outgoing_close);
		tvTitle.setText("出库");
		tvTitle.setVisibility(View.VISIBLE);
		ivRight.setVisibility(View.VISIBLE);
		ivRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		scanAdapter = new ScanAdapter(this,scanList);
		listview.setAdapter(scanAdapter);

		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			type = bundle.getString("type_key");
			toMobile = bundle.getString("to_mobile_key");
			toName = bundle.getString("to_name_key");
		}
		// The scanner is opened as soon as the views are ready, before any tap on btn_add.
		openScanActivity();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_out);
		initViews();
	}

	@OnClick(R.id.btn_add)
	public void onViewClicked() {
		openScanActivity();
	}


	private void openScanActivity() {
		Intent intent = new Intent(this, OutScanActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("type_key", type);
		bundle.putString("to_mobile_key", toMobile);
		bundle.putString("to_name_key", toName);
		intent.putExtras(bundle);
		startActivityForResult(intent,200);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(resultCode == RESULT_OK && requestCode == 200){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				if (type.equals("4")) {
					showPrompt(true,"100");
				}
				// The result bundle must hold a ScanModel under scanmodel_key. The count shows the
				// list size, for example 3 after three scans.
				ScanModel scanModel = (ScanModel) bundle.getSerializable("scanmodel_key");
				scanList.add(scanModel);
				tvCount.setText(String.valueOf(scanList.size()));
				scanAdapter.notifyDataSetChanged();
			}
		}
	}

	private void startTimer() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				if(promptDialog != null){
					if(promptDialog.isShowing()){
						promptDialog.dismiss();
					}
					cancelTimer();
				}
			}
		};
		timer = new Timer();
		// The task runs once, 2000 ms after the prompt is shown, on the Timer's own thread.
		timer.schedule(timerTask,2000);
	}

	private void cancelTimer() {
		// The null checks let cancelTimer be called more than once, from the dialog button, from
		// the task and from onDestroy; only the first call does any work.
		if(timer != null && timerTask != null){
			timer.cancel();
			timerTask.cancel();
			timer = null;
			timerTask = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelTimer();
	}
}
