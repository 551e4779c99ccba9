/*
 * Carries the status code in message and a code value; toString prints both fields for debugging.
 */
package com.android.benshijy.entity;

/**
 * 短信验证码：message 200 已发送，100 手机号已注册，300 失败
 */
public class RegisterUserCode {

    private String message;
    private String code;

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "RegisterUserCode{message='" + message + "', code='" + code + "'}";
    }
}
