/*
 * Lists followed teachers with an avatar, nickname and title taken from the shared Data entity.
 * Rows are recycled through a ViewHolder kept as the tag. Each getView call refills all three
 * views from the item at the given position.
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

public class FocusTeacherAdapter extends BaseAdapter<Data> {

    public FocusTeacherAdapter(Context context, List<Data> data) {
        super(context, data);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its avatar, name and job-name views are cached once.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_focus_teacher_item, null);
            viewHolder.circleImageView = view.findViewById(R.id.focus_teacher_adapter_iv);
            viewHolder.name = view.findViewById(R.id.focus_teacher_adapter_name);
            viewHolder.jobName =view.findViewById(R.id.focus_teacher_adapter_jobname);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Data data = getData().get(i);
        viewHolder.name.setText(data.getNickname());
        // The entity's title field feeds the job-name view.
        viewHolder.jobName.setText(data.getTitle());
        // The avatar loads asynchronously into the circular image view; an empty URL counts as none.
        Picasso.with(getContext()).load("".equals(data.getAvatar()) ? null : data.getAvatar()).into(viewHolder.circleImageView);

        return view;
    }

    /**
     * Cached avatar, nickname and title views of one row.
     */
    public final class ViewHolder {
        CircleImageView circleImageView;
        TextView name;
        TextView jobName;
    }
}
