/*
 * Single-method listener that receives an integer flag from its caller.
 */
package com.android.benshijy.utils;

public interface Callback {

    void callback(int flag);
}
