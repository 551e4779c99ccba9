/*
 * Shows résumé entries in a list whose rows each hold two lines of text and a hidden delete panel.
 * An item may be a work record, an education record or a job wish. getView checks the item's class
 * to pick the two texts, plus an id and a type code used for deletion. The hosting Context must
 * implement ListViewItemLongClickCallBack. The parent list must be a SelfHeightInScrollListView,
 * whose height grows or shrinks by 123 as a delete panel opens or closes.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.PersonSettingEduRecModel;
import com.android.benshijy.entity.PersonSettingWorkAppealModel;
import com.android.benshijy.entity.PersonSettingWorkRecModel;
import com.android.benshijy.interfaces.ListViewItemLongClickCallBack;
import com.android.benshijy.view.SelfHeightInScrollListView;

import java.util.ArrayList;

/**
 * 简历
 */
public class PersonSettingResumeItemAdapter<T> extends ListBaseAdapter<T> {

    /**
     * Receives delete requests. It is set from the constructor's Context, so a Context that does
     * not implement the interface fails there with ClassCastException.
     */
    private ListViewItemLongClickCallBack callBack;
    /**
     * This flag is shared by all rows, and true means no delete panel is open, so visibleDelView
     * opens at most one panel at a time.
     */
    Boolean isOnOff=true;

    public PersonSettingResumeItemAdapter(Context context, int resource, ArrayList<T> list) {
        super(context, resource);
        setCallBack((ListViewItemLongClickCallBack) context);
        mList.addAll(list);
    }

    public void setCallBack(ListViewItemLongClickCallBack callBack) {
        this.callBack = callBack;
    }

    public void mCallBack(int type, String id, int index) {
        this.callBack.lvItemLongClickCallBackMothed(type, id, index);
    }

    public ArrayList<T> getMlist() {
        return mList;
    }

    public void addItems(ArrayList<T> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public int getCount() {
        return mList.size();
    }

    /**
     * Returns null when the list is empty; otherwise an out-of-range position throws from the
     * list.
     */
    public Object getItem(int position) {
        if (mList != null && mList.size() > 0)
            return mList.get(position);
        else
            return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mResource, null);
            holder = new ViewHolder();
            holder.psr_item_view1 = (TextView) convertView.findViewById(R.id.psr_item_view1);
            holder.psr_item_view2 = (TextView) convertView.findViewById(R.id.psr_item_view2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These defaults stay when the item matches none of the three classes. A job-wish item
        // also keeps item_id "" and type 0.
        String item1="";
        String item2="";
        String item_id="";
        int item_type=0;

        T item = mList.get(position);

        if(item instanceof PersonSettingWorkRecModel){
            PersonSettingWorkRecModel workrec= (PersonSettingWorkRecModel) item;
            item1= workrec.getCompanyName();
            item2= workrec.getJobTimeFrom()+"-"+workrec.getJobTimeTo();
            item_id=workrec.getJobExperienceId()+"";
            item_type=0;
        }

        if(item instanceof PersonSettingEduRecModel){
            PersonSettingEduRecModel edurec= (PersonSettingEduRecModel) item;
            item1= edurec.getSchoolName();
            item2= edurec.getStartDate()+"-"+edurec.getEndDate();
            item_id=edurec.getJobEduExperienceId()+"";
            item_type=1;
        }

        if(item instanceof PersonSettingWorkAppealModel){
            PersonSettingWorkAppealModel workapl= (PersonSettingWorkAppealModel) item;
            item1= workapl.getJobName();
            item2= workapl.getJobEmolument();

        }


        holder.psr_item_view1.setText(item1);
        holder.psr_item_view2.setText(item2);
        View delview=convertView.findViewById(R.id.psr_linear_del);
        final View finalDelview = delview;

        //删除时回调所需的数据
        final  int index=position;
        final String item_id_=item_id;
        final int item_type_=item_type;


       // The parent is cast so the click handlers can resize it, and any other parent class throws
       // ClassCastException here.
       final SelfHeightInScrollListView lv= (SelfHeightInScrollListView) parent;



        // Confirming a delete reports the captured type, id and position, then closes the panel
        // and resets the shared flag so another panel can open.
        delview.findViewById(R.id.psr_tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOnOff=true;
                mCallBack(item_type_ , item_id_,index);
                invisibleDelView(finalDelview,lv);

            }
        });
        delview.findViewById(R.id.psr_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOnOff=true;
                invisibleDelView(finalDelview,lv);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        public TextView psr_item_view1;
        public TextView psr_item_view2;
    }

    /**
     * Opens the panel only when none is open. It then clears the flag and grows the list height by
     * 123 to make room for the panel.
     */
    public void visibleDelView(View delview,SelfHeightInScrollListView lv){
        if(isOnOff) {
            isOnOff=false;
            delview.setVisibility(View.VISIBLE);
            lv.addListViewHeight(123);
        }
    }
    /**
     * Hides the panel and shrinks the list by the same 123, so one open followed by one close
     * leaves the height unchanged.
     */
    private void invisibleDelView(View delview,SelfHeightInScrollListView lv){
        delview.setVisibility(View.GONE);
        lv.addListViewHeight(-123);
    }
}
