/*
 * Shows job search results as rows with the job name, salary, city, required education and the
 * company's logo and name. Each row reads a nested JobInfo and its JobCompany, so both need to be
 * non-null for every item. A string code for education is turned into a label, with "不限" as the
 * fallback.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.SearchJob;
import com.android.benshijy.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchJobAdapter extends BaseAdapter<SearchJob.Data> {

    public SearchJobAdapter(Context context, List<SearchJob.Data> data) {
        super(context, data);
    }

    /**
     * Caches the six child views of an inflated row; getView fills them once and then reads them
     * back from the tag.
     */
    public final class ViewHolder {
        TextView jobNameTv;
        TextView jobSalaryTv;
        TextView gpsTv;
        TextView eduTv;
        CircleImageView companyPicIv;
        TextView companyNameTv;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_search_job_item, null);
            holder.jobNameTv = (TextView) view.findViewById(R.id.search_job_adapter_job_name_tv);
            holder.jobSalaryTv = (TextView) view.findViewById(R.id.search_job_adapter_salary_tv);
            holder.gpsTv = (TextView) view.findViewById(R.id.search_job_adapter_gps_tv);
            holder.eduTv = (TextView) view.findViewById(R.id.search_job_adapter_edu_tv);
            holder.companyPicIv = (CircleImageView) view.findViewById(R.id.search_job_adapter_companypic_iv);
            holder.companyNameTv = (TextView) view.findViewById(R.id.search_job_adapter_company_name_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SearchJob.Data data = getData().get(i);
        // Fetches the company once for the logo and name below. A null JobInfo or JobCompany would
        // throw here.
        SearchJob.Data.JobInfo.JobCompany jobCompany = data.getJobInfo().getJobCompany();
        holder.jobNameTv.setText(data.getJobInfo().getJobName());
        // The salary text is the total prefixed with a currency sign. Example: a total of 5000
        // becomes "￥5000".
        holder.jobSalaryTv.setText("￥" + data.getJobInfo().getSalaryTotal());
        holder.gpsTv.setText(data.getJobInfo().getJobCityName());
        // Codes "2" to "8" each map to a level from high school up to doctorate. Example: "5"
        // shows "大专". Any other code, null included, shows "不限".
        if ("2".equals(data.getJobInfo().getEducation())) {
            holder.eduTv.setText("高中");
        }else if("3".equals(data.getJobInfo().getEducation())){
            holder.eduTv.setText("中技");
        }else if("4".equals(data.getJobInfo().getEducation())){
            holder.eduTv.setText("中专");
        }else if("5".equals(data.getJobInfo().getEducation())){
            holder.eduTv.setText("大专");
        }else if("6".equals(data.getJobInfo().getEducation())){
            holder.eduTv.setText("本科");
        }else if("7".equals(data.getJobInfo().getEducation())){
            holder.eduTv.setText("硕士");
        }else if("8".equals(data.getJobInfo().getEducation())){
            holder.eduTv.setText("博士");
        }else{
            holder.eduTv.setText("不限");
        }

        // Loads the company logo into the circular view with no resize, so it is shown at whatever
        // size the view lays it out.
        Picasso.with(getContext()).load(jobCompany.getLogo()).into(holder.companyPicIv);
        holder.companyNameTv.setText(jobCompany.getCompanyName());

        return view;
    }

}
