/*
 * Plain holder for one pushed chat message, with getters only; toString prints all three fields
 * for logging or debugging.
 */
package com.android.benshijy.entity;

/**
 * 聊天服务器推来的一条消息：from是"用户id===昵称"
 */
public class Chat {

    private String from;
    private String sendMsg;
    private String date;

    public String getFrom() {
        return from;
    }

    public String getSendMsg() {
        return sendMsg;
    }

    public String getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "Chat{from='" + from + "', sendMsg='" + sendMsg + "', date='" + date + "'}";
    }
}
