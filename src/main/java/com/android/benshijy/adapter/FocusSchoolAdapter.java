/*
 * Adapter over a list of String items, built on BaseAdapter, that inflates the school row layout.
 * getView creates a row once, caches its image and name views in a ViewHolder stored as the view
 * tag, and returns recycled rows through that tag. The item strings are not read in getView.
 */
package com.android.benshijy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.view.CircleImageView;

import java.util.List;

public class FocusSchoolAdapter extends BaseAdapter<String> {

    public FocusSchoolAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is nothing to reuse, so the layout is inflated and its children
        // are found once.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_focus_school_item, null);
            viewHolder.circleImageView = view.findViewById(R.id.focus_school_adapter_iv);
            viewHolder.name = view.findViewById(R.id.focus_school_adapter_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        return view;
    }

    /**
     * Cached image and name views of one row.
     */
    public final class ViewHolder {
        CircleImageView circleImageView;
        TextView name;
    }
}
