/*
 * One page of course reviews as a list of nested Data entries, each with a nested User for its
 * author; the outer type and both nested types expose getters only.
 */
package com.android.benshijy.entity;

import java.util.List;

/**
 * 课程评价的一页：从start开始最多limit条，共total条
 */
public class ClassVideoContentPopComment {

    private List<Data> data;
    /**
     * start, limit and total have no getters, so only the data list can be read from outside the
     * class.
     */
    private int start;
    private int limit;
    private int total;

    public List<Data> getData() {
        return data;
    }

    /**
     * One review; rating is kept as a string, and id, courseId and userId are stored without
     * getters.
     */
    public static class Data {
        private String id;
        private String courseId;
        private String userId;
        private String rating;
        private String content;
        private String createdTime;
        /**
         * The author object, of which only nickname and avatar can be read.
         */
        private User user;

        public String getRating() {
            return rating;
        }

        public String getContent() {
            return content;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * 评价人
     */
    public static class User {
        private String id;
        private String nickname;
        private String mediumAvatar;

        public String getNickname() {
            return nickname;
        }

        public String getMediumAvatar() {
            return mediumAvatar;
        }
    }
}
