/*
 * Binds each job application (MyJobAll.Data) to a row showing the job name, salary, city,
 * education level, apply date, and the company logo and name. getView recycles rows through a
 * ViewHolder. It reads the nested job info and its company, then turns the education code into a
 * label.
 */
package com.android.benshijy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.entity.MyJobAll;
import com.android.benshijy.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyJobAdapter extends BaseAdapter<MyJobAll.Data> {

	public MyJobAdapter(Context context, List<MyJobAll.Data> data) {
		super(context, data);
	}

	/**
	 * Holds the seven row views. The company picture is a CircleImageView so that the logo is
	 * drawn in that view's shape.
	 */
	public final class ViewHolder {
		TextView jobNameTv;
		TextView jobSalaryTv;
		TextView gpsTv;
		TextView eduTv;
		TextView dateTv;
		CircleImageView companyPicIv;
		TextView companyNameTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(
					R.layout.adapter_my_job_item, null);
			holder.jobNameTv = (TextView) convertView
					.findViewById(R.id.my_job_adapter_job_name_tv);
			holder.jobSalaryTv = (TextView) convertView
					.findViewById(R.id.my_job_adapter_salary_tv);
			holder.gpsTv = (TextView) convertView
					.findViewById(R.id.my_job_adapter_gps_tv);
			holder.eduTv = (TextView) convertView
					.findViewById(R.id.my_job_adapter_edu_tv);
			holder.dateTv = (TextView) convertView
					.findViewById(R.id.my_job_adapter_date_tv);
			holder.companyPicIv = (CircleImageView) convertView
					.findViewById(R.id.my_job_adapter_companypic_iv);
			holder.companyNameTv = (TextView) convertView
					.findViewById(R.id.my_job_adapter_company_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyJobAll.Data data = getData().get(position);

		// Both the company and the job fields come from getJobInfo, so every entry needs non-null
		// job info and a non-null company.
		MyJobAll.Data.JobInfo.JobCompany jobCompany = data.getJobInfo().getJobCompany();

		MyJobAll.Data.JobInfo jobInfo = data.getJobInfo();
		
		// Job names longer than 10 characters are cut to their first 10 characters followed by
		// "...". A 12-character name therefore shows 10 characters plus "...", and a name of 10
		// characters or fewer is shown in full.
		if(jobInfo.getJobName().length()>10){
			holder.jobNameTv.setText(jobInfo.getJobName().substring(0, 10)+"...");
		}else{
			holder.jobNameTv.setText(jobInfo.getJobName());
		}
		
		holder.jobSalaryTv.setText("￥" + jobInfo.getSalaryTotal());
		holder.gpsTv.setText(jobInfo.getJobCityName());
		holder.dateTv.setText(data.getApplyCreatedTime());

		// The education codes "2" to "8" map in order to the labels from 高中 to 博士. Any other
		// value, including null, falls through to 不限.
		if("2".equals(jobInfo.getEducation())){
			holder.eduTv.setText("高中");
		}else if("3".equals(jobInfo.getEducation())){
			holder.eduTv.setText("中技");
		}else if("4".equals(jobInfo.getEducation())){
			holder.eduTv.setText("中专");
		}else if("5".equals(jobInfo.getEducation())){
			holder.eduTv.setText("大专");
		}else if("6".equals(jobInfo.getEducation())){
			holder.eduTv.setText("本科");
		}else if("7".equals(jobInfo.getEducation())){
			holder.eduTv.setText("硕士");
		}else if("8".equals(jobInfo.getEducation())){
			holder.eduTv.setText("博士");
		}else{
			holder.eduTv.setText("不限");
		}

		// The company logo is loaded asynchronously by Picasso into the circular image view.
		Picasso.with(getContext()).load(jobCompany.getLogo())
				.into(holder.companyPicIv);
		holder.companyNameTv.setText(jobCompany.getCompanyName());

		return convertView;
	}

}
