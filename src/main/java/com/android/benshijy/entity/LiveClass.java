/*
 * One page of live courses as a list of nested Data entries; unlike BenShiClass, price and
 * studentNum are strings and the picture field is middlePicture.
 */
package com.android.benshijy.entity;

import java.util.List;

/**
 * 在线直播课程列表（Course/getCourses，Coursertype 2）
 */
public class LiveClass {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * A separate type from the top-level Data and from other classes' nested Data, though shaped
     * like FocusStudentTeacherContent.Data plus userName.
     */
    public static class Data {
        private String id;
        private String title;
        private String middlePicture;
        private String userName;
        private String price;
        private String studentNum;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMiddlePicture() {
            return middlePicture;
        }

        public String getUserName() {
            return userName;
        }

        public String getPrice() {
            return price;
        }

        public String getStudentNum() {
            return studentNum;
        }
    }
}
