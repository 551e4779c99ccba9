/*
 * Holds one page of question threads as plain mutable objects. The outer object keeps limit, start
 * and total plus a list of Threads; each Threads keeps one thread's fields and a User, and that
 * User keeps the poster's account fields. No value is computed or checked: every setter overwrites
 * its field and every getter returns it. A reader therefore sees exactly what a caller stored, or
 * the Java defaults 0, false and null where no setter ran. Threads and User are non-static inner
 * classes, so a Threads can only be built through a MyQuestion instance and a User only through a
 * Threads instance. toString chains downward, so printing the outer object prints every thread and
 * its nested user.
 */
package com.android.benshijy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 请求我的问题
 */
public class MyQuestion implements Serializable{

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class's members.
     * Adding, removing or retyping a field such as this one then makes previously serialized
     * MyQuestion objects fail to load. Like start and total, it is a plain int with no range check
     * and reads 0 until set.
     */
    private int limit;
    private int start;
    /**
     * Null until setThreads runs, so code that walks getThreads() has to handle null separately
     * from an empty list; nothing ties the list's size to total or limit.
     */
    private List<Threads> threads;
    private int total;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Accepts any int, negative included, and replaces the earlier value without touching the list
     * or total.
     */
    public void setStart(int start) {
        this.start = start;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later additions or removals on
     * that list show up through getThreads and toString.
     */
    public void setThreads(List<Threads> threads) {
        this.threads = threads;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getLimit() {
        return limit;
    }

    public int getStart() {
        return start;
    }

    /**
     * Returns the stored reference, so a caller that edits the returned list edits this object's
     * contents as well.
     */
    public List<Threads> getThreads() {
        return threads;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Concatenates the four fields; the list prints through its own toString, which calls
     * Threads.toString on each element and from there User.toString, so the text grows with the
     * number of threads. For example, limit 10, start 0, total 2 and an empty list give
     * MyQuestion{limit=10, start=0, threads=[], total=2}, and a null list prints threads=null.
     */
    @Override
    public String toString() {
        return "MyQuestion{" +
                "limit=" + limit +
                ", start=" + start +
                ", threads=" + threads +
                ", total=" + total +
                '}';
    }

    /**
     * One thread entry. As a non-static inner class it keeps a hidden reference to the MyQuestion
     * it was created from, written outer.new Threads(). Serializing a Threads therefore also
     * serializes that enclosing MyQuestion with its whole thread list, and the list implementation
     * and every element must be serializable for that to succeed.
     */
    public class Threads implements Serializable{

        private String content;
        private String courseId;
        private String coursePicture;
        private String courseTitle;
        /**
         * Times are kept as the strings passed in and never parsed, so their format is whatever
         * the caller supplied.
         */
        private String createdTime;
        /**
         * Counts such as followNum, hitNum and postNum are text, so sorting or summing them needs
         * parsing, and Integer.parseInt throws NumberFormatException on a null or non-numeric
         * value; compared as strings, "10" sorts before "9".
         */
        private String followNum;
        private String hitNum;
        private String id;
        /**
         * isClosed, isElite and isStick are strings, not booleans, so a check must compare their
         * text; isTeacherPost is the only boolean flag in Threads.
         */
        private String isClosed;
        private String isElite;
        private String isStick;
        /**
         * Primitive, so a Threads whose setter never ran reports false, and that cannot be told
         * apart from an explicit false.
         */
        private boolean isTeacherPost;
        private String latestPostTime;
        private String latestPostUserId;
        private String lessonId;
        private String number;
        private String postNum;
        private String title;
        private String type;
        /**
         * References a User of the inner class below; a User can only be created through some
         * Threads instance, which need not be this one.
         */
        private User user;
        /**
         * Stored independently of user and its id; no code here keeps userId and getUser().getId()
         * equal.
         */
        private String userId;

        public void setContent(String content) {
            this.content = content;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setCoursePicture(String coursePicture) {
            this.coursePicture = coursePicture;
        }

        public void setCourseTitle(String courseTitle) {
            this.courseTitle = courseTitle;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public void setFollowNum(String followNum) {
            this.followNum = followNum;
        }

        public void setHitNum(String hitNum) {
            this.hitNum = hitNum;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsClosed(String isClosed) {
            this.isClosed = isClosed;
        }

        public void setIsElite(String isElite) {
            this.isElite = isElite;
        }

        public void setIsStick(String isStick) {
            this.isStick = isStick;
        }

        public void setIsTeacherPost(boolean isTeacherPost) {
            this.isTeacherPost = isTeacherPost;
        }

        public void setLatestPostTime(String latestPostTime) {
            this.latestPostTime = latestPostTime;
        }

        public void setLatestPostUserId(String latestPostUserId) {
            this.latestPostUserId = latestPostUserId;
        }

        public void setLessonId(String lessonId) {
            this.lessonId = lessonId;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setPostNum(String postNum) {
            this.postNum = postNum;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Keeps the given reference and accepts null, after which toString prints user=null and
         * callers reading fields through getUser() would hit a NullPointerException.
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

        public String getCoursePicture() {
            return coursePicture;
        }

        public String getCourseTitle() {
            return courseTitle;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getFollowNum() {
            return followNum;
        }

        public String getHitNum() {
            return hitNum;
        }

        public String getId() {
            return id;
        }

        public String getIsClosed() {
            return isClosed;
        }

        public String getIsElite() {
            return isElite;
        }

        public String getIsStick() {
            return isStick;
        }

        public boolean getIsTeacherPost() {
            return isTeacherPost;
        }

        public String getLatestPostTime() {
            return latestPostTime;
        }

        public String getLatestPostUserId() {
            return latestPostUserId;
        }

        public String getLessonId() {
            return lessonId;
        }

        public String getNumber() {
            return number;
        }

        public String getPostNum() {
            return postNum;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public User getUser() {
            return user;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Prints every field in declaration order, wrapping strings in single quotes but not
         * isTeacherPost or user. A title set to Help shows as title='Help', while an unset id
         * shows as id='null', since concatenation turns a null reference into the text null.
         */
        @Override
        public String toString() {
            return "Threads{" +
                    "content='" + content + '\'' +
                    ", courseId='" + courseId + '\'' +
                    ", coursePicture='" + coursePicture + '\'' +
                    ", courseTitle='" + courseTitle + '\'' +
                    ", createdTime='" + createdTime + '\'' +
                    ", followNum='" + followNum + '\'' +
                    ", hitNum='" + hitNum + '\'' +
                    ", id='" + id + '\'' +
                    ", isClosed='" + isClosed + '\'' +
                    ", isElite='" + isElite + '\'' +
                    ", isStick='" + isStick + '\'' +
                    ", isTeacherPost=" + isTeacherPost +
                    ", latestPostTime='" + latestPostTime + '\'' +
                    ", latestPostUserId='" + latestPostUserId + '\'' +
                    ", lessonId='" + lessonId + '\'' +
                    ", number='" + number + '\'' +
                    ", postNum='" + postNum + '\'' +
                    ", title='" + title + '\'' +
                    ", type='" + type + '\'' +
                    ", user=" + user +
                    ", userId='" + userId + '\'' +
                    '}';
        }

        /**
         * Account details attached to a thread. As a non-static inner class of Threads it is built
         * as someThreads.new User() and keeps a hidden reference to that Threads, which
         * serialization writes along with it, and through it the enclosing MyQuestion. It is a
         * separate type from the User nested in MyQuestionReturnList.Data despite the shared
         * simple name, and the two hold different fields.
         */
        public class User implements Serializable{

            private String approvalStatus;
            private String approvalTime;
            private String coin;
            /**
             * Counters such as this one, coin, point, newMessageNum and newNotificationNum are
             * strings with no conversion, so any arithmetic on them must parse them first.
             */
            private String consecutivePasswordErrorTimes;
            private String createdIp;
            /**
             * Inside User, createdTime, id, title and type name User's own fields and hide the
             * same-named fields of the enclosing Threads. Reaching the thread's values from here
             * takes Threads.this.createdTime and the like.
             */
            private String createdTime;
            private String email;
            private String emailVerified;
            private String id;
            private String largeAvatar;
            private String lastPasswordFailTime;
            private String lockDeadline;
            private String locked;
            private String loginIp;
            private String loginSessionId;
            private String loginTime;
            private String mediumAvatar;
            private String newMessageNum;
            private String newNotificationNum;
            private String nickname;
            private String organizationId;
            private String password;
            private String payPassword;
            private String payPasswordSalt;
            private String point;
            private String promoted;
            private String promotedTime;
            /**
             * The only collection in User, null until setRoles runs, so code that iterates it must
             * guard against null.
             */
            private List<String> roles;
            private String salt;
            private String setup;
            private String smallAvatar;
            private String staffNo;
            private String tags;
            private String title;
            private String type;
            private String uri;
            private String verifiedMobile;

            public void setApprovalStatus(String approvalStatus) {
                this.approvalStatus = approvalStatus;
            }

            public void setApprovalTime(String approvalTime) {
                this.approvalTime = approvalTime;
            }

            public void setCoin(String coin) {
                this.coin = coin;
            }

            public void setConsecutivePasswordErrorTimes(String consecutivePasswordErrorTimes) {
                this.consecutivePasswordErrorTimes = consecutivePasswordErrorTimes;
            }

            public void setCreatedIp(String createdIp) {
                this.createdIp = createdIp;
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

            public void setId(String id) {
                this.id = id;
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

            public void setLoginIp(String loginIp) {
                this.loginIp = loginIp;
            }

            public void setLoginSessionId(String loginSessionId) {
                this.loginSessionId = loginSessionId;
            }

            public void setLoginTime(String loginTime) {
                this.loginTime = loginTime;
            }

            public void setMediumAvatar(String mediumAvatar) {
                this.mediumAvatar = mediumAvatar;
            }

            public void setNewMessageNum(String newMessageNum) {
                this.newMessageNum = newMessageNum;
            }

            public void setNewNotificationNum(String newNotificationNum) {
                this.newNotificationNum = newNotificationNum;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setOrganizationId(String organizationId) {
                this.organizationId = organizationId;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public void setPayPassword(String payPassword) {
                this.payPassword = payPassword;
            }

            public void setPayPasswordSalt(String payPasswordSalt) {
                this.payPasswordSalt = payPasswordSalt;
            }

            public void setPoint(String point) {
                this.point = point;
            }

            public void setPromoted(String promoted) {
                this.promoted = promoted;
            }

            public void setPromotedTime(String promotedTime) {
                this.promotedTime = promotedTime;
            }

            /**
             * Stores the caller's list itself rather than a copy, so later edits to that list show
             * up in getRoles and toString.
             */
            public void setRoles(List<String> roles) {
                this.roles = roles;
            }

            public void setSalt(String salt) {
                this.salt = salt;
            }

            public void setSetup(String setup) {
                this.setup = setup;
            }

            public void setSmallAvatar(String smallAvatar) {
                this.smallAvatar = smallAvatar;
            }

            public void setStaffNo(String staffNo) {
                this.staffNo = staffNo;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUri(String uri) {
                this.uri = uri;
            }

            public void setVerifiedMobile(String verifiedMobile) {
                this.verifiedMobile = verifiedMobile;
            }

            public String getApprovalStatus() {
                return approvalStatus;
            }

            public String getApprovalTime() {
                return approvalTime;
            }

            public String getCoin() {
                return coin;
            }

            public String getConsecutivePasswordErrorTimes() {
                return consecutivePasswordErrorTimes;
            }

            public String getCreatedIp() {
                return createdIp;
            }

            /**
             * Returns the user's own createdTime, not the thread's, although Threads has a getter
             * of the same name.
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

            public String getId() {
                return id;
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

            public String getLoginIp() {
                return loginIp;
            }

            public String getLoginSessionId() {
                return loginSessionId;
            }

            public String getLoginTime() {
                return loginTime;
            }

            public String getMediumAvatar() {
                return mediumAvatar;
            }

            public String getNewMessageNum() {
                return newMessageNum;
            }

            public String getNewNotificationNum() {
                return newNotificationNum;
            }

            public String getNickname() {
                return nickname;
            }

            public String getOrganizationId() {
                return organizationId;
            }

            public String getPassword() {
                return password;
            }

            public String getPayPassword() {
                return payPassword;
            }

            public String getPayPasswordSalt() {
                return payPasswordSalt;
            }

            public String getPoint() {
                return point;
            }

            public String getPromoted() {
                return promoted;
            }

            public String getPromotedTime() {
                return promotedTime;
            }

            /**
             * Hands back the same list reference held in the field, so changes made through it
             * alter this User.
             */
            public List<String> getRoles() {
                return roles;
            }

            public String getSalt() {
                return salt;
            }

            public String getSetup() {
                return setup;
            }

            public String getSmallAvatar() {
                return smallAvatar;
            }

            public String getStaffNo() {
                return staffNo;
            }

            public String getTags() {
                return tags;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getUri() {
                return uri;
            }

            public String getVerifiedMobile() {
                return verifiedMobile;
            }

            /**
             * Prints all fields in declaration order, quoting each string but not roles, which
             * appears in list form such as roles=[a, b], or roles=null when unset. When called
             * from Threads.toString, this text is embedded after user= in the thread's output.
             */
            @Override
            public String toString() {
                return "User{" +
                        "approvalStatus='" + approvalStatus + '\'' +
                        ", approvalTime='" + approvalTime + '\'' +
                        ", coin='" + coin + '\'' +
                        ", consecutivePasswordErrorTimes='" + consecutivePasswordErrorTimes + '\'' +
                        ", createdIp='" + createdIp + '\'' +
                        ", createdTime='" + createdTime + '\'' +
                        ", email='" + email + '\'' +
                        ", emailVerified='" + emailVerified + '\'' +
                        ", id='" + id + '\'' +
                        ", largeAvatar='" + largeAvatar + '\'' +
                        ", lastPasswordFailTime='" + lastPasswordFailTime + '\'' +
                        ", lockDeadline='" + lockDeadline + '\'' +
                        ", locked='" + locked + '\'' +
                        ", loginIp='" + loginIp + '\'' +
                        ", loginSessionId='" + loginSessionId + '\'' +
                        ", loginTime='" + loginTime + '\'' +
                        ", mediumAvatar='" + mediumAvatar + '\'' +
                        ", newMessageNum='" + newMessageNum + '\'' +
                        ", newNotificationNum='" + newNotificationNum + '\'' +
                        ", nickname='" + nickname + '\'' +
                        ", organizationId='" + organizationId + '\'' +
                        ", password='" + password + '\'' +
                        ", payPassword='" + payPassword + '\'' +
                        ", payPasswordSalt='" + payPasswordSalt + '\'' +
                        ", point='" + point + '\'' +
                        ", promoted='" + promoted + '\'' +
                        ", promotedTime='" + promotedTime + '\'' +
                        ", roles=" + roles +
                        ", salt='" + salt + '\'' +
                        ", setup='" + setup + '\'' +
                        ", smallAvatar='" + smallAvatar + '\'' +
                        ", staffNo='" + staffNo + '\'' +
                        ", tags='" + tags + '\'' +
                        ", title='" + title + '\'' +
                        ", type='" + type + '\'' +
                        ", uri='" + uri + '\'' +
                        ", verifiedMobile='" + verifiedMobile + '\'' +
                        '}';
            }
        }
    }
}
