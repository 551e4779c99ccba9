/*
 * Lets the user write a reply to a question thread and posts it with the thread's course, thread
 * and lesson ids. The ids come from intent extras read in init(). The save button copies the text
 * into content and then calls postClassData, whose request builder reads those fields. The network
 * callback treats the call as successful only when the body parses as a JSON array, then posts a
 * message code. The Handler closes the screen on success or shows a server-error toast.
 */
package com.android.benshijy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 类描述    //添加回复
 */
public class MyQuestionAddReturnActivity extends BaseActivity {
    private static final String TAG = "MyQuestionAddReturnActi";

    EditText contentEt;
    Gson gson;
    OkHttpClient okHttpClient;

    String token;
    /**
     * Captured when the save button is clicked, so the request sends the text as it stood at that
     * moment.
     */
    String content;
    String courseId;
    String threadId;
    String lessonId;
    Intent intent;

    /**
     * Message code for a successful post; 400 covers network failure and any body that is not a
     * JSON array.
     */
    static final int SUCESS_CLASS = 1;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Closes without setResult, so the previous screen gets no result code from this
                // one.
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    mToast("提交成功");
                    MyQuestionAddReturnActivity.this.finish();
                    break;

                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(),
                            "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_question_add_return);
        setTitle("添加回复", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        setSaveText("提交");
        // The listener uses contentEt, which init() assigns below; a click can only arrive after
        // onCreate returns, by which time it is set.
        setSaveOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = contentEt.getText().toString();
                postClassData();
            }
        });
        init();
    }

    private void init() {
        contentEt = (EditText) findViewById(R.id.my_question_add_return_activity_content_et);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        token = MyApplication.getToken();
        intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        threadId = intent.getStringExtra("threadId");
        lessonId = intent.getStringExtra("lessonId");
    }

    private void postClassData() {
        // Both Handler branches dismiss this progress view, one per finished call.
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        okHttpClient.newCall(getRequest("/Course/postThread")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.e(TAG, "onResponse: " + result);
                    // a saved reply answers the thread's answer list; anything else (false, an error) saved nothing
                    new JsonParser().parse(result).getAsJsonArray();
                    handler.sendEmptyMessage(SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    private Request getRequest(String url) {
        // All three ids and the content are sent as given; empty text is posted without any check.
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("courseId", courseId)
                .add("threadId", threadId)
                .add("lessonId", lessonId)
                .add("content", content)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.service.example/study-app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }
}
