/*
 * Binds each person in a list to a row showing a user name and a round avatar. Picasso loads the
 * avatar from the item's image address into the row's CircleImageView, and the row itself is
 * reused through a ViewHolder kept in the view's tag.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.MyProjectPublishContentPerson;
import com.android.benshijy.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyProjectPublishContentPersonAdapter extends BaseAdapter<MyProjectPublishContentPerson> {
    public MyProjectPublishContentPersonAdapter(Context context, List<MyProjectPublishContentPerson> mData) {
        super(context, mData);
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A view handed back by the list already carries its holder in the tag, so only a freshly
        // inflated row needs the findViewById lookups.
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(
                    R.layout.adapter_my_project_publish_content_person_item, null);
            viewHolder.circleImageView = (CircleImageView)view.findViewById(R.id.my_project_publish_content_person_adapter_iv);
            viewHolder.name=(TextView)view.findViewById(R.id.my_project_publish_content_person_adapter_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MyProjectPublishContentPerson myProjectPublishContentPerson=getData().get(position);
        viewHolder.name.setText(myProjectPublishContentPerson.getUserName());
        // Picasso fetches the image off the main thread and sets it on the view when it is ready.
        Picasso.with(getContext()).load(myProjectPublishContentPerson.getUserImage()).into(viewHolder.circleImageView);
        return view;
    }
    public final class ViewHolder{
        CircleImageView circleImageView;
        TextView name;
    }
}
