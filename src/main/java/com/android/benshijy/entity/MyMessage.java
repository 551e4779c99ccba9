/*
 * Holds one conversation summary: the ids of both parties, the latest message's content, time,
 * type and sender, the message and unread counts, and an embedded User profile. Every field,
 * counts and ids included, is a String, so callers must parse any number before doing arithmetic
 * and must handle null for any field that was never set. Accessors assign or return fields
 * directly, with no checks. Neither class overrides toString, so printing one gives only the class
 * name and hash code.
 */
package com.android.benshijy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable without a declared serialVersionUID; serializing it also writes the embedded User,
 * which, as an inner class, carries a reference back to this MyMessage.
 */
public class MyMessage implements Serializable{
    private String createdTime;
    /**
     * fromId and toId are text ids; compare them with equals rather than ==.
     */
    private String fromId;
    private String id;
    /**
     * The four latestMessage fields are separate Strings that nothing ties together, so updating
     * the content without updating the time leaves them out of step.
     */
    private String latestMessageContent;
    private String latestMessageTime;
    private String latestMessageType;
    private String latestMessageUserId;
    /**
     * The counts are held as text: converting them with Integer.parseInt throws
     * NumberFormatException on null or non-digit text, so "3" parses to 3 but "" fails.
     */
    private String messageNum;
    private String toId;
    private String unreadNum;
    /**
     * Within this file the name User means the inner class MyMessage.User, because a member type
     * shadows any class of the same simple name in the package.
     */
    private User user;

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setLatestMessageContent(String latestMessageContent) {
        this.latestMessageContent = latestMessageContent;
    }

    public String getLatestMessageContent() {
        return latestMessageContent;
    }

    public void setLatestMessageTime(String latestMessageTime) {
        this.latestMessageTime = latestMessageTime;
    }

    public String getLatestMessageTime() {
        return latestMessageTime;
    }

    public void setLatestMessageType(String latestMessageType) {
        this.latestMessageType = latestMessageType;
    }

    public String getLatestMessageType() {
        return latestMessageType;
    }

    public void setLatestMessageUserId(String latestMessageUserId) {
        this.latestMessageUserId = latestMessageUserId;
    }

    public String getLatestMessageUserId() {
        return latestMessageUserId;
    }

    public void setMessageNum(String messageNum) {
        this.messageNum = messageNum;
    }

    public String getMessageNum() {
        return messageNum;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getToId() {
        return toId;
    }

    public void setUnreadNum(String unreadNum) {
        this.unreadNum = unreadNum;
    }

    public String getUnreadNum() {
        return unreadNum;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    /**
     * Non-static inner class, so each User needs an enclosing MyMessage to be created, for example
     * message.new User(), and Java serialization of a User also writes that MyMessage.
     */
    public class User implements Serializable{
        /**
         * Counters and flags such as this one, emailVerified and locked are all Strings; parse
         * them before comparing numerically, because as text "10" sorts before "9".
         */
        private String consecutivePasswordErrorTimes;
        private String createdTime;
        private String email;
        private String emailVerified;
        private String follower;
        private String following;
        /**
         * A String id, unlike the int ids in the other entity classes; compare it with equals.
         */
        private String id;
        private String largeAvatar;
        private String lastPasswordFailTime;
        private String lockDeadline;
        private String locked;
        private String mediumAvatar;
        private String mobile;
        private String nickname;
        private String organizationId;
        /**
         * The only collection field; serialization succeeds only if the assigned List
         * implementation is serializable, and otherwise it throws NotSerializableException.
         */
        private List<String> roles;
        private String setup;
        private String signature;
        private String smallAvatar;
        private String staffNo;
        private String title;
        private String type;
        private String uri;
        private String verifiedMobile;

        public void setConsecutivePasswordErrorTimes(String consecutivePasswordErrorTimes) {
            this.consecutivePasswordErrorTimes = consecutivePasswordErrorTimes;
        }

        public String getConsecutivePasswordErrorTimes() {
            return consecutivePasswordErrorTimes;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getEmail() {
            return email;
        }

        public void setEmailVerified(String emailVerified) {
            this.emailVerified = emailVerified;
        }

        public String getEmailVerified() {
            return emailVerified;
        }

        public void setFollower(String follower) {
            this.follower = follower;
        }

        public String getFollower() {
            return follower;
        }

        public void setFollowing(String following) {
            this.following = following;
        }

        public String getFollowing() {
            return following;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setLargeAvatar(String largeAvatar) {
            this.largeAvatar = largeAvatar;
        }

        public String getLargeAvatar() {
            return largeAvatar;
        }

        public void setLastPasswordFailTime(String lastPasswordFailTime) {
            this.lastPasswordFailTime = lastPasswordFailTime;
        }

        public String getLastPasswordFailTime() {
            return lastPasswordFailTime;
        }

        public void setLockDeadline(String lockDeadline) {
            this.lockDeadline = lockDeadline;
        }

        public String getLockDeadline() {
            return lockDeadline;
        }

        public void setLocked(String locked) {
            this.locked = locked;
        }

        public String getLocked() {
            return locked;
        }

        public void setMediumAvatar(String mediumAvatar) {
            this.mediumAvatar = mediumAvatar;
        }

        public String getMediumAvatar() {
            return mediumAvatar;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobile() {
            return mobile;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNickname() {
            return nickname;
        }

        public void setOrganizationId(String organizationId) {
            this.organizationId = organizationId;
        }

        public String getOrganizationId() {
            return organizationId;
        }

        /**
         * Stores the caller's list reference, so later changes to that list are visible through
         * getRoles.
         */
        public void setRoles(List<String> roles) {
            this.roles = roles;
        }

        /**
         * Returns the stored list itself, not a copy, and returns null if setRoles was never
         * called.
         */
        public List<String> getRoles() {
            return roles;
        }

        public void setSetup(String setup) {
            this.setup = setup;
        }

        public String getSetup() {
            return setup;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getSignature() {
            return signature;
        }

        public void setSmallAvatar(String smallAvatar) {
            this.smallAvatar = smallAvatar;
        }

        public String getSmallAvatar() {
            return smallAvatar;
        }

        public void setStaffNo(String staffNo) {
            this.staffNo = staffNo;
        }

        public String getStaffNo() {
            return staffNo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getUri() {
            return uri;
        }

        public void setVerifiedMobile(String verifiedMobile) {
            this.verifiedMobile = verifiedMobile;
        }

        public String getVerifiedMobile() {
            return verifiedMobile;
        }
    }
}
