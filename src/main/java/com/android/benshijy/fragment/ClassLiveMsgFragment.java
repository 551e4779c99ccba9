/*
 * Shows live chat messages for a course and sends the user's typed text through the shared
 * ChatClient. onStart opens the socket on a new thread: it first registers a listener for this
 * user and course, then connects. onStop closes it again, so the connection is rebuilt on each
 * start. Incoming JSON is parsed into Chat objects on the socket's thread and added to the list on
 * the UI thread.
 */
package com.android.benshijy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.LiveMessageChatAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.Chat;
import com.android.benshijy.java_chat.ChatClient;
import com.android.benshijy.java_chat.ReMessage;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ClassLiveMsgFragment extends Fragment {

    View view;
    ListView listView;
    EditText msgEt;
    TextView sendTv;
    Intent intent;
    String classId;
    LiveMessageChatAdapter liveMessageChatAdapter;
    private static final String TAG = "ClassLiveMsgFragment";
    Gson gson;
    List<Chat> chatList;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_class_live_msg,container,false);
        init();
        initListener();
        return view;
    }
    /**
     * Any exception while setting up or connecting is caught and dropped, so a failed connect
     * leaves the chat silent with no message to the user.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            try {
                initChatClient();
            }catch (Exception e){
            }
        }
    };

    private void initChatClient() {
        // The listener is registered before connectWebSocket is called, so messages that arrive
        // right after the connection opens have a receiver.
        ChatClient.getInstance().initWebSocket(MyApplication.getUser_id(), classId, new ReMessage() {
            @Override
            public void getMessage(String s) {
                final Chat chat = gson.fromJson(s, Chat.class);
                // Skips messages that do not parse to a Chat with a sender, such as empty
                // payloads.
                if (chat!=null && chat.getFrom() !=null){
                    Log.e(TAG, "getMessage: "+chat.toString());
                    Log.e(TAG, "getMessage: "+s);
                    Runnable  runnable =new Runnable() {
                        @Override
                        public void run() {
                            liveMessageChatAdapter.addItem(chat);
                            // Selecting the position at the item count scrolls the list to the
                            // newest message.
                            listView.setSelection(liveMessageChatAdapter.getCount());

                        }
                    };
                    getActivity().runOnUiThread(runnable);
                }

            }
        });
        ChatClient.getInstance().connectWebSocket();

    }


    private void initListener() {
        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = msgEt.getText().toString();
                // Only an exactly empty string is rejected; text made only of spaces is still
                // sent.
                if ("".equals(msg)){
                    Toast.makeText(getActivity(),"发送内容不能为空",Toast.LENGTH_SHORT).show();
                }else {
                    try {
                        ChatClient.getInstance().sendMessage(msg);
                        // The box is cleared only after sendMessage returns, so if sending throws,
                        // the typed text stays for a retry.
                        msgEt.getText().clear();
                    }catch (Exception e){
                        Toast.makeText(getActivity(),"网络连接异常，正在尝试重连请稍后再试",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    private void init() {
        listView = (ListView) view.findViewById(R.id.class_live_fragment_msg_listview);
        msgEt = (EditText) view.findViewById(R.id.class_live_fragment_msg_msg_et);
        sendTv = (TextView) view.findViewById(R.id.class_live_fragment_msg_send_tv);
        intent = getActivity().getIntent();
        classId = intent.getStringExtra("classId");
        gson = new Gson();
        chatList = new ArrayList<>();
        // The adapter is built over chatList, and incoming messages are added through addItem.
        liveMessageChatAdapter = new LiveMessageChatAdapter(getActivity(),chatList);
        listView.setAdapter(liveMessageChatAdapter);

    }

    @Override
    public void onStart() {
        super.onStart();
        new Thread(runnable).start();
    }

    @Override
    public void onStop() {
        super.onStop();
        ChatClient.getInstance().closeWebSocket();
    }
}
