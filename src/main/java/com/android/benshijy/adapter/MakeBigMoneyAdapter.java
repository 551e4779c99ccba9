/*
 * Binds each MakeBigMoney.Data entry to one row of adapter_make_big_money_item, showing its title,
 * budget, creation date and auction count. getView either inflates a new row and stores its four
 * TextViews in a ViewHolder set as the view's tag, or, for a recycled view, takes the holder back
 * from the tag. It then fills every field from the entry at that position.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.MakeBigMoney;

import java.util.List;

public class MakeBigMoneyAdapter extends BaseAdapter<MakeBigMoney.Data> {

	public MakeBigMoneyAdapter(Context context, List<MakeBigMoney.Data> data) {
		super(context, data);
	}

	/**
	 * Holds the row's TextViews so that a recycled row can be refilled without calling
	 * findViewById again.
	 */
	public final class ViewHolder {
		TextView titleTv;
		TextView priceTv;
		TextView dateTv;
		TextView personTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(
					R.layout.adapter_make_big_money_item, null);
			holder.titleTv = (TextView) convertView
					.findViewById(R.id.make_big_money_adapter_title_tv);
			holder.priceTv = (TextView) convertView
					.findViewById(R.id.make_big_money_adapter_price_tv);
			holder.dateTv = (TextView) convertView
					.findViewById(R.id.make_big_money_adapter_date_tv);
			holder.personTv = (TextView) convertView
					.findViewById(R.id.make_big_money_adapter_person_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MakeBigMoney.Data data = getData().get(position);
		holder.titleTv.setText(data.getTitle());
		// An empty budget shows "面议" in place of a price. Any other value is prefixed with "￥", so
		// "500" becomes "￥500".
		if("".equals(data.getDudget())){
			holder.priceTv.setText("面议");
		}else{
			holder.priceTv.setText("￥"+data.getDudget());
		}
		holder.dateTv.setText(data.getCreatedDatetime());
		// The count is followed by "人", so 3 is shown as "3人".
		holder.personTv.setText(data.getAuctionCount()+"人");

		return convertView;
	}

}
