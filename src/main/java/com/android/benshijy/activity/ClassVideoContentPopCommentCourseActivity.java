/*
 * Lets the user rate and review the course whose id arrives in the "courseId" extra. starBarMark
 * starts as "0" and follows the star bar as it changes. The submit button captures the text and
 * posts token, courseId, rating and content to the commitCourse endpoint. The reply is parsed as a
 * Status: success shows a toast and closes the screen, and any other outcome shows the
 * server-error toast.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.Status;
import com.android.benshijy.view.StarBar;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ClassVideoContentPopCommentCourseActivity extends BaseActivity {

    private static final String TAG           = "ClassVideoContentPopCom";

    /**
     * Read from the "courseId" extra in init and sent unchanged in the submit request.
     */
    String courseId;

    String token;
    /**
     * The rating sent to the server, kept as text; it stays "0" if the star bar is never touched,
     * and a mark of 4 is sent as "4.0" because String.valueOf(float) is used.
     */
    String starBarMark;
    /**
     * Set from the text box at click time, just before the request body is built.
     */
    String content;

    StarBar starBar;
    EditText contentEt;
    Button sumbitBt;

    OkHttpClient okHttpClient;
    Gson gson;

    Status status;

    Intent intent;

    static final int SUCESS_CLASS = 1;

    /**
     * Bound to the main thread, so network callbacks reach the UI only through these message
     * codes.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SUCESS_CLASS:
                SuccinctProgress.dismiss();

                mToast("评价成功");
                // The screen closes only after the server confirms success; on failure it stays
                // open so the user can submit again.
                finish();

                break;
            case 400:
                SuccinctProgress.dismiss();

                Toast.makeText(MyApplication.getContext(), "服务器异常",
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_class_video_content_pop_comment_course);
        setTitle("评价课程", 0xffffffff);
        setBackArrow(R.mipmap.write_fanhui);

        // init must run before initListener, since the listeners are attached to views that init
        // looks up.
        init();
        initListener();

    }

    private void initListener() {

        starBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                starBarMark = String.valueOf(mark);
            }
        });

        sumbitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // This must come before postCommentData, because getReviewRequest reads the content
            // field when it builds the form body.
            content=contentEt.getText().toString();
                postCommentData();
            }
        });

    }

    private void init() {
        starBar = (StarBar) findViewById(R.id.class_video_content_pop_comment_course_activity_starBar);
        contentEt = (EditText) findViewById(R.id.class_video_content_pop_comment_course_activity_content_et);
        sumbitBt = (Button) findViewById(R.id.class_video_content_pop_comment_course_activity_sumbit_bt);

        intent = getIntent();
        courseId = intent.getStringExtra("courseId");

        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        gson = new Gson();
        token = MyApplication.getToken();

        // Default rating used when the user submits without changing the stars.
        starBarMark="0";
        starBar.setIntegerMark(true);

    }

    private void postCommentData() {
        SuccinctProgress.showSuccinctProgress(this, "提交数据中···",
                0, false, true);
        okHttpClient.newCall(getReviewRequest("/Course/commitCourse"))
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handler.sendEmptyMessage(400);
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {

                        String result = response.body().string();
                        Log.e(TAG, "onResponse11: " + result);

                            try {
                                // Gson returns null for an empty body, and the isSuccess call on
                                // null then throws and is caught below. So an empty body, a parse
                                // error and a false success flag all end in the server-error
                                // toast.
                                status = gson.fromJson(result, Status.class);
                                handler.sendEmptyMessage(status.isSuccess() ? SUCESS_CLASS : 400);
                            } catch (Exception e) {
                                handler.sendEmptyMessage(400);
                            }


                    }
                });
    }

    /**
     * Builds the submit POST from the current field values; it is called at click time, so it
     * picks up the latest stars and text.
     */
    private Request getReviewRequest(String url) {
        RequestBody requestBody = new FormBody.Builder().add("token", token)
                .add("courseId", courseId).add("rating",starBarMark).add("content",content)
                .build();

        Request request = new Request.Builder()
                .url(" https://www.school.example/app-api/mapi_v2" + url)
                .post(requestBody).build();
        return request;
    }


}
