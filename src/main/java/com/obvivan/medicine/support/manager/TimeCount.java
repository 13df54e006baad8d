/*
 * Countdown timer that forwards each tick, in whole seconds, and the finish event to a
 * TimeCountListener.
 */
package com.obvivan.medicine.support.manager;

import android.os.CountDownTimer;

import com.obvivan.medicine.support.listener.TimeCountListener;

/**
 * 获取验证码倒数计时
 */
public class TimeCount extends CountDownTimer {

	private TimeCountListener countListener;

	/**
	 * 
	 * @param millisInFuture
	 * @param countDownInterval
	 * @param countListener
	 */
	public TimeCount(long millisInFuture, long countDownInterval,
			TimeCountListener countListener) {
		super(millisInFuture, countDownInterval);
		// Not null-checked; onTick and onFinish call it directly, so it must be non-null.
		this.countListener = countListener;
	}

	@Override
	public void onFinish() {
		countListener.timeFinish();
	}

	/**
	 * Integer division truncates: 59,999 ms left reports 59, and 999 ms left reports 0.
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		// 以秒为单位回调剩余时间
		countListener.timeCount(millisUntilFinished / 1000);
	}
}
