/*
 * Read-only holder of one member's id, name and avatar; all three are strings.
 */
package com.android.benshijy.entity;

/**
 * 班级聊天室的成员
 */
public class SchoolFriendClassStudent {

    private String userId;
    private String userName;
    private String userHeadImg;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }
}
