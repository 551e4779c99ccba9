/*
 * Shows a list of classes, each row pairing a circular course image with the course name. Row
 * views are reused through a ViewHolder kept in the view's tag.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.SchoolFriendClass;
import com.android.benshijy.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SchoolFriendClassAdapter extends BaseAdapter<SchoolFriendClass> {

    public SchoolFriendClassAdapter(Context context, List<SchoolFriendClass> data) {
        super(context, data);
    }

    /**
     * Keeps the image and name views of an inflated row so rebinding a recycled row skips
     * findViewById.
     */
    public final class ViewHolder {
        CircleImageView circleImageView;
        TextView name;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_school_friend_class_item, null);
            holder.circleImageView = (CircleImageView) view.findViewById(R.id.school_friend_class_adapter_iv);
            holder.name = (TextView) view.findViewById(R.id.school_friend_class_adapter_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Binding reads the item at the given position fresh on every call, so changes to the
        // backing list appear at the next redraw.
        SchoolFriendClass schoolFriendClass = getData().get(i);
        holder.name.setText(schoolFriendClass.getCourseName());
        // The course image is loaded without resize, unlike the 90x90 avatar loads elsewhere, so
        // Picasso fits it to the view only as the view's own layout does.
        Picasso.with(getContext()).load(schoolFriendClass.getCourseImage()).into(holder.circleImageView);
        return view;
    }
}
