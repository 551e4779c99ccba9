/*
 * Drives the live course screen end to end: it loads the course's about text, materials and stream
 * address, joins the course's chat room, and exchanges messages with a second socket client acting
 * as another student. The chat is checked both ways: the screen's own send must reach the peer,
 * and the peer's send must appear as a new row. The row, list and navigation helpers are shared
 * with the video course tests, so both screens are read and tapped the same way.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.bdplayer.BDCloudVideoView;
import com.android.benshijy.java_chat.ChatClient;
import com.google.gson.JsonObject;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.android.benshijy.activity.ClassVideoContentActivityTest.list;
import static com.android.benshijy.activity.ClassVideoContentActivityTest.next;
import static com.android.benshijy.activity.ClassVideoContentActivityTest.tapRow;
import static com.android.benshijy.activity.ClassVideoContentActivityTest.text;
import static com.android.benshijy.activity.ClassVideoContentActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClassLiveContentActivityTest {

    /** Another student in the live room, on a socket of their own. */
    static WebSocketClient peer(String userId, List<String> received) throws Exception {
        // The peer joins the same course room as the screen but under its own user id, so it is a
        // separate member of that room.
        WebSocketClient peer = new WebSocketClient(new URI("ws://chat-server.example/chat/chatSocket?userid=" + userId + "&course=121"), new Draft_17()) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                // Callbacks run on the socket's own thread while the test thread reads the list,
                // which is why callers pass a thread-safe list such as CopyOnWriteArrayList.
                received.add(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        // connectBlocking waits for the handshake, so any message sent after this returns can
        // reach the peer; a false result fails the test at once.
        assertTrue(peer.connectBlocking());
        return peer;
    }

    static String row(ListView listView, int i, int id) {
        // Builds the view for row i straight from the adapter rather than reading the laid-out
        // list, so a row can be read whether or not the list has drawn it.
        View row = listView.getAdapter().getView(i, null, listView);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void opensALiveCourseAndChatsInItsRoom() throws Exception {
        JsonObject user = StandIn.newUserLoggedIn("pass1");
        StandIn.backend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassLiveContentActivity.class).putExtra("classId", "121");
        ActivityController<ClassLiveContentActivity> controller = Robolectric.buildActivity(ClassLiveContentActivity.class, intent).setup();
        ClassLiveContentActivity activity = controller.get();
        // All three things arrive asynchronously after setup: the about text, the single material
        // row, and the chat client's open connection. Sending before isClose turns false would
        // leave the message with no open room.
        StandIn.waitFor(() -> text(activity, R.id.class_live_about_fragment_expecttv).length() > 0
                && list(activity, R.id.fragment_class_live_datum_listview).getCount() == 1 && !ChatClient.getInstance().isClose);

        assertEquals("[掌握直播：Android面试串讲的核心内容]", text(activity, R.id.class_live_about_fragment_expecttv));
        BDCloudVideoView videoView = (BDCloudVideoView) activity.findViewById(R.id.class_content_activity_video_view);
        assertEquals("rtmp://live.app.example/course/121", videoView.getVideoPath());

        List<String> received = new CopyOnWriteArrayList<>();
        WebSocketClient peer = peer("2", received);
        type(activity, R.id.class_live_fragment_msg_msg_et, "老师好");
        activity.findViewById(R.id.class_live_fragment_msg_send_tv).performClick();
        ListView chat = list(activity, R.id.class_live_fragment_msg_listview);
        // Both sides must see the message: one row on screen and one frame at the peer.
        StandIn.waitFor(() -> chat.getCount() == 1 && received.size() == 1);
        // The screen labels its own message with the logged-in user's nickname.
        assertEquals(user.get("nickname").getAsString(), row(chat, 0, R.id.live_message_chat_adapter_name));
        assertEquals("老师好", row(chat, 0, R.id.live_message_chat_adapter_content_tv));
        assertTrue(received.get(0).contains("老师好"));

        // The peer sends only msg and type fields, which the screen's chat list turns into row 1.
        peer.send("{msg:\"大家好\",type:\"1\"}");
        StandIn.waitFor(() -> chat.getCount() == 2);
        // The message carries no name, so the name on this row comes from the server side for user
        // id 2.
        assertEquals("李同学", row(chat, 1, R.id.live_message_chat_adapter_name));
        assertEquals("大家好", row(chat, 1, R.id.live_message_chat_adapter_content_tv));
        peer.closeBlocking();

        // a material of the live course opens in the reader
        tapRow(activity, R.id.fragment_class_live_datum_listview, 0);
        next(ClassVideoContentDatumActivity.class);
        // The screen is taken through pause, stop and destroy at the end, so its teardown runs
        // within this test.
        controller.pause().stop().destroy();
    }
}
