package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * One order of the user (/User/getOrderList). type "0" is a course order (image, teacher, price and
 * student count are shown), any other type a deal order (title, number and date only).
 */
public class MyShoppingNum implements Serializable {
    private String type;
    private String image;
    private String title;
    private String teacherName;
    private String price;
    private String studentsNum;
    private String sn;
    private String time;

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getPrice() {
        return price;
    }

    public String getStudentsNum() {
        return studentsNum;
    }

    public String getSn() {
        return sn;
    }

    public String getTime() {
        return time;
    }
}
