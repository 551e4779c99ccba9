/*
 * Supplies rows for a spinner of MyHomeworkSpinner.Data entries, each showing only the course name
 * in adapter_my_homework_spinner_item. Views are recycled through a ViewHolder kept in the view's
 * tag.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.MyHomeworkSpinner;

import java.util.List;

public class MyHomeworkSpinnerAdapter extends  BaseAdapter<MyHomeworkSpinner.Data> {

	public MyHomeworkSpinnerAdapter(Context context, List<MyHomeworkSpinner.Data> data) {
		super(context, data);
	}
	
	/**
	 * Holds the single TextView of a spinner row.
	 */
	public final class ViewHolder {
		TextView tv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.adapter_my_homework_spinner_item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.my_homework_spinner_adapter_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyHomeworkSpinner.Data data = getData().get(position);
		// Only the course name is displayed. The rest of the entry stays available to whoever
		// reads the selected item.
		holder.tv.setText(data.getCourseName());

		return convertView;
	}

}
