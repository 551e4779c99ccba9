/*
 * Only userId, nickname, avatar and title can be read; id is stored without a getter.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * 课程的老师：userId用来打开老师主页，title是职称
 */
public class Teachers implements Serializable {

    private String id;
    private String userId;
    private String nickname;
    private String avatar;
    private String title;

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
}
