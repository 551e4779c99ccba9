/*
 * Binds featured-course rows from PublicClass.Data, showing a cover image, title, teacher name,
 * price and student count. The ViewHolder in the row tag caches six child views, so recycled rows
 * are refilled without lookups.
 */
package com.android.benshijy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.PublicClass;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GoodClassAdapter extends BaseAdapter<PublicClass.Data> {

    public GoodClassAdapter(Context context, List<PublicClass.Data> data) {
        super(context, data);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a new row inflates the layout and finds its six child views.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_good_class_item, null);
            viewHolder.imageView = view.findViewById(R.id.good_class_item_adapter_imageviewiv);
            viewHolder.priceIv = view.findViewById(R.id.good_class_item_adapter_priceiv);
            viewHolder.textName = view.findViewById(R.id.good_class_item_adapter_nametv);
            viewHolder.textTeacherName = view.findViewById(R.id.good_class_item_adapter_teachernametv);
            viewHolder.priceTv = view.findViewById(R.id.good_class_item_adapter_pricetv);
            viewHolder.countTv = view.findViewById(R.id.good_class_item_adapter_counttv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        PublicClass.Data data = getData().get(i);
        Picasso.with(getContext()).load(data.getMiddlePicture()).into(viewHolder.imageView);
        viewHolder.textName.setText(data.getTitle());
        // The teacher's user name is shown after a fixed label.
        viewHolder.textTeacherName.setText("老师:" + data.getUserName());

        // "0" gets the default price look, while "12.5" parses above zero and turns the price
        // orange with the icon shown. Null or non-numeric text throws out of getView.
        if (Double.parseDouble(data.getPrice()) > 0) {
            viewHolder.priceTv.setText(data.getPrice());
            viewHolder.priceTv.setTextColor(Color.parseColor("#ff590d"));
            viewHolder.priceIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.priceTv.setText("免费");
            viewHolder.priceTv.setTextColor(Color.parseColor("#555555"));
            viewHolder.priceIv.setVisibility(View.GONE);
        }
        viewHolder.countTv.setText(data.getStudentNum());
        return view;
    }

    /**
     * Cached views of one featured-course row, including the teacher name.
     */
    public final class ViewHolder {
        ImageView imageView;
        ImageView priceIv;
        TextView textName;
        TextView textTeacherName;
        TextView priceTv;
        TextView countTv;
    }
}
