/*
 * Holds a single token string, with a getter only.
 */
package com.android.benshijy.entity;

/**
 * 聊天服务的token
 */
public class Rong {

    private String token;

    public String getToken() {
        return token;
    }
}
