/*
 * Wraps a list of the top-level entity Data hits; no nested type shadows Data here.
 */
package com.android.benshijy.entity;

import java.util.List;

/**
 * Description:   查找老师/学员的一页结果
 */
public class FocusUserData {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }
}
