package com.android.benshijy.activity;

import com.android.benshijy.R;

//直播课堂：课程详情同录播课，播放直播流，简介/老师/资料/聊天四个标签页，没有课时和菜单
public class ClassLiveContentActivity extends ClassVideoContentActivity {
    /**
     * 标签页的Fragment类名；老师页要用到别的模块的页面，还没编进来时那一页是空的
     */
    static final String[] LIVE_PAGES = {"ClassLiveAboutFragment", "ClassLiveTeacherFragment", "ClassLiveDatumFragment",
            "ClassLiveMsgFragment"};

    @Override
    int getLayout() {
        return R.layout.activity_class_live_content;
    }

    @Override
    String[] getPages() {
        return LIVE_PAGES;
    }

    @Override
    void initLessons() {
    }

    //课程详情到了就播放直播地址
    @Override
    void onClassContent() {
        videoView.setVideoPath(classContent.getCourse().getLiveAddress());
    }
}
