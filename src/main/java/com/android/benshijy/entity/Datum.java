/*
 * Only title and fileid have getters; id, courseId, fileSize and createdTime are held but cannot
 * be read from outside the class.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * 课程资料：一个可在线阅读的文件，fileid交给/Course/onlineReader换取文档信息
 */
public class Datum implements Serializable {

    private String id;
    private String courseId;
    private String title;
    private String fileid;
    private String fileSize;
    private String createdTime;

    public String getTitle() {
        return title;
    }

    public String getFileid() {
        return fileid;
    }
}
