/*
 * Pairs the session token with the User object returned by login.
 */
package com.android.benshijy.entity;

/**
 * 登录结果：token为空表示登录失败
 */
public class LoginUser {

    private String token;
    private User user;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
