/*
 * Manages one follow button for a user or company screen and provides the tab-switch helper. A tap
 * posts to the delete path when currently followed and to the add path otherwise, sending the
 * token plus one key/value pair. The OkHttp callback stores the parsed status and posts to a
 * main-thread handler, which flips the follow state and label only when the server reports
 * success. selectTab is static and does not touch the follow state.
 */
package com.android.benshijy.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.Status;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Description:   老师、学员、企业详情页共用：关注/取消关注按钮，页签切换
 */
public class FocusContentPage {
    static final int SUCESS_FOCUS = 1;
    static final int SUCESS_NO_FOCUS = 2;
    TextView focusTv;
    String addUrl, delUrl, key, id;
    /**
     * Current follow state; it picks the request path and the button label, and it changes only
     * through setFollow.
     */
    boolean isFollow;
    Status status;
    OkHttpClient okHttpClient = new OkHttpClient();
    Gson gson = new Gson();
    /**
     * Created with this object, which the screens build in onCreate, so messages are handled on
     * the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_FOCUS:
                    if (status.isSuccess()) {
                        // Flips the state first, so the toast reads the new value: after
                        // following, isFollow is true and the success text is shown.
                        setFollow(!isFollow);
                        Toast.makeText(MyApplication.getContext(), isFollow ? "关注成功" : "已取消关注", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApplication.getContext(), "操作失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case SUCESS_NO_FOCUS:
                    Toast.makeText(MyApplication.getContext(), "不能关注自己", Toast.LENGTH_SHORT).show();
                    break;
                case 400:
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * @param key 关注对象的参数名(userName或companyId)，id为它的值
     */
    public FocusContentPage(TextView focusTv, String addUrl, String delUrl, String key, String id) {
        this.focusTv = focusTv;
        this.addUrl = addUrl;
        this.delUrl = delUrl;
        this.key = key;
        this.id = id;
        focusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFocus();
            }
        });
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
        focusTv.setText(isFollow ? "取消关注" : "关注");
    }

    private void postFocus() {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", MyApplication.getToken())
                .add(key, id)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.school-app.example/mapi_v2" + (isFollow ? delUrl : addUrl))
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
                try {
                    // A reply that is exactly an empty JSON array is treated as an attempt to
                    // follow oneself.
                    if ("[]".equals(result)) {
                        handler.sendEmptyMessage(SUCESS_NO_FOCUS);
                    } else {
                        // status is written here on the network thread and read by the handler
                        // after the message arrives.
                        status = gson.fromJson(result, Status.class);
                        handler.sendEmptyMessage(SUCESS_FOCUS);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * 切换到第page页，选中的页签蓝底白字
     */
    public static void selectTab(ViewPager viewPager, int page, Button... buttons) {
        // The page index doubles as the button index: with page 1 and two buttons, the second gets
        // white text on the blue fill and the first gets the reverse.
        viewPager.setCurrentItem(page);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setTextColor(Color.parseColor(i == page ? "#ffffff" : "#9FCCF5"));
            buttons[i].setBackgroundColor(Color.parseColor(i == page ? "#9FCCF5" : "#ffffff"));
        }
    }
}
