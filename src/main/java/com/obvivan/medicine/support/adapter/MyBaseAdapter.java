package com.obvivan.medicine.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list of items; subclasses build the rows in getView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;
    protected LayoutInflater mLayoutInflater;
    /** The position given to the second constructor (-1 when none). */
    protected int position = -1;

    public MyBaseAdapter(Context context, List<T> list) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getItem never see null. A given list
        // is held, not copied.
        this.list = list == null ? new ArrayList<T>() : list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public MyBaseAdapter(Context context, List<T> list, int position) {
        this(context, list);
        this.position = position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }
}
