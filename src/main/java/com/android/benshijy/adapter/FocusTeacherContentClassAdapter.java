/*
 * Binds a teacher's courses from PublicClass.Data into rows showing a cover, title, price and
 * student count. The row views are cached in a ViewHolder kept as the tag. Binding is not wrapped
 * in try/catch here, so an exception from parsing the price propagates out of getView.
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

public class FocusTeacherContentClassAdapter extends BaseAdapter<PublicClass.Data> {


    public FocusTeacherContentClassAdapter(Context context, List<PublicClass.Data> data) {
        super(context, data);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view triggers inflation of the course row and one lookup of each child view.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_focus_teacher_content_class_item, null);
            viewHolder.imageView = view.findViewById(R.id.focus_teacher_content_class_item_adapter_imageviewiv);
            viewHolder.priceIv = view.findViewById(R.id.focus_teacher_content_class_item_adapter_priceiv);
            viewHolder.textName = view.findViewById(R.id.focus_teacher_content_class_item_adapter_nametv);
            viewHolder.priceTv = view.findViewById(R.id.focus_teacher_content_class_item_adapter_pricetv);
            viewHolder.countTv = view.findViewById(R.id.focus_teacher_content_class_item_adapter_counttv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        PublicClass.Data data = getData().get(i);
        Picasso.with(getContext()).load(data.getMiddlePicture()).into(viewHolder.imageView);
        viewHolder.textName.setText(data.getTitle());
        // A price string such as "99" parses above zero, so it is shown in orange with the price
        // icon visible. "0" shows the layout's "免费" without the icon. Null or non-numeric text
        // throws from parseDouble.
        if (Double.parseDouble(data.getPrice()) > 0) {
            viewHolder.priceTv.setText(data.getPrice());
            viewHolder.priceTv.setTextColor(Color.parseColor("#ff590d"));
            viewHolder.priceIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.priceTv.setText("免费");
            viewHolder.priceTv.setTextColor(viewHolder.countTv.getTextColors());
            viewHolder.priceIv.setVisibility(View.GONE);
        }
        viewHolder.countTv.setText(data.getStudentNum());
        return view;
    }

    /**
     * Cached views of one course row.
     */
    public final class ViewHolder {
        ImageView imageView;
        ImageView priceIv;
        TextView textName;
        TextView priceTv;
        TextView countTv;
    }
}
