/*
 * Binds course entries from a FocusStudentTeacherContent list into rows showing a cover image,
 * title, price and student count. Views are cached in a ViewHolder kept as the row tag. All
 * binding runs inside a try block, so an exception stops filling that row and the view is returned
 * as it stands.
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
import com.android.benshijy.entity.FocusStudentTeacherContent;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FocusStudentContentClassAdapter extends BaseAdapter<FocusStudentTeacherContent.Data> {


    public FocusStudentContentClassAdapter(Context context, List<FocusStudentTeacherContent.Data> data) {
        super(context, data);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            ViewHolder viewHolder;
            // With no view to recycle, the course row layout is inflated and its five children are
            // cached in the holder.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.adapter_focus_student_content_class_item, null);
                viewHolder.imageView = view.findViewById(R.id.focus_student_content_class_item_adapter_imageviewiv);
                viewHolder.priceIv = view.findViewById(R.id.focus_student_content_class_item_adapter_priceiv);
                viewHolder.textName = view.findViewById(R.id.focus_student_content_class_item_adapter_nametv);
                viewHolder.priceTv = view.findViewById(R.id.focus_student_content_class_item_adapter_pricetv);
                viewHolder.countTv = view.findViewById(R.id.focus_student_content_class_item_adapter_counttv);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            FocusStudentTeacherContent.Data data = getData().get(i);
            Picasso.with(getContext()).load(data.getMiddlePicture()).into(viewHolder.imageView);
            viewHolder.textName.setText(data.getTitle());
            // The price string is parsed as a double. A value above zero, such as "19.9", is shown
            // in orange (#ff590d) and the price icon is made visible. "0" or "0.00" shows the
            // layout's "免费" without the icon. Null or non-numeric text throws, and through the
            // catch the student count below is then skipped.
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
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Cached views of one row, including the price icon that only priced courses make visible.
     */
    public final class ViewHolder {
        ImageView imageView;
        ImageView priceIv;
        TextView textName;
        TextView priceTv;
        TextView countTv;
    }
}
