/*
 * Abstract list adapter that holds an ArrayList of items, a context and the row layout id for
 * subclasses to inflate.
 */
package com.android.benshijy.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Description:   按布局id生成行的列表适配器基类
 */
public abstract class ListBaseAdapter<T> extends android.widget.BaseAdapter {

    protected ArrayList<T> mList = new ArrayList<>();
    protected Context mContext;
    protected int mResource;

    public ListBaseAdapter(Context context, int resource) {
        this.mContext = context;
        this.mResource = resource;
    }
}
