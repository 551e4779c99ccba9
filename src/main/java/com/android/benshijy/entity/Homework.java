/*
 * Read-only, Serializable holder for one homework item of a course.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * 课程的一份作业；status 1新作业 2未完成 3已完成，mediaId是试卷ID
 */
public class Homework implements Serializable {

    private String title;
    private String createdTime;
    /**
     * status, mediaId and lessonId are ints, so a value the server never sets reads as 0, which is
     * none of the listed statuses.
     */
    private int status;
    private int mediaId;
    private int lessonId;

    public String getTitle() {
        return title;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getStatus() {
        return status;
    }

    public int getMediaId() {
        return mediaId;
    }

    public int getLessonId() {
        return lessonId;
    }
}
