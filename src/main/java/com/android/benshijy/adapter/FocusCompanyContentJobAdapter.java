/*
 * Binds rows of a followed-company job list, each showing a shortened job title, salary, city, an
 * education label, the company logo and the company name. Rows are recycled through a ViewHolder
 * stored as the view tag, so findViewById runs only when a new row is inflated. Each row reads its
 * job from the list held by BaseAdapter through getData(), and Picasso loads the logo
 * asynchronously.
 */
package com.android.benshijy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.FocusCompanyJob;
import com.android.benshijy.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FocusCompanyContentJobAdapter extends BaseAdapter<FocusCompanyJob> {

    public FocusCompanyContentJobAdapter(Context context, List<FocusCompanyJob> data) {
        super(context, data);
    }

    @SuppressLint({"ViewHolder", "InflateParams", "SetTextI18n"})
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no row to recycle, so a new one is inflated and its child
        // views are looked up once. The holder is saved as the tag so later calls can reuse it.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.adapter_focus_company_content_job_item, null);
            viewHolder.jobNameTv = view.findViewById(R.id.focus_company_conten_job_adapter_job_name_tv);
            viewHolder.jobSalaryTv = view.findViewById(R.id.focus_company_conten_job_adapter_salary_tv);
            viewHolder.gpsTv = view.findViewById(R.id.focus_company_conten_job_adapter_gps_tv);
            viewHolder.eduTv = view.findViewById(R.id.focus_company_conten_job_adapter_edu_tv);
            viewHolder.companyPicIv = view.findViewById(R.id.focus_company_conten_job_adapter_companypic_iv);
            viewHolder.companyNameTv = view.findViewById(R.id.focus_company_conten_job_adapter_company_name_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        FocusCompanyJob focusCompanyJob = getData().get(i);
        // The company sits inside the job info, so both getJobInfo() and its company must be
        // non-null for the lines below to run.
        FocusCompanyJob.JobInfo.JobCompany jobCompany = focusCompanyJob.getJobInfo().getJobCompany();
        // A title longer than 10 characters is cut to its first 10 plus an ellipsis. A
        // 12-character title shows its first 10 characters then "...", and a title of exactly 10
        // is shown whole.
        if (focusCompanyJob.getJobInfo().getJobName().length() > 10) {
            viewHolder.jobNameTv.setText(focusCompanyJob.getJobInfo().getJobName().substring(0, 10) + "...");
        } else {
            viewHolder.jobNameTv.setText(focusCompanyJob.getJobInfo().getJobName());
        }

        // The salary total is shown after a yuan sign prefix.
        viewHolder.jobSalaryTv.setText("￥" + focusCompanyJob.getJobInfo().getSalaryTotal());
        viewHolder.gpsTv.setText(focusCompanyJob.getJobInfo().getJobCityName());
        // Education arrives as a string code. Calling equals on the literal keeps a null code from
        // throwing and sends it to the final else. Codes 2 to 8 map to levels from high school up
        // to doctorate, and any other value, such as "1" or null, shows the no-requirement label.
        if ("2".equals(focusCompanyJob.getJobInfo().getEducation())) {
            viewHolder.eduTv.setText("高中");
        } else if ("3".equals(focusCompanyJob.getJobInfo().getEducation())) {
            viewHolder.eduTv.setText("中技");
        } else if ("4".equals(focusCompanyJob.getJobInfo().getEducation())) {
            viewHolder.eduTv.setText("中专");
        } else if ("5".equals(focusCompanyJob.getJobInfo().getEducation())) {
            viewHolder.eduTv.setText("大专");
        } else if ("6".equals(focusCompanyJob.getJobInfo().getEducation())){
            viewHolder.eduTv.setText("本科");
        } else if ("7".equals(focusCompanyJob.getJobInfo().getEducation())) {
            viewHolder.eduTv.setText("硕士");
        } else if ("8".equals(focusCompanyJob.getJobInfo().getEducation())){
            viewHolder.eduTv.setText("博士");
        } else {
            viewHolder.eduTv.setText("不限");
        }
        // Every bind starts a new Picasso request for the logo URL into the circular image view,
        // including on recycled rows.
        Picasso.with(getContext()).load(jobCompany.getLogo()).into(viewHolder.companyPicIv);
        viewHolder.companyNameTv.setText(jobCompany.getCompanyName());
        return view;
    }

    /**
     * Holds the child views of one row so that recycled rows skip repeated lookups.
     */
    public final class ViewHolder {
        TextView jobNameTv;
        TextView jobSalaryTv;
        TextView gpsTv;
        TextView eduTv;
        CircleImageView companyPicIv;
        TextView companyNameTv;
    }

}
