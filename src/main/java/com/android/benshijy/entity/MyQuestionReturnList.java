/*
 * Holds one page of entries as plain mutable objects, each entry carrying its own threadId,
 * content and author. The outer object keeps a list of Data plus limit, start and total; each Data
 * keeps one entry's fields and a User, and that User keeps the author's profile and account
 * fields. Nothing is derived or validated: setters overwrite fields and getters return them, so
 * unset values read as 0 for ints and null otherwise. Data and User are non-static inner classes,
 * so a Data is built only through a MyQuestionReturnList instance and a User only through a Data
 * instance. toString walks down the same chain, printing each entry and its nested user.
 */
package com.android.benshijy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 问答回复列表的返回实体
 */
public class MyQuestionReturnList implements Serializable{

    /**
     * Null until setData runs, so a caller has to treat null and an empty list as distinct cases;
     * nothing keeps the list size in step with total or limit.
     */
    private List<Data> data;
    /**
     * No serialVersionUID is declared, so the runtime computes one from the class members, and
     * changing this class's fields stops earlier serialized copies from loading. limit, start and
     * total accept any int and read 0 until set.
     */
    private int limit;
    private int start;
    private int total;

    /**
     * Keeps the caller's list reference itself, so later changes to that list are visible through
     * getData and toString.
     */
    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the held list, not a copy, so editing it edits this object.
     */
    public List<Data> getData() {
        return data;
    }

    public int getLimit() {
        return limit;
    }

    public int getStart() {
        return start;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Same layout as MyQuestion.toString except that the list comes first under the name data. For
     * example, limit 20, start 0, total 0 and an empty list give MyQuestionReturnList{data=[],
     * limit=20, start=0, total=0}, and each element prints through Data.toString.
     */
    @Override
    public String toString() {
        return "MyQuestionReturnList{" +
                "data=" + data +
                ", limit=" + limit +
                ", start=" + start +
                ", total=" + total +
                '}';
    }

    /**
     * One entry of the list. As a non-static inner class it is created as outer.new Data() and
     * carries a hidden reference to that MyQuestionReturnList. Serializing a Data therefore also
     * serializes the enclosing object and all its other entries, and the list implementation has
     * to be serializable for that to succeed.
     */
    public class Data implements Serializable{

        private String content;
        private String courseId;
        /**
         * Kept as the raw string passed in; nothing parses or checks its format.
         */
        private String createdTime;
        private String id;
        /**
         * A string, not a boolean, so tests must compare its text; nothing restricts which text is
         * stored.
         */
        private String isElite;
        private String lessonId;
        /**
         * Stored as given; nothing here checks it against any thread's id or against courseId and
         * lessonId.
         */
        private String threadId;
        /**
         * A User of the inner type below; it can be built only through some Data instance, which
         * need not be this one.
         */
        private User user;
        /**
         * Kept separately from user and from that User's id and user_id fields; nothing keeps
         * these in agreement.
         */
        private String userId;

        public void setContent(String content) {
            this.content = content;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsElite(String isElite) {
            this.isElite = isElite;
        }

        public void setLessonId(String lessonId) {
            this.lessonId = lessonId;
        }

        public void setThreadId(String threadId) {
            this.threadId = threadId;
        }

        /**
         * Stores the reference and accepts null, which then shows as user=null in toString.
         */
        public void setUser(User user) {
            this.user = user;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getContent() {
            return content;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getId() {
            return id;
        }

        public String getIsElite() {
            return isElite;
        }

        public String getLessonId() {
            return lessonId;
        }

        public String getThreadId() {
            return threadId;
        }

        public User getUser() {
            return user;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Prints every field in declaration order, quoting strings but not user; an unset lessonId
         * appears as lessonId='null' because concatenating a null reference yields the text null.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "content='" + content + '\'' +
                    ", courseId='" + courseId + '\'' +
                    ", createdTime='" + createdTime + '\'' +
                    ", id='" + id + '\'' +
                    ", isElite='" + isElite + '\'' +
                    ", lessonId='" + lessonId + '\'' +
                    ", threadId='" + threadId + '\'' +
                    ", user=" + user +
                    ", userId='" + userId + '\'' +
                    '}';
        }

        /**
         * Profile and account details of the entry's author. As a non-static inner class of Data
         * it is built as someData.new User() and holds a hidden reference to that Data, which
         * serialization writes with it. It is a different type from MyQuestion.Threads.User; the
         * two share a simple name but not their fields, so code handling both must name the
         * enclosing class.
         */
        public class User implements Serializable{

            private String about;
            private String alipayAccountNo;
            private String alipayUserName;
            private String birthday;
            private String city;
            private String coin;
            private String company;
            private String consecutivePasswordErrorTimes;
            /**
             * Inside User, createdTime and id always mean User's own fields, hiding the same-named
             * fields of the enclosing Data. The entry's values need Data.this.createdTime or
             * Data.this.id.
             */
            private String createdTime;
            private String email;
            private String emailVerified;
            /**
             * Count-like values such as follower, following and coin are strings, so they sort as
             * text unless parsed first, where "10" comes before "9".
             */
            private String follower;
            private String following;
            private String gender;
            private String iam;
            private String id;
            private String idcard;
            private String job;
            private String largeAvatar;
            private String lastPasswordFailTime;
            private String lockDeadline;
            private String locked;
            private String mediumAvatar;
            private String mobile;
            private String nickname;
            /**
             * numoff, secrectType and userSex are primitive ints, so unlike the string fields they
             * read 0 instead of null when never set, and that 0 cannot be told apart from an
             * explicit 0.
             */
            private int numoff;
            private String organizationId;
            private String qq;
            /**
             * The only collection in this User, null until setRoles runs.
             */
            private List<String> roles;
            private String school;
            private int secrectType;
            private String setup;
            private String signature;
            private String site;
            private String smallAvatar;
            private String staffNo;
            private String title;
            private String truename;
            private String type;
            private String uri;
            private int userSex;
            /**
             * Held separately from id; both are plain strings and no code compares them.
             */
            private String user_id;
            private String verifiedMobile;
            private String weibo;
            private String wxAccount;

            public void setAbout(String about) {
                this.about = about;
            }

            public void setAlipayAccountNo(String alipayAccountNo) {
                this.alipayAccountNo = alipayAccountNo;
            }

            public void setAlipayUserName(String alipayUserName) {
                this.alipayUserName = alipayUserName;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public void setConsecutivePasswordErrorTimes(String consecutivePasswordErrorTimes) {
                this.consecutivePasswordErrorTimes = consecutivePasswordErrorTimes;
            }

            public void setCreatedTime(String createdTime) {
                this.createdTime = createdTime;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setEmailVerified(String emailVerified) {
                this.emailVerified = emailVerified;
            }

            public void setFollower(String follower) {
                this.follower = follower;
            }

            public void setFollowing(String following) {
                this.following = following;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setIam(String iam) {
                this.iam = iam;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIdcard(String idcard) {
                this.idcard = idcard;
            }

            public void setJob(String job) {
                this.job = job;
            }

            public void setLargeAvatar(String largeAvatar) {
                this.largeAvatar = largeAvatar;
            }

            public void setLastPasswordFailTime(String lastPasswordFailTime) {
                this.lastPasswordFailTime = lastPasswordFailTime;
            }

            public void setLockDeadline(String lockDeadline) {
                this.lockDeadline = lockDeadline;
            }

            public void setLocked(String locked) {
                this.locked = locked;
            }

            public void setMediumAvatar(String mediumAvatar) {
                this.mediumAvatar = mediumAvatar;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setNumoff(int numoff) {
                this.numoff = numoff;
            }

            public void setOrganizationId(String organizationId) {
                this.organizationId = organizationId;
            }

            public void setQq(String qq) {
                this.qq = qq;
            }

            /**
             * Stores the caller's list itself, so later edits to that list appear through getRoles
             * and toString.
             */
            public void setRoles(List<String> roles) {
                this.roles = roles;
            }

            public void setSchool(String school) {
                this.school = school;
            }

            public void setSecrectType(int secrectType) {
                this.secrectType = secrectType;
            }

            public void setSetup(String setup) {
                this.setup = setup;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public void setSite(String site) {
                this.site = site;
            }

            public void setSmallAvatar(String smallAvatar) {
                this.smallAvatar = smallAvatar;
            }

            public void setStaffNo(String staffNo) {
                this.staffNo = staffNo;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTruename(String truename) {
                this.truename = truename;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public void setUserSex(int userSex) {
                this.userSex = userSex;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setVerifiedMobile(String verifiedMobile) {
                this.verifiedMobile = verifiedMobile;
            }

            public void setWeibo(String weibo) {
                this.weibo = weibo;
            }

            public void setWxAccount(String wxAccount) {
                this.wxAccount = wxAccount;
            }

            public String getAbout() {
                return about;
            }

            public String getAlipayAccountNo() {
                return alipayAccountNo;
            }

            public String getAlipayUserName() {
                return alipayUserName;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getCity() {
                return city;
            }

            public String getCoin() {
                return coin;
            }

            public String getCompany() {
                return company;
            }

            public String getConsecutivePasswordErrorTimes() {
                return consecutivePasswordErrorTimes;
            }

            /**
             * Returns the User's own createdTime, not the one in the enclosing Data, despite the
             * matching getter name.
             */
            public String getCreatedTime() {
                return createdTime;
            }

            public String getEmail() {
                return email;
            }

            public String getEmailVerified() {
                return emailVerified;
            }

            public String getFollower() {
                return follower;
            }

            public String getFollowing() {
                return following;
            }

            public String getGender() {
                return gender;
            }

            public String getIam() {
                return iam;
            }

            public String getId() {
                return id;
            }

            public String getIdcard() {
                return idcard;
            }

            public String getJob() {
                return job;
            }

            public String getLargeAvatar() {
                return largeAvatar;
            }

            public String getLastPasswordFailTime() {
                return lastPasswordFailTime;
            }

            public String getLockDeadline() {
                return lockDeadline;
            }

            public String getLocked() {
                return locked;
            }

            public String getMediumAvatar() {
                return mediumAvatar;
            }

            public String getMobile() {
                return mobile;
            }

            public String getNickname() {
                return nickname;
            }

            public int getNumoff() {
                return numoff;
            }

            public String getOrganizationId() {
                return organizationId;
            }

            public String getQq() {
                return qq;
            }

            /**
             * Returns the stored list reference, so callers can change this User's roles through
             * it.
             */
            public List<String> getRoles() {
                return roles;
            }

            public String getSchool() {
                return school;
            }

            public int getSecrectType() {
                return secrectType;
            }

            public String getSetup() {
                return setup;
            }

            public String getSignature() {
                return signature;
            }

            public String getSite() {
                return site;
            }

            public String getSmallAvatar() {
                return smallAvatar;
            }

            public String getStaffNo() {
                return staffNo;
            }

            public String getTitle() {
                return title;
            }

            public String getTruename() {
                return truename;
            }

            public String getType() {
                return type;
            }

            public String getUri() {
                return uri;
            }

            public int getUserSex() {
                return userSex;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getVerifiedMobile() {
                return verifiedMobile;
            }

            public String getWeibo() {
                return weibo;
            }

            public String getWxAccount() {
                return wxAccount;
            }

            /**
             * Prints all fields in declaration order. Strings are quoted while numoff,
             * secrectType, userSex and roles are not, so a User with nothing set prints numoff=0
             * and roles=null. The result is embedded after user= in Data.toString.
             */
            @Override
            public String toString() {
                return "User{" +
                        "about='" + about + '\'' +
                        ", alipayAccountNo='" + alipayAccountNo + '\'' +
                        ", alipayUserName='" + alipayUserName + '\'' +
                        ", birthday='" + birthday + '\'' +
                        ", city='" + city + '\'' +
                        ", coin='" + coin + '\'' +
                        ", company='" + company + '\'' +
                        ", consecutivePasswordErrorTimes='" + consecutivePasswordErrorTimes + '\'' +
                        ", createdTime='" + createdTime + '\'' +
                        ", email='" + email + '\'' +
                        ", emailVerified='" + emailVerified + '\'' +
                        ", follower='" + follower + '\'' +
                        ", following='" + following + '\'' +
                        ", gender='" + gender + '\'' +
                        ", iam='" + iam + '\'' +
                        ", id='" + id + '\'' +
                        ", idcard='" + idcard + '\'' +
                        ", job='" + job + '\'' +
                        ", largeAvatar='" + largeAvatar + '\'' +
                        ", lastPasswordFailTime='" + lastPasswordFailTime + '\'' +
                        ", lockDeadline='" + lockDeadline + '\'' +
                        ", locked='" + locked + '\'' +
                        ", mediumAvatar='" + mediumAvatar + '\'' +
                        ", mobile='" + mobile + '\'' +
                        ", nickname='" + nickname + '\'' +
                        ", numoff=" + numoff +
                        ", organizationId='" + organizationId + '\'' +
                        ", qq='" + qq + '\'' +
                        ", roles=" + roles +
                        ", school='" + school + '\'' +
                        ", secrectType=" + secrectType +
                        ", setup='" + setup + '\'' +
                        ", signature='" + signature + '\'' +
                        ", site='" + site + '\'' +
                        ", smallAvatar='" + smallAvatar + '\'' +
                        ", staffNo='" + staffNo + '\'' +
                        ", title='" + title + '\'' +
                        ", truename='" + truename + '\'' +
                        ", type='" + type + '\'' +
                        ", uri='" + uri + '\'' +
                        ", userSex=" + userSex +
                        ", user_id='" + user_id + '\'' +
                        ", verifiedMobile='" + verifiedMobile + '\'' +
                        ", weibo='" + weibo + '\'' +
                        ", wxAccount='" + wxAccount + '\'' +
                        '}';
            }
        }
    }
}
