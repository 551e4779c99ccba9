/*
 * Wraps a course's Lessons list, with one getter and no setter.
 */
package com.android.benshijy.entity;

import java.util.List;

/**
 * 课程的课时列表，按seq排好
 */
public class ClassTimeContent {

    private List<Lessons> lessons;

    public List<Lessons> getLessons() {
        return lessons;
    }
}
