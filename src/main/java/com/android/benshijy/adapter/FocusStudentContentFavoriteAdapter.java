/*
 * Binds FocusStudentTeacherContent course entries into the favorite-item row layout: cover image,
 * title, price and student count. A ViewHolder in the row tag avoids repeated lookups on recycled
 * rows. Any exception during binding is caught, so getView still returns the row.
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

public class FocusStudentContentFavoriteAdapter extends BaseAdapter<FocusStudentTeacherContent.Data> {


    public FocusStudentContentFavoriteAdapter(Context context, List<FocusStudentTeacherContent.Data> data) {
        super(context, data);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            ViewHolder viewHolder;
            // A fresh row is inflated from the favorite layout and its views are cached. A reused
            // row supplies the holder from its tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.adapter_my_favorite_item, null);
                viewHolder.imageView = view.findViewById(R.id.my_favorite_item_adapter_imageviewiv);
                viewHolder.priceIv = view.findViewById(R.id.my_favorite_item_adapter_priceiv);
                viewHolder.textName = view.findViewById(R.id.my_favorite_item_adapter_nametv);
                viewHolder.priceTv = view.findViewById(R.id.my_favorite_item_adapter_pricetv);
                viewHolder.countTv = view.findViewById(R.id.my_favorite_item_adapter_counttv);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            FocusStudentTeacherContent.Data data = getData().get(i);
            Picasso.with(getContext()).load(data.getMiddlePicture()).into(viewHolder.imageView);
            viewHolder.textName.setText(data.getTitle());
            // The price is parsed from text. "25" is above zero, so it is shown in orange with the
            // price icon visible, while "0" shows no price and no icon. Null or non-numeric text
            // throws, and the catch then skips the student count.
            if (Double.parseDouble(data.getPrice()) > 0) {
                viewHolder.priceTv.setText(data.getPrice());
                viewHolder.priceTv.setTextColor(Color.parseColor("#ff590d"));
                viewHolder.priceIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.priceTv.setText("");
                viewHolder.priceIv.setVisibility(View.GONE);
            }
            viewHolder.countTv.setText(data.getStudentNum());
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Cached cover, price icon, title, price and count views for one row.
     */
    public final class ViewHolder {
        ImageView imageView;
        ImageView priceIv;
        TextView textName;
        TextView priceTv;
        TextView countTv;
    }
}
