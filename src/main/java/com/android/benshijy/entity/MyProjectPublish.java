/*
 * Extends the project fields of MakeBigMoney.Data with a publish-state code and the winning bid;
 * the state is a string code compared as text.
 */
package com.android.benshijy.entity;

/**
 * 我发布的一个项目，biddingInformationVo为中标的投标（未选中标人时为null）
 */
public class MyProjectPublish extends MakeBigMoney.Data {
    /**
     * "1"待审核/待付款 "2"已付款(待审核) "3"审核未通过 "4"审核通过 "5"任务被接单 "6"任务已完成 "7"已结束
     */
    private String makeMoneyModel;
    /**
     * Reuses the bid type from MakeBigMoneyContent.
     */
    private MakeBigMoneyContent.BiddingInformationVo biddingInformationVo;

    public String getMakeMoneyModel() {
        return makeMoneyModel;
    }

    public MakeBigMoneyContent.BiddingInformationVo getBiddingInformationVo() {
        return biddingInformationVo;
    }
}
