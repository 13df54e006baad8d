/*
 * Keeps one process-wide stack of Activity objects: BaseActivity and BaseFragmentActivity push
 * themselves in initLayout and, in onDestroy, are taken off it and finished through
 * removeActivity.
 */
package com.obvivan.medicine.app;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用程序Activity管理类
 */
public class AppManager {

	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 从堆栈中移除Activity
	 */
	public void removeActivity(Activity activity) {
		// Needs an earlier pushActivity, the only place the stack is created; a null activity is
		// ignored.
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

}
