/*
 * Loads the teachers the current user follows and lists them, with a search icon and a tap-through
 * to each teacher's page. Each onResume posts the login token on OkHttp's background thread, keeps
 * only the users whose type is "2", and swaps the result into userList. The handler then binds the
 * list on the main thread, or shows a toast on failure. The click listener reads userList by row
 * position to choose the teacher to open.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/* 关注的老师：每次回到页面都重新获取，点击进入老师主页，右上角查找老师 */
public class FocusTeacherActivity extends BaseActivity {
    /**
     * Message code for a finished load; the only other code sent, 400, falls into the handler's
     * else branch and shows the server-error toast.
     */
    static final int SUCESS_CLASS = 1;
    ListView listView;
    TextView noHintTv;
    /**
     * Replaced as a whole by each successful load rather than edited in place; the item click
     * listener indexes into whatever list is current.
     */
    List<User> userList = new ArrayList<User>();
    Gson gson = new Gson();
    OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Created while the activity is constructed on the main thread, so it runs there and may touch
     * views; it closes the progress dialog from onResume for both outcomes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SuccinctProgress.dismiss();
            if (msg.what == SUCESS_CLASS) {
                // An empty result shows the hint text; for example, a reply holding only type "1"
                // users leaves the list empty and the hint visible.
                noHintTv.setVisibility(userList.size() != 0 ? View.GONE : View.VISIBLE);
                listView.setAdapter(new FocusStudentAdapter(FocusTeacherActivity.this, userList));
            } else {
                Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_focus_teacher);
        setTitle("关注教师", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        setImageViewIv(R.mipmap.focus_search);
        listView = (ListView) findViewById(R.id.focus_teacher_activity_listview);
        noHintTv = (TextView) findViewById(R.id.focus_teacher_activity_hint);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FocusTeacherActivity.this, FocusTeacherContentActivity.class);
                // Passes the tapped teacher's user_id under the extra "userId" for the teacher
                // page.
                intent.putExtra("userId", userList.get(position).getUser_id());
                startActivity(intent);
            }
        });
        // Handles taps on the icon set just above with setImageViewIv.
        setIvOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FocusTeacherActivity.this, FocusTeacherSearchActivity.class));
            }
        });
    }

    /**
     * Reloads on every resume, including the first one after onCreate, so the list reflects
     * whatever changed while another screen was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        SuccinctProgress.showSuccinctProgress(this, "请求数据中··", 0, false, true);
        Request request = new Request.Builder()
                .url(" https://www.api-host.example/app/mapi_v2/User/findFriend")
                .post(new FormBody.Builder().add("token", MyApplication.getToken()).build())
                .build();
        // The callback runs on an OkHttp worker thread, so results reach the views only through
        // the handler.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    List<User> teachers = new ArrayList<User>();
                    // Expects a top-level JSON array; any other shape throws, and the catch below
                    // turns that into message 400.
                    for (JsonElement obj : new JsonParser().parse(result).getAsJsonArray()) {
                        User user = gson.fromJson(obj, User.class);
                        //"1"是学员，"2"是老师
                        if ("2".equals(user.getType())) {
                            teachers.add(user);
                        }
                    }
                    // Assigned only after the whole array has parsed, so an error partway through
                    // leaves the previous list untouched.
                    userList = teachers;
                    handler.sendEmptyMessage(SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }
}
