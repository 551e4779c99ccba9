/*
 * Shows a teacher's home page by plugging into FocusContentActivity. It passes the base class the
 * layout, the title, an endpoint path and two fragments, one for courses and one for the
 * introduction. It also fills two hooks: parse turns the response into a TeacherContent, and
 * initData fills the header. initData then broadcasts that content locally under action "5".
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.entity.TeacherContent;
import com.android.benshijy.fragment.FocusTeacherContentAboutFragment;
import com.android.benshijy.fragment.FocusTeacherContentClassFragment;

/* 老师主页：老师信息、关注按钮，课程和简介两页 */
public class FocusTeacherContentActivity extends FocusContentActivity {
    TeacherContent teacherContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overload in the base class that receives the layout, the title, the endpoint path and
        // the two page fragments.
        onCreate(R.layout.activity_focus_teacher_content, "老师主页", "/Follow/teacherContent",
                new FocusTeacherContentClassFragment(), new FocusTeacherContentAboutFragment());
    }

    @Override
    void parse(String result) {
        teacherContent = gson.fromJson(result, TeacherContent.class);
        // A response without data, or without nested data, counts as a failure; the exception
        // carries the raw response text as its message.
        if (teacherContent.getData() == null || teacherContent.getData().getData() == null) {
            throw new IllegalStateException(result);
        }
    }

    @Override
    void initData() {
        // Depends on parse having set teacherContent first.
        setHead(teacherContent.getNickname(), teacherContent.getAvatar(), teacherContent.getIsFollow());
        ((TextView) findViewById(R.id.focus_teacher_content_title_tv)).setText(teacherContent.getTitle());
        // Sends the parsed content in-process under action "5" with the extra "teacherContent",
        // for receivers registered for that action.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("5").putExtra("teacherContent", teacherContent));
    }
}
