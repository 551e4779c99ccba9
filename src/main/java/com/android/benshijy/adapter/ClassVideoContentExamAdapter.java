/*
 * Shows a course's test papers, each with a title, a begin time and a status label, plus either a
 * start button or a result button chosen by the paper's status. Rows are recycled through a
 * ViewHolder tag. Clicking a button starts an activity in a new task. StartHomeworkActivity
 * receives the test id as a string along with the paper object, while HomeworkResultActivity
 * receives only the test id string.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.activity.HomeworkResultActivity;
import com.android.benshijy.activity.StartHomeworkActivity;
import com.android.benshijy.entity.ExamRoot;

import java.util.List;

public class ClassVideoContentExamAdapter extends BaseAdapter<ExamRoot.Data.MyTestpaperResults> {

    public ClassVideoContentExamAdapter(Context context, List<ExamRoot.Data.MyTestpaperResults> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_class_video_content_exam_item, null);
            viewHolder.examTitle = (TextView) view.findViewById(R.id.class_video_exam_adapter_titile);
            viewHolder.examResult = (TextView) view.findViewById(R.id.class_video_exam_adapter_result);
            viewHolder.examDate = (TextView) view.findViewById(R.id.class_video_exam_adapter_date);
            viewHolder.examStart = (TextView) view.findViewById(R.id.class_video_exam_adapter_start_exam);
            viewHolder.examEnd = (TextView) view.findViewById(R.id.class_video_exam_adapter_end_exam);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final ExamRoot.Data.MyTestpaperResults myTestpaperResults = getData().get(i);

        viewHolder.examTitle.setText(myTestpaperResults.getPaperName());
        viewHolder.examDate.setText(myTestpaperResults.getBeginTime());
        // The status picks the label and the visible button. An empty status means a new paper and
        // "doing" means an unsubmitted one; both show the start button with different text.
        // "finished" and "reviewing" show the result button instead. Any other value, including
        // null, changes none of these views.
        if ("".equals(myTestpaperResults.getStatus())) {
            viewHolder.examResult.setText("新试卷");
            viewHolder.examStart.setText("开始考试");
            viewHolder.examEnd.setVisibility(View.GONE);
            viewHolder.examStart.setVisibility(View.VISIBLE);
        } else if ("doing".equals(myTestpaperResults.getStatus())) {
            viewHolder.examResult.setText("未交卷");
            viewHolder.examStart.setText("继续考试");
            viewHolder.examEnd.setVisibility(View.GONE);
            viewHolder.examStart.setVisibility(View.VISIBLE);
        } else if ("finished".equals(myTestpaperResults.getStatus())) {
            // For these two statuses the start text is left as it was, since that view is hidden.
            viewHolder.examStart.setVisibility(View.GONE);
            viewHolder.examEnd.setVisibility(View.VISIBLE);
            viewHolder.examResult.setText("已完成");
        } else if ("reviewing".equals(myTestpaperResults.getStatus())) {
            viewHolder.examResult.setText("正在批阅");
            viewHolder.examStart.setVisibility(View.GONE);
            viewHolder.examEnd.setVisibility(View.VISIBLE);
        }

        // The final local lets the anonymous listener capture this position's paper. Each bind
        // installs a fresh listener, so a recycled row always acts on its current paper.
        viewHolder.examStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StartHomeworkActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even if the adapter's context
                // is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The id is sent as a string, so an id of 42 travels as "42". The paper object is
                // also put as an extra, which requires its type to be Serializable or Parcelable.
                intent.putExtra("testId", myTestpaperResults.getTestId() + "");
                intent.putExtra("myTestpaperResults", myTestpaperResults);
                getContext().startActivity(intent);
            }
        });

        viewHolder.examEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), HomeworkResultActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("testId", myTestpaperResults.getTestId() + "");
                getContext().startActivity(intent);
            }
        });
        return view;
    }

    public final class ViewHolder {
        TextView examTitle;
        TextView examResult;
        TextView examDate;
        TextView examStart;
        TextView examEnd;
    }

}
