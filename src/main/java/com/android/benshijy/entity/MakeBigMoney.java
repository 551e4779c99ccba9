/*
 * Wraps one page of projects as a list of nested Data entries; the outer class is not
 * Serializable, but each entry is.
 */
package com.android.benshijy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 项目搜索的结果（Bidding/searchBidding）：一页公开竞标的项目
 */
public class MakeBigMoney {

    /**
     * Only the list is held, with no paging fields.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * 一个项目，dudget为""表示面议
     */
    public static class Data implements Serializable {
        /**
         * Numeric project id, while userId stays a string.
         */
        private int makeMoneyId;
        private String userId;
        private String title;
        private String detail;
        /**
         * Kept as a string so that an empty value can stand for a negotiable budget; it is not
         * parsed as a number here.
         */
        private String dudget;
        private int auctionCount;
        private String createdDatetime;
        private String completeDatetime;

        public int getMakeMoneyId() {
            return makeMoneyId;
        }

        public String getUserId() {
            return userId;
        }

        public String getTitle() {
            return title;
        }

        public String getDetail() {
            return detail;
        }

        public String getDudget() {
            return dudget;
        }

        public int getAuctionCount() {
            return auctionCount;
        }

        public String getCreatedDatetime() {
            return createdDatetime;
        }

        public String getCompleteDatetime() {
            return completeDatetime;
        }
    }
}
