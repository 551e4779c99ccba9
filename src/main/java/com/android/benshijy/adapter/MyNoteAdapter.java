/*
 * Binds MyNote entries to rows showing the lesson title, the note content rendered from HTML, and
 * the update time. Views are recycled through a ViewHolder kept in the view's tag.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.MyNote;

import java.util.List;

public class MyNoteAdapter extends BaseAdapter<MyNote> {
	
	public MyNoteAdapter(Context context, List<MyNote> data) {
		super(context, data);
	}

	/**
	 * Holds the title, content and date views of a note row.
	 */
	public final class ViewHolder {
		TextView titleTv;
		TextView contentTv;
		TextView dateTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.adapter_my_note_item, null);
			holder.titleTv = (TextView) convertView.findViewById(R.id.my_note_adapter_title_tv);
			holder.contentTv = (TextView) convertView.findViewById(R.id.my_note_adapter_content_tv);
			holder.dateTv = (TextView) convertView.findViewById(R.id.my_note_adapter_date_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyNote myNote = getData().get(position);
		
		holder.titleTv.setText(myNote.getLessonTitle());
		// Html.fromHtml turns the markup in the note into styled text, so tags are rendered rather
		// than shown as raw text.
		holder.contentTv.setText(Html.fromHtml(myNote.getContent()));
		holder.dateTv.setText(myNote.getUpdatedTime());

		return convertView;
	}

}
