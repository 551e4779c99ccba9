/*
 * Lists the courses that have homework, each as a nested Data entry holding a numeric course id
 * and a name.
 */
package com.android.benshijy.entity;

import java.util.List;

/**
 * 我的作业：有作业的课程列表
 */
public class MyHomeworkSpinner {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * An inner, non-static class, so creating one in code needs an outer instance.
     */
    public class Data {

        private int courseId;
        private String courseName;

        public int getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }
    }
}
