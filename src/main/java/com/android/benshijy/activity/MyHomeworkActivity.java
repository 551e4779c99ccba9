/*
 * Shows the user's homework grouped by course. On creation, and again on each restart, it posts to
 * the course-list endpoint and fills a spinner with the returned courses. Whenever a course is
 * selected, it posts that course's id to the homework endpoint and shows the returned items in a
 * list. OkHttp callbacks run off the main thread, so they only parse JSON and post a message; the
 * Handler then dismisses the progress dialog and builds the spinner or list adapter on the main
 * thread. Both requests carry the token read once in init, so init must run before either request.
 */
package com.android.benshijy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.ClassVideoContentHomeworkAdapter;
import com.android.benshijy.adapter.MyHomeworkSpinnerAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.Homework;
import com.android.benshijy.entity.MyHomeworkSpinner;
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
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MyHomeworkActivity extends BaseActivity {

    private static final String TAG = "MyHomeworkActivity";

    /**
     * Message code sent once the course list has parsed with a non-null data list; 400 is the
     * shared failure code for network errors, parse errors and a missing data list.
     */
    static final int SUCESS_CLASS = 0x01;//成功

    /**
     * Message code whose obj carries the parsed List of Homework for the selected course.
     */
    static final int SUCESS_HOMEWORK_CLASS = 0x02;//成功

    MyHomeworkSpinnerAdapter myHomeworkSpinnerAdapter;

    ClassVideoContentHomeworkAdapter classVideoContentHomeworkAdapter;

    ListView listView;

    List<MyHomeworkSpinner.Data> dataList;

    TextView noTv;

    Spinner spinner;

    /**
     * Course id of the current spinner selection; the selection listener writes it right before
     * each homework request, and it is sent as a form field.
     */
    int courseId;

    MyHomeworkSpinner myHomeworkSpinner;

    Homework homework;

    OkHttpClient okHttpClient;

    Gson gson;
    String token;

    /**
     * Backing list handed to the homework adapter; only the Handler clears and refills it, so it
     * is changed on the main thread.
     */
    List<Homework> homeworkList;


    /**
     * Created during activity construction on the main thread, so messages posted from the network
     * callback threads are handled there. Each listed branch dismisses the progress dialog shown
     * before the request, and unlisted codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    initSpinner();
                    break;
                case SUCESS_HOMEWORK_CLASS:
                    SuccinctProgress.dismiss();
                    homeworkList.clear();
                    // The copy replaces the whole list, so a new selection never keeps rows from
                    // the previous course.
                    homeworkList.addAll((List<Homework>) msg.obj);
                    initList();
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
        setContentLayout(R.layout.activity_my_homework);
        setTitle("作 业", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);

        // init must come first: the listener uses spinner, and the request reads okHttpClient and
        // token, which init assigns.
        init();
        initListener();
        postClassData();

    }

    /**
     * 使用集合
     */
    private void initList() {
        // With an empty result the no-data text shows and the empty adapter is still set, which
        // clears the rows of a previously selected course.
        if (homeworkList.size() != 0) {
            noTv.setVisibility(View.GONE);
        } else {
            noTv.setVisibility(View.VISIBLE);
        }
        classVideoContentHomeworkAdapter = new ClassVideoContentHomeworkAdapter(MyHomeworkActivity.this, homeworkList);
        listView.setAdapter(classVideoContentHomeworkAdapter);
        classVideoContentHomeworkAdapter.notifyDataSetChanged();

    }

    /**
     * 初始化
     */
    private void initSpinner() {
        //初始化里面的值
        dataList = myHomeworkSpinner.getData();
        // An empty course list hides the spinner and shows noTv, so there is no course to select
        // and no homework request follows.
        if (dataList.size() != 0) {
            noTv.setVisibility(View.GONE);
        } else {
            noTv.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
        }
        // Once the adapter is set, selections on the spinner go through initListener, which
        // requests homework for the chosen course.
        myHomeworkSpinnerAdapter = new MyHomeworkSpinnerAdapter(MyHomeworkActivity.this, dataList);
        spinner.setAdapter(myHomeworkSpinnerAdapter);


    }

    private void initListener() {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item at the selected position is cast to a course entry; its course
                // id drives the request below.
                MyHomeworkSpinner.Data data = (MyHomeworkSpinner.Data) myHomeworkSpinnerAdapter.getItem(position);
                courseId = data.getCourseId();
                postHomeworkData();//点击发起请求，返回数据
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    private void init() {
        listView = findViewById(R.id.my_homework_activity_listview);
        noTv = findViewById(R.id.my_homework_activity_no_tv);
        spinner = findViewById(R.id.my_homework_activity_spinner);

        // 创建OKHTTPClient对象
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//连接超时
                .writeTimeout(10, TimeUnit.SECONDS)//写入
                .readTimeout(30, TimeUnit.SECONDS)//读取
                .build();
        gson = new Gson();
        token = MyApplication.getToken();


        //初始化
        myHomeworkSpinner = new MyHomeworkSpinner();
        dataList = new ArrayList<>();
        homework = new Homework();
        homeworkList = new ArrayList<>();


    }

    /**
     * 作业的接口
     */
    private void postHomeworkData() {
        SuccinctProgress.showSuccinctProgress(MyHomeworkActivity.this, "请求数据中···", 0, false, true);


        // enqueue runs the call on OkHttp's worker threads, so the callbacks below must not touch
        // views directly and post to the handler instead.
        okHttpClient.newCall(getHomeworkRequest("/Course/homework")).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //失败的时候
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully as a string before parsing; an IOException here
                // propagates out of the callback instead of reaching the catch below.
                String result = response.body().string();
                //对请求返回数据进行解析
                try {
                    Log.e(TAG, "onResponse: " + result);
                    List<Homework> homeworks = new ArrayList<>();
                    JsonParser parser = new JsonParser();
                    //利用循环获取json数组里面的元素
                    JsonArray jarray = parser.parse(result).getAsJsonArray();
                    for (JsonElement obj : jarray
                    ) {
                        //gson对数组里面的元素进行转换得到每一个json对象
                        homework = gson.fromJson(obj, Homework.class);
                        //把得到的每一个对象装到list集合里
                        homeworks.add(homework);

                    }
                    // The new list travels as msg.obj, so the main thread, not this worker, copies
                    // it into homeworkList.
                    handler.obtainMessage(SUCESS_HOMEWORK_CLASS, homeworks).sendToTarget();
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }

            }
        });

    }


    private Request getHomeworkRequest(String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("courseId", String.valueOf(courseId))
                .build();
        Request request = new Request.Builder()
                .url(" https://www.app-server.example/server-app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-fetches the course list whenever the activity is restarted, which rebuilds the
        // spinner adapter with fresh data.
        postClassData();
    }



    /**
     * 班级的接口
     */
    private void postClassData() {
        SuccinctProgress.showSuccinctProgress(MyHomeworkActivity.this, "请求数据中···", 0, false, true);


        okHttpClient.newCall(getRequest("/Course/myHomework")).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //失败的时候
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e(TAG, "onResponse: " + result);
                //对请求返回数据进行解析
                try {
                    myHomeworkSpinner = gson.fromJson(result, MyHomeworkSpinner.class);
                    // A missing data array counts as failure, so initSpinner can call getData
                    // without a null check.
                    handler.sendEmptyMessage(myHomeworkSpinner == null || myHomeworkSpinner.getData() == null ? 400 : SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });

    }

    private Request getRequest(String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("limit", "200")
                .build();
        Request request = new Request.Builder()
                .url(" https://www.app-server.example/server-app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }
}
