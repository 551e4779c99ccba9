/*
 * Shows one question with its answers and lets the user post a new answer. initView reads the
 * question, course id and lesson id from the Intent, fills the question header and shows a
 * progress indicator; initListeners wires the submit button; postAnswerList then loads the
 * answers. postAnswerList and postAnswer both send the thread, course, lesson and user token. Each
 * expects a JSON array of answers back and parses it on OkHttp's background thread into a new
 * list, which it hands to the main-thread handler in Message.obj. The handler replaces answerList
 * with that list and rebuilds the ListView, so a successful post ends by showing the list the
 * server returned.
 */
package com.android.benshijy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.ClassVideoContentPopAnswerAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.ClassVideoAnswer;
import com.android.benshijy.entity.ClassVideoPopQuestion;
import com.android.benshijy.view.CircleImageView;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

//回答
public class ClassVideoContentPopAnswerActivity extends BaseActivity {
    Intent intent;
    Gson gson;

    OkHttpClient okHttpClient;
    ListView listView;
    ClassVideoContentPopAnswerAdapter classVideoContentPopAnswerAdapter;
    TextView noTv, questionNameTv, nameTv, answerNumTv, dateTv;
    //课程id、课时id
    String classId, classTimeId;
    //问题
    ClassVideoPopQuestion classVideoPopQuestion;
    //答案集合
    List<ClassVideoAnswer> answerList;
    //答案
    ClassVideoAnswer classVideoAnswer;
    //答案输入框
    EditText contentEt;
    //答案内容
    String content;
    //提交按钮
    Button sumbitBt;
    CircleImageView circleImageView;
    //用户token
    String token;
    private static final String TAG = "ClassVideoContentPopAns";
    /**
     * Message code shared by the initial load and by posting an answer; 400 marks failure from
     * either request.
     */
    static final int SUCESS_CLASS = 0x01;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // This branch also runs after the first load, so the input is cleared and the
                // keyboard hidden then too.
                case SUCESS_CLASS://获取回答 成功
                    SuccinctProgress.dismiss();
                    contentEt.setText("");
                    InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(contentEt.getWindowToken(), 0);

                    // Contents are replaced rather than appended, because the server reply is
                    // taken as the full answer list; rows already shown are therefore not added a
                    // second time.
                    answerList.clear();
                    answerList.addAll((List<ClassVideoAnswer>) msg.obj);
                    // The empty-string prefix yields a String, so setText shows it as text rather
                    // than treating the int as a resource id. The count now comes from the list
                    // size, replacing the count taken from the question.
                    answerNumTv.setText("" + answerList.size());
                    initData();
                    break;
                case 400://请求失败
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
        setContentLayout(R.layout.activity_class_video_content_pop_answer);
        setTitle("回 答", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        initView();
        // initView must run first, because the listener and the request use the views, ids, token
        // and client it sets.
        initListeners();
        postAnswerList();
    }

    private void initListeners() {
        sumbitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = contentEt.getText().toString();
                // Only an exactly empty string is rejected, so whitespace such as "  " is still
                // sent as an answer.
                if ("".equals(content) || content == null) {
                    mToast("回答不能为空");
                } else {

                    // postAnswer reads the content field set just above rather than taking a
                    // parameter.
                    postAnswer();
                }
            }
        });
    }

    private void initView() {
        // Shown before the answer list loads; the handler dismisses it on success or failure.
        SuccinctProgress.showSuccinctProgress(ClassVideoContentPopAnswerActivity.this, "请求数据中···", 0, false, true);

        listView = (ListView) findViewById(R.id.class_video_content_pop_answer_activity_listview);
        noTv = (TextView) findViewById(R.id.class_video_content_pop_answer_activity_nosearch_tv);
        contentEt = (EditText) findViewById(R.id.class_video_content_pop_answer_activity_content_et);
        sumbitBt = (Button) findViewById(R.id.class_video_content_pop_answer_activity_sumbit_bt);
        //头像
        circleImageView = (CircleImageView) findViewById(R.id.class_video_content_pop_answer_activity_iv);
        //问题
        questionNameTv = (TextView) findViewById(R.id.class_video_content_pop_answer_activity_question_tv);
        //用户
        nameTv = (TextView) findViewById(R.id.class_video_content_pop_answer_activity_name);
        //回答数量
        answerNumTv = (TextView) findViewById(R.id.class_video_content_pop_answer_activity_answer_num_tv);
        //提问时间
        dateTv = (TextView) findViewById(R.id.class_video_content_pop_answer_activity_date_tv);
        intent = getIntent();
        //课程id、课时id
        classId = intent.getStringExtra("classId");
        classTimeId = intent.getStringExtra("classTimeId");
        // The question must be passed as the "classVideoPopQuestion" extra; it supplies the header
        // fields and the thread id for both requests.
        classVideoPopQuestion = (ClassVideoPopQuestion) intent.getSerializableExtra("classVideoPopQuestion");
        token = MyApplication.getToken();
        gson = new Gson();
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        answerList = new ArrayList<>();
        questionNameTv.setText(classVideoPopQuestion.getTitle());
        // Picasso loads the avatar asynchronously into the circle view.
        Picasso.with(this).load(classVideoPopQuestion.getUserImage()).into(circleImageView);
        nameTv.setText(classVideoPopQuestion.getNickName());
        // The prefix turns the count into a String before it reaches setText.
        answerNumTv.setText("" + classVideoPopQuestion.getAnswerNum());
        dateTv.setText(classVideoPopQuestion.getCreatedDate());

        Log.e(TAG, "initView: " + classVideoPopQuestion.getQuestionId());


    }

    private void initData() {
        // The empty-state text is shown only when no answers came back, for example after an empty
        // JSON array.
        if (answerList.size() == 0) {
            noTv.setVisibility(View.VISIBLE);
        } else {
            noTv.setVisibility(View.GONE);
        }
        // A new adapter is built on each refresh over the same answerList instance.
        classVideoContentPopAnswerAdapter = new ClassVideoContentPopAnswerAdapter(this, answerList);
        listView.setAdapter(classVideoContentPopAnswerAdapter);
        classVideoContentPopAnswerAdapter.notifyDataSetChanged();
    }

    private void postAnswerList() {
        RequestBody requestBody = new FormBody.Builder()
                .add("threadId", classVideoPopQuestion.getQuestionId())
                .add("courseId", classId)
                .add("lessonId", classTimeId)
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.learning.example/mobile-app/mapi_v2/Course/getAnswerList")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e(TAG, "onResponse: " + result);
                try {
                    JsonParser parser = new JsonParser();
                    JsonArray jarray = parser.parse(result).getAsJsonArray();
                    // Parsed items go into a local list rather than into answerList, so the list
                    // the adapter reads changes only on the main thread, inside the handler.
                    List<ClassVideoAnswer> answers = new ArrayList<>();
                    for (JsonElement obj : jarray) {
                        classVideoAnswer = gson.fromJson(obj, ClassVideoAnswer.class);
                        answers.add(classVideoAnswer);
                    }
                    // obtainMessage carries the parsed list in obj, and the handler casts it back
                    // to List<ClassVideoAnswer>.
                    handler.obtainMessage(SUCESS_CLASS, answers).sendToTarget();
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }


    private void postAnswer() {

        // Sends the same thread, course, lesson and token fields as postAnswerList, plus the
        // answer text.
        RequestBody requestBody = new FormBody.Builder()

                .add("token", token)
                .add("content", content)
                .add("threadId", classVideoPopQuestion.getQuestionId())
                .add("courseId", classId)
                .add("lessonId", classTimeId)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.learning.example/mobile-app/mapi_v2/Course/postThread")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e(TAG, "onResponse: " + result);
                try {
                    JsonParser parser = new JsonParser();
                    // The reply to a post is parsed as the updated answer list. Any other shape
                    // throws, is logged and is reported as code 400, and the typed text stays in
                    // the box because only success clears it.
                    JsonArray jarray = parser.parse(result).getAsJsonArray();
                    List<ClassVideoAnswer> answers = new ArrayList<>();
                    for (JsonElement obj : jarray) {
                        classVideoAnswer = gson.fromJson(obj, ClassVideoAnswer.class);
                        answers.add(classVideoAnswer);
                    }
                    handler.obtainMessage(SUCESS_CLASS, answers).sendToTarget();
                } catch (Exception e) {
                    Log.e(TAG, "onResponse: " + e.toString());
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

}
