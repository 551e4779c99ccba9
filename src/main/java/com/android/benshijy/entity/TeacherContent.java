/*
 * Read-only, Serializable holder for a teacher's profile, biography and courses.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * 老师主页：老师的资料、简介和他教的课程
 */
public class TeacherContent implements Serializable {

    private String userId;
    private String nickname;
    private String avatar;
    private String title;
    private boolean isFollow;
    private String about;
    /**
     * The courses come as a full PublicClass page, so they carry paging fields as well as the
     * list.
     */
    private PublicClass data;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Named getIsFollow, the same style as SchoolFriendSearch.
     */
    public boolean getIsFollow() {
        return isFollow;
    }

    public String getAbout() {
        return about;
    }

    public PublicClass getData() {
        return data;
    }
}
