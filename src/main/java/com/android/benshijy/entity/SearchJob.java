/*
 * Holds one page of job search results as a tree of plain value objects. SearchJob keeps the list
 * of entries and three int counters. Each Data entry pairs several int and String fields with a
 * JobInfo and a User, and each JobInfo holds a JobCompany. Apart from toString, no method does any
 * work: setters store the given value or reference and getters return it, with no validation,
 * trimming or copying. The toString methods call one another down the tree, so printing a
 * SearchJob prints every entry, job and company it can reach.
 */
package com.android.benshijy.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable without declaring a serialVersionUID, so the runtime derives the stream
 * version from the class shape. Adding, removing or retyping a field here or in a nested class
 * changes that version, and copies serialized before the change then fail to load.
 */
public class SearchJob implements Serializable {
    /**
     * Stays null until setData is called. setData keeps the caller's list reference, so later adds
     * or removes on that list show up here.
     */
    private List<Data> data;
    /**
     * The three counters are independent ints that default to 0, so a getter returning 0 cannot
     * tell an unset counter from a real zero. Nothing ties total to the size of data, or start to
     * limit.
     */
    private int limit; //限制数量
    private int start; //开始条目
    private int total; //总数量

    /**
     * Accepts null or an empty list without complaint, and getData then returns exactly that
     * value.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }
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
        // limit, start and total are wrapped in single quotes although they are ints: limit 10,
        // start 0 and total 45 print as limit='10', start='0', total='45'. data is rendered by the
        // list's own toString, which calls Data.toString for each element, so one call can produce
        // a very long string.
        return "SearchJob{" +
                "data=" + data +
                ", limit='" + limit + '\'' +
                ", start='" + start + '\'' +
                ", total='" + total + '\'' +
                '}';
    }

    /**
     * Non-static inner class. An instance can only be created through an existing SearchJob, as
     * job.new Data(), and it keeps a hidden reference to that SearchJob. Because the outer class
     * is Serializable, serializing a Data also writes that SearchJob.
     */
    public class Data implements Serializable{
        /**
         * Both timestamps are plain Strings stored verbatim, with no parsing or format check,
         * unlike JobInfo.endTime, which is a Date.
         */
        private String applyCreatedTime;
        private String focusCreatedTime;
        /**
         * jobApplyFocusId and the three model ints stay 0 until set, and this class gives those
         * numbers no meaning of its own.
         */
        private int jobApplyFocusId;
        private int jobApplyModel;
        private int jobFocusModel;
        /**
         * getJobInfo returns null until setJobInfo is called. On such an entry, a chain like
         * getJobInfo().getJobCompany() throws NullPointerException.
         */
        private JobInfo jobInfo;
        private int jobInterviewModel;
        /**
         * Held by reference only, and printed by Data.toString through User's own toString.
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
            // String fields are quoted; ints and nested objects are not, and unset references
            // print as the text null. For example, an entry with only jobApplyFocusId 7 set prints
            // applyCreatedTime='null', focusCreatedTime='null', jobApplyFocusId=7, with
            // jobInfo=null and user=null further on.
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
         * Inner class of Data, so it is created as data.new JobInfo(). Serializing it also writes
         * that Data and, through the Data, its SearchJob.
         */
        public class JobInfo implements Serializable{
            /**
             * ageFrom and ageTo are stored independently with no ordering check: calling
             * setAgeTo(30) and then setAgeFrom(40) keeps 40 and 30 exactly as given.
             */
            private int ageFrom;
            private int ageTo;
            /**
             * beginTime is held as text while endTime is a Date, so comparing the two needs one of
             * them converted first.
             */
            private String beginTime;
            private String education;
            private Date endTime;
            private String forcus;
            private String functionCatName;
            private int gender;
            private int isSecrect;
            private String jobCityName;
            /**
             * jobCompany and jobCompanyName are separate fields, and setting one does not touch
             * the other. For example, jobCompanyName can be filled while jobCompany is still null.
             */
            private JobCompany jobCompany;
            private String jobCompanyName;
            private String jobDepartment;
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
             * Defaults to 0 when never set, and no check stops negative values.
             */
            private int recruitNum;
            private String refreshTime;
            /**
             * salaryStruct and salaryTotal are kept as text, so any arithmetic on them needs
             * parsing first. Compared as Strings, "9000" sorts after "10000".
             */
            private String salaryStruct;
            private String salaryTotal;
            private int salaryType;
            /**
             * userId is a String while jobPublisher is an int, and no code here links the two or
             * checks them against JobCompany.userId.
             */
            private String userId;
            private String welfare;
            private int workYear;

            /**
             * Like every setter in JobInfo, it stores the argument with no range check, so
             * negative ages are kept as given.
             */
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

            /**
             * Stores the caller's Date reference, not a copy, so later changes the caller makes to
             * that Date appear in this JobInfo.
             */
            public void setEndTime(Date endTime) {
                this.endTime = endTime;
            }
            /**
             * Returns the stored Date object itself, so calling setTime on the result changes this
             * JobInfo's endTime as well.
             */
            public Date getEndTime() {
                return endTime;
            }

            public void setForcus(String forcus) {
                this.forcus = forcus;
            }
            public String getForcus() {
                return forcus;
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

            /**
             * Keeps the given reference with no null check. getJobCompany returns null until this
             * is called.
             */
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
                // Prints all 34 fields in declaration order, with String fields quoted. jobCompany
                // is expanded through JobCompany.toString, and endTime through Date.toString,
                // which formats in the default time zone.
                return "JobInfo{" +
                        "ageFrom=" + ageFrom +
                        ", ageTo=" + ageTo +
                        ", beginTime='" + beginTime + '\'' +
                        ", education='" + education + '\'' +
                        ", endTime=" + endTime +
                        ", forcus='" + forcus + '\'' +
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
             * Innermost inner class, created as info.new JobCompany(). Serializing it also writes
             * the enclosing JobInfo, Data and SearchJob.
             */
            public class JobCompany implements Serializable{
                private String address;
                private String companyName;
                private String companySummary;
                /**
                 * id is the only int field. It defaults to 0, and the other eleven fields default
                 * to null.
                 */
                private int id;
                private String industry;
                /**
                 * The three logo fields are Strings stored verbatim, with no format check.
                 */
                private String logo;
                private String logoBannerImg;
                private String logoIndexImg;
                private String property;
                private String scope;
                /**
                 * Independent of JobInfo.userId; setting one does not update the other.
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
                    // id is the only unquoted value. For example, a company with only id 3 set
                    // prints address='null', companyName='null', companySummary='null', id=3, and
                    // so on.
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
