/*
 * Generic base for ListView adapters: it keeps a context, a data list and an inflater, so
 * subclasses only write getView and read rows through getData.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/**
 * Description:   列表适配器基类，子类只写getView
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    private Context context;
    private List<T> data;
    private LayoutInflater layoutInflater;

    public BaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 换成新的数据，调用者自己notifyDataSetChanged
     */
    public void upData(List<T> data) {
        // Swaps the reference without copying, and the list does not redraw until the caller
        // notifies.
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position.
        return position;
    }
}
