/*
 * Binds PublicClass.Data entries for courses in progress to rows with a cover image, a title, a
 * progress bar and a percentage label. getView reuses or creates a ViewHolder in the same way as
 * the other adapters. It then derives both the bar and the label from the same pair of values:
 * lessons learned and total lessons.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.PublicClass;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.List;

public class MyCourseStudyingFragmentAdapter extends BaseAdapter<PublicClass.Data>{

	public MyCourseStudyingFragmentAdapter(Context context, List<PublicClass.Data> data) {
		super(context, data);
	}
	
	/**
	 * Holds the four views of a row, including the bar and the text that shows the same progress
	 * as a percentage.
	 */
	public final class ViewHolder {
		ImageView imageView;
		TextView textName;
		TextView progress;
		ProgressBar progressBar;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.adapter_my_course_studying_fragment_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.my_course_studying_fragment_item_adapter_imageviewiv);
			holder.textName = (TextView) convertView.findViewById(R.id.my_course_studying_fragment_item_adapter_nametv);
			holder.progress = (TextView) convertView.findViewById(R.id.my_course_studying_fragment_item_progress);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.my_course_studying_fragment_item_pro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// getLessonNum is a string and getMemberLearnedNum is an int. The lesson count must parse
		// as an integer, because Integer.parseInt throws on text that is not a number.
		PublicClass.Data data = getData().get(position);
		Picasso.with(getContext()).load(data.getMiddlePicture()).into(holder.imageView);
		holder.textName.setText(data.getTitle());
		// The bar's maximum is the course's lesson count and its position is getMemberLearnedNum, so
		// the percentage below uses the same pair.
		holder.progressBar.setMax(Integer.parseInt(data.getLessonNum()));
		holder.progressBar.setProgress(data.getMemberLearnedNum());
		
		// When no lessons have been learned, the label is set to "0%" directly and no formatter is
		// created.
		if(data.getMemberLearnedNum() == 0){
			holder.progress.setText("0%");
		}else{
			// 创建一个数值格式化对象
			NumberFormat numberFormat = NumberFormat.getInstance();
			// 设置精确到小数点后2位
			numberFormat.setMaximumFractionDigits(2);
			// Float division avoids integer truncation, e.g. 3 of 7 gives 42.857… and is formatted
			// as "42.86%".
			String result = numberFormat.format((float) data.getMemberLearnedNum() / (float) Integer.parseInt(data.getLessonNum()) * 100);
			// The formatted number can carry at most two decimals, so 1 of 4 shows "25%" and 2 of
			// 3 shows "66.67%".
			holder.progress.setText(result + "%");
		}
		
		
		return convertView;
	}

}
