/*
 * Read-only holder for one search hit, with id, nickname, sex, avatar and follow flag.
 */
package com.android.benshijy.entity;

/**
 * 搜索校友的结果，isFollow表示我是否已关注
 */
public class SchoolFriendSearch {

    private String userId;
    private String nickname;
    private String userSex;
    private String userHeadImg;
    private boolean isFollow;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    /**
     * Named getIsFollow rather than isFollow as in FocusCompanyList, so callers of the two classes
     * use different method names.
     */
    public boolean getIsFollow() {
        return isFollow;
    }
}
