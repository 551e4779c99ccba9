/*
 * Binds live-class entries to list rows with the usual convertView recycling: a row's views are
 * looked up once when it is inflated, kept in a ViewHolder on the tag, and rebound to the item at
 * each position. Each row shows the class picture loaded by Picasso, the title, the teacher's
 * name, the price or a free label, and the student count.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.LiveClass;
import com.squareup.picasso.Picasso;

import java.util.List;

public class LiveClassAdapter extends BaseAdapter<LiveClass.Data> {

    public LiveClassAdapter(Context context, List<LiveClass.Data> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle, so a new one is inflated. Otherwise
        // every field below is overwritten, because the row may still show another class.
        if (convertView==null) {
            viewHolder = new ViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.adapter_live_class_item,null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.live_class_item_adapter_imageviewiv);
            viewHolder.priceIv = (ImageView) convertView.findViewById(R.id.live_class_item_adapter_priceiv);
            viewHolder.textName = (TextView) convertView.findViewById(R.id.live_class_item_adapter_nametv);
            viewHolder.textTeacherName = (TextView) convertView.findViewById(R.id.live_class_item_adapter_teachernametv);
            viewHolder.priceTv = (TextView) convertView.findViewById(R.id.live_class_item_adapter_pricetv);
            viewHolder.countTv = (TextView) convertView.findViewById(R.id.live_class_item_adapter_counttv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LiveClass.Data data = getData().get(position);
        // Picasso loads the image asynchronously. Calling into on a recycled ImageView replaces
        // any request still pending for it, so a slow image from the previous item does not land
        // in this row.
        Picasso.with(getContext()).load(data.getMiddlePicture()).into(viewHolder.imageView);
        viewHolder.textName.setText(data.getTitle());
        viewHolder.textTeacherName.setText("老师:"+data.getUserName());
        // getPrice must be a parseable number, since a null or non-numeric price throws here. Paid
        // classes get the orange price and the price icon; a recycled row of a free class is reset.
        if (Double.parseDouble(data.getPrice())>0) {
            viewHolder.priceTv.setText(data.getPrice());
            viewHolder.priceTv.setTextColor(Color.parseColor("#ff590d"));
            viewHolder.priceIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.priceTv.setText("免费");
            viewHolder.priceTv.setTextColor(Color.parseColor("#555555"));
            viewHolder.priceIv.setVisibility(View.GONE);
        }
        viewHolder.countTv.setText(data.getStudentNum());
        return convertView;
    }

    /**
     * Cached child views of one row, stored as its tag.
     */
    public final class ViewHolder {
        ImageView imageView;
        TextView textName;
        TextView priceTv;
        TextView textTeacherName;
        TextView countTv;
        ImageView priceIv;
    }
}
