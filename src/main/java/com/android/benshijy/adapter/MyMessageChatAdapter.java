/*
 * Shows a chat as a list of SchoolFriendChat messages, each drawn with one of two layouts
 * depending on whether the current user sent it. getItemViewType chooses the layout by comparing
 * the sender id. getView builds or fetches the row, shows a time label at the start or after a
 * long gap, then sets the content and the avatar. setFriendHeadImageURL should be called before
 * rows from the other side are drawn, because those rows load that URL. addItem appends a message
 * and refreshes the list.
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

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 1.获取当前账号id跟schoolFriendChat的fromid比较，相等表示我的发送及adapter_my_message_chat_my_item;
 * 不相等表示对方发送的adapter_my_message_chat_other_item
 * 2.根据时间差（300000）计算是否显示时间
 * 3.content展示
 * 4.图片展示
 *
 * */
public class MyMessageChatAdapter extends BaseAdapter<SchoolFriendChat> {
	private static final String TAG = "MyMessageChatAdapter";
	// 两个不同的布局
	private static final int TYPE_ME = 0;
	private static final int TYPE_OTHER_SIDE = 1;
	
	/**
	 * Threshold compared with the difference between two convertMilliSec results. Only a gap
	 * larger than this value shows a time label.
	 */
	private static long TIME_INTERVAL = 300000;

	/** The chat partner's avatar, drawn on the other side's rows. */
	private String friendHeadImageURL;

	public MyMessageChatAdapter(Context context, List<SchoolFriendChat> data) {
		super(context, data);
	}

	public void setFriendHeadImageURL(String friendHeadImageURL) {
		this.friendHeadImageURL = friendHeadImageURL;
	}
	
	public final class ViewHolder {
		CircleImageView picIv;
		TextView timeTv;
		TextView contentTv;
	}

	/**
	 * Caches one row view per position, keyed by position, and ignores the convertView that the
	 * list passes in. A position keeps its first inflated view, and therefore its layout, for the
	 * adapter's lifetime. addItem only appends, so the message at an existing position stays the
	 * same.
	 */
	LinkedHashMap<Integer,View> viewHashMap = new LinkedHashMap<Integer,View>();
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// On first use of a position, getItemViewType decides which layout to inflate.
		if(viewHashMap.get(position) == null){
			int type = getItemViewType(position);
			
			switch (type) {
			case TYPE_ME:
				convertView = getLayoutInflater().inflate(R.layout.adapter_my_message_chat_my_item, null);
				break;
			case TYPE_OTHER_SIDE:
				convertView = getLayoutInflater().inflate(R.layout.adapter_my_message_chat_other_item, null);
				break;
			}
			// The holder looks up the same three ids whichever layout was inflated, so both
			// layouts must contain all of them.
			holder = new ViewHolder();
			holder.picIv = (CircleImageView) convertView.findViewById(R.id.my_message_chat_adapter_piciv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.my_message_chat_adapter_time_tv);
			holder.contentTv = (TextView) convertView.findViewById(R.id.my_message_chat_adapter_content_tv);
			viewHashMap.put(position, convertView);
			convertView.setTag(holder);
		}else{
			convertView = viewHashMap.get(position);
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		SchoolFriendChat schoolFriendChat = getData().get(position);
		
		// The label is hidden on every bind, so its visibility depends only on the checks below.
		holder.timeTv.setVisibility(View.GONE);
		if(position != 0){
			// The label appears when this message comes strictly more than TIME_INTERVAL after the
			// previous one. For example, values 1000000 and 1400000 differ by 400000, which is
			// above 300000, so the time is shown. A gap of exactly 300000 does not show it.
			if((Utils.convertMilliSec(schoolFriendChat.getCreatedTime())-Utils.convertMilliSec(getData().get(position-1).getCreatedTime())) > TIME_INTERVAL){
				holder.timeTv.setVisibility(View.VISIBLE);
				holder.timeTv.setText(Utils.convertWeekTime(schoolFriendChat.getCreatedTime()));
			}
		}else{
			// The first message always shows its time.
			holder.timeTv.setVisibility(View.VISIBLE);
			holder.timeTv.setText(Utils.convertWeekTime(schoolFriendChat.getCreatedTime()));
		}
		
		holder.contentTv.setText(schoolFriendChat.getContent());
		// My rows show my avatar, the partner's rows the partner's.
		Picasso.with(getContext())
				.load(getItemViewType(position) == TYPE_ME ? MyApplication.getPic() : friendHeadImageURL)
				.resize(90, 90)
				.centerCrop()
				.into(holder.picIv);
		return convertView;
	}
    
    /**
     * The new message goes to the end of the list. It has no entry in viewHashMap yet, so getView
     * inflates a new view for it after notifyDataSetChanged.
     */
    public void addItem(SchoolFriendChat schoolFriendChat) {
    	getData().add(schoolFriendChat);
    	notifyDataSetChanged();
	}
 
	/**
	 * Messages whose fromId equals the current account's user_id (the chat id) use the "me" layout;
	 * all others use the other-side layout. getFromId must not be null.
	 */
	@Override
    public int getItemViewType(int position) {
    	SchoolFriendChat schoolFriendChat = getData().get(position);
    	if(schoolFriendChat.getFromId().equals(MyApplication.getUser_id())){
    		return TYPE_ME;
    	}else{
    		return TYPE_OTHER_SIDE;
    	}
    }

	/**
	 * This count matches the two values getItemViewType returns, 0 and 1. The list requires every
	 * type to fall within [0, count).
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
