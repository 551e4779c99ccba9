/*
 * Shows an array of job categories in plain list rows. The row at mPosition is drawn in the base
 * colour on white, and the other rows in dark grey on light grey.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;

/**
 * 选择工作: 职业分类列表，选中的一行高亮
 */
public class GroupAdapter extends android.widget.BaseAdapter {

    Context context;
    String[] data;
    /**
     * 选中的位置，-1为没有选中
     */
    public int mPosition = -1;

    public GroupAdapter(Context context, String[] data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Stores the index only; call notifyDataSetChanged to repaint the highlight.
     */
    public void setSelectedPosition(int position) {
        mPosition = position;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // simple_list_item_1 has a TextView as its root, which is why the whole row is cast
            // below.
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        }
        TextView nameTv = (TextView) view;
        nameTv.setText(data[position]);
        // Both colours are set for every row because rows are recycled. For example, with
        // mPosition 2, row 2 gets the base colour on white and every other row dark grey on
        // F2F2F2.
        nameTv.setTextColor(position == mPosition ? context.getResources().getColor(R.color.base_color) : Color.DKGRAY);
        nameTv.setBackgroundColor(position == mPosition ? Color.WHITE : Color.parseColor("#F2F2F2"));
        return view;
    }
}
