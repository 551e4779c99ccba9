/*
 * Describes one student's page: profile fields sit at the top level, and two CourseList wrappers
 * each hold a list of nested Data course entries. Every type in the tree is Serializable, so the
 * whole page can go into a Bundle in one piece.
 */
package com.android.benshijy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description:   学员主页：学员信息、在学的课程和收藏的课程
 */
public class FocusStudentTeacherContent implements Serializable {

    private String userId;
    private String nickname;
    private String userHeadImg;
    private boolean isFollow;
    /**
     * Each of the two course fields is an object that wraps a data list rather than a bare list.
     */
    private CourseList courseList;
    private CourseList courseFavorite;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public CourseList getCourseList() {
        return courseList;
    }

    public CourseList getCourseFavorite() {
        return courseFavorite;
    }

    /**
     * Only wrapper around the list of course entries, with one getter.
     */
    public static class CourseList implements Serializable {
        private List<Data> data;

        public List<Data> getData() {
            return data;
        }
    }

    /**
     * Inside this class the name Data means this nested type rather than the top-level entity
     * Data, so CourseList holds these entries; price and studentNum are strings here.
     */
    public static class Data implements Serializable {
        private String id;
        private String middlePicture;
        private String title;
        private String price;
        private String studentNum;

        public String getId() {
            return id;
        }

        public String getMiddlePicture() {
            return middlePicture;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getStudentNum() {
            return studentNum;
        }
    }
}
