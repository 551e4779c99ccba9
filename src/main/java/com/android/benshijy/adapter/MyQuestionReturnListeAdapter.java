/*
 * Lists the replies to a question. Each row shows the replier's nickname and avatar, the reply
 * content and its creation time. Rows are recycled through a ViewHolder kept in the view's tag,
 * and Picasso fetches the avatar.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.MyQuestionReturnList;
import com.android.benshijy.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyQuestionReturnListeAdapter extends BaseAdapter<MyQuestionReturnList.Data> {
    public MyQuestionReturnListeAdapter(Context context, List<MyQuestionReturnList.Data> mData) {
        super(context, mData);
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(
                    R.layout.adapter_my_question_return_list_item, null);
            viewHolder.nameTv=(TextView)view.findViewById(R.id.my_question_return_list_adapter_name_tv);
            viewHolder.contentTv=(TextView)view.findViewById(R.id.my_question_return_list_adapter_content_tv);
            viewHolder.dateTv=(TextView)view.findViewById(R.id.my_question_return_list_adapter_date_tv);
            viewHolder.picHeadIv=(CircleImageView)view.findViewById(R.id.my_question_return_list_adapter_headpic_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MyQuestionReturnList.Data data=getData().get(position);
        // Both the name and the avatar are read from getUser(), so every reply item needs a user
        // object.
        viewHolder.nameTv.setText(data.getUser().getNickname());
        // The content is HTML, so Html.fromHtml turns tags such as <b> or <p> into styled text
        // instead of showing them literally.
        viewHolder.contentTv.setText(Html.fromHtml(data.getContent()));
        viewHolder.dateTv.setText(data.getCreatedTime());
        // The medium-sized avatar address is loaded asynchronously, and the image appears once
        // Picasso has fetched it.
        Picasso.with(getContext()).load(data.getUser().getMediumAvatar()).into(viewHolder.picHeadIv);
        return view;
    }

    public final class ViewHolder{
        TextView nameTv;
        TextView dateTv;
        TextView contentTv;
        CircleImageView picHeadIv;
    }
}
