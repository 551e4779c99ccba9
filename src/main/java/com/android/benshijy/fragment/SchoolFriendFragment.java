/*
 * Lists the user's school friends and opens a private chat with the one tapped. The inflated view
 * is kept in a field, and onCreateView reuses it when it already exists. Fields and listeners are
 * set up on every call. The friend list is fetched again on each onResume, parsed from a JSON
 * array on the OkHttp thread, and passed in the message object to the handler. The handler copies
 * it into the fragment's own list and sets a new adapter.
 */
package com.android.benshijy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.activity.SchoolFriendChatActivity;
import com.android.benshijy.adapter.SchoolFriendAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.SchoolFriendUser;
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

/**
 * 我的校友：关注的人，按首字母分组，点击进入私聊
 */
public class SchoolFriendFragment extends Fragment {

    private static final String TAG = "SchoolFriendFragment";
    View view;
    private ListView listView;
    TextView noTv;
    Intent intent;
    /**
     * Message code for a parsed friend list; msg.obj then carries the List of SchoolFriendUser.
     */
    static final int SUCESS_FRIEND = 1;
    OkHttpClient okHttpClient;
    String token;
    /**
     * The fragment's own list; initData clears and refills it instead of storing the parsed list.
     */
    List<SchoolFriendUser> schoolFriendUserList;
    SchoolFriendAdapter schoolFriendAdapter;
    Gson gson;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView returns the same view without
        // inflating it again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_school_friend, container, false);
        }
        // Runs on every onCreateView, so the list, token, Gson and client are rebuilt even when
        // the view is reused.
        initView();
        initListeners();
        return view;
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.school_friend_fragment_listView);
        noTv = (TextView) view.findViewById(R.id.school_friend_fragment_no_tv);
        schoolFriendUserList = new ArrayList<>();
        token = MyApplication.getToken();
        gson = new Gson();
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen SchoolFriendUser object goes into the intent as the
                // "schoolFriendUser" extra.
                intent = new Intent(getActivity(), SchoolFriendChatActivity.class);
                intent.putExtra("schoolFriendUser", (SchoolFriendUser) schoolFriendAdapter.getItem(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the fragment resumes, which picks up changes made while
        // another screen was in front.
        postFriendData();
    }

    /**
     * Replaces the contents rather than appending, so repeated onResume loads never duplicate
     * rows. An empty list shows the "no" text.
     */
    private void initData(List<SchoolFriendUser> list) {
        schoolFriendUserList.clear();
        schoolFriendUserList.addAll(list);
        noTv.setVisibility(schoolFriendUserList.size() != 0 ? View.GONE : View.VISIBLE);
        schoolFriendAdapter = new SchoolFriendAdapter(getActivity(), schoolFriendUserList);
        listView.setAdapter(schoolFriendAdapter);
    }

    /**
     * Unlike the other lists, no progress dialog is shown, so the 400 branch has nothing to
     * dismiss.
     */
    private void postFriendData() {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.campus-app.example/app/mapi_v2/User/getFriendList")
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
                    Log.e(TAG, "onResponse: " + result);
                    List<SchoolFriendUser> list = new ArrayList<>();
                    // Expects a top-level JSON array. Any other shape throws and is reported as
                    // 400.
                    JsonArray jarray = new JsonParser().parse(result).getAsJsonArray();
                    for (JsonElement obj : jarray) {
                        list.add(gson.fromJson(obj, SchoolFriendUser.class));
                    }
                    // The parsed list travels in msg.obj instead of a field, so nothing shared is
                    // written from the network thread.
                    handler.sendMessage(handler.obtainMessage(SUCESS_FRIEND, list));
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 400:
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
                case SUCESS_FRIEND:
                    // Unchecked cast; it relies on SUCESS_FRIEND messages always carrying the list
                    // built in onResponse.
                    initData((List<SchoolFriendUser>) msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
