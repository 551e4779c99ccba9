/*
 * Loads the user's followed people from the server each time the screen resumes, keeps only those
 * whose type is "1", and shows them in a list. onCreate shows a progress dialog and builds the
 * HTTP client and token before onResume first sends the request. The OkHttp callback runs off the
 * main thread, so it only replaces userList and posts a message code. The handler then dismisses
 * the progress dialog and, on success, rebuilds the adapter or, on failure, shows a server-error
 * toast. Tapping a row opens that person's detail screen, and the toolbar icon opens a search
 * screen.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.FocusStudentAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.User;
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

public class FocusStudentActivity extends BaseActivity {
    FocusStudentAdapter focusStudentAdapter;
    private List<User> userList;
    private ListView listView;
    /**
     * Written only from the network callback as a scratch variable for each parsed element.
     */
    User user;
    Intent intent;
    String token;
    private static final String TAG = "FocusStudentActivity";
    TextView noHintTv;
    Gson gson;
    OkHttpClient okHttpClient;
    /**
     * Success message code; code 400 marks any failure.
     */
    static final int SUCESS_CLASS = 1;
    /**
     * Built with the no-argument constructor on the main thread, so the handler runs on the main
     * thread's looper and can safely touch views posted from the network thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    initData();
                    break;
                // Sent both for a network failure and for a response that cannot be parsed as a
                // JSON array.
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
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
        setContentLayout(R.layout.activity_focus_student);
        setTitle("关注学员", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        setImageViewIv(R.mipmap.focus_search);
        initView();
        initListeners();
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter, which initData rebuilds after each load, so the position
                // matches the rows currently shown.
                User user = (User) focusStudentAdapter.getItem(position);
                String userId = user.getUser_id();
                Log.e(TAG, "onItemClick: " + userId);
                Intent intent = new Intent(FocusStudentActivity.this, FocusStudentContentActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("token", token);
                startActivity(intent);
            }
        });
        setIvOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(FocusStudentActivity.this, FocusStudentSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        // The progress dialog is opened only here, but every load's reply dismisses it, including
        // replies to loads from later resumes.
        SuccinctProgress.showSuccinctProgress(FocusStudentActivity.this, "请求数据中··", 0, false, true);
        listView = (ListView) findViewById(R.id.focus_student_activity_listview);
        noHintTv = (TextView) findViewById(R.id.focus_student_activity_hint);
        token = MyApplication.getToken();
        gson = new Gson();
        // The 10-second connect and write timeouts and the 30-second read timeout bound how long
        // the dialog can stay up before onFailure posts code 400.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        userList = new ArrayList<User>();
    }

    private void initData() {
        // An empty result hides nothing but shows the hint text; the empty adapter is still set,
        // so the list is cleared.
        if (userList.size() != 0) {
            noHintTv.setVisibility(View.GONE);
        } else {
            noHintTv.setVisibility(View.VISIBLE);
        }
        focusStudentAdapter = new FocusStudentAdapter(FocusStudentActivity.this, userList);
        listView.setAdapter(focusStudentAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        postClassData();
    }
    //获取网络数据
    private void postClassData() {
        okHttpClient.newCall(getRequest("/User/findFriend")).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The whole body is read as a string before parsing. An IOException here
                // propagates out of onResponse, so no message is posted for it.
                String result = response.body().string();
                Log.e(TAG, "onResponse: " + result);
                try {
                        // Results go into a new list that replaces userList in one assignment, so
                        // the handler never sees a half-filled list. For example, three elements
                        // with types "1", "2", "1" give a list of two users.
                        List<User> students = new ArrayList<User>();
                        JsonParser parser = new JsonParser();
                        JsonArray jarray = parser.parse(result).getAsJsonArray();
                        for (JsonElement obj : jarray) {
                            user = gson.fromJson(obj, User.class);
                            // The constant comes first, so a null type is skipped instead of
                            // throwing.
                            if("1".equals(user.getType())){
                                students.add(user);
                            }
                        }
                        userList = students;
                    handler.sendEmptyMessage(SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });


    }
    /**
     * Sends the stored token as the only form field in a POST; the given path is appended to the
     * fixed API base address.
     */
    private Request getRequest(String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.api-host.example/app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }
}
