/*
 * Fills each row of a list of published projects with the title, budget, creation date and a
 * status label. getView reuses a recycled row through the ViewHolder kept in its tag, then reads
 * the item at that position from the data held by BaseAdapter. The status is chosen in two passes:
 * first from the makeMoneyModel code, then from the bidding information's status code, which
 * replaces that text when bidding information is present.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.MyProjectPublish;

import java.util.List;

public class MyProjectPublishAdapter extends BaseAdapter<MyProjectPublish>{
    public MyProjectPublishAdapter(Context context, List<MyProjectPublish> mData) {
        super(context, mData);
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(
                    R.layout.adapter_my_project_publish_item, null);
            viewHolder.titleTv=(TextView)view.findViewById(R.id.my_project_publish_adapter_title_tv);
            viewHolder.priceTv=(TextView)view.findViewById(R.id.my_project_publish_adapter_price_tv);
            viewHolder.dateTv=(TextView)view.findViewById(R.id.my_project_publish_adapter_date_tv);
            viewHolder.stateTv=(TextView)view.findViewById(R.id.my_project_publish_adapter_state_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MyProjectPublish myProjectPublish=getData().get(position);
        viewHolder.titleTv.setText(myProjectPublish.getTitle());
        // An empty budget string shows the label 面议 instead of a price; any other value gets a ￥
        // prefix, so a budget of "500" displays as ￥500.
        if("".equals(myProjectPublish.getDudget())){
            viewHolder.priceTv.setText("面议");
        }else{
            viewHolder.priceTv.setText("￥"+myProjectPublish.getDudget());
        }
        viewHolder.dateTv.setText(myProjectPublish.getCreatedDatetime());
        // Codes "1" to "7" each map to a fixed label. For "1" the label also depends on the
        // budget: an empty budget gives 待审核 and a set one gives 待付款. A code outside "1" to "7"
        // leaves stateTv with whatever text it already held.
        if("1".equals(myProjectPublish.getMakeMoneyModel())){
            if ("".equals(myProjectPublish.getDudget())){
                viewHolder.stateTv.setText("待审核");
            }else{
                viewHolder.stateTv.setText("待付款");
            }
        }else if("2".equals(myProjectPublish.getMakeMoneyModel())) {
            viewHolder.stateTv.setText("已付款(待审核)");
        }else if("3".equals(myProjectPublish.getMakeMoneyModel())) {
            viewHolder.stateTv.setText("审核未通过");
        }else if("4".equals(myProjectPublish.getMakeMoneyModel())) {
            viewHolder.stateTv.setText("审核通过");
        }else if("5".equals(myProjectPublish.getMakeMoneyModel())) {
            viewHolder.stateTv.setText("任务被接单");
        }else if("6".equals(myProjectPublish.getMakeMoneyModel())) {
            viewHolder.stateTv.setText("任务已完成");
        }else if("7".equals(myProjectPublish.getMakeMoneyModel())) {
            viewHolder.stateTv.setText("已结束");
        }
        // Bidding information takes priority: when it is present, codes "01" to "06" overwrite the
        // label chosen above, and any other code keeps it. For example, makeMoneyModel "4" with
        // bidding status "04" ends as 项目被接单.
        if(myProjectPublish.getBiddingInformationVo()!=null){
            if("01".equals(myProjectPublish.getBiddingInformationVo().getStatus())){
                viewHolder.stateTv.setText("投标中");
            }else if("02".equals(myProjectPublish.getBiddingInformationVo().getStatus())){
                viewHolder.stateTv.setText("审核未通过");
            }else if("03".equals(myProjectPublish.getBiddingInformationVo().getStatus())){
                viewHolder.stateTv.setText("审核通过");
            }else if("04".equals(myProjectPublish.getBiddingInformationVo().getStatus())){
                viewHolder.stateTv.setText("项目被接单");
            }else if("05".equals(myProjectPublish.getBiddingInformationVo().getStatus())){
                viewHolder.stateTv.setText("投标失败");
            }else if("06".equals(myProjectPublish.getBiddingInformationVo().getStatus())){
                viewHolder.stateTv.setText("已完成");
            }
        }
            return view;
    }
    /**
     * Caches the four text views of one row so a recycled view can be refilled without searching
     * its hierarchy again.
     */
    public final class ViewHolder{
        TextView titleTv;
        TextView priceTv;
        TextView dateTv;
        TextView stateTv;
    }
}
