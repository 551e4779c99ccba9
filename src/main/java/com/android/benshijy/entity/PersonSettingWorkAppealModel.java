/*
 * Holds ten values as private fields. Seven have both setters and getters, while majorName,
 * jobEduDegree and jobTitle have getters only.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

public class PersonSettingWorkAppealModel implements Serializable {
	private Long jobPurposeId;
	private String jobType; // 职位类型(全职、兼职、全兼职、顾问)
	private String jobAddress; // 期望工作地点
	private String jobEmploy; // 期望从事行业
	private String jobName; // 期望岗位
	/**
	 * jobEmolument is text, so salary comparisons require parsing first.
	 */
	private String jobEmolument; // 期望工资
	/**
	 * jobStatusIndicate and jobPurposeId are boxed Longs, so null is a possible value, and
	 * unboxing it into a long throws NullPointerException.
	 */
	private Long jobStatusIndicate; // 求职状态
	/**
	 * With no setter and private access, majorName, jobEduDegree and jobTitle can receive values
	 * only through deserialization or reflection; otherwise their getters return null.
	 */
	private String majorName; // 所学专业
	private String jobEduDegree; // 最高学历
	private String jobTitle; // 职业职称

	public void setJobPurposeId(Long jobPurposeId) {
		this.jobPurposeId = jobPurposeId;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public void setJobAddress(String jobAddress) {
		this.jobAddress = jobAddress;
	}

	public void setJobEmploy(String jobEmploy) {
		this.jobEmploy = jobEmploy;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public void setJobEmolument(String jobEmolument) {
		this.jobEmolument = jobEmolument;
	}

	public void setJobStatusIndicate(Long jobStatusIndicate) {
		this.jobStatusIndicate = jobStatusIndicate;
	}

	public Long getJobPurposeId() {
		return jobPurposeId;
	}

	public String getJobType() {
		return jobType;
	}

	public String getJobAddress() {
		return jobAddress;
	}

	public String getJobEmploy() {
		return jobEmploy;
	}

	public String getJobName() {
		return jobName;
	}

	public String getJobEmolument() {
		return jobEmolument;
	}

	public Long getJobStatusIndicate() {
		return jobStatusIndicate;
	}

	public String getMajorName() {
		return majorName;
	}

	public String getJobEduDegree() {
		return jobEduDegree;
	}

	public String getJobTitle() {
		return jobTitle;
	}
}
