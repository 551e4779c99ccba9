/*
 * Lists a course's teachers, each row showing an avatar loaded by Picasso into a circular image,
 * the nickname, and the teacher's title in the job-name field. A row is inflated only when no
 * recycled view is given; otherwise the ViewHolder in the tag is reused.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.Teachers;
import com.android.benshijy.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ClassVideoContentTeacherAdapter extends BaseAdapter<Teachers> {

    public ClassVideoContentTeacherAdapter(Context context, List<Teachers> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_class_video_content_teacher_item, null);
            viewHolder.circleImageView = (CircleImageView) view.findViewById(R.id.class_video_teacher_adapter_iv);
            viewHolder.name = (TextView) view.findViewById(R.id.class_video_teacher_adapter_name);
            viewHolder.jobName = (TextView) view.findViewById(R.id.class_video_teacher_adapter_jobname);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final Teachers teachers = getData().get(i);
        // Loading on every bind lets Picasso replace a request still pending from the row's
        // previous teacher.
        Picasso.with(getContext()).load(teachers.getAvatar()).into(viewHolder.circleImageView);
        viewHolder.name.setText(teachers.getNickname());
        // The teacher's title is what fills the job-name text.
        viewHolder.jobName.setText(teachers.getTitle());
        return view;
    }

    public final class ViewHolder {
        CircleImageView circleImageView;
        TextView name;
        TextView jobName;
    }

}
