/*
 * Robolectric tests of MyMessageActivity. Its single ListView shows one row per chat partner, and
 * after a tap it shows the chat with that partner. Messages are written straight to the store
 * through MyTab.message before the screen opens. The first test checks grouping and order. The
 * second taps a partner, waits for the chat adapter and an open ChatClient, sends a message, then
 * presses back to return to the partner list.
 */
package com.android.benshijy.activity;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.MyTab;
import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.adapter.MyMessageAdapter;
import com.android.benshijy.adapter.MyMessageChatAdapter;
import com.android.benshijy.java_chat.ChatClient;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    @Test
    public void listsOneConversationPerPartnerNewestFirst() {
        JsonObject me = StandIn.newUserLoggedIn("secret1");
        // Creates another user with this display name, so conversations can be told apart by name.
        JsonObject li = MyTab.otherUser("小李");
        JsonObject wang = MyTab.otherUser("小王");
        MyTab.message(li, MyTab.row(me), "你好");
        MyTab.message(MyTab.row(me), li, "在的");
        MyTab.message(wang, MyTab.row(me), "明天上课吗");
        // A message between two other users; it must not produce a third row.
        MyTab.message(li, wang, "not mine");
        MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.my_message_activity_listview);
        // The list is loaded asynchronously, and the adapter is only set once the conversations
        // arrive.
        StandIn.waitFor(() -> list.getAdapter() != null);

        assertEquals(2, list.getCount());
        // The row text is also the failure message, so a mismatch shows the actual row; 小王's
        // conversation is expected first.
        assertTrue(MyTab.rowText(list, 0), MyTab.rowText(list, 0).startsWith("小王|明天上课吗|"));
        // 小李's row shows the latest message of that pair, the reply, not the first message.
        assertTrue(MyTab.rowText(list, 1), MyTab.rowText(list, 1).startsWith("小李|在的|"));
    }

    @Test
    public void chatsWithAPartnerFromTheList() {
        JsonObject me = StandIn.newUserLoggedIn("secret1");
        JsonObject li = MyTab.otherUser("小李");
        MyTab.message(li, MyTab.row(me), "你好");
        MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.my_message_activity_listview);
        StandIn.waitFor(() -> list.getAdapter() != null);

        list.performItemClick(null, 0, 0);
        // Waits both for the adapter to switch to MyMessageChatAdapter and for the ChatClient
        // singleton to report it is open, so the send below has a connection to use.
        StandIn.waitFor(() -> list.getAdapter() instanceof MyMessageChatAdapter && !ChatClient.getInstance().isClose);
        assertEquals("小李", ((TextView) activity.findViewById(R.id.base_activity_title_tv)).getText().toString());
        assertEquals(1, list.getCount());
        // View type 1 marks the partner's message; the message sent below is expected with type 0.
        assertEquals(1, list.getAdapter().getItemViewType(0));
        ((EditText) activity.findViewById(R.id.my_message_activity_msg_et)).setText("在的");
        activity.findViewById(R.id.my_message_activity_send_tv).performClick();
        StandIn.waitFor(() -> list.getCount() == 2);
        assertTrue(MyTab.rowText(list, 1).endsWith("在的|"));
        assertEquals(0, list.getAdapter().getItemViewType(1));

        // In chat mode, back returns to the partner list instead of finishing the activity, as the
        // final assertion checks.
        activity.onBackPressed();
        StandIn.waitFor(() -> list.getAdapter() instanceof MyMessageAdapter);
        // The message just sent becomes the last message shown in 小李's conversation row.
        assertTrue(MyTab.rowText(list, 0), MyTab.rowText(list, 0).startsWith("小李|在的|"));
        assertFalse(activity.isFinishing());
    }
}
