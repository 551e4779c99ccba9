/*
 * Binds MyProject bids to rows showing the project title, bid amount, creation date and a status
 * label. Title and date come from the nested MakeMoney object, while amount and status come from
 * the bid itself. Rows are recycled through a ViewHolder.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.MyProject;

import java.util.List;

public class MyProjectAdapter extends BaseAdapter<MyProject> {

	public MyProjectAdapter(Context context, List<MyProject> data) {
		super(context, data);
	}

	/**
	 * Holds the title, price, date and state views of a bid row.
	 */
	public final class ViewHolder {
		TextView titleTv;
		TextView priceTv;
		TextView dateTv;
		TextView stateTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(
					R.layout.adapter_my_project_item, null);
			holder.titleTv = (TextView) convertView
					.findViewById(R.id.my_project_adapter_title_tv);
			holder.priceTv = (TextView) convertView
					.findViewById(R.id.my_project_adapter_price_tv);
			holder.dateTv = (TextView) convertView
					.findViewById(R.id.my_project_adapter_date_tv);
			holder.stateTv = (TextView) convertView
					.findViewById(R.id.my_project_adapter_state_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyProject data = getData().get(position);
		// The nested project supplies title and date, so getMakeMoney must be non-null.
		MyProject.MakeMoney makeMoney = data.getMakeMoney();

		holder.titleTv.setText(makeMoney.getTitle());
		// The amount is prefixed with "￥", so 200 shows as "￥200".
		holder.priceTv.setText("￥" + data.getMoney());
		holder.dateTv.setText(makeMoney.getCreatedDatetime());

		// Status codes "01" to "06" each set one label, from 投标中 to 已完成. Any other status sets no
		// text, so the view keeps whatever it last displayed.
		if ("01".equals(data.getStatus())) {
			holder.stateTv.setText("投标中");
		} else if ("02".equals(data.getStatus())) {
			holder.stateTv.setText("审核未通过");
		} else if ("03".equals(data.getStatus())) {
			holder.stateTv.setText("审核通过");
		} else if ("04".equals(data.getStatus())) {
			holder.stateTv.setText("投标成功");
		} else if ("05".equals(data.getStatus())) {
			holder.stateTv.setText("投标失败");
		} else if ("06".equals(data.getStatus())) {
			holder.stateTv.setText("已完成");
		}

		return convertView;
	}

}
