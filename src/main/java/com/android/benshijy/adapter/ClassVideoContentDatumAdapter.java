/*
 * Lists a video's material items by title, one row each, on the generic BaseAdapter with a holder
 * kept in each row's tag.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.Datum;

import java.util.List;

public class ClassVideoContentDatumAdapter extends BaseAdapter<Datum> {

    public ClassVideoContentDatumAdapter(Context context, List<Datum> data) {
        super(context, data);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // With no recycled view, inflate the row and store its title view in the tag, so reuse
        // skips findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_class_video_content_datum_item, null);
            viewHolder.title = (TextView) view.findViewById(R.id.class_video_datum_adapter_title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Title of the item at position i, taken from the shared data list.
        viewHolder.title.setText(getData().get(i).getTitle());
        return view;
    }

    public final class ViewHolder {
        TextView title;
    }

}
