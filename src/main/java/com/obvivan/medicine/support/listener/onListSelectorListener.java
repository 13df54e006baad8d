/*
 * Callback that hands back the Store chosen from a list selector.
 */
package com.obvivan.medicine.support.listener;

import com.obvivan.medicine.support.bean.Store;

/**
 * 选择器监听
 */
public interface onListSelectorListener {

	void listSelectorListener(Store store);

}
