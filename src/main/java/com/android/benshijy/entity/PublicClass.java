/*
 * One page of courses; each entry is a Course under the nested name Data.
 */
package com.android.benshijy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一页课程列表（公开课、精品课、我的课程、收藏、老师的课程）
 */
public class PublicClass implements Serializable {

    private List<Data> data;
    /**
     * start, limit and total have no getters and show up only in toString.
     */
    private int start;
    private int limit;
    private int total;

    public List<Data> getData() {
        return data;
    }

    /**
     * Prints the list and paging fields, which helps when debugging paging.
     */
    @Override
    public String toString() {
        return "PublicClass{data=" + data + ", start=" + start + ", limit=" + limit + ", total=" + total + '}';
    }

    /**
     * 列表里的一门课程，字段与课程详情相同
     */
    public static class Data extends Course {
    }
}
