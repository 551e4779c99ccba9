/*
 * Binds MyMessage conversations to rows showing the other user's nickname and avatar, together
 * with the latest message's content and time. getView reuses or creates a ViewHolder and fills it
 * from the entry at the given position.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.MyMessage;
import com.android.benshijy.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyMessageAdapter extends BaseAdapter<MyMessage>{

	public MyMessageAdapter(Context context, List<MyMessage> data) {
		super(context, data);
	}
	
	/**
	 * Holds the avatar, name, content and date views of one conversation row.
	 */
	public final class ViewHolder {
		CircleImageView picHeadIv;
		TextView nameTv;
		TextView contentTv;
		TextView dateTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(
					R.layout.adapter_my_message_item, null);
			holder.nameTv = (TextView) convertView
					.findViewById(R.id.my_message_adapter_name_tv);
			holder.contentTv = (TextView) convertView
					.findViewById(R.id.my_message_adapter_content_tv);
			holder.dateTv = (TextView) convertView
					.findViewById(R.id.my_message_adapter_date_tv);
			holder.picHeadIv = (CircleImageView) convertView
					.findViewById(R.id.my_message_adapter_headpic_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyMessage myMessage = getData().get(position);
		
		// getUser supplies both the nickname and the avatar URL, so it must be non-null for every
		// message.
		holder.nameTv.setText(myMessage.getUser().getNickname());
		holder.contentTv.setText(myMessage.getLatestMessageContent());
		holder.dateTv.setText(myMessage.getLatestMessageTime());
		// The avatar is fetched asynchronously with Picasso into the circular head view.
		Picasso.with(getContext()).load(myMessage.getUser().getMediumAvatar()).into(holder.picHeadIv);

		return convertView;
	}

}
