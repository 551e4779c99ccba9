/*
 * Wraps one Java-WebSocket client behind a lazily created singleton. A caller gets the instance,
 * calls an initWebSocket overload to build a client whose text messages go to the given ReMessage,
 * then calls connectWebSocket to open it. Later, sendMessage writes private or group messages as
 * brace-delimited text with escaped values. The client and its callback source are static, while
 * isClose is an instance field that the anonymous callbacks write through the singleton, so every
 * replacement client reports its state into the same flag.
 */
package com.android.benshijy.java_chat;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.ArrayList;

/**
 * Holds one chat connection for the app. Every initWebSocket call replaces the shared static
 * client, and so does a send while isClose is set; the socket callbacks keep isClose up to date.
 */
public class ChatClient {

    private static final String ADDRESS = "ws://chat-server.example/chat/chatSocket?userid=";
    private static ChatClient instance;
    /**
     * Starts true, so until an onOpen arrives, any send first builds and connects a replacement
     * client.
     */
    public boolean isClose = true;
    ArrayList<String> notMsgList = new ArrayList<>();
    private static WebSocketClient webSocketClient = null;
    /* initWebSocket建的客户端,其回调供换上的新客户端沿用 */
    private static WebSocketClient callbacks = null;

    private ChatClient() {

    }

    public static ChatClient getInstance() {
        if (instance == null) {
            instance = new ChatClient();
        }
        return instance;
    }

    /* 初始化 */
    public WebSocketClient initWebSocket(String userID, final ReMessage reMessage) {

        Draft_17 draft_17 = new Draft_17();

        String address = ADDRESS + userID;
        try {
            URI url = new URI(address);

            webSocketClient = new WebSocketClient(url, draft_17) {

                @Override
                public void onOpen(ServerHandshake shake) {
                    Log.e("dd", "connet onOpen");
                    isClose = false;
                }

                @Override
                public void onMessage(String message) {
                    Log.e("dd", "connet Message");
                    // Receiving a message also marks the link as open.
                    isClose = false;
                    reMessage.getMessage(message);
                }

                @Override
                public void onClose(int state, String reason, boolean remoteClose) {
                    Log.e("dd", "connet Close");
                    isClose = true;
                }

                @Override
                public void onError(Exception ex) {
                    Log.e("dd", "connet Error");
                    ex.printStackTrace();
                }
            };
            // Recorded so renewWebSocket can forward a replacement client's events to these
            // overrides.
            callbacks = webSocketClient;
        } catch (Exception e) {
            Log.e("dd", "connet eeeeeeeeeeeee");
            return null;
        }

        return webSocketClient;
    }

    /**
     * Works like the one-argument form but adds a course parameter to the query; here a received
     * message does not clear isClose.
     */
    public WebSocketClient initWebSocket(String userID, String courseID, final ReMessage reMessage) {

        String address = ADDRESS + userID + "&course=" + courseID;
        Draft_17 draft_17 = new Draft_17();

        try {
            URI url = new URI(address);
            webSocketClient = new WebSocketClient(url, draft_17) {

                @Override
                public void onOpen(ServerHandshake shake) {

                    Log.d("dd", "connet success");
                    isClose = false;
                }

                @Override
                public void onMessage(String message) {
                    Log.d("dd", "connet fail");
                    reMessage.getMessage(message);
                }

                @Override
                public void onClose(int state, String reason, boolean remoteClose) {
                    Log.d("dd", "connet fail");
                    isClose = true;
                }

                @Override
                public void onError(Exception ex) {
                    Log.d("dd", "connet fail");
                    ex.printStackTrace();
                }

            };
            callbacks = webSocketClient;
        } catch (Exception e) {
            Log.d("dd", "connet fail");
            return null;
        }
        return webSocketClient;
    }

    /**
     * Blocks the calling thread until the handshake finishes or fails; every exception is
     * swallowed, so callers learn the outcome only through isClose.
     */
    public void connectWebSocket() {
        if (webSocketClient != null) {
            try {
                webSocketClient.connectBlocking();
                webSocketClient.connect();

            } catch (Exception e) {

            }
        }
    }

    /**
     * Closes whichever client is current, including one swapped in by a send.
     */
    public void closeWebSocket() {
        webSocketClient.close();
    }

    /* 发送信息,这是私聊消息 */
    public void sendMessage(String touserid, String sendMessageStr) {
        if (webSocketClient != null) {
            // Example: touserid 7 and the text Say "hi" produce {to:"7",msg:"Say
            // \"hi\"",type:"2"}.
            String sendstr = "{to:\"" + escape(touserid) + "\",msg:\"" + escape(sendMessageStr) + "\",type:\"2\"}";
            Log.e("sendMessage: ", sendstr);
            // If the link is down, a fresh client is built and connected in-line before sending,
            // blocking the calling thread.
            if (isClose) {
                try {
                    renewWebSocket();
                    webSocketClient.connectBlocking();
                } catch (Exception e) {
                }
            }
            // The send call sits outside the try, so whatever it throws reaches the caller.
            webSocketClient.send(sendstr);
        }
    }

    /* 发送信息,这是群聊消息 */
    public void sendMessage(String sendMessageStr) {
        if (webSocketClient != null) {
            // A line break in the text is written as a backslash followed by n, as in
            // {msg:"a\nb",type:"1"}, so the frame stays on one line.
            String sendstr = "{msg:\"" + escape(sendMessageStr) + "\",type:\"1\"}";
            if (isClose) {
                try {
                    renewWebSocket();
                    webSocketClient.connectBlocking();
                    webSocketClient.connect();
                } catch (Exception e) {
                }
            }
            webSocketClient.send(sendstr);
        }
    }

    /* 用过的客户端不能再连接:换一个同地址、同回调的新客户端 */
    private void renewWebSocket() {
        final WebSocketClient initial = callbacks;
        webSocketClient = new WebSocketClient(initial.getURI(), new Draft_17()) {

            @Override
            public void onOpen(ServerHandshake shake) {
                initial.onOpen(shake);
            }

            @Override
            public void onMessage(String message) {
                initial.onMessage(message);
            }

            @Override
            public void onClose(int state, String reason, boolean remoteClose) {
                initial.onClose(state, reason, remoteClose);
            }

            @Override
            public void onError(Exception ex) {
                initial.onError(ex);
            }
        };
    }

    /* 转义字符串值中的特殊字符,避免破坏消息格式 */
    private static String escape(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }
}
