/*
 * Lists homework for a course with its title, creation time and a colored status label. A numeric
 * status decides whether the start button or the result button shows. Rows are recycled through
 * the ViewHolder tag. The start button opens StartHomeworkActivity with the homework object. The
 * result button opens HomeworkResultActivity with the media id as "testId" plus the homework
 * object, and both launches use a new task.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.activity.HomeworkResultActivity;
import com.android.benshijy.activity.StartHomeworkActivity;
import com.android.benshijy.entity.Homework;

import java.util.List;

public class ClassVideoContentHomeworkAdapter extends BaseAdapter<Homework> {

    public ClassVideoContentHomeworkAdapter(Context context, List<Homework> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_class_video_content_homework_item, null);
            viewHolder.homeworkTitle = (TextView) view.findViewById(R.id.class_video_homework_adapter_titile);
            viewHolder.homeworkResult = (TextView) view.findViewById(R.id.class_video_homework_adapter_result);
            viewHolder.homeworkDate = (TextView) view.findViewById(R.id.class_video_homework_adapter_date);
            viewHolder.homeworkStart = (TextView) view.findViewById(R.id.class_video_homework_adapter_start_homework);
            viewHolder.homeworkEnd = (TextView) view.findViewById(R.id.class_video_homework_adapter_end_homework);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final Homework homework = getData().get(i);
        // Any exception from the getters or setters here is caught and dropped. The rest of
        // getView still runs, so the click listeners are attached even if text binding stops
        // partway.
        try {
            viewHolder.homeworkTitle.setText(homework.getTitle());
            viewHolder.homeworkDate.setText(homework.getCreatedTime());
            // Status 1 shows a green "新作业" label and status 2 a red "未完成" label, and both show the
            // start button. Status 3 shows a grey "已完成" label with the result button. Any other
            // value changes neither the label nor the buttons.
            if (1 == homework.getStatus()) {
                viewHolder.homeworkResult.setText("新作业");
                viewHolder.homeworkResult.setTextColor(Color.parseColor("#81D842"));
                viewHolder.homeworkEnd.setVisibility(View.GONE);
                viewHolder.homeworkStart.setVisibility(View.VISIBLE);
            } else if (2 == homework.getStatus()) {
                viewHolder.homeworkResult.setText("未完成");
                viewHolder.homeworkResult.setTextColor(Color.parseColor("#E22018"));
                viewHolder.homeworkEnd.setVisibility(View.GONE);
                viewHolder.homeworkStart.setVisibility(View.VISIBLE);
            } else if (3 == homework.getStatus()) {
                viewHolder.homeworkResult.setText("已完成");
                viewHolder.homeworkResult.setTextColor(Color.parseColor("#888888"));
                viewHolder.homeworkStart.setVisibility(View.GONE);
                viewHolder.homeworkEnd.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        // Listeners are set outside the try and replaced on every bind, each capturing this
        // position's final homework.
        viewHolder.homeworkStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StartHomeworkActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("homework", homework);
                getContext().startActivity(intent);
            }
        });

        viewHolder.homeworkEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), HomeworkResultActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The media id is what goes out as "testId", converted to a string, so 7 becomes
                // "7".
                intent.putExtra("testId", homework.getMediaId() + "");
                intent.putExtra("homework", homework);
                getContext().startActivity(intent);
            }
        });

        return view;
    }

    public final class ViewHolder {
        TextView homeworkTitle;
        TextView homeworkResult;
        TextView homeworkDate;
        TextView homeworkStart;
        TextView homeworkEnd;
    }

}
