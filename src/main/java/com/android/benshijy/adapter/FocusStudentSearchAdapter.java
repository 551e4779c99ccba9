/*
 * Shows user search results as rows holding an avatar and a user name taken from the Data entity.
 * A ViewHolder stored in the row tag saves repeated view lookups when the list recycles rows.
 */
package com.android.benshijy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.Data;
import com.android.benshijy.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FocusStudentSearchAdapter extends BaseAdapter<Data> {

    public FocusStudentSearchAdapter(Context context, List<Data> data) {
        super(context, data);
    }


    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // New rows are inflated and their two child views cached. Recycled rows reuse the holder
        // from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_focus_student_search_item, null);
            viewHolder.circleImageView = view.findViewById(R.id.focus_student_search_adapter_iv);
            viewHolder.name = view.findViewById(R.id.focus_student_search_adapter_name);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Data data = getData().get(i);
        viewHolder.name.setText(data.getUserName());
        // The avatar URL is loaded asynchronously into the circular view after the name has been
        // set; an empty URL counts as none.
        Picasso.with(getContext()).load("".equals(data.getUserHeadImg()) ? null : data.getUserHeadImg()).into(viewHolder.circleImageView);
        return view;
    }

    /**
     * Cached avatar and name views.
     */
    public final class ViewHolder {
        CircleImageView circleImageView;
        TextView name;
    }
}
