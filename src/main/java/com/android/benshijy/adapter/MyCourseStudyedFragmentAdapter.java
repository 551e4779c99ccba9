/*
 * Binds PublicClass.Data entries to rows that show a cover image and a title. getView reuses the
 * ViewHolder kept in a recycled view's tag, or inflates adapter_my_course_studyed_fragment_item
 * and builds a new holder. It then loads the entry's middle picture with Picasso and sets the
 * title.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.PublicClass;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyCourseStudyedFragmentAdapter extends BaseAdapter<PublicClass.Data>{

	public MyCourseStudyedFragmentAdapter(Context context, List<PublicClass.Data> data) {
		super(context, data);
	}
	
	/**
	 * Holds the image and name views found once for each inflated row.
	 */
	public final class ViewHolder {
		ImageView imageView;
		TextView textName;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.adapter_my_course_studyed_fragment_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.my_course_studyed_fragment_item_adapter_imageviewiv);
			holder.textName = (TextView) convertView.findViewById(R.id.my_course_studyed_fragment_item_adapter_nametv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		PublicClass.Data data = getData().get(position);
		// Picasso loads the image asynchronously. Calling into again on a recycled ImageView
		// replaces the earlier request for that view, so a reused row does not end up showing a
		// stale picture.
		Picasso.with(getContext()).load(data.getMiddlePicture()).into(holder.imageView);
		holder.textName.setText(data.getTitle());
		
		return convertView;
	}

}
