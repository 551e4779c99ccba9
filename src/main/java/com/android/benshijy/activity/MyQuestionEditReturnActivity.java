/*
 * Lets the user edit the text of an existing reply post and submit it to the server. The course,
 * thread and post ids, the title and the current text come in through the launching intent, and
 * the text fills the editor. Pressing the save button turns the edited text into HTML, passes it
 * through Utils.removeHtml, and posts it with the ids and token. The OkHttp callback parses the
 * reply into a MyQuestionReturnList.Data, then hands control to the main-thread handler. On
 * success the handler returns that object to the caller as the "data" extra with RESULT_OK and
 * closes the screen.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.MyQuestionReturnList;
import com.android.benshijy.utils.Utils;
import com.android.benshijy.view.SuccinctProgress;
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

public class MyQuestionEditReturnActivity extends BaseActivity {

    private static final String TAG = "MyQuestionEditReturnAct";
    EditText contentEt;
    OkHttpClient okHttpClient;
    /**
     * content first holds the text from the intent, and the save click overwrites it with the
     * edited text; getRequest sends whatever this field holds at that moment.
     */
    String courseId, threadId, postId, title, content, token;
    Gson gson;
    Intent intent;
    /**
     * Message code for a parsed update reply; failures of any kind use the literal 400 instead,
     * which is not taken from the HTTP status.
     */
    static final int SUCESS_CLASS = 1;
    /**
     * Written on the OkHttp worker thread just before SUCESS_CLASS is posted, so the handler
     * always reads the value parsed for that same reply.
     */
    MyQuestionReturnList.Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_question_edit_return);
        setBackArrow(R.mipmap.write_fanhui);
        setSaveText("提交");
        setSaveOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The conversion must finish before postClassData runs, because getRequest reads
                // the content field rather than taking the text as an argument.
                content = Html.toHtml(contentEt.getText());
                content = Utils.removeHtml(content);

                postClassData();
            }
        });
        init();

    }

    private void init() {
        contentEt = (EditText) findViewById(R.id.my_question_edit_return_activity_content_et);
        token = MyApplication.getToken();
        // Connect and write wait up to 10 seconds each and reads up to 30 seconds; a timeout lands
        // in onFailure and shows the error toast.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();

        intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        threadId = intent.getStringExtra("threadId");
        postId = intent.getStringExtra("postId");

        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");

        setTitle(title, Color.WHITE);
        contentEt.setText(content);

        Log.e(TAG, "init: " + courseId);
        Log.e(TAG, "init: " + threadId);
        Log.e(TAG, "init: " + postId);
    }

    private void postClassData() {

        SuccinctProgress.showSuccinctProgress(this, "请求数据中···",
                0, false, true);
        // enqueue runs the request off the main thread, and its callbacks also run there, which is
        // why every result is passed on through the handler.
        Call call = okHttpClient.newCall(getRequest("/Course/updatePost"));
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply still arrives here; its body goes to Gson as well, and any parse
                // exception turns into the 400 path.
                String result = response.body().string();
                Log.e(TAG, "onResponse: " + result);
                try {
                    data = gson.fromJson(result, MyQuestionReturnList.Data.class);
                    Log.e(TAG, "onResponse: " + data.toString());
                    handler.sendEmptyMessage(SUCESS_CLASS);

                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Builds a form POST with token, courseId, threadId, postId and content; url is a path
     * appended to the fixed API base.
     */
    private Request getRequest(String url) {
        RequestBody body = new FormBody.Builder().add("token", token).add("courseId", courseId).
                add("threadId", threadId).add("postId", postId).
                add("content", content).build();
        Request request = new Request.Builder().url(" https://www.app-host.example/learn-app/mapi_v2" + url).post(body).build();
        return request;
    }

    /**
     * Created while the activity is constructed on the main thread, so this handler is bound to
     * the main looper and can touch views and finish the activity.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    mToast("提交成功");
                    intent = new Intent();
                    // Stores the parsed reply for the caller to read in onActivityResult together
                    // with RESULT_OK.
                    intent.putExtra("data", data);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

}
