/*
 * Inherits every bid field and getter from BiddingInformationVo and adds the project the bid was
 * placed on.
 */
package com.android.benshijy.entity;

/**
 * 我的一个投标，makeMoney为所投的项目
 */
public class MyProject extends MakeBigMoneyContent.BiddingInformationVo {
    private MakeMoney makeMoney;

    public MakeMoney getMakeMoney() {
        return makeMoney;
    }

    public static class MakeMoney extends MakeBigMoney.Data {
    }
}
