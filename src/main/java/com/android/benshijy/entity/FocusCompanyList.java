/*
 * Read-only, Serializable holder for one company with its name, summary, banner image, address and
 * follow flag.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * Description:   关注/搜索到的企业，isFollow表示当前用户是否已关注
 */
public class FocusCompanyList implements Serializable {

    /**
     * The id is an int here, unlike the string ids of most other entities.
     */
    private int id;
    private String companyName;
    private String companySummary;
    private String logoBannerImg;
    private String address;
    private boolean isFollow;

    public int getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanySummary() {
        return companySummary;
    }

    public String getLogoBannerImg() {
        return logoBannerImg;
    }

    public String getAddress() {
        return address;
    }

    public boolean isFollow() {
        return isFollow;
    }
}
