/*
 * Shows a full-screen popup with a vertical list of Store rows. Tapping a row passes that Store to
 * the hosting context, which must implement onListSelectorListener, and then closes the popup.
 * Tapping anywhere on the root layout also closes it. The popup edits the list it was given in
 * place (clearListData, notifyList) and then tells the adapter to redraw. showPopWin drops the
 * window below an anchor and slides the anchor in, while dismissPopWin slides the content down and
 * dismisses only when that animation ends.
 */
package com.obvivan.medicine.support.poup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.obvivan.medicine.R;
import com.obvivan.medicine.support.adapter.ListSelectorAdapter;
import com.obvivan.medicine.support.bean.Store;
import com.obvivan.medicine.support.listener.onListSelectorListener;
import com.obvivan.medicine.support.utils.DividerItemDecoration;
import com.obvivan.medicine.support.utils.StringUtils;
import com.obvivan.medicine.support.utils.SyLinearLayoutManager;

import java.util.List;

public class ListSelectorPoup extends PopupWindow {
	private Context context;
	
	private View view;
	private RecyclerView lv_list_select;
	private List<Store> list;
	private ListSelectorAdapter adapter;
	
	/**
	 * The list must be non-null and mutable, because clearListData and notifyList call clear and
	 * addAll on this same object. The fields are assigned before init, which reads both of them.
	 */
	public ListSelectorPoup(Context context,List<Store> list){
		super(context);
		this.context=context;
		this.list=list;
		init();
	}
	
	/*初始化PopupWindow*/
	private void init(){
		// Inflated with a null root, so the window's own width and height settings, not the
		// layout's root params, decide the size.
		view=LayoutInflater.from(context).inflate(R.layout.list_select_poup, null);
		lv_list_select=(RecyclerView)view.findViewById(R.id.lv_list_select);
		initView();
		setTouchable(true);
		// The popup is touchable but not focusable, and outside touches are reported. The empty
		// BitmapDrawable gives the window a non-null background, which PopupWindow needs to react
		// to outside touches on older platform versions.
		setFocusable(false);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.FadeInPopWin);
		setContentView(view);
		// MATCH_PARENT for both sizes makes the window cover everything below the anchor it is
		// dropped from.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	/*初始化视图*/
	private void initView(){
		
		adapter=new ListSelectorAdapter(context, list);
		SyLinearLayoutManager linearLayoutManager = new SyLinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		lv_list_select.setLayoutManager(linearLayoutManager);
		lv_list_select.setItemAnimator(new DefaultItemAnimator());  
		lv_list_select.setAdapter(adapter);
		lv_list_select.addItemDecoration(new DividerItemDecoration(context,R.drawable.gray_line,LinearLayoutManager.VERTICAL));
		
		// The position indexes into this popup's list. The cast throws ClassCastException if the
		// context does not implement onListSelectorListener.
		adapter.setOnListItemSelectorListener(new ListSelectorAdapter.onListItemSelectorListener() {
			@Override
			public void listItemSelectorListener(int position) {
				((onListSelectorListener)context).listSelectorListener(list.get(position));
				ListSelectorPoup.this.dismiss();
			}
		});
		
		// Row clicks are consumed by the adapter, so this handler only fires for taps on the
		// surrounding layout.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListSelectorPoup.this.dismiss();
			}
		});
	}
	
	public void clearListData(){
		list.clear();
		adapter.notifyDataSetChanged();
	}
	
	public void dismissPopWin(){
		 // The Y delta runs from 0 to 1.0 of the view's own height, sliding the content down by
		 // its full height over 400 ms.
		 TranslateAnimation animation=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
				 													  Animation.RELATIVE_TO_SELF,0.0f,
				 													  Animation.RELATIVE_TO_SELF,0.0f,
				 													  Animation.RELATIVE_TO_SELF,1.0f);
		 	animation.setDuration(400);
		 	animation.setInterpolator(new AccelerateInterpolator());
		 	animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					// The dismiss waits until the animation ends, so the slide is seen before the
					// window closes.
					ListSelectorPoup.this.dismiss();
				}
			});
		 	view.startAnimation(animation);
	}
	
	/**
	 * If StringUtils.isEmptyList reports the new list empty, the current rows are kept unchanged.
	 */
	public void notifyList(List<Store> list){
		if(!StringUtils.isEmptyList(list)){
			this.list.clear();
			this.list.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void showPopWin(View anchor){
		 if(anchor!=null){
			 // The Y delta runs from 1.0 of the animated view's height back to 0, so the view
			 // slides up into place.
			 TranslateAnimation animation=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
					  													Animation.RELATIVE_TO_SELF,0.0f,
					  													Animation.RELATIVE_TO_SELF,1.0f,
					  													Animation.RELATIVE_TO_SELF,0.0f);
			 showAsDropDown(anchor);
			 animation.setDuration(400);
			 animation.setInterpolator(new AccelerateDecelerateInterpolator());
			 // The animation is started on the anchor view, not on the popup content.
			 anchor.startAnimation(animation);
		 }
	}
}
