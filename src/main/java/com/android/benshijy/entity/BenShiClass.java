/*
 * Holds one recommended course; BenShiFragment parses one of these from each element of the
 * response's JSON array with Gson, the adapter displays it, and the click handler reads its id and
 * liveAddress.
 */
package com.android.benshijy.entity;

/**
 * 首页推荐课程（Course/getRecommendCourses）
 */
public class BenShiClass {
    private String id;
    private String title;
    private String pic;
    private String userName;
    /**
     * Price is a double here, while most other course entities keep price as a string.
     */
    private double price;
    private int studentNum;
    /**
     * Only an exact empty string opens the video screen in BenShiFragment; any other value, null
     * included, opens the live screen.
     */
    private String liveAddress;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getUserName() {
        return userName;
    }

    public double getPrice() {
        return price;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public String getLiveAddress() {
        return liveAddress;
    }
}
