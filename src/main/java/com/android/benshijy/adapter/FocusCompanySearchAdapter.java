/*
 * Shows company search results as rows with a circular logo and the company name. Rows are
 * recycled through a ViewHolder kept in the view tag, and each row reads its company from the list
 * held by BaseAdapter.
 */
package com.android.benshijy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.FocusCompanyList;
import com.android.benshijy.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FocusCompanySearchAdapter extends BaseAdapter<FocusCompanyList> {

    public FocusCompanySearchAdapter(Context context, List<FocusCompanyList> data) {
        super(context, data);
    }


    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a freshly inflated row needs its views looked up. A recycled row gets its holder
        // back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_focus_company_search_item, null);
            viewHolder.circleImageView = view.findViewById(R.id.focus_company_search_adapter_iv);
            viewHolder.name = view.findViewById(R.id.focus_company_search_adapter_name);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        FocusCompanyList focusCompanyList = getData().get(i);
        // The logo is requested only when the URL is neither empty nor null. "".equals(null) is
        // false, so a null URL reaches the null check without throwing. Otherwise no load is
        // started and the image view is cleared.
        if (!"".equals(focusCompanyList.getLogoBannerImg()) && focusCompanyList.getLogoBannerImg() != null){
            Picasso.with(getContext()).load(focusCompanyList.getLogoBannerImg()).into(viewHolder.circleImageView);
        } else {
            Picasso.with(getContext()).cancelRequest(viewHolder.circleImageView);
            viewHolder.circleImageView.setImageDrawable(null);
        }
        viewHolder.name.setText(focusCompanyList.getCompanyName());
        return view;
    }

    /**
     * Cached logo and name views for one row.
     */
    public final class ViewHolder {
        CircleImageView circleImageView;
        TextView name;
    }
}
