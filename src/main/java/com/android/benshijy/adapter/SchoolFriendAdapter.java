/*
 * Binds a list of school friends into rows that show a name, an avatar and an unread-message
 * badge, and also a letter header on the first row of each initial letter. To decide on the
 * header, getView asks getPositionForSection for the first position holding that row's letter.
 * That search scans from the top, so a letter gets one header only if the items sharing it sit
 * next to each other. If a letter shows up again further down, that later group gets no header.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.SchoolFriendUser;
import com.android.benshijy.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SchoolFriendAdapter extends BaseAdapter<SchoolFriendUser> {

    public SchoolFriendAdapter(Context context, List<SchoolFriendUser> data) {
        super(context, data);
    }

    /**
     * Caches the row's four child views in the view's tag, so a recycled row does not repeat the
     * findViewById lookups.
     */
    static final class ViewHolder {
        TextView nameTv;
        TextView catalogTv;
        TextView sumTv;
        CircleImageView picIv;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        SchoolFriendUser schoolFriendUser = getData().get(i);
        ViewHolder holder;
        if (view == null)
        {
            holder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_school_friend_item, null);
            holder.nameTv = (TextView) view.findViewById(R.id.school_friend_adapter_item_name_tv);
            holder.catalogTv = (TextView) view.findViewById(R.id.school_friend_adapter_item_catalog_tv);
            holder.sumTv = (TextView) view.findViewById(R.id.school_friend_adapter_item_sum_tv);
            holder.picIv = (CircleImageView) view.findViewById(R.id.school_friend_adapter_item_pic_iv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 根据position获取分类的首字母
        String section = getData().get(i).getFirstLetter();

       // 如果当前位置等于该分类首字母第一次出现的位置，则显示分类标题
        if (i == getPositionForSection(section)) {
        // Example: with first letters a, a, b, the rows get header "A" at 0, no header at 1 (the
        // first "a" is at 0) and "B" at 2. The else branch sets GONE because a recycled row may
        // still show an old header.
        holder.catalogTv.setVisibility(View.VISIBLE);
        holder.catalogTv.setText(schoolFriendUser.getFirstLetter().toUpperCase());
        }  else {
            holder.catalogTv.setVisibility(View.GONE);
        }
        holder.nameTv.setText(getData().get(i).getName());
        // Scales the avatar to 90x90 pixels and crops the centre to fill that square.
        Picasso.with(getContext()).load(schoolFriendUser.getUserHeadImage()).resize(90, 90).centerCrop().into(holder.picIv);
        // Zero or negative counts hide the badge. Both branches set visibility because a recycled
        // row may still hold another friend's badge state.
        if (schoolFriendUser.getNotReadMsgNum()<=0) {
            holder.sumTv.setVisibility(View.GONE);
        }else
        {
            holder.sumTv.setVisibility(View.VISIBLE);
            holder.sumTv.setText(""+schoolFriendUser.getNotReadMsgNum());
        }
        return view;
    }

    /**
     * 根据字母，获得对应字母在listview的位置
     */
    public int getPositionForSection(String section) {
        // Runs a linear, case-insensitive search that returns the first matching index, or -1 if
        // no item has that letter. Each call costs up to getCount() item reads.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = getData().get(i).getFirstLetter();
            if (section.equalsIgnoreCase(sortStr)) {
                return i;
            }
        }
        return -1;
    }


}
