/*
 * Switches one ListView between two modes: a list of conversations, and a single chat. The field
 * myMessage is null in list mode and holds the open conversation in chat mode. postList fetches a
 * JSON array on a worker thread and hands it to the handler, which shows the list or the chat
 * history. Opening a chat also connects the ChatClient socket on a separate thread; incoming
 * messages are appended on the UI thread. Back, or destroying the activity, closes the socket.
 */
package com.android.benshijy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.MyMessageAdapter;
import com.android.benshijy.adapter.MyMessageChatAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.Chat;
import com.android.benshijy.entity.MyMessage;
import com.android.benshijy.entity.SchoolFriendChat;
import com.android.benshijy.java_chat.ChatClient;
import com.android.benshijy.java_chat.ReMessage;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;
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

/**
 * 我的消息: one row a chat partner, newest conversation first. A row opens the chat with that partner
 * on the same screen (history from /User/ChatMessage, new messages over the chat socket); back returns to the list.
 */
public class MyMessageActivity extends BaseActivity {

    private static final String TAG = "MyMessageActivity";
    /**
     * Handler codes: SUCESS_CLASS carries the conversation list, SUCESS_CHAT carries a
     * conversation's history, and 400 marks a failed request or parse.
     */
    static final int SUCESS_CLASS = 1;
    static final int SUCESS_CHAT = 2;
    ListView listView;
    TextView noTv, sendTv;
    EditText msgEt;
    /**
     * The send bar; it is visible only in chat mode.
     */
    View sendLl;
    OkHttpClient okHttpClient;
    Gson gson;
    String token;
    MyMessageAdapter myMessageAdapter;
    /**
     * Null until the history arrives and again after leaving the chat; the socket callback checks
     * it, so it drops messages that arrive before the history is shown.
     */
    MyMessageChatAdapter myMessageChatAdapter;
    /**
     * The open conversation; null while the list shows.
     */
    MyMessage myMessage;

    /**
     * Every case dismisses the progress dialog that postList opened. The msg.obj cast matches the
     * class that postList was given for that code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    initList((List<MyMessage>) msg.obj);
                    break;
                case SUCESS_CHAT:
                    SuccinctProgress.dismiss();
                    initChat((List<SchoolFriendChat>) msg.obj);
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
        setContentLayout(R.layout.activity_my_message);
        setTitle("消 息", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        listView = (ListView) findViewById(R.id.my_message_activity_listview);
        noTv = (TextView) findViewById(R.id.my_message_activity_no_tv);
        sendLl = findViewById(R.id.my_message_activity_send_ll);
        msgEt = (EditText) findViewById(R.id.my_message_activity_msg_et);
        sendTv = (TextView) findViewById(R.id.my_message_activity_send_tv);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        // Read once at creation; every request from this screen reuses it.
        token = MyApplication.getToken();
        initListener();
        postClassData();
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same ListView also holds chat rows, so a tap is treated as opening a
                // conversation only in list mode.
                if (myMessage == null) {
                    openChat((MyMessage) myMessageAdapter.getItem(position));
                }
            }
        });
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = msgEt.getText().toString();
                // Only an exactly empty field is rejected; text made only of spaces is sent.
                if ("".equals(content)) {
                    mToast("发送内容不能为空");
                    return;
                }
                try {
                    // Nothing is added to the chat list here; only messages received through the
                    // socket callback are appended. The field is cleared only when sending does
                    // not throw, so the text stays for a retry.
                    ChatClient.getInstance().sendMessage(myMessage.getUser().getId(), content);
                    msgEt.getText().clear();
                } catch (Exception e) {
                    mToast("网络连接异常，正在尝试重连请稍后再试");
                }
            }
        });
    }

    /**
     * Builds a fresh adapter on each call, which also replaces the chat adapter after returning
     * from a chat.
     */
    private void initList(List<MyMessage> myMessageList) {
        noTv.setVisibility(myMessageList.size() != 0 ? View.GONE : View.VISIBLE);
        myMessageAdapter = new MyMessageAdapter(this, myMessageList);
        listView.setAdapter(myMessageAdapter);
    }

    private void openChat(final MyMessage myMessage) {
        // Set before the history request and the socket start, because initChat and the socket
        // callback both read it.
        this.myMessage = myMessage;
        setTitle(myMessage.getUser().getNickname(), Color.WHITE);
        sendLl.setVisibility(View.VISIBLE);
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("toUserId", myMessage.getUser().getId())
                .build();
        postList("/User/ChatMessage", requestBody, SUCESS_CHAT, SchoolFriendChat.class);
        // Socket setup runs off the main thread; getMessage is not assumed to run on the main
        // thread, so view work is posted with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ChatClient.getInstance().initWebSocket(MyApplication.getUser_id(), new ReMessage() {
                    @Override
                    public void getMessage(String messageContent) {
                        Chat chat = gson.fromJson(messageContent, Chat.class);
                        // Messages that yield no Chat, or a Chat without a sender, are ignored.
                        if (chat == null || chat.getFrom() == null) {
                            return;
                        }
                        final SchoolFriendChat schoolFriendChat = new SchoolFriendChat();
                        schoolFriendChat.setContent(chat.getSendMsg());
                        schoolFriendChat.setCreatedTime(chat.getDate());
                        // Keeps the text before the first "===" as the sender id; for example,
                        // "42===x" gives "42".
                        schoolFriendChat.setFromId(chat.getFrom().split("===")[0]);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // only this conversation's messages, once its history is shown
                                String fromId = schoolFriendChat.getFromId();
                                // onBackPressed clears this adapter together with myMessage, so
                                // the adapter check also stops myMessage being read after leaving
                                // the chat.
                                if (myMessageChatAdapter != null && (fromId.equals(myMessage.getUser().getId())
                                        || fromId.equals(MyApplication.getUser_id()))) {
                                    myMessageChatAdapter.addItem(schoolFriendChat);
                                    // Selects the position just past the last row, which brings
                                    // the newest message into view.
                                    listView.setSelection(myMessageChatAdapter.getCount());
                                }
                            }
                        });
                    }
                });
                ChatClient.getInstance().connectWebSocket();
            }
        }).start();
    }

    private void initChat(List<SchoolFriendChat> schoolFriendChatList) {
        // the history comes newest first
        Collections.reverse(schoolFriendChatList);
        myMessageChatAdapter = new MyMessageChatAdapter(this, schoolFriendChatList);
        // Partner rows show this avatar.
        myMessageChatAdapter.setFriendHeadImageURL(myMessage.getUser().getMediumAvatar());
        listView.setAdapter(myMessageChatAdapter);
        listView.setSelection(myMessageChatAdapter.getCount());
    }

    @Override
    public void onBackPressed() {
        // In list mode, back behaves normally and leaves the screen.
        if (myMessage == null) {
            super.onBackPressed();
            return;
        }
        // Leaving a chat closes the socket, clears the chat state, hides the send bar, restores
        // the title and reloads the conversation list.
        ChatClient.getInstance().closeWebSocket();
        myMessage = null;
        myMessageChatAdapter = null;
        sendLl.setVisibility(View.GONE);
        setTitle("消 息", Color.WHITE);
        postClassData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A socket is open only while a chat is shown, so it is closed only in that case.
        if (myMessage != null) {
            ChatClient.getInstance().closeWebSocket();
        }
    }

    private void postClassData() {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        postList("/User/getMessageList", requestBody, SUCESS_CLASS, MyMessage.class);
    }

    /**
     * Posts the form and hands the answer's array, parsed into a list of the type, to the handler as "what".
     */
    private <T> void postList(String url, RequestBody requestBody, final int what, final Class<T> type) {
        // Each call opens the progress dialog, and the handler closes it for every result code.
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        // The path given is appended to a fixed base address, for example "/User/getMessageList".
        Request request = new Request.Builder().url("https://www.app.example/app/mapi_v2" + url).post(requestBody).build();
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
                    List<T> list = new ArrayList<>();
                    // The reply must be a top-level JSON array, each element parsed as the given
                    // type; any other shape is reported as 400.
                    for (JsonElement obj : new JsonParser().parse(result).getAsJsonArray()) {
                        list.add(gson.fromJson(obj, type));
                    }
                    // The parsed list travels to the handler as msg.obj under the caller's code.
                    handler.obtainMessage(what, list).sendToTarget();
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }
}
