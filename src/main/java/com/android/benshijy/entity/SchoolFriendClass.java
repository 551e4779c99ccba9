/*
 * Read-only holder of a course's id, name and image; the id is a string.
 */
package com.android.benshijy.entity;

/**
 * 班级聊天室：我所学的课程
 */
public class SchoolFriendClass {

    private String courseId;
    private String courseName;
    private String courseImage;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseImage() {
        return courseImage;
    }
}
