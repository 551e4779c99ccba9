/*
 * Represents one record that joins a JobInfo, a User, two time strings and several int fields,
 * with the JobInfo holding a JobCompany. Every member is a plain field behind a setter and a
 * getter, with no checks and no derived values. JobInfo is a non-static inner class of
 * FocusCompanyJob and JobCompany is one of JobInfo, so objects are built top down (record.new
 * JobInfo(), then jobInfo.new JobCompany()) and each keeps a reference to its creator. All three
 * are Serializable, and writing a record also writes its JobInfo, JobCompany and User.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * The version id used by Java serialization is computed from the members, so adding, removing or
 * retyping a field makes copies written before the change fail to read.
 */
public class FocusCompanyJob implements Serializable{

    /**
     * Both created times are kept as Strings; nothing here parses them or checks their order.
     */
    private String applyCreatedTime;
    private String focusCreatedTime;
    /**
     * jobApplyFocusId and the three model ints start at 0, and any int value can be set.
     */
    private int jobApplyFocusId;
    private int jobApplyModel;
    private int jobFocusModel;
    private JobInfo jobInfo;
    private int jobInterviewModel;
    /**
     * When user is non-null, its class must be serializable, or writing this record throws
     * NotSerializableException.
     */
    private User user;

    public void setApplyCreatedTime(String applyCreatedTime) {
        this.applyCreatedTime = applyCreatedTime;
    }

    public void setFocusCreatedTime(String focusCreatedTime) {
        this.focusCreatedTime = focusCreatedTime;
    }

    public void setJobApplyFocusId(int jobApplyFocusId) {
        this.jobApplyFocusId = jobApplyFocusId;
    }

    public void setJobApplyModel(int jobApplyModel) {
        this.jobApplyModel = jobApplyModel;
    }

    public void setJobFocusModel(int jobFocusModel) {
        this.jobFocusModel = jobFocusModel;
    }

    /**
     * Accepts a JobInfo created from any FocusCompanyJob. Its enclosing reference stays with that
     * creator, which is then written along with this record.
     */
    public void setJobInfo(JobInfo jobInfo) {
        this.jobInfo = jobInfo;
    }

    public void setJobInterviewModel(int jobInterviewModel) {
        this.jobInterviewModel = jobInterviewModel;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getApplyCreatedTime() {
        return applyCreatedTime;
    }

    public String getFocusCreatedTime() {
        return focusCreatedTime;
    }

    public int getJobApplyFocusId() {
        return jobApplyFocusId;
    }

    public int getJobApplyModel() {
        return jobApplyModel;
    }

    public int getJobFocusModel() {
        return jobFocusModel;
    }

    public JobInfo getJobInfo() {
        return jobInfo;
    }

    public int getJobInterviewModel() {
        return jobInterviewModel;
    }

    public User getUser() {
        return user;
    }

    /**
     * JobInfo's code defines no toString, so the jobInfo part prints as its class name and hash
     * code. The user part uses User's own toString, and a null user prints as null.
     */
    @Override
    public String toString() {
        return "FocusCompanyJob{" +
                "applyCreatedTime='" + applyCreatedTime + '\'' +
                ", focusCreatedTime='" + focusCreatedTime + '\'' +
                ", jobApplyFocusId=" + jobApplyFocusId +
                ", jobApplyModel=" + jobApplyModel +
                ", jobFocusModel=" + jobFocusModel +
                ", jobInfo=" + jobInfo +
                ", jobInterviewModel=" + jobInterviewModel +
                ", user=" + user +
                '}';
    }

    /**
     * Each JobInfo keeps a reference to the FocusCompanyJob it was created from, so serializing
     * one JobInfo also writes that record and, through it, its User.
     */
    public class JobInfo implements Serializable{

        /**
         * ageFrom and ageTo are separate ints that start at 0; nothing keeps ageFrom at or below
         * ageTo.
         */
        private int ageFrom;
        private int ageTo;
        /**
         * beginTime and endTime are Strings with no parsing and no order check, so endTime may be
         * before beginTime.
         */
        private String beginTime;
        private String education;
        private String endTime;
        private String forcus;
        private String functionCatName;
        /**
         * gender, isSecrect, jobStatus, jobType and salaryType are plain ints; any value is
         * accepted and stored without validation.
         */
        private int gender;
        private int isSecrect;
        private String jobCityName;
        /**
         * jobCompany and jobCompanyName are set separately, and setting one never updates the
         * other, so they can disagree.
         */
        private JobCompany jobCompany;
        private String jobCompanyName;
        private String jobDepartment;
        /**
         * jobFunctionCatId and functionCatName are also independent; changing the id leaves the
         * name as it was.
         */
        private int jobFunctionCatId;
        private int jobInfoId;
        private String jobIntroduction;
        private String jobLanguage;
        private String jobName;
        private String jobProvinceName;
        private int jobPublisher;
        private int jobStatus;
        private int jobType;
        private String mailbox;
        private String profession;
        private String publishCity;
        private String publishProvince;
        /**
         * recruitNum and workYear start at 0, which cannot be told apart from a value that was
         * really set to 0.
         */
        private int recruitNum;
        private String refreshTime;
        /**
         * salaryStruct and salaryTotal are Strings, so totals must be parsed before any
         * arithmetic.
         */
        private String salaryStruct;
        private String salaryTotal;
        private int salaryType;
        /**
         * userId is a String here, while the other ids in this class are ints.
         */
        private String userId;
        private String welfare;
        private int workYear;

        public void setAgeFrom(int ageFrom) {
            this.ageFrom = ageFrom;
        }

        public void setAgeTo(int ageTo) {
            this.ageTo = ageTo;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setForcus(String forcus) {
            this.forcus = forcus;
        }

        public void setFunctionCatName(String functionCatName) {
            this.functionCatName = functionCatName;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setIsSecrect(int isSecrect) {
            this.isSecrect = isSecrect;
        }

        public void setJobCityName(String jobCityName) {
            this.jobCityName = jobCityName;
        }

        /**
         * A JobCompany created from a different JobInfo can be stored here, and it still refers
         * back to that other JobInfo when serialized.
         */
        public void setJobCompany(JobCompany jobCompany) {
            this.jobCompany = jobCompany;
        }

        public void setJobCompanyName(String jobCompanyName) {
            this.jobCompanyName = jobCompanyName;
        }

        public void setJobDepartment(String jobDepartment) {
            this.jobDepartment = jobDepartment;
        }

        public void setJobFunctionCatId(int jobFunctionCatId) {
            this.jobFunctionCatId = jobFunctionCatId;
        }

        public void setJobInfoId(int jobInfoId) {
            this.jobInfoId = jobInfoId;
        }

        public void setJobIntroduction(String jobIntroduction) {
            this.jobIntroduction = jobIntroduction;
        }

        public void setJobLanguage(String jobLanguage) {
            this.jobLanguage = jobLanguage;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public void setJobProvinceName(String jobProvinceName) {
            this.jobProvinceName = jobProvinceName;
        }

        public void setJobPublisher(int jobPublisher) {
            this.jobPublisher = jobPublisher;
        }

        public void setJobStatus(int jobStatus) {
            this.jobStatus = jobStatus;
        }

        public void setJobType(int jobType) {
            this.jobType = jobType;
        }

        public void setMailbox(String mailbox) {
            this.mailbox = mailbox;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public void setPublishCity(String publishCity) {
            this.publishCity = publishCity;
        }

        public void setPublishProvince(String publishProvince) {
            this.publishProvince = publishProvince;
        }

        public void setRecruitNum(int recruitNum) {
            this.recruitNum = recruitNum;
        }

        public void setRefreshTime(String refreshTime) {
            this.refreshTime = refreshTime;
        }

        public void setSalaryStruct(String salaryStruct) {
            this.salaryStruct = salaryStruct;
        }

        public void setSalaryTotal(String salaryTotal) {
            this.salaryTotal = salaryTotal;
        }

        public void setSalaryType(int salaryType) {
            this.salaryType = salaryType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setWelfare(String welfare) {
            this.welfare = welfare;
        }

        public void setWorkYear(int workYear) {
            this.workYear = workYear;
        }

        public int getAgeFrom() {
            return ageFrom;
        }

        public int getAgeTo() {
            return ageTo;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEducation() {
            return education;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getForcus() {
            return forcus;
        }

        public String getFunctionCatName() {
            return functionCatName;
        }

        public int getGender() {
            return gender;
        }

        public int getIsSecrect() {
            return isSecrect;
        }

        public String getJobCityName() {
            return jobCityName;
        }

        public JobCompany getJobCompany() {
            return jobCompany;
        }

        public String getJobCompanyName() {
            return jobCompanyName;
        }

        public String getJobDepartment() {
            return jobDepartment;
        }

        public int getJobFunctionCatId() {
            return jobFunctionCatId;
        }

        public int getJobInfoId() {
            return jobInfoId;
        }

        public String getJobIntroduction() {
            return jobIntroduction;
        }

        public String getJobLanguage() {
            return jobLanguage;
        }

        public String getJobName() {
            return jobName;
        }

        public String getJobProvinceName() {
            return jobProvinceName;
        }

        public int getJobPublisher() {
            return jobPublisher;
        }

        public int getJobStatus() {
            return jobStatus;
        }

        public int getJobType() {
            return jobType;
        }

        public String getMailbox() {
            return mailbox;
        }

        public String getProfession() {
            return profession;
        }

        public String getPublishCity() {
            return publishCity;
        }

        public String getPublishProvince() {
            return publishProvince;
        }

        public int getRecruitNum() {
            return recruitNum;
        }

        public String getRefreshTime() {
            return refreshTime;
        }

        public String getSalaryStruct() {
            return salaryStruct;
        }

        public String getSalaryTotal() {
            return salaryTotal;
        }

        public int getSalaryType() {
            return salaryType;
        }

        public String getUserId() {
            return userId;
        }

        public String getWelfare() {
            return welfare;
        }

        public int getWorkYear() {
            return workYear;
        }

        /**
         * Needs a JobInfo to create, as in jobInfo.new JobCompany(). Writing a JobCompany on its
         * own also writes its JobInfo and that JobInfo's FocusCompanyJob.
         */
        public class JobCompany implements Serializable{

            private String address;
            private String companyName;
            private String companySummary;
            /**
             * id is an int while userId is a String; both are only stored and returned.
             */
            private int id;
            private String industry;
            /**
             * logo, logoBannerImg and logoIndexImg are three independent Strings, and setting one
             * leaves the others unchanged.
             */
            private String logo;
            private String logoBannerImg;
            private String logoIndexImg;
            private String property;
            private String scope;
            private String userId;
            /**
             * website is stored exactly as given, with no format check.
             */
            private String website;

            public void setAddress(String address) {
                this.address = address;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public void setCompanySummary(String companySummary) {
                this.companySummary = companySummary;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIndustry(String industry) {
                this.industry = industry;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setLogoBannerImg(String logoBannerImg) {
                this.logoBannerImg = logoBannerImg;
            }

            public void setLogoIndexImg(String logoIndexImg) {
                this.logoIndexImg = logoIndexImg;
            }

            public void setProperty(String property) {
                this.property = property;
            }

            public void setScope(String scope) {
                this.scope = scope;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setWebsite(String website) {
                this.website = website;
            }

            public String getAddress() {
                return address;
            }

            public String getCompanyName() {
                return companyName;
            }

            public String getCompanySummary() {
                return companySummary;
            }

            public int getId() {
                return id;
            }

            public String getIndustry() {
                return industry;
            }

            public String getLogo() {
                return logo;
            }

            public String getLogoBannerImg() {
                return logoBannerImg;
            }

            public String getLogoIndexImg() {
                return logoIndexImg;
            }

            public String getProperty() {
                return property;
            }

            public String getScope() {
                return scope;
            }

            public String getUserId() {
                return userId;
            }

            public String getWebsite() {
                return website;
            }
        }
    }
}
