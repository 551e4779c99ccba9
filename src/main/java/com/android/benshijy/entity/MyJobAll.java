/*
 * Models one page of a listing as a tree of nested classes: MyJobAll carries the paging numbers
 * and a list of Data entries, each Data links a JobInfo and a User, and each JobInfo links a
 * JobCompany. Data, JobInfo and JobCompany are non-static inner classes, so each instance is tied
 * to an instance of its enclosing class and must be created through it. Every accessor only
 * assigns or returns a field, with no validation. The toString calls cascade down the tree, so
 * printing a MyJobAll prints every entry, job and company it holds.
 */
package com.android.benshijy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this object also writes the data list and everything reachable from it, which
 * succeeds only if the List implementation and every object in it are serializable; otherwise
 * writeObject throws NotSerializableException. No serialVersionUID is declared, so changing a
 * field alters the JVM-derived identifier and breaks reading of older serialized copies.
 */
public class MyJobAll implements Serializable{
    /**
     * May be null when it was never set; the getter hands back this same reference.
     */
    private List<Data> data;
    /**
     * limit, start and total are stored independently; nothing checks them against each other or
     * against the size of data.
     */
    private int limit;
    private int start;
    private int total;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * in this object.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this page's
     * contents.
     */
    public List<Data> getData() {
        return data;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStart() {
        return start;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public String toString() {
        // Concatenating data invokes the list's own toString, which calls Data.toString on each
        // element, so a single call can produce very long output; a null list prints as data=null.
        return "MyJobAll{" +
                "data=" + data +
                ", limit=" + limit +
                ", start=" + start +
                ", total=" + total +
                '}';
    }

    /**
     * Non-static inner class: every Data holds a hidden reference to the MyJobAll it was created
     * from, for example page.new Data(), and Java serialization writes that enclosing object too,
     * so serializing one Data also serializes the whole outer page.
     */
    public class Data implements Serializable{
        /**
         * Both creation times are kept as raw text and nothing parses them here, so a change in
         * their format passes through unchecked.
         */
        private String applyCreatedTime;
        private String focusCreatedTime;
        /**
         * Stored as an int that defaults to 0 when never set, so an unset id cannot be told apart
         * from an explicit 0.
         */
        private int jobApplyFocusId;
        /**
         * jobApplyModel, jobFocusModel and jobInterviewModel are plain int codes; this class
         * assigns them no meaning and accepts any value.
         */
        private int jobApplyModel;
        private int jobFocusModel;
        /**
         * An inner class of Data, so it has to be built from a Data instance, for example data.new
         * JobInfo().
         */
        private JobInfo jobInfo;
        private int jobInterviewModel;
        /**
         * Printing a Data embeds whatever this object's toString produces.
         */
        private User user;

        public void setApplyCreatedTime(String applyCreatedTime) {
            this.applyCreatedTime = applyCreatedTime;
        }

        public String getApplyCreatedTime() {
            return applyCreatedTime;
        }

        public void setFocusCreatedTime(String focusCreatedTime) {
            this.focusCreatedTime = focusCreatedTime;
        }

        public String getFocusCreatedTime() {
            return focusCreatedTime;
        }

        public void setJobApplyFocusId(int jobApplyFocusId) {
            this.jobApplyFocusId = jobApplyFocusId;
        }

        public int getJobApplyFocusId() {
            return jobApplyFocusId;
        }

        public void setJobApplyModel(int jobApplyModel) {
            this.jobApplyModel = jobApplyModel;
        }

        public int getJobApplyModel() {
            return jobApplyModel;
        }

        public void setJobFocusModel(int jobFocusModel) {
            this.jobFocusModel = jobFocusModel;
        }

        public int getJobFocusModel() {
            return jobFocusModel;
        }

        public void setJobInfo(JobInfo jobInfo) {
            this.jobInfo = jobInfo;
        }

        public JobInfo getJobInfo() {
            return jobInfo;
        }

        public void setJobInterviewModel(int jobInterviewModel) {
            this.jobInterviewModel = jobInterviewModel;
        }

        public int getJobInterviewModel() {
            return jobInterviewModel;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public User getUser() {
            return user;
        }

        @Override
        public String toString() {
            // Cascades into jobInfo.toString and the user's toString; if either is null, it prints
            // jobInfo=null or user=null instead of throwing, because string concatenation turns
            // null into the text null.
            return "Data{" +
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
         * Inner class two levels deep: creating one needs a Data, which itself needs a MyJobAll,
         * as in page.new Data().new JobInfo(), and serializing a JobInfo also writes the Data and
         * MyJobAll it is attached to.
         */
        public class JobInfo implements Serializable{
            /**
             * ageFrom and ageTo are independent ints; nothing enforces ageFrom <= ageTo, and 0 is
             * both the default and a value that can be stored.
             */
            private int ageFrom;
            private int ageTo;
            private String beginTime;
            private String education;
            private String endTime;
            private String functionCatName;
            /**
             * gender, isSecrect, jobStatus and jobType are int codes that this class stores
             * without checking any range.
             */
            private int gender;
            private int isSecrect;
            private String jobCityName;
            /**
             * The nested company object and the separate jobCompanyName text are not kept in step,
             * so the name can differ from jobCompany.getCompanyName().
             */
            private JobCompany jobCompany;
            private String jobCompanyName;
            private String jobDepartment;
            private int jobFunctionCatId;
            /**
             * An int identifier, while userId further down is text; ids in this tree mix int and
             * String types, so comparisons must use the form that matches each one.
             */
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
             * recruitNum and workYear default to 0 when unset, and negative values are accepted as
             * given.
             */
            private int recruitNum;
            private String refreshTime;
            /**
             * salaryStruct and salaryTotal are text while salaryType is an int code; nothing here
             * parses the text or checks it against the code.
             */
            private String salaryStruct;
            private String salaryTotal;
            private int salaryType;
            /**
             * Text identifier; compare it with equals, since == on Strings compares references.
             */
            private String userId;
            private String welfare;
            private int workYear;

            public void setAgeFrom(int ageFrom) {
                this.ageFrom = ageFrom;
            }

            public int getAgeFrom() {
                return ageFrom;
            }

            public void setAgeTo(int ageTo) {
                this.ageTo = ageTo;
            }

            public int getAgeTo() {
                return ageTo;
            }

            public void setBeginTime(String beginTime) {
                this.beginTime = beginTime;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getEducation() {
                return education;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setFunctionCatName(String functionCatName) {
                this.functionCatName = functionCatName;
            }

            public String getFunctionCatName() {
                return functionCatName;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getGender() {
                return gender;
            }

            public void setIsSecrect(int isSecrect) {
                this.isSecrect = isSecrect;
            }

            public int getIsSecrect() {
                return isSecrect;
            }

            public void setJobCityName(String jobCityName) {
                this.jobCityName = jobCityName;
            }

            public String getJobCityName() {
                return jobCityName;
            }

            public void setJobCompany(JobCompany jobCompany) {
                this.jobCompany = jobCompany;
            }

            public JobCompany getJobCompany() {
                return jobCompany;
            }

            public void setJobCompanyName(String jobCompanyName) {
                this.jobCompanyName = jobCompanyName;
            }

            public String getJobCompanyName() {
                return jobCompanyName;
            }

            public void setJobDepartment(String jobDepartment) {
                this.jobDepartment = jobDepartment;
            }

            public String getJobDepartment() {
                return jobDepartment;
            }

            public void setJobFunctionCatId(int jobFunctionCatId) {
                this.jobFunctionCatId = jobFunctionCatId;
            }

            public int getJobFunctionCatId() {
                return jobFunctionCatId;
            }

            public void setJobInfoId(int jobInfoId) {
                this.jobInfoId = jobInfoId;
            }

            public int getJobInfoId() {
                return jobInfoId;
            }

            public void setJobIntroduction(String jobIntroduction) {
                this.jobIntroduction = jobIntroduction;
            }

            public String getJobIntroduction() {
                return jobIntroduction;
            }

            public void setJobLanguage(String jobLanguage) {
                this.jobLanguage = jobLanguage;
            }

            public String getJobLanguage() {
                return jobLanguage;
            }

            public void setJobName(String jobName) {
                this.jobName = jobName;
            }

            public String getJobName() {
                return jobName;
            }

            public void setJobProvinceName(String jobProvinceName) {
                this.jobProvinceName = jobProvinceName;
            }

            public String getJobProvinceName() {
                return jobProvinceName;
            }

            public void setJobPublisher(int jobPublisher) {
                this.jobPublisher = jobPublisher;
            }

            public int getJobPublisher() {
                return jobPublisher;
            }

            public void setJobStatus(int jobStatus) {
                this.jobStatus = jobStatus;
            }

            public int getJobStatus() {
                return jobStatus;
            }

            public void setJobType(int jobType) {
                this.jobType = jobType;
            }

            public int getJobType() {
                return jobType;
            }

            public void setMailbox(String mailbox) {
                this.mailbox = mailbox;
            }

            public String getMailbox() {
                return mailbox;
            }

            public void setProfession(String profession) {
                this.profession = profession;
            }

            public String getProfession() {
                return profession;
            }

            public void setPublishCity(String publishCity) {
                this.publishCity = publishCity;
            }

            public String getPublishCity() {
                return publishCity;
            }

            public void setPublishProvince(String publishProvince) {
                this.publishProvince = publishProvince;
            }

            public String getPublishProvince() {
                return publishProvince;
            }

            public void setRecruitNum(int recruitNum) {
                this.recruitNum = recruitNum;
            }

            public int getRecruitNum() {
                return recruitNum;
            }

            public void setRefreshTime(String refreshTime) {
                this.refreshTime = refreshTime;
            }

            public String getRefreshTime() {
                return refreshTime;
            }

            public void setSalaryStruct(String salaryStruct) {
                this.salaryStruct = salaryStruct;
            }

            public String getSalaryStruct() {
                return salaryStruct;
            }

            public void setSalaryTotal(String salaryTotal) {
                this.salaryTotal = salaryTotal;
            }

            public String getSalaryTotal() {
                return salaryTotal;
            }

            public void setSalaryType(int salaryType) {
                this.salaryType = salaryType;
            }

            public int getSalaryType() {
                return salaryType;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserId() {
                return userId;
            }

            public void setWelfare(String welfare) {
                this.welfare = welfare;
            }

            public String getWelfare() {
                return welfare;
            }

            public void setWorkYear(int workYear) {
                this.workYear = workYear;
            }

            public int getWorkYear() {
                return workYear;
            }

            @Override
            public String toString() {
                // Includes jobCompany through its own toString, so one JobInfo also prints all
                // twelve company fields; null text fields print as 'null' inside the quotes.
                return "JobInfo{" +
                        "ageFrom=" + ageFrom +
                        ", ageTo=" + ageTo +
                        ", beginTime='" + beginTime + '\'' +
                        ", education='" + education + '\'' +
                        ", endTime='" + endTime + '\'' +
                        ", functionCatName='" + functionCatName + '\'' +
                        ", gender=" + gender +
                        ", isSecrect=" + isSecrect +
                        ", jobCityName='" + jobCityName + '\'' +
                        ", jobCompany=" + jobCompany +
                        ", jobCompanyName='" + jobCompanyName + '\'' +
                        ", jobDepartment='" + jobDepartment + '\'' +
                        ", jobFunctionCatId=" + jobFunctionCatId +
                        ", jobInfoId=" + jobInfoId +
                        ", jobIntroduction='" + jobIntroduction + '\'' +
                        ", jobLanguage='" + jobLanguage + '\'' +
                        ", jobName='" + jobName + '\'' +
                        ", jobProvinceName='" + jobProvinceName + '\'' +
                        ", jobPublisher=" + jobPublisher +
                        ", jobStatus=" + jobStatus +
                        ", jobType=" + jobType +
                        ", mailbox='" + mailbox + '\'' +
                        ", profession='" + profession + '\'' +
                        ", publishCity='" + publishCity + '\'' +
                        ", publishProvince='" + publishProvince + '\'' +
                        ", recruitNum=" + recruitNum +
                        ", refreshTime='" + refreshTime + '\'' +
                        ", salaryStruct='" + salaryStruct + '\'' +
                        ", salaryTotal='" + salaryTotal + '\'' +
                        ", salaryType=" + salaryType +
                        ", userId='" + userId + '\'' +
                        ", welfare='" + welfare + '\'' +
                        ", workYear=" + workYear +
                        '}';
            }

            /**
             * The innermost class, three levels down: an instance needs a JobInfo, so it is built
             * as page.new Data().new JobInfo().new JobCompany(), and serializing it also writes
             * the JobInfo, Data and MyJobAll it belongs to.
             */
            public class JobCompany implements Serializable{
                private String address;
                private String companyName;
                private String companySummary;
                /**
                 * The only int field here; its default of 0 is the same value that an explicit
                 * setId(0) stores.
                 */
                private int id;
                private String industry;
                /**
                 * logo, logoBannerImg and logoIndexImg are stored as raw strings with no format
                 * check.
                 */
                private String logo;
                private String logoBannerImg;
                private String logoIndexImg;
                private String property;
                private String scope;
                /**
                 * A text id like the userId fields in JobInfo and Data, with nothing linking the
                 * three values to each other.
                 */
                private String userId;
                private String website;

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getAddress() {
                    return address;
                }

                public void setCompanyName(String companyName) {
                    this.companyName = companyName;
                }

                public String getCompanyName() {
                    return companyName;
                }

                public void setCompanySummary(String companySummary) {
                    this.companySummary = companySummary;
                }

                public String getCompanySummary() {
                    return companySummary;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getId() {
                    return id;
                }

                public void setIndustry(String industry) {
                    this.industry = industry;
                }

                public String getIndustry() {
                    return industry;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public String getLogo() {
                    return logo;
                }

                public void setLogoBannerImg(String logoBannerImg) {
                    this.logoBannerImg = logoBannerImg;
                }

                public String getLogoBannerImg() {
                    return logoBannerImg;
                }

                public void setLogoIndexImg(String logoIndexImg) {
                    this.logoIndexImg = logoIndexImg;
                }

                public String getLogoIndexImg() {
                    return logoIndexImg;
                }

                public void setProperty(String property) {
                    this.property = property;
                }

                public String getProperty() {
                    return property;
                }

                public void setScope(String scope) {
                    this.scope = scope;
                }

                public String getScope() {
                    return scope;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public String getUserId() {
                    return userId;
                }

                public void setWebsite(String website) {
                    this.website = website;
                }

                public String getWebsite() {
                    return website;
                }

                @Override
                public String toString() {
                    // The leaf of the toString cascade: it prints only its own fields and calls no
                    // other object's toString.
                    return "JobCompany{" +
                            "address='" + address + '\'' +
                            ", companyName='" + companyName + '\'' +
                            ", companySummary='" + companySummary + '\'' +
                            ", id=" + id +
                            ", industry='" + industry + '\'' +
                            ", logo='" + logo + '\'' +
                            ", logoBannerImg='" + logoBannerImg + '\'' +
                            ", logoIndexImg='" + logoIndexImg + '\'' +
                            ", property='" + property + '\'' +
                            ", scope='" + scope + '\'' +
                            ", userId='" + userId + '\'' +
                            ", website='" + website + '\'' +
                            '}';
                }
            }
        }
    }
}
