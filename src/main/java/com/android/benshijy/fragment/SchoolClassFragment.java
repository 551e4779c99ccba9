/*
 * Shows the user's chat rooms from the server and opens a RongIM chat-room conversation when one
 * is tapped. onCreateView inflates its view only once, but runs initView and initListeners on
 * every call. initView creates an empty list, reads the token, builds the HTTP client and
 * registers a chat-room listener. onResume fetches the room list each time the fragment resumes.
 * The JSON array is parsed on the OkHttp thread into a new list and passed in a message. The
 * handler copies it into schoolFriendClassList and rebuilds the adapter, so that field is written
 * only on the handler's thread, while the worker thread only reads its size.
 */
package com.android.benshijy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.SchoolFriendClassAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.SchoolFriendClass;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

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

public class SchoolClassFragment extends Fragment {

    private static final String TAG = "SchoolClassFragment";
    View view;
    private ListView listView;
    TextView noTv;
    Intent intent;
    /**
     * Message code whose msg.obj carries the parsed room list; failures use code 400.
     */
    static final int SUCESS_CLASS =1;
    OkHttpClient okHttpClient;
    String token;
    /**
     * Created empty by initView and refilled only by the handler; postClassData compares the size
     * of each new response against it.
     */
    List<SchoolFriendClass> schoolFriendClassList;
    SchoolFriendClass schoolFriendClass;
    SchoolFriendClassAdapter schoolFriendClassAdapter;
    Gson gson;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across calls and inflated once. initView still runs each time, so the
        // list starts empty again and the next response always rebuilds it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_school_class, container, false);
        }
        initView();
        initListeners();
        return view;
    }
    private void initData() {
        // The no-rooms text shows only for an empty list. A new adapter is built over the same
        // list instance each time.
        if (schoolFriendClassList.size()!=0)
        {
            noTv.setVisibility(View.GONE);
        }else {
            noTv.setVisibility(View.VISIBLE);
        }
        schoolFriendClassAdapter = new SchoolFriendClassAdapter(getActivity(), schoolFriendClassList);
        listView.setAdapter(schoolFriendClassAdapter);
    }
    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SchoolFriendClass schoolFriendClass = (SchoolFriendClass) schoolFriendClassAdapter.getItem(position);
                // The room's course id is used as the chat-room target id and its course name as
                // the title.
                RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.CHATROOM, schoolFriendClass.getCourseId(), schoolFriendClass.getCourseName());
            }
        });

    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.school_class_fragment_listView);
        noTv = (TextView) view.findViewById(R.id.school_class_fragment_no_tv);
        schoolFriendClassList = new ArrayList<>();
        // Read each time initView runs; getRequest sends it as the only form field.
        token = MyApplication.getToken();
        gson = new Gson();
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        RongIMClient.getInstance();
                // Joining, joined and quit events are only logged; only errors reach the user.
                RongIMClient.setChatRoomActionListener(new RongIMClient.ChatRoomActionListener() {
                    @Override
                    public void onJoining(String chatRoomId) {
                        Log.e(TAG, "onJoining: "+chatRoomId );
                    }

                    @Override
                    public void onJoined(String chatRoomId) {
                        Log.e(TAG, "onJoined: "+chatRoomId);
                    }

                    @Override
                    public void onQuited(String chatRoomId) {
                        Log.e(TAG, "onQuited: "+chatRoomId );
                    }

                    @Override
                    public void onError(String chatRoomId, final RongIMClient.ErrorCode code) {
                        // a fragment no longer attached has no screen to tell
                        final FragmentActivity activity = getActivity();
                        // A fragment that is no longer attached has no activity, so the error is
                        // dropped.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Log.e(TAG, "run: "+String.valueOf(code) );

                                // The two network error codes get a network-unavailable toast; any
                                // other code gets a join-failed toast.
                                if (code == RongIMClient.ErrorCode.RC_NET_UNAVAILABLE || code == RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID) {
                                    Toast.makeText(activity, "网络不可用", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, "加入聊天室失败", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                    }
                });
            }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, for example after coming back from a conversation.
        postClassData();
    }
    // Rebuilds the shown list only when it is empty or the server returns more chat rooms than it holds
    private void postClassData() {
        okHttpClient.newCall(getRequest("/Follow/getChatRoomList")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.e(TAG, "onResponse: " + result);
                    if (schoolFriendClassList.size()==0)
                    {
                        List<SchoolFriendClass> list = new ArrayList<>();
                        JsonParser parser = new JsonParser();
                        // The response must be a top-level JSON array; anything else throws and is
                        // reported as code 400.
                        JsonArray jarray = parser.parse(result).getAsJsonArray();
                        for (JsonElement obj : jarray) {
                            schoolFriendClass = gson.fromJson(obj, SchoolFriendClass.class);
                            list.add(schoolFriendClass);
                        }
                        handler.sendMessage(handler.obtainMessage(SUCESS_CLASS, list));
                    }else {
                        List<SchoolFriendClass> rooms = new ArrayList<>();
                        JsonParser parser = new JsonParser();
                        JsonArray jarray = parser.parse(result).getAsJsonArray();
                        for (JsonElement obj : jarray) {
                            schoolFriendClass = gson.fromJson(obj, SchoolFriendClass.class);
                            rooms.add(schoolFriendClass);
                        }
                        // Only a longer list replaces the current one. Holding 3 rooms, a response
                        // of 4 is posted, while a response of 3 or 2 is ignored, so rooms removed
                        // on the server stay listed.
                        if (rooms.size() > schoolFriendClassList.size()) {
                            handler.sendMessage(handler.obtainMessage(SUCESS_CLASS, rooms));
                        }else {
                            Log.e(TAG, "onResponse: " );
                        }
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });

    }
    /**
     * Builds a POST to the mapi_v2 base address plus the given path, with the token as the only
     * form field.
     */
    private Request getRequest(String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://api.learning.example/app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 400:
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
                case SUCESS_CLASS:
                    // Clears and refills the existing list rather than replacing it, so the field
                    // keeps pointing at the list the adapter is given.
                    schoolFriendClassList.clear();
                    schoolFriendClassList.addAll((List<SchoolFriendClass>) msg.obj);
                    initData();
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
