/*
 * Logs at error level, turning a null tag or message into the text "null" instead of passing null
 * on.
 */
package com.android.benshijy.utils;

import android.util.Log;

/**
 * Description:   日志，消息为null时也能打印
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
