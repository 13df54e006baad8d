/*
 * An adapter observer that forwards every whole-data-set change (onChanged) to the supplied
 * listener; range notifications such as inserts or removals are not overridden, so they do not
 * reach it.
 */
package com.obvivan.medicine.support.Observer;

import android.support.v7.widget.RecyclerView;

import com.obvivan.medicine.support.listener.onNumChangeListener;

public class RemindNumObserver extends RecyclerView.AdapterDataObserver {
    private onNumChangeListener listener;
    public RemindNumObserver(onNumChangeListener listener){
        this.listener = listener;
    }

    @Override
    public void onChanged() {
        super.onChanged();
    listener.numChangeListener();
    }
}
