/*
 * Shows one course: onCreate enqueues two OkHttp requests, one for the course details and one for
 * the lesson list. Each callback runs off the main thread, stores its parsed result in a field and
 * posts a message to the main-thread handler. The handler sets the title, forwards the details to
 * the tab pages by local broadcast, and calls onClassContent, which subclasses override. The
 * details are broadcast only once both the pages exist and the data has arrived, whichever comes
 * second. Lessons picked on the lesson page come back by broadcast and replace the current lesson
 * and its video.
 */
package com.android.benshijy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.bdplayer.BDCloudVideoView;
import com.android.benshijy.entity.ClassContent;
import com.android.benshijy.entity.ClassTimeContent;
import com.android.benshijy.entity.Lessons;
import com.android.benshijy.view.SimpleLiveMediaController;
import com.android.benshijy.fragment.ClassVideoAboutFragment;
import com.android.benshijy.fragment.ClassVideoClassTimeFragment;
import com.android.benshijy.fragment.ClassVideoDatumFragment;
import com.android.benshijy.fragment.ClassVideoExamFragment;
import com.android.benshijy.fragment.ClassVideoHomeworkFragment;
import com.android.benshijy.fragment.ClassVideoTeacherFragment;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

//课堂详情：播放课时视频，简介/课时/老师/资料/作业/考试六个标签页，菜单里有问答、笔记、评价
public class ClassVideoContentActivity extends BaseActivity {
    private static final String TAG = "ClassVideoContentActivi";
    /**
     * Handler message codes; 400 is used for every failure.
     */
    static final int SUCESS_CLASS = 1;
    static final int SUCESS_LESSONS = 2;
    Intent intent;
    String classId;
    String token;
    OkHttpClient okHttpClient;
    Gson gson;
    ClassContent classContent;
    /**
     * pagesCreated turns true after the pager's first update, and classContentSent after the one
     * broadcast of course details; together they keep that broadcast to at most once.
     */
    boolean pagesCreated, classContentSent;
    ClassTimeContent classTimeContent;
    //当前课时
    Lessons lessons;
    BDCloudVideoView videoView;
    SimpleLiveMediaController mediaController;
    ViewPager viewPager;
    LinearLayout tabLl;
    View menuTv;
    LessonReceiver lessonReceiver;

    /**
     * Created during activity construction on the main thread, so messages posted from the network
     * callbacks are handled where views may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    setTitle(classContent.getCourse().getTitle(), Color.WHITE);
                    sendClassContent();
                    onClassContent();
                    break;
                case SUCESS_LESSONS:
                    // Falls back to the first lesson only if none is set yet, so a lesson picked
                    // by broadcast before the list arrived is kept; an empty list leaves lessons
                    // null and the menu disabled.
                    if (lessons == null && classTimeContent.getLessons().size() != 0) {
                        lessons = classTimeContent.getLessons().get(0);
                    }
                    onClassContent();
                    break;
                case 400:
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //课时列表点了一个课时：换成这个课时并播放
    class LessonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Lessons lesson = (Lessons) intent.getSerializableExtra("lessons");
            // Lessons from other courses are ignored, because every instance of this screen
            // listens on the same action "2".
            if (!classId.equals(lesson.getCourseId())) {
                return;
            }
            lessons = lesson;
            // Re-evaluates the menu, which becomes enabled here if the course details are already
            // in.
            onClassContent();
            videoView.setVideoPath(lesson.getMediaUri());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayout, getPages, initLessons and onClassContent are overridable, so the live
        // subclass runs this same sequence with its own layout and no lesson setup; init must come
        // first because the later steps use its views and client.
        setContentLayout(getLayout());
        setBackArrow(R.mipmap.write_fanhui);
        init();
        initViewpager();
        initLessons();
        postClassData();
    }

    int getLayout() {
        return R.layout.activity_class_video_content;
    }

    /**
     * 标签页：简介、课时、老师、资料、作业、考试
     */
    Fragment[] getPages() {
        return new Fragment[]{new ClassVideoAboutFragment(), new ClassVideoClassTimeFragment(), new ClassVideoTeacherFragment(),
                new ClassVideoDatumFragment(), new ClassVideoHomeworkFragment(), new ClassVideoExamFragment()};
    }

    //课程详情或当前课时变了：两者都有了才能打开菜单
    void onClassContent() {
        menuTv.setEnabled(classContent != null && lessons != null);
    }

    private void init() {
        intent = getIntent();
        classId = intent.getStringExtra("classId");
        token = MyApplication.getToken();
        gson = new Gson();
        // Connect and write time out after 10 seconds, reads after 30.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        videoView = (BDCloudVideoView) findViewById(R.id.class_content_activity_video_view);
        mediaController = (SimpleLiveMediaController) findViewById(R.id.class_content_activity_controller);
        viewPager = (ViewPager) findViewById(R.id.class_content_activity_viewpager);
        tabLl = (LinearLayout) findViewById(R.id.class_content_activity_tab_ll);
        // The controller drives the video view and is refreshed on every player state change.
        mediaController.setMediaPlayerControl(videoView);
        videoView.setOnPlayerStateListener(new BDCloudVideoView.OnPlayerStateListener() {
            @Override
            public void onPlayerStateChanged(BDCloudVideoView.PlayerState state) {
                mediaController.changeState();
            }
        });
        mediaController.show();
    }

    /**
     * 标签页：所有页面一起建好（它们这时注册广播"1"）后才发课程详情；tabLl里第i个按钮切到第i页
     */
    private void initViewpager() {
        final Fragment[] pages = getPages();
        // Keeps every page alive: with six pages the limit is 5, so all pages are built at the
        // first layout and their broadcast receivers are in place before sendClassContent fires;
        // the live subclass's four pages give 3.
        viewPager.setOffscreenPageLimit(pages.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                super.finishUpdate(container);
                // The first finishUpdate marks the pages as created; if the course details are
                // already here they are sent now, otherwise the SUCESS_CLASS branch sends them
                // later.
                if (!pagesCreated) {
                    pagesCreated = true;
                    sendClassContent();
                }
            }
        });
        // Tab buttons map to pages by index, so the layout's children must follow the order of
        // getPages.
        for (int i = 0; i < tabLl.getChildCount(); i++) {
            final int position = i;
            tabLl.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
    }

    //页面都建好了并且课程详情也到了，才把详情发给各页
    void sendClassContent() {
        // classContentSent stops whichever caller comes second, finishUpdate or the handler, from
        // sending again.
        if (pagesCreated && classContent != null && !classContentSent) {
            classContentSent = true;
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("1").putExtra("classContent", classContent));
        }
    }

    //课时列表和菜单：默认第一个课时为当前课时
    void initLessons() {
        menuTv = findViewById(R.id.class_video_content_activity_menu_tv);
        // Stays disabled until both the course details and a current lesson exist, since the menu
        // entries pass them on.
        menuTv.setEnabled(false);
        menuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        lessonReceiver = new LessonReceiver();
        // Receives lessons picked on the lesson page under action "2"; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(lessonReceiver, new IntentFilter("2"));
        okHttpClient.newCall(getRequest("/Lesson/getCourseLessons")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    classTimeContent = gson.fromJson(result, ClassTimeContent.class);
                    // A missing lesson list counts as a failure, and a parse error reaches the
                    // catch and does the same.
                    handler.sendEmptyMessage(classTimeContent.getLessons() == null ? 400 : SUCESS_LESSONS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    private void showMenu() {
        PopupMenu popupMenu = new PopupMenu(this, menuTv);
        // Item ids 0, 1 and 2 select the question, note and comment screens below; the comment
        // screen is the default branch.
        popupMenu.getMenu().add(0, 0, 0, "问答");
        popupMenu.getMenu().add(0, 1, 1, "笔记");
        popupMenu.getMenu().add(0, 2, 2, "评价");
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i;
                switch (item.getItemId()) {
                    case 0:
                        i = new Intent(ClassVideoContentActivity.this, ClassVideoContentPopQuestionActivity.class);
                        i.putExtra("classId", classId);
                        // The question screen gets the course id and the current lesson's id,
                        // while the note and comment screens get the whole lesson object.
                        i.putExtra("classTimeId", lessons.getId());
                        break;
                    case 1:
                        i = new Intent(ClassVideoContentActivity.this, ClassVideoContentPopNoteActivity.class);
                        i.putExtra("lessons", lessons);
                        break;
                    default:
                        i = new Intent(ClassVideoContentActivity.this, ClassVideoContentPopCommentActivity.class);
                        i.putExtra("lessons", lessons);
                        i.putExtra("classContent", classContent);
                        break;
                }
                startActivity(i);
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Every course request posts the same form, the user's token and this course's id, to the
     * fixed service base followed by the given path.
     */
    private Request getRequest(String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("courseId", classId)
                .build();
        return new Request.Builder()
                .url("https://www.learning.example/app/mapi_v2" + url)
                .post(requestBody)
                .build();
    }

    private void postClassData() {
        okHttpClient.newCall(getRequest("/Course/getCourse")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    ClassContent content = gson.fromJson(result, ClassContent.class);
                    // A reply without a course is treated as a failure, and classContent is
                    // assigned only after this check, so it is either null or holds a course.
                    if (content.getCourse() == null) {
                        handler.sendEmptyMessage(400);
                        return;
                    }
                    classContent = content;
                    handler.sendEmptyMessage(SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and drops the lesson receiver; the null check covers subclasses whose
        // initLessons registers none.
        videoView.stopPlayback();
        if (lessonReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(lessonReceiver);
        }
    }
}
