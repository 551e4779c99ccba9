/*
 * Serializable holder for the agreement title and its body; the body is HTML text, not plain text.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * 测评协议：标题和协议内容(html)
 */
public class OneToOneTestDeal implements Serializable {

    private String title;
    private String testProtocol;

    public String getTitle() {
        return title;
    }

    public String getTestProtocol() {
        return testProtocol;
    }
}
