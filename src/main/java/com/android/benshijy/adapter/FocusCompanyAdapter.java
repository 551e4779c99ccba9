/*
 * Lists followed companies, each row showing a logo in a circular image and the company name,
 * using the recycled ViewHolder pattern. Each bind either starts a Picasso load for the logo or
 * resets the image, and the name is rebound every time.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.FocusCompanyList;
import com.android.benshijy.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FocusCompanyAdapter extends BaseAdapter<FocusCompanyList> {

    public FocusCompanyAdapter(Context context, List<FocusCompanyList> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_focus_company_item, null);
            viewHolder.circleImageView = (CircleImageView) view.findViewById(R.id.focus_company_adapter_iv);
            viewHolder.name = (TextView) view.findViewById(R.id.focus_company_adapter_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        FocusCompanyList focusCompanyList = getData().get(i);
        // The empty and null checks skip Picasso for missing logos; the row's image is cleared then.
        if (!"".equals(focusCompanyList.getLogoBannerImg()) && focusCompanyList.getLogoBannerImg() != null) {
            // A new into() on the same view also replaces any load still pending for the row's
            // previous company.
            Picasso.with(getContext()).load(focusCompanyList.getLogoBannerImg()).into(viewHolder.circleImageView);
        } else {
            // Cancelling first keeps a load started for this view's previous company from
            // finishing later and filling the image that is about to be cleared.
            Picasso.with(getContext()).cancelRequest(viewHolder.circleImageView);
            viewHolder.circleImageView.setImageDrawable(null);
        }
        // The name is set in both cases, so a recycled row always shows the current company's
        // name.
        viewHolder.name.setText(focusCompanyList.getCompanyName());
        return view;
    }

    public final class ViewHolder {
        CircleImageView circleImageView;
        TextView name;
    }

}
