/*
 * Callback for a two-sided selector; only the right choice carries a string.
 */
package com.obvivan.medicine.support.listener;

public interface OnSelectorListener {

	public void onLeftSelector();
	
	public void onRightSelector(String selectorStr);
	
}
