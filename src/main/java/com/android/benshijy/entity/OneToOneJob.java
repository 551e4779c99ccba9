/*
 * Holds nine values, eight strings and the int jobId, behind setters and getters with no checks.
 * It declares no toString, so printing it gives only the class name and hash code from Object.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

public class OneToOneJob implements Serializable {

    private String address;
    /**
     * address and addressid are stored separately; setting one never changes the other, so callers
     * must keep them consistent.
     */
    private String addressid;
    private String education;
    private String functionCatName;
    /**
     * jobId is the only primitive field and reads 0 until set, while every other field reads null.
     */
    private int jobId;
    private String major;
    private String professionalTitle;
    /**
     * salaryTotal is text, so comparing or summing salaries requires parsing first.
     */
    private String salaryTotal;
    private String userId;

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public String getAddressid() {
        return addressid;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEducation() {
        return education;
    }

    public void setFunctionCatName(String functionCatName) {
        this.functionCatName = functionCatName;
    }

    public String getFunctionCatName() {
        return functionCatName;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getJobId() {
        return jobId;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMajor() {
        return major;
    }

    public void setProfessionalTitle(String professionalTitle) {
        this.professionalTitle = professionalTitle;
    }

    public String getProfessionalTitle() {
        return professionalTitle;
    }

    public void setSalaryTotal(String salaryTotal) {
        this.salaryTotal = salaryTotal;
    }

    public String getSalaryTotal() {
        return salaryTotal;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

}
