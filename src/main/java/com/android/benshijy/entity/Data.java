/*
 * Holds both kinds of search hit in one shape, so a caller must read nickname and avatar or
 * userName and userHeadImg depending on which search produced it; fields the server never sets
 * stay null. Serializable, so a hit can be put into a Bundle.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * Description:   查找到的老师(userId、nickname、title、avatar)或学员(userId、userName、userHeadImg)
 */
public class Data implements Serializable {

    private String userId;
    private String nickname;
    private String title;
    private String avatar;
    private String userName;
    private String userHeadImg;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }
}
