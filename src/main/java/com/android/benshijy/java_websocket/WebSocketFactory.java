/*
 * Declares how to build a WebSocket for an adapter and socket, from either a single Draft or a
 * list of Drafts.
 */
package com.android.benshijy.java_websocket;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketAdapter;
import org.java_websocket.drafts.Draft;

import java.net.Socket;
import java.util.List;

public interface WebSocketFactory {

    WebSocket createWebSocket(WebSocketAdapter adapter, Draft draft, Socket socket);

    WebSocket createWebSocket(WebSocketAdapter adapter, List<Draft> drafts, Socket socket);

}
