/*
 * Lists the members of a chat room and opens a member's profile when one is tapped. onCreate shows
 * a progress dialog, prepares the HTTP client and reads the room id from the launching intent,
 * then posts it with the token to the chat room endpoint. The OkHttp callback parses the JSON
 * array into the member list on its worker thread and then messages the handler. The handler
 * dismisses the progress dialog and only then builds and attaches the adapter on the main thread.
 * Failures and parse errors both end as a 400 message that dismisses the progress dialog and shows
 * a toast.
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
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.SchoolFriendClassStudentAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.SchoolFriendClassStudent;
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

public class SchoolFriendClassActivity extends BaseActivity {


    ListView listView;
    /**
     * Handler code for a fully parsed member list; failures use 400 instead.
     */
    static final int SUCESS_CLASS = 1;
    SchoolFriendClassStudent schoolFriendClassStudent;
    OkHttpClient okHttpClient;
    Gson gson;
    String classId;
    Intent intent;
    List<SchoolFriendClassStudent> schoolFriendClassStudentList;
    String token;
    SchoolFriendClassStudentAdapter schoolFriendClassStudentAdapter;
    private static final String TAG = "SchoolFriendClassActivi";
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
        setContentLayout(R.layout.activity_school_friend_class);
        setBackArrow(R.mipmap.write_fanhui);
        setTitle("群成员列表",Color.WHITE);
        initView();
        initListeners();
        postClassData();
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tapped member from the adapter by position and passes that member's
                // user id to the profile screen; rows exist only after a load succeeds, so the
                // adapter is set whenever this runs.
                SchoolFriendClassStudent schoolFriendClassStudent = (SchoolFriendClassStudent) schoolFriendClassStudentAdapter.getItem(position);
                String userId = schoolFriendClassStudent.getUserId();
                Log.e(TAG, "onItemClick: "+userId );
                Intent intent = new Intent(SchoolFriendClassActivity.this, FocusStudentContentActivity.class);
                intent.putExtra("userId",userId);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        listView = (ListView) findViewById(R.id.school_friend_class_activity_listview);
        token = MyApplication.getToken();
        gson = new Gson();
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        intent = getIntent();
        // The room id arrives under the "userId" key, and getRequest sends it as classId.
        classId = intent.getStringExtra("userId");
        schoolFriendClassStudentList = new ArrayList<>();

    }

    /**
     * Called only from the handler after parsing has finished, so the adapter sees the complete
     * list from its first draw.
     */
    private void initData() {
        schoolFriendClassStudentAdapter = new SchoolFriendClassStudentAdapter(SchoolFriendClassActivity.this, schoolFriendClassStudentList);
        listView.setAdapter(schoolFriendClassStudentAdapter);
    }

    private void postClassData() {
        Call call = okHttpClient.newCall(getRequest("/Follow/getChatRoom"));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                Log.e(TAG, "onResponse: " + result);
                try {
                    JsonParser parser = new JsonParser();
                    JsonArray jarray = parser.parse(result).getAsJsonArray();
                    // Members are appended as they parse; if one element fails partway, the
                    // earlier ones stay in the list, but the handler gets 400 and no adapter is
                    // created.
                    for (JsonElement obj : jarray) {
                        schoolFriendClassStudent = gson.fromJson(obj, SchoolFriendClassStudent.class);
                        schoolFriendClassStudentList.add(schoolFriendClassStudent);
                    }

                    handler.sendEmptyMessage(SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }

            }
        });
    }


    /**
     * The form carries only the token and classId, which is posted to the given path on the app's
     * API base.
     */
    private Request getRequest(String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("classId", classId)
                .build();


        Request request = new Request.Builder()
                .url(" https://www.campus-app.example/app/mapi_v2" + url)
                .post(requestBody)
                .build();

        return request;

    }
}
