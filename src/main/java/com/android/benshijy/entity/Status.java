/*
 * Two separate success signals; a caller must check the one its endpoint fills, since the other
 * keeps its default.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * 服务器的操作结果：success，或result为"1"表示成功
 */
public class Status implements Serializable {

    private boolean success;
    private String result;

    public boolean isSuccess() {
        return success;
    }

    public String getResult() {
        return result;
    }
}
