/*
 * Student profile: runs the shared profile flow with the student request path and three pages. It
 * rejects replies missing lists, then fills the header and broadcasts the profile to the pages
 * under action "4".
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.entity.FocusStudentTeacherContent;
import com.android.benshijy.fragment.FocusStudentContentBlogFragment;
import com.android.benshijy.fragment.FocusStudentContentClassFragment;
import com.android.benshijy.fragment.FocusStudentContentFavoriteClassFragment;

/* 学员主页：学员信息、关注按钮，课程、收藏和博客三页 */
public class FocusStudentContentActivity extends FocusContentActivity {
    FocusStudentTeacherContent focusStudentTeacherContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class's overloaded onCreate binds the views and starts the request; it runs
        // after the activity's own super.onCreate.
        onCreate(R.layout.activity_focus_student_content, "学员主页", "/Follow/studentContent", new FocusStudentContentClassFragment(),
                new FocusStudentContentFavoriteClassFragment(), new FocusStudentContentBlogFragment());
    }

    @Override
    void parse(String result) {
        focusStudentTeacherContent = gson.fromJson(result, FocusStudentTeacherContent.class);
        // A reply lacking either the course list or the favourites is rejected by throwing, which
        // the base class shows as a server error.
        if (focusStudentTeacherContent.getCourseList() == null || focusStudentTeacherContent.getCourseFavorite() == null) {
            throw new IllegalStateException(result);
        }
    }

    @Override
    void initData() {
        setHead(focusStudentTeacherContent.getNickname(), focusStudentTeacherContent.getUserHeadImg(), focusStudentTeacherContent.isFollow());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("4").putExtra("focusStudentTeacherContent", focusStudentTeacherContent));
    }
}
