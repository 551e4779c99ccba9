/*
 * Lists a course's lessons, each row showing a bullet-prefixed title and the lesson length. It
 * uses the recycle pattern: a row is inflated only when no view is passed in, and otherwise the
 * ViewHolder in the tag is reused.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.Lessons;

import java.util.List;

public class ClassVideoContentClassTimeAdapter extends BaseAdapter<Lessons> {

    private static final String TAG = "ClassVideoContentClassT";

    public ClassVideoContentClassTimeAdapter(Context context, List<Lessons> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The view is null when the list has no row to recycle. In the other branch, the tag set
        // at inflation is read back.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_class_video_content_class_time_item, null);
            viewHolder.className = (TextView) view.findViewById(R.id.class_video_class_time_adapter_classnametv);
            viewHolder.duation = (TextView) view.findViewById(R.id.class_video_class_time_adapter_durationtv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Lessons lessons = getData().get(i);
        // Both texts are rebound on every call, so a recycled row shows only this lesson. For
        // example, the title "Intro" is shown as "• Intro".
        viewHolder.className.setText("• " + lessons.getTitle());
        viewHolder.duation.setText(lessons.getLength());
        return view;
    }

    public final class ViewHolder {
        TextView className;
        TextView duation;
    }

}
