/*
 * Listener invoked with a type, an id string and an index.
 */
package com.android.benshijy.interfaces;

public interface ListViewItemLongClickCallBack {

    void lvItemLongClickCallBackMothed(int type, String id, int index);
}
