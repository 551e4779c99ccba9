/*
 * Reuses GroupAdapter's rows and highlight for job titles, starting from an empty array so no rows
 * show.
 */
package com.android.benshijy.adapter;

import android.content.Context;

/**
 * 选择工作: 所选分类下的职位列表，选中的一行高亮；setChildData之前为空
 */
public class ChildAdapter extends GroupAdapter {

    public ChildAdapter(Context context) {
        super(context, new String[0]);
    }

    public void setChildData(String[] childData) {
        // Replaces the array only: mPosition is kept, and nothing redraws until the caller
        // notifies.
        data = childData;
    }
}
