/*
 * Reuses the recorded-course screen with its own layout and four pages, and starts the live stream
 * as soon as the course details arrive instead of waiting for a lesson.
 */
package com.android.benshijy.activity;

import android.support.v4.app.Fragment;

import com.android.benshijy.R;
import com.android.benshijy.fragment.ClassLiveAboutFragment;
import com.android.benshijy.fragment.ClassLiveDatumFragment;
import com.android.benshijy.fragment.ClassLiveMsgFragment;
import com.android.benshijy.fragment.ClassLiveTeacherFragment;

//直播课堂：课程详情同录播课，播放直播流，简介/老师/资料/聊天四个标签页，没有课时和菜单
public class ClassLiveContentActivity extends ClassVideoContentActivity {
    @Override
    int getLayout() {
        return R.layout.activity_class_live_content;
    }

    @Override
    Fragment[] getPages() {
        return new Fragment[]{new ClassLiveAboutFragment(), new ClassLiveTeacherFragment(), new ClassLiveDatumFragment(),
                new ClassLiveMsgFragment()};
    }

    /**
     * Left empty, so this screen fetches no lesson list, registers no lesson receiver and wires no
     * menu; onDestroy then skips unregistering because the receiver stays null.
     */
    @Override
    void initLessons() {
    }

    //课程详情到了就播放直播地址
    @Override
    void onClassContent() {
        videoView.setVideoPath(classContent.getCourse().getLiveAddress());
    }
}
