/*
 * Read-only, Serializable holder for one followed user, with an initial letter for grouping and an
 * unread count.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * 我的校友（关注的人），按首字母分组，带未读消息数
 */
public class SchoolFriendUser implements Serializable {

    private String userId;
    private String name;
    private String userHeadImage;
    private String firstLetter;
    /**
     * An int, so a value the server never sets reads as 0 unread messages.
     */
    private int notReadMsgNum;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getUserHeadImage() {
        return userHeadImage;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public int getNotReadMsgNum() {
        return notReadMsgNum;
    }
}
