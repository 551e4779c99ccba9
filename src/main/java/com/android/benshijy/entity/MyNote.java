/*
 * Holds one note as eleven String fields with direct getters and setters, no validation and no
 * toString override. Numeric-looking values such as length and likeNum are stored as text, so
 * callers have to parse them and handle null for any unset field.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * Every field is a String, so default Java serialization handles all of them; with no declared
 * serialVersionUID, any field change alters the derived identifier and breaks reading of earlier
 * serialized copies.
 */
public class MyNote implements Serializable{
    private String content;
    private String courseId;
    private String createdTime;
    private String id;
    /**
     * Text, not a number: compared as strings, "12" orders before "9", so parse it before
     * comparing.
     */
    private String length;
    private String lessonId;
    private String lessonTitle;
    /**
     * likeNum, like length, is text that must be parsed before any counting, and Integer.parseInt
     * throws on null or empty input.
     */
    private String likeNum;
    private String status;
    private String updatedTime;
    private String userId;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getLength() {
        return length;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
