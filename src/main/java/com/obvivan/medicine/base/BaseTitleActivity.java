/*
 * Gives a screen the shared title-bar layout: onCreate sets common_layout through
 * BaseActivity.initLayout, binds the bar's views to protected fields and then calls the
 * initTitleBar hook. setContentLayout needs flContent, which bindViews sets, so subclasses call it
 * after super.onCreate; showBackButton and showSearchBack attach a click that finishes the
 * activity.
 */
package com.obvivan.medicine.base;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

/**
 * onCreate installs common_layout with its title bar. Subclasses add their own screen into
 * flContent through setContentLayout, because calling setContentView again would replace the title
 * bar.
 */
@SuppressWarnings("rawtypes")
public class BaseTitleActivity extends BaseActivity {

	protected ImageView ivLeft;
	protected ImageView ivMiddle;
	protected ImageView ivRight;
	protected TextView tvLeft;
	protected TextView tvTitle;
	protected TextView tvRight;
	protected TextView tvSearchMiddle;
	protected FrameLayout flContent;
	protected RelativeLayout rlTitleLeftImg;
	protected LinearLayout llCommon;
	protected LinearLayout llTitle;
	protected LinearLayout llSearch;
	protected EditText etSearch;
	protected ImageView ivSearchListType;
	protected ImageView ivSearchBack;

	@Override
	protected void initViews() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the layout must exist before bindViews looks up ids, and initTitleBar
		// relies on the bound fields.
		this.initLayout(R.layout.common_layout);
		this.bindViews();
		this.initTitleBar();
	}

	/**
	 * Called once the title bar's views are bound; subclasses set their title and buttons here.
	 */
	protected void initTitleBar() {
	}

	protected void bindViews() {
		flContent = findView(R.id.fl_common_comtent);
		rlTitleLeftImg = findView(R.id.rl_title_left_img);
		llCommon = findView(R.id.ll_common);
		llTitle = findView(R.id.ll_title);
		llSearch = findView(R.id.ll_search);
		etSearch = findView(R.id.et_search_list);
		ivSearchListType = findView(R.id.iv_search_list_type);
		ivSearchBack = findView(R.id.iv_search_list_back);
		ivLeft = findView(R.id.iv_left);
		ivMiddle = findView(R.id.iv_middle);
		ivRight = findView(R.id.iv_right);
		tvLeft = findView(R.id.tv_left);
		tvTitle = findView(R.id.tv_middle);
		tvRight = findView(R.id.tv_right);
		tvSearchMiddle = findView(R.id.tv_search_middle);

		// Shows the title row; llSearch keeps whatever visibility common_layout gives it.
		llTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示Toast
	 */
	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	protected void showBackButton() {
		rlTitleLeftImg.setOnClickListener(backClickListener);
		rlTitleLeftImg.setVisibility(View.VISIBLE);
		ivLeft.setBackgroundResource(R.mipmap.come_back);
		ivLeft.setVisibility(View.VISIBLE);
	}

	protected void showSearchBack(){
		ivSearchBack.setOnClickListener(backClickListener);
		ivSearchBack.setVisibility(View.VISIBLE);
	}

	public void setContentLayout(int res) {
		// Inflated with flContent as parent so its layout params come from that FrameLayout, but
		// attachToRoot is false because the view is added on the next line.
		View content = getLayoutInflater().inflate(res, flContent, false);
		flContent.addView(content);
		// Bound after the content is added so ButterKnife finds views from both the title bar and
		// the new layout; each call adds another child and binds again.
		ButterKnife.bind(this);
	}

	/**
	 * Created at construction, before onCreate, so it exists when showBackButton or showSearchBack
	 * attach it.
	 */
	View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
