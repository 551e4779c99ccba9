/*
 * Mutable holder: unlike most entities here it has setters for all three fields, so a message can
 * be built or changed in code as well as read from server data.
 */
package com.android.benshijy.entity;

/**
 * 一条私聊消息
 */
public class SchoolFriendChat {

    private String fromId;
    private String content;
    private String createdTime;

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
