/*
 * Shows the user's orders in two row layouts. Course orders show a picture, title, teacher, price,
 * student count, order number and date, while other orders show only the title, order number and
 * date. getItemViewType picks the layout from the item's type string, and getViewTypeCount tells
 * the list there are two. getView uses the same choice to inflate or recycle a row and fill the
 * matching ViewHolder. Because the list recycles views only within the same type, a recycled
 * view's tag holds the holder class for that type.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.MyShoppingNum;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyShoppingNumAdapter extends BaseAdapter<MyShoppingNum> {
    /**
     * These are the values returned by getItemViewType, and they must stay in the range 0 to
     * getViewTypeCount() - 1.
     */
    private final int TYPE_COURSE = 0;
    private final int TYPE_DEAL = 1;

    public MyShoppingNumAdapter(Context context, List<MyShoppingNum> mData) {
        super(context, mData);
    }

    @Override
    public int getItemViewType(int position) {
        // A null or non-numeric type string makes Integer.parseInt throw NumberFormatException, so
        // every item must carry a numeric type.
        MyShoppingNum myShoppingNum = getData().get(position);
        // The type string must parse as an integer. For example, "0" gives TYPE_COURSE, and "1" or "2"
        // gives TYPE_DEAL.
        return Integer.parseInt(myShoppingNum.getType()) == 0 ? TYPE_COURSE : TYPE_DEAL;
    }

    /**
     * This must equal the number of distinct values getItemViewType can return, here TYPE_COURSE
     * and TYPE_DEAL, because the list keeps a separate recycle pool for each.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        // Only one of the two holders is set in a call and the other stays null. The final switch
        // reads only the holder for this row's type.
        ViewHolder viewHolder = null;
        ViewHolder2 viewHolder2 = null;
        int type = getItemViewType(position);
        MyShoppingNum myShoppingNum = getData().get(position);
        if (view == null) {
            switch (getItemViewType(position)) {
                case TYPE_COURSE:
                    view = getLayoutInflater().inflate(
                            R.layout.adapter_my_shopping_num_classitem, null);
                    viewHolder = new ViewHolder();
                    viewHolder.imageView = (ImageView) view.findViewById(R.id.my_shopping_num_adapete_imageviewiv);
                    viewHolder.courseNameTv = (TextView) view.findViewById(R.id.my_shopping_num_adapete_coure_name_tv);
                    viewHolder.teacherTv = (TextView) view.findViewById(R.id.my_shopping_num_adapete_teacher_tv);
                    viewHolder.priceTv = (TextView) view.findViewById(R.id.my_shopping_num_adapete_pricetv);
                    viewHolder.countTv = (TextView) view.findViewById(R.id.my_shopping_num_adapete_counttv);
                    viewHolder.numberTv = (TextView) view.findViewById(R.id.my_shopping_num_adapete_number_tv);
                    viewHolder.dateTv = (TextView) view.findViewById(R.id.my_shopping_num_adapete_date_tv);
                    view.setTag(viewHolder);
                    break;
                case TYPE_DEAL:
                    view = getLayoutInflater().inflate(
                            R.layout.adapter_my_shopping_num_deal, null);
                    viewHolder2 = new ViewHolder2();
                    viewHolder2.dealTv = (TextView) view.findViewById(R.id.my_shopping_deal_adapete_deal_tv);
                    viewHolder2.numberTv = (TextView) view.findViewById(R.id.my_shopping_deal_adapete_number_tv);
                    viewHolder2.dateTv = (TextView) view.findViewById(R.id.my_shopping_deal_adapete_date_tv);
                    view.setTag(viewHolder2);
                    break;
            }
        } else {
            // The cast matches the type because the list passes a recycled view only from the same
            // type's pool.
            switch (getItemViewType(position)) {
                case TYPE_COURSE:
                    viewHolder = (ViewHolder) view.getTag();
                    break;
                case TYPE_DEAL:
                    viewHolder2 = (ViewHolder2) view.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_COURSE:
                // The picture is requested only when the image address is neither empty nor null,
                // since Picasso rejects an empty path.
                if (!"".equals(myShoppingNum.getImage()) && myShoppingNum.getImage() != null)
                    Picasso.with(getContext()).load(myShoppingNum.getImage()).into(viewHolder.imageView);
                viewHolder.courseNameTv.setText(myShoppingNum.getTitle());
                viewHolder.teacherTv.setText("教师："+myShoppingNum.getTeacherName());
                viewHolder.priceTv.setText(myShoppingNum.getPrice());
                // Appending "" turns the student count into a String before setText.
                viewHolder.countTv.setText(myShoppingNum.getStudentsNum()+"");
                viewHolder.numberTv.setText("订单号："+myShoppingNum.getSn());
                viewHolder.dateTv.setText("创建日期："+myShoppingNum.getTime());
                break;
            case TYPE_DEAL:
                viewHolder2.dealTv.setText(myShoppingNum.getTitle());
                viewHolder2.numberTv.setText("订单号："+myShoppingNum.getSn());
                viewHolder2.dateTv.setText("创建日期："+myShoppingNum.getTime());
                break;
        }
        return view;
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView courseNameTv;
        public TextView teacherTv;
        public TextView priceTv;
        public TextView countTv;
        public TextView numberTv;
        public TextView dateTv;
    }


    public class ViewHolder2 {
        public TextView dealTv;
        public TextView numberTv;
        public TextView dateTv;
    }
}
