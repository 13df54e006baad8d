/*
 * Receives countdown ticks with the remaining time, then one finish call.
 */
package com.obvivan.medicine.support.listener;

public interface TimeCountListener {

	public void timeCount(long millisecond);
	
	public void timeFinish();
	
}
