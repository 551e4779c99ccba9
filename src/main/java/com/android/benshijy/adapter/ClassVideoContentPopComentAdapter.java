/*
 * Shows course comments, each with the author's nickname, the creation time, the content, an
 * avatar loaded with Picasso and a star rating parsed from the comment's rating string. The user
 * object nested in each comment supplies both the name and the avatar. Rows follow the recycled
 * ViewHolder pattern, and every field is rebound on each call.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.ClassVideoContentPopComment;
import com.android.benshijy.view.CircleImageView;
import com.android.benshijy.view.StarBar;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ClassVideoContentPopComentAdapter extends BaseAdapter<ClassVideoContentPopComment.Data> {

    public ClassVideoContentPopComentAdapter(Context context, List<ClassVideoContentPopComment.Data> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_class_video_content_pop_coment_item, null);
            viewHolder.nameTv = (TextView) view.findViewById(R.id.class_video_content_pop_comment_adapter_name_tv);
            viewHolder.starBar = (StarBar) view.findViewById(R.id.cclass_video_content_pop_comment_adapter_starBar);
            viewHolder.dateTv = (TextView) view.findViewById(R.id.class_video_content_pop_comment_adapter_date_tv);
            viewHolder.contentTv = (TextView) view.findViewById(R.id.class_video_content_pop_comment_adapter_content_tv);
            viewHolder.picHeadIv = (CircleImageView) view.findViewById(R.id.class_video_content_pop_comment_adapter_headpic_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ClassVideoContentPopComment.Data comment = getData().get(i);

        // getUser() must be non-null both here and at the avatar load, or a NullPointerException
        // escapes getView.
        viewHolder.nameTv.setText(comment.getUser().getNickname());
        viewHolder.dateTv.setText(comment.getCreatedTime());
        viewHolder.contentTv.setText(comment.getContent());
        // A new into() call on the recycled avatar view replaces any load Picasso still has
        // pending for the previous comment.
        Picasso.with(getContext()).load(comment.getUser().getMediumAvatar()).into(viewHolder.picHeadIv);
        // The rating arrives as a string and is parsed to a float for the StarBar, so "4.5" gives
        // 4.5f. A null string throws NullPointerException and non-numeric text throws
        // NumberFormatException, and either one escapes getView.
        float starCount = Float.parseFloat(comment.getRating());
        viewHolder.starBar.setStarMark(starCount);
        return view;
    }

    public final class ViewHolder {
        TextView nameTv;
        StarBar starBar;
        TextView dateTv;
        TextView contentTv;
        CircleImageView picHeadIv;
    }
}
