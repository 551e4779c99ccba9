/*
 * Shows the user's question threads, one row per MyQuestion.Threads item, with the thread title,
 * the course title, the time of the latest post and the post count. Rows are recycled through a
 * ViewHolder stored as the view's tag, so the view lookups run only when a row is first inflated.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.MyQuestion;

import java.util.List;

public class MyQuestionAdapter extends BaseAdapter<MyQuestion.Threads>{

    public MyQuestionAdapter(Context context, List<MyQuestion.Threads> mData) {
        super(context, mData);
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(
                    R.layout.adapter_my_question_item, null);
            viewHolder.questionTitleTv=(TextView)view.findViewById(R.id.my_question_adapter_question_title_tv);
            viewHolder.contentTv=(TextView)view.findViewById(R.id.my_question_adapter_content_tv);
            viewHolder.dateTv=(TextView)view.findViewById(R.id.my_question_adapter_date_tv);
            viewHolder.questionNumTv=(TextView)view.findViewById(R.id.my_question_adapter_question_num_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MyQuestion.Threads threads=getData().get(position);
        viewHolder.questionTitleTv.setText(threads.getTitle());
        // contentTv shows the course title that the thread belongs to, not the thread body.
        viewHolder.contentTv.setText(threads.getCourseTitle());
        viewHolder.dateTv.setText(threads.getLatestPostTime());
        viewHolder.questionNumTv.setText(threads.getPostNum());
        return view;
    }

    /**
     * Holds the four text views of one row. It is built once when the row is inflated and read
     * back from the tag when the list recycles the row.
     */
    public final class ViewHolder{
        TextView questionTitleTv;
        TextView dateTv;
        TextView contentTv;
        TextView questionNumTv;
    }
}
