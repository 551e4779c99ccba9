/*
 * Shows the questions asked about one lesson and lets the user post a new one. onCreate binds the
 * views and reads the course and lesson ids from the launching intent. Each onResume fetches the
 * question list with a form POST, and the submit button posts the typed question. Both requests
 * run OkHttp callbacks off the main thread, parse a JSON array of questions and pass it to the
 * handler, which replaces the shown list and rebuilds the adapter. A network failure or an
 * unparsable reply becomes message 400, which dismisses the progress dialog and shows a toast.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.ClassVideoContentPopQuestionAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.ClassVideoPopQuestion;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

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

public class ClassVideoContentPopQuestionActivity extends BaseActivity {
    private static final String TAG = "ClassVideoContentPopQue";
    /**
     * Message code for a parsed question list. Failures use the literal code 400 instead of a
     * named constant.
     */
    static final int SUCESS_CLASS = 1;
    Intent intent;
    ListView listView;
    EditText contentEt;
    TextView noTv;
    Button sumbitBt;

    String classId;
    String classTimeId;
    String token;
    String content;

    OkHttpClient okHttpClient;
    Gson gson;
    ClassVideoPopQuestion classVideoPopQuestion;
    ClassVideoContentPopQuestionAdapter classVideoContentPopQuestionAdapter;
    List<ClassVideoPopQuestion> popQuestionList;
    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the UI
     * thread and may touch views. The OkHttp callbacks run on background threads, so they post
     * results here rather than updating views themselves.
     */
    Handler  handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    contentEt.setText("");
                    InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(contentEt.getWindowToken(), 0 );
                    // The list is cleared and refilled in place rather than reassigned, so the
                    // object held in popQuestionList stays the same one. msg.obj is the freshly
                    // parsed list sent by either request.
                    popQuestionList.clear();
                    popQuestionList.addAll((List<ClassVideoPopQuestion>) msg.obj);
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


        setContentLayout(R.layout.activity_class_video_content_pop_question);
        //标题
        setTitle("问 答",Color.WHITE);
        //返回按钮
        setBackArrow(R.mipmap.write_fanhui);

        // initView must run first, because initListeners attaches listeners to the views it looks
        // up.
        initView();
        initListeners();
    }

    private void initListeners() {
        sumbitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = contentEt.getText().toString();
                // Empty text shows a toast and sends nothing. Whitespace-only text such as "  " is
                // not empty, so it passes and is posted.
                if (!"".equals(content)  && content !=null) {
                    postQuestion();
                } else {
                    mToast("提问不能为空");
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns Object, hence the cast. The tapped question is forwarded
                // together with both ids so the answer screen can identify the lesson.
                ClassVideoPopQuestion  classVideoPopQuestion=  (ClassVideoPopQuestion) classVideoContentPopQuestionAdapter.getItem(position);
                Intent i = new Intent(ClassVideoContentPopQuestionActivity.this, ClassVideoContentPopAnswerActivity.class);
                i.putExtra("classVideoPopQuestion",classVideoPopQuestion);
                i.putExtra("classId",classId);
                i.putExtra("classTimeId",classTimeId);
                startActivity(i);

            }
        });
    }

    private void initView() {

        // Shown once, before the first load. Only the handler dismisses it, on either success or
        // error.
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···",
                0, false, true);
        listView = (ListView) findViewById(R.id.class_video_content_pop_question_activity_listview);
        noTv = (TextView) findViewById(R.id.class_video_content_pop_question_activity_no_tv);
        contentEt = (EditText) findViewById(R.id.class_video_content_pop_question_activity_content_et);
        sumbitBt = (Button) findViewById(R.id.class_video_content_pop_question_activity_sumbit_bt);


        intent = getIntent();
        classId = intent.getStringExtra("classId");
        classTimeId = intent.getStringExtra("classTimeId");
        // Read once when the screen is created; only postQuestion sends it.
        token = MyApplication.getToken();
        Log.e(TAG, "getSumbitClassTimeRequest: " + classId);
        Log.e(TAG, "getSumbitClassTimeRequest: " + classTimeId);

        gson = new Gson();
        // One client serves every request from this screen. A connect or write stall over 10 s, or
        // a read stall over 30 s, ends in onFailure and therefore in message 400.
        okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        popQuestionList = new ArrayList<>();



    }

    private void initData() {

        // A zero-length list shows the noTv hint instead of an empty list view.
        if(popQuestionList.size() ==0){
            noTv.setVisibility(View.VISIBLE);
        }else{
            noTv.setVisibility(View.GONE);
        }
        classVideoContentPopQuestionAdapter = new ClassVideoContentPopQuestionAdapter(this,popQuestionList);
        listView.setAdapter(classVideoContentPopQuestionAdapter);
        classVideoContentPopQuestionAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches every time the screen returns to the foreground, for example after coming back
        // from the answer screen, so the list stays current.
        postQuestionList();
    }

    private void postQuestionList() {
        // The list request sends only the course and lesson ids; the token is not included.
        RequestBody requestBody = new FormBody.Builder()
                .add("courseId",classId)
                .add("lessonId",classTimeId)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.learning-portal.example/portal-app/mapi_v2/Course/getQuestionList")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
              handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads and consumes the whole body on the callback thread. It can only
                // be read once.
                String result = response.body().string();
                Log.e(TAG, "onResponse: " + result);

                try {
                    JsonParser parser = new JsonParser();
                    // getAsJsonArray throws if the top level is not an array, for example an error
                    // object. The catch below turns that into message 400.
                    JsonArray jarray = parser.parse(result).getAsJsonArray();
                    List<ClassVideoPopQuestion> questions = new ArrayList<>();
                    for (JsonElement obj : jarray) {
                        // The field is overwritten for each element and ends up holding the last
                        // question. The local list is what gets sent on.
                        classVideoPopQuestion = gson.fromJson(obj, ClassVideoPopQuestion.class);
                        questions.add(classVideoPopQuestion);
                    }
                    // obtainMessage attaches the list as obj, and sendToTarget delivers it to the
                    // handler on the main thread.
                    handler.obtainMessage(SUCESS_CLASS, questions).sendToTarget();
                }catch (Exception e){
                    handler.sendEmptyMessage(400);
                }


            }
        });
    }

    /**
     * Sends the token, the question text as title, and both ids. The reply is parsed exactly like
     * the list reply, and the handler shows it directly as the new list without a separate fetch.
     */
    private void postQuestion() {

        RequestBody requestBody = new FormBody.Builder()
                .add("token",token)
                .add("title",content)
                .add("courseId",classId)
                .add("lessonId",classTimeId)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.learning-portal.example/portal-app/mapi_v2/Course/postQuestion")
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
                    JsonParser parser = new JsonParser();
                    JsonArray jarray = parser.parse(result).getAsJsonArray();
                    List<ClassVideoPopQuestion> questions = new ArrayList<>();
                    for (JsonElement obj : jarray) {
                        classVideoPopQuestion = gson.fromJson(obj, ClassVideoPopQuestion.class);
                        questions.add(classVideoPopQuestion);
                    }
                    handler.obtainMessage(SUCESS_CLASS, questions).sendToTarget();
                }catch (Exception e){
                    // Unlike the list request, this path logs the exception before reporting the
                    // error.
                    Log.e(TAG, "onResponse: " + e.toString());
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }



}
