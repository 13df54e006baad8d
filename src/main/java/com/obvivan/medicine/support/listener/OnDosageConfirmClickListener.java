/*
 * Callback with two overloads for confirming a dosage day, with or without a time.
 */
package com.obvivan.medicine.support.listener;

public interface OnDosageConfirmClickListener {

	public void dosageConfirmClickListener(String dosageDay, String dosageTime);
	
	public void dosageConfirmClickListener(String dosageDay);
	
}
