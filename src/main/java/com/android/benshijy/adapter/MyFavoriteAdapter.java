/*
 * Binds favourite courses (PublicClass.Data) to rows with a cover image, a title, a price with an
 * icon, and a student count. After getting or creating the ViewHolder, getView picks the price
 * display by checking whether the parsed price is above zero.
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

import java.util.List;

public class MyFavoriteAdapter extends BaseAdapter<PublicClass.Data> {
	public MyFavoriteAdapter(Context context, List<PublicClass.Data> data) {
		super(context, data);
	}

	public final class ViewHolder {
		ImageView imageView;
		TextView textName;
		TextView priceTv;
		TextView countTv;
		/**
		 * A price icon that is made visible only for courses with a positive price.
		 */
		ImageView priceIv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.adapter_my_favorite_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.my_favorite_item_adapter_imageviewiv);
			holder.priceIv = (ImageView) convertView.findViewById(R.id.my_favorite_item_adapter_priceiv);
			holder.textName = (TextView) convertView.findViewById(R.id.my_favorite_item_adapter_nametv);
			holder.priceTv = (TextView) convertView.findViewById(R.id.my_favorite_item_adapter_pricetv);
			holder.countTv = (TextView) convertView.findViewById(R.id.my_favorite_item_adapter_counttv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PublicClass.Data data = getData().get(position);
		Picasso.with(getContext()).load(data.getMiddlePicture()).into(holder.imageView);
		holder.textName.setText(data.getTitle());
		// The price string must parse as a number; parseDouble throws on null or non-numeric text.
		if(Double.parseDouble(data.getPrice())>0){
			holder.priceTv.setText(data.getPrice());
			// The price text is coloured orange only in this branch. The other branch clears the
			// text, so the colour left on a recycled view does not show.
			holder.priceTv.setTextColor(Color.parseColor("#ff590d"));
			holder.priceIv.setVisibility(View.VISIBLE);
		}else{
			// For a zero or negative price, the text is cleared and the icon is set to GONE so
			// that it takes no space. Both branches set the visibility, so a recycled row never
			// keeps the icon state of the previous row.
			holder.priceTv.setText("");
			holder.priceIv.setVisibility(View.GONE);
		}
		holder.countTv.setText(data.getStudentNum());

		return convertView;
	}
}
