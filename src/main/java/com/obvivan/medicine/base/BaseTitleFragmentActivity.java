/*
 * Title-bar shell for fragment screens, built the same way as BaseTitleActivity but on
 * BaseFragmentActivity, so the window also has no title and stays portrait. onCreate sets
 * common_layout, binds the bar's views, including tvMessageAdd, and calls initTitleBar; subclasses
 * then put their layout into flContent with setContentLayout.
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

import butterknife.ButterKnife;

import com.obvivan.medicine.R;

@SuppressWarnings("rawtypes")
public class BaseTitleFragmentActivity extends BaseFragmentActivity {

	protected ImageView ivLeft;
	protected ImageView ivMiddle;
	protected ImageView ivRight;
	protected TextView tvLeft;
	protected TextView tvTitle;
	protected TextView tvRight;
	protected TextView tvSearchMiddle;
	protected TextView tvMessageAdd;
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
		// bindViews finds its views in the layout set here, so the order of these three calls must
		// stay.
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
		tvMessageAdd = findView(R.id.tv_message_add);
		tvLeft = findView(R.id.tv_left);
		tvTitle = findView(R.id.tv_middle);
		tvRight = findView(R.id.tv_right);
		tvSearchMiddle = findView(R.id.tv_search_middle);

		llTitle.setVisibility(View.VISIBLE);
	}

	public void setContentLayout(int res) {
		// attachToRoot is false so the view is added once, below, with flContent's FrameLayout
		// params.
		View content = getLayoutInflater().inflate(res, flContent, false);
		flContent.addView(content);
		// Runs after the content is in the tree, so ButterKnife resolves ids from both the bar and
		// the new layout.
		ButterKnife.bind(this);
	}

	/**
	 * Subclasses can hand this to a title-bar view; its click finishes the activity.
	 */
	View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
}
