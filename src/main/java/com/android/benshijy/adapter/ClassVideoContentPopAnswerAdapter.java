/*
 * Shows answers in a popup list, each with an avatar loaded by Picasso into a circular image, the
 * answer text, the author's name and the date. The answer's text color marks the author type. Rows
 * are recycled through the ViewHolder tag, so every field, the color included, is set again on
 * each bind.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.ClassVideoAnswer;
import com.android.benshijy.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ClassVideoContentPopAnswerAdapter extends BaseAdapter<ClassVideoAnswer> {

    public ClassVideoContentPopAnswerAdapter(Context context, List<ClassVideoAnswer> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_class_video_content_pop_answer_item, null);
            viewHolder.circleImageView = (CircleImageView) view.findViewById(R.id.class_video_content_pop_answer_adapter_iv);
            viewHolder.answerTv = (TextView) view.findViewById(R.id.class_video_content_pop_answer_adapter_answer_tv);
            viewHolder.nameTv = (TextView) view.findViewById(R.id.class_video_content_pop_answer_adapter_name);
            viewHolder.dateTv = (TextView) view.findViewById(R.id.class_video_content_pop_answer_adapter_date_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final ClassVideoAnswer answer = getData().get(i);
        // Calling into() on a recycled image view makes Picasso replace any request still pending
        // for that view's previous answer.
        Picasso.with(getContext()).load(answer.getHeadImage()).into(viewHolder.circleImageView);
        viewHolder.answerTv.setText(answer.getAnswer());
        viewHolder.nameTv.setText(answer.getUserName());
        viewHolder.dateTv.setText(answer.getCreateDate());
        // User type "1" gives blue text, and any other value, null included, gives red. Because
        // both branches set a color, a recycled row never keeps the previous answer's color.
        if ("1".equals(answer.getUserType())) {
            viewHolder.answerTv.setTextColor(Color.parseColor("#71b8f5"));
        } else {
            viewHolder.answerTv.setTextColor(Color.parseColor("#f36666"));
        }
        return view;
    }

    public final class ViewHolder {
        CircleImageView circleImageView;
        TextView answerTv;
        TextView nameTv;
        TextView dateTv;
    }

}
