/*
 * Runs a one-to-one chat screen with the friend passed in as the "schoolFriendUser" extra,
 * combining message history loaded over HTTP with live messages from a websocket. onCreate binds
 * views and state in init, wires listeners, requests the first history page and starts a
 * background thread that connects the shared ChatClient socket. HTTP callbacks parse JSON off the
 * main thread and post the lists to the handler, which merges them into the history list and
 * resets the adapter. Socket messages reach the adapter through runOnUiThread instead. Scrolling
 * to the top loads older pages until the server returns an empty array, and onDestroy closes the
 * socket.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.SchoolFriendChatAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.Chat;
import com.android.benshijy.entity.SchoolFriendChat;
import com.android.benshijy.entity.SchoolFriendUser;
import com.android.benshijy.java_chat.ChatClient;
import com.android.benshijy.java_chat.ReMessage;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SchoolFriendChatActivity extends BaseActivity {

    private static final String TAG = "SchoolFriendChatActivit";
    ListView listView;
    EditText msgEt;
    TextView sendTv;
    /**
     * Handler message codes: 1 delivers the first history page, 3 an older page, and 4 signals
     * there are no more pages; the handler also treats 400 as any network or parse failure.
     */
    static final int SUCESS_CLASS = 1;
    static final int SUCESS_UPDATA = 3;
    static final int SUCESS_UPDATA_FLAG = 4;
    SharedPreferences sharedPreferences;
    String pic;
    /**
     * Offset sent as "start" when paging; it is set to the number of messages already held just
     * before each older-page request.
     */
    int start = 0;
    /**
     * Stays true until a paging request returns "[]"; after that, scrolling to the top sends no
     * more requests.
     */
    boolean isClassUpdata = true;
    SchoolFriendChat schoolFriendChat;
    OkHttpClient okHttpClient;
    Gson gson;
    /**
     * Held in the reverse of the order the server returns, and the adapter shows it in that order;
     * the handler below shows how pages are merged.
     */
    List<SchoolFriendChat> schoolFriendChatList;
    String token;
    String userId;
    SchoolFriendChatAdapter schoolFriendChatAdapter;
    SchoolFriendUser schoolFriendUser;
    Intent intent;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    // The first page is appended as received, and initListview then reverses the
                    // whole list for display.
                    schoolFriendChatList.addAll((List<SchoolFriendChat>) msg.obj);
                    initListview();
                    break;
                case SUCESS_UPDATA:
                    SuccinctProgress.dismiss();
                    // Undoes the display reversal, appends the older page after what is loaded,
                    // and lets upDataListData reverse again so the new page lands at the top: held
                    // [a,b,c] from received [c,b,a] plus page [z,y] gives [c,b,a,z,y], then
                    // [y,z,a,b,c].
                    Collections.reverse(schoolFriendChatList);
                    schoolFriendChatList.addAll((List<SchoolFriendChat>) msg.obj);
                    upDataListData();
                    break;
                case SUCESS_UPDATA_FLAG:
                    SuccinctProgress.dismiss();
                    isClassUpdata = false;
                    break;
                case 400:
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;

            }
            super.handleMessage(msg);
        }
    };
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                initChatClient();
            } catch (Exception e) {

            }
        }
    };
    /**
     * Connects the socket off the main thread; any exception thrown by initChatClient is caught
     * and dropped in the runnable above.
     */
    Thread thread = new Thread(runnable);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_school_friend_chat);
        setBackArrow(R.mipmap.write_fanhui);
        init();
        initListener();
        postClassData();
        // Must start after init, because the socket callback reads gson, userId and the adapter
        // set there; it runs alongside the history request, so either can finish first.
        thread.start();
    }

    private void initChatClient() {
        //建立连接
        ChatClient.getInstance().initWebSocket(MyApplication.getUser_id(), new ReMessage() {
            @Override
            public void getMessage(String messageContent) {
                final Chat chat = gson.fromJson(messageContent,Chat.class);
                // The sender field is split on "===" and its first part is taken as a user id;
                // only messages from the open friend or from the current user are shown, e.g. a
                // sender "42===x" passes when userId is "42".
                if (chat != null && chat.getFrom() != null && (userId.equals(chat.getFrom().split("===")[0]) || MyApplication.getUser_id().equals(chat.getFrom().split("===")[0]))){
                    Log.e(TAG, "getMessage: "+chat.toString() );
                    Log.e(TAG, "getMessage: "+messageContent );
                    //解析完成之后，将消息展示到界面上
                    final SchoolFriendChat schoolFriendChat = new SchoolFriendChat();
                    schoolFriendChat.setContent(chat.getSendMsg());
                    schoolFriendChat.setCreatedTime(chat.getDate());
                    schoolFriendChat.setFromId(chat.getFrom().split("===")[0]);

                    // The adapter and ListView must be touched on the UI thread, while this
                    // callback runs on ChatClient's thread, so the update is posted with
                    // runOnUiThread.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            schoolFriendChatAdapter.setFriendHeadImageURL(schoolFriendUser.getUserHeadImage());
                            schoolFriendChatAdapter.addItem(schoolFriendChat);
                            // Selecting the count, one past the last index, keeps the view
                            // scrolled to the message just appended.
                            listView.setSelection(schoolFriendChatAdapter.getCount());
                        }
                    };
                    runOnUiThread(runnable);
                }
            }
        });
        ChatClient.getInstance().connectWebSocket();
    }

    private void initListener() {
        // The header icon opens the friend's profile screen, passing the friend's id as "userId".
        setIvOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(SchoolFriendChatActivity.this, FocusStudentContentActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });

        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = msgEt.getText().toString();
                // Only exactly empty input is rejected; text made only of spaces is still sent.
                if ("".equals(content)){
                    mToast("发送内容不能为空");
                    return;
                }
                try {
                    // The message goes out only through the socket and is not added to the list
                    // here; the list grows only through getMessage, whose filter also accepts the
                    // current user's id as sender.
                    ChatClient.getInstance().sendMessage(userId,
                            content);
                    Log.e(TAG, "onClick: "+userId);
                    // Cleared only after sendMessage returns without throwing, so the typed text
                    // stays in the box when sending fails.
                    msgEt.getText().clear();
                }catch (Exception e){
                    mToast("网络连接异常，正在尝试重连请稍后再试");
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Paging runs only when scrolling stops with the first row visible and
                        // more pages may exist; start becomes the current list size, e.g. holding
                        // 20 messages sends start=20.
                        if (view.getFirstVisiblePosition() == 0) {
                            if (isClassUpdata) {
                                start = schoolFriendChatList.size();
                                postUpdataData(start);
                            }

                        }

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 检测listview 是否滑动到底部
     */
    public boolean isListViewReachBottomEdge(final AbsListView listView) {
        // True only when the last item is visible and its bottom edge lies within the list's
        // height; the child index is the adapter position minus the first visible position, e.g.
        // positions 4 to 9 of 10 give child 5.
        boolean result = false;
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
            final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            if (listView.getHeight() >= bottomChildView.getBottom()) {
                result = true;//滑动到最后一个item
            } else {
                result = false;//没有滑动到最后一个item
            }
        }
        return result;
    }

    private void init() {
        listView = (ListView) findViewById(R.id.school_friend_chat_activity_listview);
        msgEt = (EditText) findViewById(R.id.school_friend_chat_activity_msg_et);
        sendTv = (TextView) findViewById(R.id.school_friend_chat_activity_send_tv);
        intent = getIntent();
        // The launching activity must supply this extra; the friend's name, user id and head image
        // are used for the title, the requests and the adapter.
        schoolFriendUser = (SchoolFriendUser) intent.getSerializableExtra("schoolFriendUser");
        setTitle(schoolFriendUser.getName(), Color.WHITE);
        setImageViewIv(R.mipmap.msg_head);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        token = MyApplication.getToken();
        userId = schoolFriendUser.getUserId();
        schoolFriendChatList = new ArrayList<>();
        schoolFriendChatAdapter = new SchoolFriendChatAdapter(SchoolFriendChatActivity.this, schoolFriendChatList);
        sharedPreferences = getSharedPreferences("config", MODE_PRIVATE);
        // Read from the "config" preferences and only logged here.
        pic = sharedPreferences.getString("pic", null);
        Log.e(TAG, "init: " + pic);
    }

    /**
     * Builds a new adapter over the re-reversed list instead of notifying the old one; unlike
     * initListview it sets no selection after the older page is inserted.
     */
    private void upDataListData() {
        Collections.reverse(schoolFriendChatList);
        schoolFriendChatAdapter = new SchoolFriendChatAdapter(SchoolFriendChatActivity.this, schoolFriendChatList);
        schoolFriendChatAdapter.setFriendHeadImageURL(schoolFriendUser.getUserHeadImage());
        listView.setAdapter(schoolFriendChatAdapter);
    }

    private void initListview() {
        Collections.reverse(schoolFriendChatList);
        schoolFriendChatAdapter = new SchoolFriendChatAdapter(SchoolFriendChatActivity.this, schoolFriendChatList);
        schoolFriendChatAdapter.setFriendHeadImageURL(schoolFriendUser.getUserHeadImage());
        listView.setAdapter(schoolFriendChatAdapter);
        // After the first load the view jumps to the last row, where the list order puts the final
        // entry of the reversed list.
        listView.setSelection(schoolFriendChatAdapter.getCount());
    }

    private void postClassData() {
        Call call = okHttpClient.newCall(getRequest("/User/ChatMessage"));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp thread, so the parsed list is handed to the handler rather
                // than touching views; any parse error, including a body that is not a JSON array,
                // is reported as 400, the same as a network failure.
                final String result = response.body().string();
                Log.e(TAG, "onResponse: " + result);
                try {
                    List<SchoolFriendChat> list = new ArrayList<>();
                    JsonParser parser = new JsonParser();
                    JsonArray jarray = parser.parse(result).getAsJsonArray();
                    for (JsonElement obj : jarray) {
                        schoolFriendChat = gson.fromJson(obj, SchoolFriendChat.class);
                        list.add(schoolFriendChat);
                    }

                    handler.sendMessage(handler.obtainMessage(SUCESS_CLASS, list));
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }

            }
        });
    }


    /**
     * Posts the token and the friend's id as toUserId; it matches getUpdataRequest except that it
     * sends no "start", which is how the first page is requested.
     */
    private Request getRequest(String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("toUserId", userId)
                .build();


        Request request = new Request.Builder()
                .url(" https://www.campus-app.example/app/mapi_v2" + url)
                .post(requestBody)
                .build();

        return request;

    }

    private void postUpdataData(int start) {
        Call call = okHttpClient.newCall(getUpdataRequest(start, "/User/ChatMessage"));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                try {
                    Log.e(TAG, "onResponse: " + result);
                    // Only the exact body "[]" stops paging; any other body is parsed as a page.
                    if ("[]".equals(result)) {
                        handler.sendEmptyMessage(SUCESS_UPDATA_FLAG);
                    } else {
                        List<SchoolFriendChat> list = new ArrayList<>();
                        JsonParser parser = new JsonParser();
                        JsonArray jarray = parser.parse(result).getAsJsonArray();
                        for (JsonElement obj : jarray) {
                            schoolFriendChat = gson.fromJson(obj, SchoolFriendChat.class);
                            list.add(schoolFriendChat);
                        }

                        handler.sendMessage(handler.obtainMessage(SUCESS_UPDATA, list));
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }

            }
        });
    }

    private Request getUpdataRequest(int start, String url) {

        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("toUserId", userId)
                .add("start", "" + start)
                .build();


        Request request = new Request.Builder()
                .url(" https://www.campus-app.example/app/mapi_v2" + url)
                .post(requestBody)
                .build();

        return request;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the socket that the background thread opened through the shared ChatClient.
        ChatClient.getInstance().closeWebSocket();
    }
}
