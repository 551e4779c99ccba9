/*
 * Lists followed users as rows with a round avatar loaded by Picasso and the nickname. Each row's
 * views are kept in a holder stored in its tag.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.User;
import com.android.benshijy.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Description:   关注的学员/老师列表：头像和昵称
 */
public class FocusStudentAdapter extends BaseAdapter<User> {

    public FocusStudentAdapter(Context context, List<User> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_focus_student_item, null);
            viewHolder.circleImageView = (CircleImageView) view.findViewById(R.id.focus_student_adapter_iv);
            viewHolder.name = (TextView) view.findViewById(R.id.focus_student_adapter_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        User user = getData().get(i);
        // A null or empty avatar address skips Picasso, so no load is started for it.
        if (user.getSmallAvatar() != null && !"".equals(user.getSmallAvatar())) {
            // Picasso fetches in the background, and a new request for the same view replaces any
            // earlier one.
            Picasso.with(getContext()).load(user.getSmallAvatar()).into(viewHolder.circleImageView);
        }
        viewHolder.name.setText(user.getNickname());
        return view;
    }

    public final class ViewHolder {
        CircleImageView circleImageView;
        TextView name;
    }
}
