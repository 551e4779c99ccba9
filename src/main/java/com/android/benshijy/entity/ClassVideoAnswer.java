/*
 * Read-only holder for one answer: its text, author name, avatar, creation date and author type,
 * all kept as strings, so the teacher check compares against the text "1".
 */
package com.android.benshijy.entity;

/**
 * 问题的一条回答；userType为"1"时回答者是本课程的老师
 */
public class ClassVideoAnswer {

    private String answer;
    private String userName;
    private String headImage;
    private String createDate;
    private String userType;

    public String getAnswer() {
        return answer;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUserType() {
        return userType;
    }
}
