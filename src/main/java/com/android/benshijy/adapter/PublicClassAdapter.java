/*
 * Shows course cards with a picture, title, teacher, student count and either a price or a free
 * label. getView ignores the view the list passes in. Instead it keeps one inflated view per
 * position in viewHashMap and returns that same view whenever the position is requested again, so
 * each row that has been shown is held for as long as the adapter lives.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.PublicClass;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;
import java.util.List;

public class PublicClassAdapter extends BaseAdapter<PublicClass.Data> {
    private static final String TAG = "PublicClassAdapter";
    /**
     * Maps a row position to the view built for it. Nothing in this class removes entries, so
     * after the data changes a position still returns its old view, which is then refilled with
     * the new item.
     */
    LinkedHashMap<Integer, View> viewHashMap = new LinkedHashMap<>();
    public PublicClassAdapter(Context context,List<PublicClass.Data> mData) {
        super(context,mData);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View itemView;
        // A view is built only the first time a position is shown; after that the stored view is
        // returned, whatever convertView holds.
        if (viewHashMap.get(position) == null) {
            viewHolder = new ViewHolder();
            itemView = getLayoutInflater().inflate(R.layout.adapter_public_class_item, null);
            viewHolder.imageView = (ImageView) itemView.findViewById(R.id.public_class_item_adapter_imageviewiv);
            viewHolder.priceIv = (ImageView) itemView.findViewById(R.id.public_class_item_adapter_priceiv);
            viewHolder.textName = (TextView) itemView.findViewById(R.id.public_class_item_adapter_nametv);
            viewHolder.textTeacherName = (TextView) itemView.findViewById(R.id.public_class_item_adapter_teachernametv);
            viewHolder.priceTv = (TextView) itemView.findViewById(R.id.public_class_item_adapter_pricetv);
            viewHolder.countTv  = (TextView) itemView.findViewById(R.id.public_class_item_adapter_counttv);
            viewHashMap.put(position, itemView);
            itemView.setTag(viewHolder);
        } else {
            itemView = viewHashMap.get(position);
            viewHolder = (ViewHolder) itemView.getTag();
        }
        PublicClass.Data data= getData().get(position);
        Picasso.with(getContext()).load(data.getMiddlePicture()).into(viewHolder.imageView);
        viewHolder.textName.setText(data.getTitle());
        viewHolder.textTeacherName.setText("老师:"+data.getUserName());
        // The price string must parse as a number. A value above zero, such as "9.9", is shown in
        // orange with the price icon. A value of "0" or below shows 免费 in grey with the icon
        // hidden.
        if(Double.parseDouble(data.getPrice())>0) {
            viewHolder.priceTv.setText(data.getPrice());
            viewHolder.priceTv.setTextColor(Color.parseColor("#ff590d"));
            viewHolder.priceIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.priceTv.setText("免费");
            viewHolder.priceTv.setTextColor(Color.parseColor("#555555"));
            viewHolder.priceIv.setVisibility(View.GONE);
        }
        viewHolder.countTv.setText(data.getStudentNum());
        return itemView;
    }

    public final class ViewHolder {
        ImageView imageView;
        ImageView priceIv;
        TextView textName;
        TextView textTeacherName;
        TextView priceTv;
        TextView countTv;
    }
}
