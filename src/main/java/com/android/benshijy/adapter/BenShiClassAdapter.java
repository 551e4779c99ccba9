/*
 * Builds one list row per course from a BenShiClass list, showing the cover image through Picasso,
 * the title, the teacher name, the price and the student count. Rows are kept in a map keyed by
 * position, so each position inflates its layout only once. Later calls for that position return
 * the same view and ignore the view passed in. The ViewHolder stored as the view's tag gives
 * direct access to the child widgets when a row is reused.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.BenShiClass;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;
import java.util.List;

public class BenShiClassAdapter extends BaseAdapter<BenShiClass> {

    private static final String TAG = "BenShiClassAdapter";
    /**
     * Maps each position to its row. It gains one entry for each distinct position shown, and
     * nothing in this class removes entries. After the data list changes, a position gets its old
     * row back with rebound content.
     */
    LinkedHashMap<Integer, View> viewHashMap = new LinkedHashMap<>();

    public BenShiClassAdapter(Context context, List<BenShiClass> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null lookup means this position has no row yet. The recycled view argument is never
        // consulted.
        if (viewHashMap.get(i) == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_benshi_class_item, null);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.benshi_item_adapter_imageviewiv);
            viewHolder.priceIv = (ImageView) view.findViewById(R.id.benshi_item_adapter_priceiv);
            viewHolder.textName = (TextView) view.findViewById(R.id.benshi_item_adapter_nametv);
            viewHolder.textTeacherName = (TextView) view.findViewById(R.id.benshi_item_adapter_teachernametv);
            viewHolder.priceTv = (TextView) view.findViewById(R.id.benshi_item_adapter_pricetv);
            viewHolder.countTv = (TextView) view.findViewById(R.id.benshi_item_adapter_counttv);
            viewHashMap.put(i, view);
            view.setTag(viewHolder);
        } else {
            view = viewHashMap.get(i);
            viewHolder = (ViewHolder) view.getTag();
        }
        BenShiClass benShiClass = getData().get(i);
        // Picasso is skipped only when the picture string is empty. A non-empty one starts an
        // asynchronous load into this position's image view.
        if (!"".equals(benShiClass.getPic())) {
            Picasso.with(getContext()).load(benShiClass.getPic())
                    .into(viewHolder.imageView);
        }
        viewHolder.textName.setText(benShiClass.getTitle());
        viewHolder.textTeacherName.setText("老师:" + benShiClass.getUserName());
        // Price text, color and icon change only for a positive price, so a price of 0 keeps the
        // layout's defaults. Each position owns its row, so these settings never spill onto
        // another course.
        if (benShiClass.getPrice() > 0) {
            viewHolder.priceTv.setText(benShiClass.getPrice() + "");
            viewHolder.priceTv.setTextColor(Color.parseColor("#ff590d"));
            viewHolder.priceIv.setVisibility(View.VISIBLE);
        }
        viewHolder.countTv.setText(benShiClass.getStudentNum() + "");
        return view;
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
