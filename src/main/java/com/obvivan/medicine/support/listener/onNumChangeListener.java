/*
 * Argument-free callback signalling a count change; it carries no value.
 */
package com.obvivan.medicine.support.listener;

public interface onNumChangeListener {
	
	void numChangeListener();

}
