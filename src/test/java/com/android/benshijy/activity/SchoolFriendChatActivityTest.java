/*
 * Robolectric tests of one-to-one friend chat over a real WebSocket link. Each test creates users
 * and has the friend's Peer client send messages. It waits until the backend store holds them,
 * then opens the chat screen as the logged-in user and checks the list. The screen shows the
 * newest ten messages and loads older ones when a scroll stops at the top row. Only messages from
 * the open friend are appended live, and the screen reconnects when sending after its socket has
 * closed. Helpers reach ChatClient's static socket and the ListView's scroll listener by
 * reflection.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.adapter.SchoolFriendChatAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.SchoolFriendChat;
import com.android.benshijy.entity.SchoolFriendUser;
import com.android.benshijy.fragment.SchoolFragmentTest;
import com.android.benshijy.java_chat.ChatClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Store;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SchoolFriendChatActivityTest {

    /** Another user's chat connection, as their own app would hold it; keeps the frames it receives. */
    private static final class Peer extends WebSocketClient {
        /**
         * Frames arrive on the socket's own thread while the test reads them from the main thread,
         * hence the copy-on-write list.
         */
        final List<String> received = new CopyOnWriteArrayList<>();

        Peer(String userId) throws Exception {
            super(new URI("ws://chat-server.example/chat/chatSocket?userid=" + userId), new Draft_17());
            // Blocks until the handshake ends, so messages sent right after construction go over
            // an open connection.
            connectBlocking();
        }

        void say(String to, String text) {
            // Each frame carries the recipient id under to, the text under msg and type "2".
            send("{to:\"" + to + "\",msg:\"" + text + "\",type:\"2\"}");
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            received.add(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }

    /**
     * Users are the JsonObjects returned by StandIn.newUserLoggedIn; the id is read as a string.
     */
    private static String id(JsonObject user) {
        return user.get("user_id").getAsString();
    }

    /** Opens the chat with a friend the way the friend list does, once the screen's socket is connected. */
    private static SchoolFriendChatActivity openChat(JsonObject me, JsonObject friend) {
        SchoolFragmentTest.follow(me, friend);
        String friends = StandIn.call("/User/getFriendList", "token", MyApplication.getToken());
        // Takes the first friend in the list, so the caller must have followed exactly one user.
        SchoolFriendUser user = new Gson().fromJson(JsonParser.parseString(friends).getAsJsonArray().get(0), SchoolFriendUser.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolFriendChatActivity.class).putExtra("schoolFriendUser", user);
        SchoolFriendChatActivity activity = Robolectric.buildActivity(SchoolFriendChatActivity.class, intent).setup().get();
        // The screen connects asynchronously, so this waits until ChatClient's static socket is
        // open and its URI ends with the current user's id. The id check keeps a socket left over
        // from another user from passing.
        StandIn.waitFor(() -> {
            WebSocketClient socket = ReflectionHelpers.getStaticField(ChatClient.class, "webSocketClient");
            return socket != null && socket.getURI().toString().endsWith("=" + id(me)) && socket.getReadyState() == WebSocket.READYSTATE.OPEN;
        });
        // The adapter is only present once the history has loaded, so list checks wait for it.
        StandIn.waitFor(() -> listView(activity).getAdapter() != null);
        return activity;
    }

    private static ListView listView(SchoolFriendChatActivity activity) {
        return (ListView) activity.findViewById(R.id.school_friend_chat_activity_listview);
    }

    private static String content(ListView list, int position) {
        return ((SchoolFriendChat) list.getAdapter().getItem(position)).getContent();
    }

    /** Stops a scroll with the list at the given row, as a finger would. */
    private static void scrollTo(ListView list, int position) {
        // setSelection alone reports no idle scroll, so the listener's idle callback is called by
        // hand after the selection settles.
        list.setSelection(position);
        StandIn.settle();
        // mOnScrollListener is AbsListView's private field holding the listener the screen
        // registered.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIn.settle();
    }

    /** The friend's app connects and sends me m1..m<count>, which the socket stores. */
    private static Peer friendSent(JsonObject friend, JsonObject me, int count) throws Exception {
        Peer peer = new Peer(id(friend));
        for (int i = 1; i <= count; i++) {
            peer.say(id(me), "m" + i);
        }
        Store store = StandIn.backend().store();
        // Waits until exactly count messages from the friend to me are stored, so the history read
        // later is complete; messages to other users are filtered out.
        StandIn.waitFor(() -> store.where("messages", "fromId", id(friend)).stream().filter(m -> m.get("toId").getAsString().equals(id(me))).count() == count);
        return peer;
    }

    @Test
    public void chatsWithAFriendBothWaysAndPagesInOlderMessages() throws Exception {
        JsonObject friend = StandIn.newUserLoggedIn("123456");
        JsonObject me = StandIn.newUserLoggedIn("123456");
        // Eleven messages are one more than a page: the list opens on m2..m11 and a stop at the
        // top loads m1.
        Peer peer = friendSent(friend, me, 11);
        SchoolFriendChatActivity activity = openChat(me, friend);
        ListView list = listView(activity);
        assertEquals(10, list.getCount());
        assertEquals("m2", content(list, 0));
        assertEquals("m11", content(list, 9));

        scrollTo(list, 0);
        // Older messages are inserted at the front, so m1 becomes row 0.
        StandIn.waitFor(() -> list.getCount() == 11);
        assertEquals("m1", content(list, 0));
        assertEquals(friend.get("mediumAvatar").getAsString(), ((SchoolFriendChatAdapter) list.getAdapter()).getFriendHeadImageURL());

        // A live message from the open friend is appended as row 11.
        peer.say(id(me), "在吗");
        StandIn.waitFor(() -> list.getCount() == 12);
        // the link drops; the next send connects again
        ((WebSocketClient) ReflectionHelpers.getStaticField(ChatClient.class, "webSocketClient")).closeBlocking();
        ((EditText) activity.findViewById(R.id.school_friend_chat_activity_msg_et)).setText("在的");
        activity.findViewById(R.id.school_friend_chat_activity_send_tv).performClick();
        StandIn.waitFor(() -> list.getCount() == 13);
        // getView builds the row for position 12, the message just sent by me; it uses the
        // outgoing text view and hides the incoming one.
        View mine = list.getAdapter().getView(12, null, list);
        assertEquals("在的", ((TextView) mine.findViewById(R.id.school_friend_chat_adapter_content_to_tv)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.school_friend_chat_adapter_content_from_tv).getVisibility());
        assertEquals("在吗", content(list, 11));
        // The peer receiving the text shows that the reconnected socket delivered it.
        StandIn.waitFor(() -> peer.received.stream().anyMatch(frame -> frame.contains("在的")));
        peer.close();
    }

    @Test
    public void showsOnlyThisFriendsMessagesAndStopsPagingAtTheEnd() throws Exception {
        JsonObject friend = StandIn.newUserLoggedIn("123456");
        JsonObject other = StandIn.newUserLoggedIn("123456");
        JsonObject me = StandIn.newUserLoggedIn("123456");
        // The stranger connects before the friend sends, so its later message does reach my socket
        // and the screen must leave it out.
        Peer stranger = new Peer(id(other));
        // Twelve messages: the first page shows m3..m12, which leaves m1 and m2 for one older
        // page.
        Peer peer = friendSent(friend, me, 12);
        SchoolFriendChatActivity activity = openChat(me, friend);
        ListView list = listView(activity);
        assertEquals(10, list.getCount());

        // a stop away from the top loads nothing
        scrollTo(list, 1);
        assertEquals(1, list.getFirstVisiblePosition());
        assertEquals(10, list.getCount());

        // The stranger's message is sent first, yet only the friend's is appended: the count goes
        // from 10 to 11 and row 10 holds the friend's text.
        stranger.say(id(me), "别人的消息");
        peer.say(id(me), "好友的消息");
        StandIn.waitFor(() -> list.getCount() == 11);
        StandIn.settle();
        assertEquals("好友的消息", content(list, 10));

        scrollTo(list, 0);
        // The top stop loads m1 and m2, giving 13 rows; a second stop at the top finds nothing
        // older, so the count stays 13.
        StandIn.waitFor(() -> list.getCount() == 13);
        scrollTo(list, 0);
        assertEquals(13, list.getCount());
        assertEquals("m1", content(list, 0));
        assertEquals("m3", content(list, 2));
        peer.close();
        stranger.close();
    }
}
