/*
 * Read-only holder for a category's id and display name; being Serializable, it can be written
 * into a Bundle or Intent extra.
 */
package com.android.benshijy.entity;

import java.io.Serializable;

/**
 * 一个课程分类（Category/getAllCategories）
 */
public class AllPublicClass implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
