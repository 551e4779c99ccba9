/*
 * Shows questions asked on a course video, each with the asker's avatar loaded by Picasso, the
 * question title, the asker's nickname, the number of answers and the creation date. A row is
 * inflated only when the list hands over no view to recycle; otherwise the ViewHolder stored in
 * the tag supplies the widgets. Every field is rebound on each call, so a recycled row shows only
 * the current question.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.ClassVideoPopQuestion;
import com.android.benshijy.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ClassVideoContentPopQuestionAdapter extends BaseAdapter<ClassVideoPopQuestion> {

    private static final String TAG = "ClassVideoContentPopQue";

    public ClassVideoContentPopQuestionAdapter(Context context, List<ClassVideoPopQuestion> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_class_video_content_pop_question_item, null);
            viewHolder.circleImageView = (CircleImageView) view.findViewById(R.id.class_video_content_pop_question_adapter_iv);
            viewHolder.questionNameTv = (TextView) view.findViewById(R.id.class_video_content_pop_question_adapter_question_tv);
            viewHolder.nameTv = (TextView) view.findViewById(R.id.class_video_content_pop_question_adapter_name);
            viewHolder.answerNumTv = (TextView) view.findViewById(R.id.class_video_content_pop_question_adapter_answer_num_tv);
            viewHolder.dateTv = (TextView) view.findViewById(R.id.class_video_content_pop_question_adapter_date_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ClassVideoPopQuestion classVideoPopQuestion = getData().get(i);
        viewHolder.questionNameTv.setText(classVideoPopQuestion.getTitle());
        // Calling into() on the recycled image view replaces any request Picasso still has pending
        // for the view's previous question.
        Picasso.with(getContext()).load(classVideoPopQuestion.getUserImage()).into(viewHolder.circleImageView);
        viewHolder.nameTv.setText(classVideoPopQuestion.getNickName());
        // Appending "" turns the numeric answer count into text, so 3 becomes "3" and setText
        // receives a string rather than a number.
        viewHolder.answerNumTv.setText(classVideoPopQuestion.getAnswerNum() + "");
        viewHolder.dateTv.setText(classVideoPopQuestion.getCreatedDate());
        return view;
    }

    public final class ViewHolder {
        CircleImageView circleImageView;
        TextView questionNameTv;
        TextView nameTv;
        TextView answerNumTv;
        TextView dateTv;
    }
}
