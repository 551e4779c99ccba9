package com.android.benshijy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.FocusSchoolContentPagerAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.FocusStudentTeacherContent;
import com.android.benshijy.fragment.FocusStudentContentBlogFragment;
import com.android.benshijy.fragment.FocusStudentContentClassFragment;
import com.android.benshijy.fragment.FocusStudentContentFavoriteClassFragment;
import com.android.benshijy.view.CircleImageView;
import com.android.benshijy.view.NoScrollViewPager;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/* 学员主页：学员信息、关注按钮，课程、收藏和博客三页 */
public class FocusStudentContentActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FocusStudentContentActi";
    static final int SUCESS_CLASS = 1;
    CircleImageView headIv;
    TextView nameTv;
    Button focusBt, classBt, favoriteBt, blogBt;
    NoScrollViewPager viewPager;
    List<Fragment> fragmentList;
    OkHttpClient okHttpClient;
    Gson gson;
    String token, userId;
    FocusStudentTeacherContent focusStudentTeacherContent;
    FocusContentPage focusContentPage;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    initData();
                    break;
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_focus_student_content);
        setTitle("学员主页", -1);
        setBackArrow(R.mipmap.write_fanhui);
        init();
        initViewpager();
        postStudentContent();
    }

    private void init() {
        headIv = (CircleImageView) findViewById(R.id.focus_student_content_head_iv);
        nameTv = (TextView) findViewById(R.id.focus_student_content_name_tv);
        focusBt = (Button) findViewById(R.id.focus_student_content_focus_bt);
        classBt = (Button) findViewById(R.id.focus_student_content_class_bt);
        favoriteBt = (Button) findViewById(R.id.focus_student_content_favorite_bt);
        blogBt = (Button) findViewById(R.id.focus_student_content_blog_bt);
        viewPager = (NoScrollViewPager) findViewById(R.id.focus_student_content_viewpager);
        classBt.setOnClickListener(this);
        favoriteBt.setOnClickListener(this);
        blogBt.setOnClickListener(this);
        token = MyApplication.getToken();
        userId = getIntent().getStringExtra("userId");
        gson = new Gson();
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        focusContentPage = new FocusContentPage(focusBt, "/User/addFriend", "/User/delFriend", "userName", userId);
    }

    private void initViewpager() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new FocusStudentContentClassFragment());
        fragmentList.add(new FocusStudentContentFavoriteClassFragment());
        fragmentList.add(new FocusStudentContentBlogFragment());
        //每页在onCreateView里注册广播，页面不能被销毁重建
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        viewPager.setAdapter(new FocusSchoolContentPagerAdapter(getSupportFragmentManager(), fragmentList));
    }

    private void initData() {
        nameTv.setText(focusStudentTeacherContent.getNickname());
        if (focusStudentTeacherContent.getUserHeadImg() != null && !"".equals(focusStudentTeacherContent.getUserHeadImg())) {
            Picasso.with(this).load(focusStudentTeacherContent.getUserHeadImg()).into(headIv);
        }
        focusContentPage.setFollow(focusStudentTeacherContent.isFollow());
        sendBroadcast(new Intent("4").putExtra("focusStudentTeacherContent", focusStudentTeacherContent));
    }

    private void postStudentContent() {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("userId", userId)
                .build();
        Request request = new Request.Builder()
                .url(" http://www.edu-api.example/app/mapi_v2/Follow/studentContent")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e(TAG, "onResponse: " + result);
                try {
                    focusStudentTeacherContent = gson.fromJson(result, FocusStudentTeacherContent.class);
                    handler.sendEmptyMessage(SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.focus_student_content_class_bt:
                FocusContentPage.selectTab(viewPager, 0, classBt, favoriteBt, blogBt);
                break;
            case R.id.focus_student_content_favorite_bt:
                FocusContentPage.selectTab(viewPager, 1, classBt, favoriteBt, blogBt);
                break;
            case R.id.focus_student_content_blog_bt:
                FocusContentPage.selectTab(viewPager, 2, classBt, favoriteBt, blogBt);
                break;
            default:
                break;
        }
    }
}
