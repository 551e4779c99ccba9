/*
 * Holds ten values of one work-experience entry, one boxed Long and nine strings, each with a
 * setter and a getter that neither validates nor converts.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

public class PersonSettingWorkRecModel implements Serializable {
	/**
	 * jobExperienceId is a boxed Long and reads null until set. Unboxing it into a long while null
	 * throws NullPointerException.
	 */
	private Long jobExperienceId;
	/**
	 * jobEmployCategoryId and jobCategory are separate strings; setting one leaves the other
	 * unchanged, so callers must keep them in step.
	 */
	private String jobEmployCategoryId;
	private String userId;
	private String companyName;// 公司名称
	/**
	 * jobTimeFrom and jobTimeTo are unchecked text; nothing ensures either is a date or that the
	 * range runs forward.
	 */
	private String jobTimeFrom;// 经验开始时间
	private String jobTimeTo;// 经验结束时间
	private String jobCategory;// 岗位类别
	private String jobName;// 岗位
	/**
	 * jobEmolument is text, so numeric comparison needs parsing first.
	 */
	private String jobEmolument;// 岗位薪资
	private String jobDescription;// 工作描述

	public void setJobExperienceId(Long jobExperienceId) {
		this.jobExperienceId = jobExperienceId;
	}

	public void setJobEmployCategoryId(String jobEmployCategoryId) {
		this.jobEmployCategoryId = jobEmployCategoryId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setJobTimeFrom(String jobTimeFrom) {
		this.jobTimeFrom = jobTimeFrom;
	}

	public void setJobTimeTo(String jobTimeTo) {
		this.jobTimeTo = jobTimeTo;
	}

	public void setJobCategory(String jobCategory) {
		this.jobCategory = jobCategory;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public void setJobEmolument(String jobEmolument) {
		this.jobEmolument = jobEmolument;
	}

	public void setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
	}

	public Long getJobExperienceId() {
		return jobExperienceId;
	}

	public String getJobEmployCategoryId() {
		return jobEmployCategoryId;
	}

	public String getUserId() {
		return userId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getJobTimeFrom() {
		return jobTimeFrom;
	}

	public String getJobTimeTo() {
		return jobTimeTo;
	}

	public String getJobCategory() {
		return jobCategory;
	}

	public String getJobName() {
		return jobName;
	}

	public String getJobEmolument() {
		return jobEmolument;
	}

	public String getJobDescription() {
		return jobDescription;
	}
}
