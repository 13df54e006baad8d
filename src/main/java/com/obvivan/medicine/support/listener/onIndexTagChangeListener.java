/*
 * Callback that receives an integer position when an index tag changes.
 */
package com.obvivan.medicine.support.listener;

public interface onIndexTagChangeListener {
	void indexTagChangeListener(int position);
}
