/*
 * Builds on MyProject, so it carries the bid and the project, and adds the bidder's id, name and
 * picture.
 */
package com.android.benshijy.entity;

/**
 * 我发布的项目的一个投标人和他的投标
 */
public class MyProjectPublishContentPerson extends MyProject {
    private String userId;
    private String userName;
    private String userImage;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }
}
