/*
 * Renders a one-to-one chat history as rows, with each message on either the current user's side
 * or the friend's side. A time label appears above the first message, and above any message that
 * comes more than TIME_INTERVAL after the one before it. The user's own id and avatar come from
 * MyApplication. The friend's avatar URL is adapter state that callers set through
 * setFriendHeadImageURL. addItem appends to the backing list and redraws, so a new message's gap
 * is measured against the message that was last before it.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.SchoolFriendChat;
import com.android.benshijy.utils.Utils;
import com.android.benshijy.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SchoolFriendChatAdapter extends BaseAdapter<SchoolFriendChat>  {
    private static final String TAG = "SchoolFriendChatAdapter";
    /**
     * 5*60*1000 = 300000, which is five minutes when the converted times are in milliseconds.
     */
    private static long TIME_INTERVAL = 5*60*1000;
    /**
     * Needs to be set before the friend's rows bind. Until then it is null, and incoming rows pass
     * null to Picasso.
     */
    private String friendHeadImageURL;

    public SchoolFriendChatAdapter(Context context, List<SchoolFriendChat> data) {
        super(context, data);
    }

    public void setFriendHeadImageURL(String friendHeadImageURL) {
        this.friendHeadImageURL = friendHeadImageURL;
    }
    public String getFriendHeadImageURL() {
        return friendHeadImageURL;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_school_friend_chat_item, null);
            holder.userFrom = (CircleImageView) view.findViewById(R.id.school_friend_chat_adapter_chat_user_image_from);
            holder.userTo = (CircleImageView) view.findViewById(R.id.school_friend_chat_adapter_chat_user_image_to);
            holder.timeTv = (TextView) view.findViewById(R.id.school_friend_chat_adapter_time_tv);
            holder.userFromTv = (TextView) view.findViewById(R.id.school_friend_chat_adapter_content_from_tv);
            holder.userToTv = (TextView) view.findViewById(R.id.school_friend_chat_adapter_content_to_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SchoolFriendChat schoolFriendChat = getData().get(i);
        // Hidden first because a recycled row may still show the label of the message it held
        // before.
        holder.timeTv.setVisibility(View.GONE);
        if(i != 0){
            // The label shows only when this message is strictly more than TIME_INTERVAL after the
            // previous one. Example: a gap of 360000 shows it, while a gap of exactly 300000 does
            // not.
            if(Utils.convertMilliSec(schoolFriendChat.getCreatedTime()) - Utils.convertMilliSec(getData().get(i-1).getCreatedTime()) > TIME_INTERVAL){
                holder.timeTv.setVisibility(View.VISIBLE);
                holder.timeTv.setText(Utils.convertWeekTime(schoolFriendChat.getCreatedTime()));
            }
        }else{
            // The first row has no earlier message to compare with, so it always shows its time.
            holder.timeTv.setVisibility(View.VISIBLE);
            holder.timeTv.setText(Utils.convertWeekTime(schoolFriendChat.getCreatedTime()));
        }
        // A message whose sender id equals the logged-in user's id goes on the "to" side with the
        // user's own picture. Every other message goes on the "from" side with the friend's
        // picture. Each branch sets all four views, because a recycled row may come from the
        // opposite side.
        if(schoolFriendChat.getFromId().equals(MyApplication.getUser_id())){
            holder.userToTv.setVisibility(View.VISIBLE);
            holder.userTo.setVisibility(View.VISIBLE);
            holder.userFrom.setVisibility(View.GONE);
            holder.userFromTv.setVisibility(View.GONE);
            Picasso.with(getContext()).load(MyApplication.getPic()).resize(90, 90).centerCrop().into(holder.userTo);
            holder.userToTv.setText(schoolFriendChat.getContent());
        }else{
            holder.userToTv.setVisibility(View.GONE);
            holder.userTo.setVisibility(View.GONE);
            holder.userFrom.setVisibility(View.VISIBLE);
            holder.userFromTv.setVisibility(View.VISIBLE);
            Picasso.with(getContext()).load(getFriendHeadImageURL()).resize(90, 90).centerCrop().into(holder.userFrom);
            holder.userFromTv.setText(schoolFriendChat.getContent());
        }
        return view;
    }

    /**
     * Appends to the list returned by getData, then calls notifyDataSetChanged so the list binds
     * the new last row with its time-gap check.
     */
    public void addItem(SchoolFriendChat schoolFriendChat){
        getData().add(schoolFriendChat);
        notifyDataSetChanged();
    }

    public final class ViewHolder {
        CircleImageView userFrom;
        CircleImageView userTo;
        TextView timeTv;
        TextView userFromTv;
        TextView userToTv;
    }


}
