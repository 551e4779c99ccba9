/*
 * Shows the students of a class, each row a circular head image with the user's name. An inflated
 * row's views are held in a ViewHolder stored in the view's tag, so scrolling reuses them.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.SchoolFriendClassStudent;
import com.android.benshijy.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SchoolFriendClassStudentAdapter extends BaseAdapter<SchoolFriendClassStudent> {

    public SchoolFriendClassStudentAdapter(Context context, List<SchoolFriendClassStudent> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if(view == null){
            holder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_school_friend_class_student_item,null);
            holder.circleImageView = (CircleImageView) view.findViewById(R.id.school_friend_class_student_adapter_iv);
            holder.name = (TextView) view.findViewById(R.id.school_friend_class_student_adapter_name);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // Takes the student at this position on every bind; recycled rows have both their name and
        // their image overwritten.
        SchoolFriendClassStudent schoolFriendClassStudent = getData().get(i);
        holder.name.setText(schoolFriendClassStudent.getUserName());
        // Loads the head image at its own size with no resize or crop, relying on the view to
        // display it.
        Picasso.with(getContext()).load(schoolFriendClassStudent.getUserHeadImg()).into(holder.circleImageView);

        return view;
    }

    /**
     * Holds the row's image and name views, filled once when the row is inflated and read back
     * from the tag afterwards.
     */
    public final class ViewHolder{
        CircleImageView circleImageView;
        TextView name;
    }
}
