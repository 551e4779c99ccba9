/*
 * Shows chat messages as rows of sender name and text, recycling rows through a ViewHolder kept on
 * each view's tag. addItem appends a message and refreshes the list.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.Chat;

import java.util.List;

public class LiveMessageChatAdapter extends BaseAdapter<Chat> {

    public LiveMessageChatAdapter(Context context, List<Chat> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null) {
            viewHolder = new ViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.adapter_live_message_chat_item,null);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.live_message_chat_adapter_name);
            viewHolder.contentTv = (TextView) convertView.findViewById(R.id.live_message_chat_adapter_content_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Chat chat = getData().get(position);
        // sender is encoded as "<id>===<name>"
        String[] fromSplit = chat.getFrom().split("===");
        // When the separator is present, the second piece is the name, so "42===Ann" shows "Ann".
        // A sender without the separator is shown whole.
        viewHolder.nameTv.setText(fromSplit.length > 1 ? fromSplit[1] : chat.getFrom());
        viewHolder.contentTv.setText(chat.getSendMsg());
        return convertView;
    }

    public final class ViewHolder {
        TextView nameTv;
        TextView contentTv;
    }

    /**
     * Appends to the list that getData returns and calls notifyDataSetChanged so the list redraws.
     * Like any adapter change, it must be called on the UI thread.
     */
    public void addItem(Chat chat) {
        getData().add(chat);
        notifyDataSetChanged();
    }

}
