/*
 * Holds seven values of one education entry behind setters and getters with no validation; five
 * are strings and two are boxed Longs.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

public class PersonSettingEduRecModel implements Serializable {
	private String jobEduDegree; // 学历
	/**
	 * associateIndicate is a boxed Long, so it may be null as well as a number. Unboxing a null
	 * into a long throws NullPointerException.
	 */
	private Long associateIndicate;// 是否毕业
	/**
	 * startDate and endDate are free text; nothing checks that either is a date or that the start
	 * comes before the end.
	 */
	private String startDate; // 开始时间
	private String endDate; // 结束时间
	private String schoolName; // 学校
	private String majorName; // 专业
	private Long jobEduExperienceId;

	public void setJobEduDegree(String jobEduDegree) {
		this.jobEduDegree = jobEduDegree;
	}

	public void setAssociateIndicate(Long associateIndicate) {
		this.associateIndicate = associateIndicate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}

	public void setJobEduExperienceId(Long jobEduExperienceId) {
		this.jobEduExperienceId = jobEduExperienceId;
	}

	public String getJobEduDegree() {
		return jobEduDegree;
	}

	public Long getAssociateIndicate() {
		return associateIndicate;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getMajorName() {
		return majorName;
	}

	public Long getJobEduExperienceId() {
		return jobEduExperienceId;
	}
}
