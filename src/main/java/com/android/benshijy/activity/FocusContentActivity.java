/*
 * Base for profile screens. A subclass calls the overloaded onCreate with its layout, title,
 * request path and pages. That method binds the header, tabs, follow button and pager, then posts
 * the profile request for the intent's userId. The reply goes to parse on the OkHttp thread. If
 * parse returns normally, the handler calls initData on the main thread; if it throws, a
 * server-error toast is shown. The follow button's state is set only when the subclass calls
 * setHead, typically from initData.
 */
package com.android.benshijy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.FocusSchoolContentPagerAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.view.CircleImageView;
import com.android.benshijy.view.NoScrollViewPager;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description:   老师、学员主页共用：头像、名字、关注按钮，页签和分页；打开时按userId取主页，取到后由子类填页面、发广播
 */
public abstract class FocusContentActivity extends BaseActivity {
    private static final String TAG = "FocusContentActivity";
    static final int SUCESS_CLASS = 1;
    CircleImageView headIv;
    TextView nameTv;
    LinearLayout tabLl;
    NoScrollViewPager viewPager;
    String userId;
    Gson gson = new Gson();
    OkHttpClient okHttpClient = new OkHttpClient();
    FocusContentPage focusContentPage;
    /**
     * Dismisses the progress dialog on every outcome; only SUCESS_CLASS leads to initData.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SuccinctProgress.dismiss();
            if (msg.what == SUCESS_CLASS) {
                initData();
            } else {
                Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    /** 在后台线程解析主页数据，不对就抛异常 */
    abstract void parse(String result);

    /** 在主线程填页面、发广播给各页 */
    abstract void initData();

    /**
     * Called by subclasses from their own onCreate. Pages must be given in the order of the
     * layout's tab buttons, and the request is posted last, after the pager and its pages are set
     * up.
     */
    void onCreate(int layout, String title, String url, Fragment... fragments) {
        setContentLayout(layout);
        setTitle(title, Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        headIv = (CircleImageView) findViewById(R.id.focus_content_head_iv);
        nameTv = (TextView) findViewById(R.id.focus_content_name_tv);
        tabLl = (LinearLayout) findViewById(R.id.focus_content_tab_ll);
        viewPager = (NoScrollViewPager) findViewById(R.id.focus_content_viewpager);
        userId = getIntent().getStringExtra("userId");
        // The follow helper sends the user id under the key userName.
        focusContentPage = new FocusContentPage((Button) findViewById(R.id.focus_content_focus_bt),
                "/User/addFriend", "/User/delFriend", "userName", userId);
        // Every child of the tab row is cast to Button, so that row may hold only buttons; tab i
        // opens page i.
        final Button[] tabs = new Button[tabLl.getChildCount()];
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            tabs[i] = (Button) tabLl.getChildAt(i);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FocusContentPage.selectTab(viewPager, page, tabs);
                }
            });
        }
        List<Fragment> fragmentList = Arrays.asList(fragments);
        //每页在onCreateView里注册广播，页面不能被销毁重建
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);
        viewPager.setAdapter(new FocusSchoolContentPagerAdapter(getSupportFragmentManager(), fragmentList));
        postContent(url);
    }

    void setHead(String name, String head, boolean isFollow) {
        nameTv.setText(name);
        // A null or empty avatar URL leaves the layout's default image in place.
        if (head != null && !"".equals(head)) {
            Picasso.with(this).load(head).into(headIv);
        }
        focusContentPage.setFollow(isFollow);
    }

    private void postContent(String url) {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        Request request = new Request.Builder()
                .url(" https://www.edu-api.example/app/mapi_v2" + url)
                .post(new FormBody.Builder().add("token", MyApplication.getToken()).add("userId", userId).build())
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
                    // parse throws on a bad reply; any exception, including a JSON error, becomes
                    // the 400 message.
                    parse(result);
                    handler.sendEmptyMessage(SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }
}
