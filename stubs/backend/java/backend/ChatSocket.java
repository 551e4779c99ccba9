/*
 * Backend stand-in: the chat WebSocket (ws://chat-server.example/chat/chatSocket?userid=<user_id>[&course=<courseId>]).
 * Private messages (type 2) are stored in the "messages" table and sent to the recipient's sockets with an echo to the
 * sender's; group messages (type 1) go to every socket in the same course, the sender's included.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ChatSocket extends WebSocketServer {

    private final Store store;
    /** Each open socket's user_id and course ("" outside a live class). */
    private final Map<WebSocket, String[]> sockets = new ConcurrentHashMap<>();

    ChatSocket(InetSocketAddress address, Store store) {
        super(address);
        this.store = store;
    }

    void startAndWait() throws InterruptedException {
        Backend.daemon(this).start();
        for (int i = 0; i < 100; i++) {
            try (Socket probe = new Socket(getAddress().getAddress(), getAddress().getPort())) {
                return;
            } catch (Exception e) {
                Thread.sleep(50);
            }
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String userId = "";
        String course = "";
        String resource = handshake.getResourceDescriptor();
        String query = resource.contains("?") ? resource.substring(resource.indexOf('?') + 1) : "";
        for (String pair : query.split("&")) {
            if (pair.startsWith("userid=")) {
                userId = pair.substring("userid=".length());
            } else if (pair.startsWith("course=")) {
                course = pair.substring("course=".length());
            }
        }
        sockets.put(conn, new String[]{userId, course});
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        sockets.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        String[] sender = sockets.get(conn);
        if (sender == null) {
            return;
        }
        JsonObject frame;
        try {
            JsonReader reader = new JsonReader(new StringReader(message));
            reader.setLenient(true);
            frame = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String text = frame.has("msg") ? frame.get("msg").getAsString() : "";
        String type = frame.has("type") ? frame.get("type").getAsString() : "";
        JsonObject out = new JsonObject();
        String nickname;
        String date = Store.now();
        synchronized (store) {
            JsonObject user = store.find("users", "user_id", sender[0]);
            nickname = user == null ? sender[0] : user.get("nickname").getAsString();
            if ("2".equals(type)) {
                JsonObject stored = new JsonObject();
                stored.addProperty("fromId", sender[0]);
                stored.addProperty("toId", frame.has("to") ? frame.get("to").getAsString() : "");
                stored.addProperty("content", text);
                stored.addProperty("createdTime", date);
                stored.addProperty("read", false);
                store.insert("messages", stored);
            }
        }
        out.addProperty("from", sender[0] + "===" + nickname);
        out.addProperty("sendMsg", text);
        out.addProperty("date", date);
        out.addProperty("type", type);
        String to = frame.has("to") ? frame.get("to").getAsString() : "";
        if ("2".equals(type)) {
            out.addProperty("to", to);
        }
        String json = out.toString();
        for (Map.Entry<WebSocket, String[]> socket : sockets.entrySet()) {
            String[] who = socket.getValue();
            boolean deliver = "2".equals(type)
                    ? who[0].equals(to) || socket.getKey() == conn || (who[0].equals(sender[0]) && who[1].isEmpty())
                    : "1".equals(type) && who[1].equals(sender[1]) && !sender[1].isEmpty();
            if (deliver && socket.getKey().isOpen()) {
                socket.getKey().send(json);
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }
}
