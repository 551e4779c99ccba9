/*
 * Binds one list of course categories to both a RecyclerView and a Spinner, showing each item's
 * name in the same row layout. The RecyclerView side reports taps through onClickListeren, passing
 * the attached RecyclerView and the tapped item. The Spinner side implements SpinnerAdapter by
 * hand over the same list.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.AllPublicClass;

import java.util.List;

/**
 * 课程分类的名字：课程分类页的RecyclerView和发起项目的Spinner都用它
 */
public class AllPublicClassAdapter extends RecyclerView.Adapter<AllPublicClassAdapter.ViewHolder> implements SpinnerAdapter {

    private Context context;
    private List<AllPublicClass> mData;
    /**
     * Set in onAttachedToRecyclerView and null while the adapter serves only a Spinner; it is
     * passed to the listener as is.
     */
    private RecyclerView recyclerView;
    private onClickListeren listeren;
    /**
     * Holds observers registered through the SpinnerAdapter side, kept apart from RecyclerView's
     * own observers.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public interface onClickListeren {
        void onClick(RecyclerView parent, View view, int position, AllPublicClass mData);
    }

    public AllPublicClassAdapter(Context context, List<AllPublicClass> mData) {
        this.context = context;
        this.mData = mData;
    }

    public void setListeren(onClickListeren listeren) {
        this.listeren = listeren;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;

        ViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.all_public_class_adapter_name_tv);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_all_public_class_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.nameTv.setText(mData.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than captured at bind, since items may have shifted.
                // NO_POSITION means the row is being removed, and the tap is dropped.
                int position = holder.getAdapterPosition();
                if (listeren != null && position != RecyclerView.NO_POSITION) {
                    listeren.onClick(recyclerView, v, position, mData.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    // Spinner 部分

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * RecyclerView.Adapter and SpinnerAdapter declare the same getItemId, so this one method
     * serves both sides.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Spinner row: reuses convertView when given, since there is only one view type, and sets the
     * name each time.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_all_public_class_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.all_public_class_adapter_name_tv)).setText(mData.get(position).getName());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down list uses the same row as the closed spinner.
        return getView(position, convertView, parent);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * One type, matching the 0 that RecyclerView.Adapter's getItemViewType returns for every item.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return mData.isEmpty();
    }
}
