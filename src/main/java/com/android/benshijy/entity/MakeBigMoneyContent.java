/*
 * Wraps the user's bid on one project, so a caller must null-check the nested object before
 * reading any bid field.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * 查看自己在某项目上的投标（Bidding/findBidding），没投过标时biddingInformationVo为null
 */
public class MakeBigMoneyContent implements Serializable {

    private BiddingInformationVo biddingInformationVo;

    public BiddingInformationVo getBiddingInformationVo() {
        return biddingInformationVo;
    }

    /**
     * Base type reused by MyProject and by MyProjectPublish.biddingInformationVo; every field,
     * including money and status, is a string.
     */
    public static class BiddingInformationVo implements Serializable {
        private String alipayName;
        private String alipayNo;
        /**
         * The bid amount as text, exactly as the server sent it, with no numeric parsing.
         */
        private String money;
        private String detail;
        private String status;

        public String getAlipayName() {
            return alipayName;
        }

        public String getAlipayNo() {
            return alipayNo;
        }

        public String getMoney() {
            return money;
        }

        public String getDetail() {
            return detail;
        }

        /**
         * "01"投标中 "02"审核未通过 "03"审核通过 "04"投标成功 "05"投标失败 "06"已完成
         */
        public String getStatus() {
            return status;
        }
    }
}
