/*
 * Receives each incoming text message; ChatClient's socket callbacks pass messages here.
 */
package com.android.benshijy.java_chat;

public interface ReMessage {
    /* 传接受到的信息 */
    void getMessage(String mes);
}
