/*
 * Robolectric tests for SchoolFragment's two pages, class rooms and school friends. Each test
 * builds its state from users made through StandIn plus rows written straight into the shared
 * Store. openTab hosts the fragment and settles. list and row read a page's ListView and one row's
 * text. The tests follow clicks from the tab into the conversation, member-list and chat screens,
 * building each next activity from the intent the previous one recorded, so every step checks both
 * the screen and the extras passed along.
 */
package com.android.benshijy.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.activity.ConversationListActivity;
import com.android.benshijy.activity.SchoolFriendChatActivity;
import com.android.benshijy.activity.SchoolFriendClassActivity;
import com.android.benshijy.activity.SchoolFriendSearchActivity;
import com.android.benshijy.entity.SchoolFriendUser;
import com.android.benshijy.view.NoScrollViewPager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Catalog;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchoolFragmentTest {

    private FragmentActivity host;

    /** The tab as page 3 of the main screen shows it, hosted in a plain activity. */
    private SchoolFragment openTab() {
        // openTab also sets the host field, which the tests read for started intents, so it must
        // run before any shadowOf(host) call.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SchoolFragment fragment = new SchoolFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        StandIn.settle();
        return fragment;
    }

    private static Store store() {
        // Every test reaches the same Store, so rows one test inserts are still there in later
        // tests, as the member-list test allows for.
        return StandIn.backend().store();
    }

    /** The user follows the target, as /User/addFriend stores it. */
    public static void follow(JsonObject user, JsonObject target) {
        // Only user_id is read from either user; the row gets userId, targetId and createdTime and
        // goes into the follows table.
        JsonObject follow = new JsonObject();
        follow.addProperty("userId", user.get("user_id").getAsString());
        follow.addProperty("targetId", target.get("user_id").getAsString());
        follow.addProperty("createdTime", Store.now());
        store().insert("follows", follow);
    }

    private static ListView list(SchoolFragment fragment, int id) {
        // getView is non-null only while the fragment's view exists, so this is only called after
        // openTab.
        return (ListView) fragment.getView().findViewById(id);
    }

    private static String row(ListView list, int position, int id) {
        // A null convertView makes the adapter inflate a new row, so the text is read from that
        // position's own data and not from a recycled view.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void switchesBetweenClassesAndSchoolFriendsAndOpensSearch() {
        StandIn.newUserLoggedIn("123456");
        SchoolFragment fragment = openTab();
        NoScrollViewPager pager = (NoScrollViewPager) fragment.getView().findViewById(R.id.school_fragment_viewpager);
        TextView friendsTab = (TextView) fragment.getView().findViewById(R.id.school_fragment_school_friend_tv);
        // The class page is page 0 when the tab opens; the friends label selects page 1 and turns
        // white, and the class label goes back to page 0.
        assertEquals(0, pager.getCurrentItem());

        friendsTab.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.parseColor("#ffffff"), friendsTab.getCurrentTextColor());
        fragment.getView().findViewById(R.id.school_fragment_class_tv).performClick();
        assertEquals(0, pager.getCurrentItem());

        fragment.getView().findViewById(R.id.school_fragment_search_iv).performClick();
        assertEquals(SchoolFriendSearchActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // the tab's view is made again (as on returning from the back stack): still the two pages
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void opensAClassRoomAndItsMemberList() {
        // Catalog.join adds a membership only once and also records an order. me is created last,
        // so it is the user logged in when the tab opens, and both users are students of course
        // 101.
        JsonObject classmate = StandIn.newUserLoggedIn("123456");
        Catalog.join(store(), store().find("users", "user_id", classmate.get("user_id").getAsString()), store().find("courses", "id", "101"));
        JsonObject me = StandIn.newUserLoggedIn("123456");
        Catalog.join(store(), store().find("users", "user_id", me.get("user_id").getAsString()), store().find("courses", "id", "101"));
        SchoolFragment fragment = openTab();
        ListView rooms = list(fragment, R.id.school_class_fragment_listView);
        StandIn.waitFor(() -> rooms.getAdapter() != null);
        // me belongs only to course 101, so there is one room, named by the course title.
        assertEquals(1, rooms.getCount());
        assertEquals("Java编程入门", row(rooms, 0, R.id.school_friend_class_adapter_name));

        // The click passes a null view and row 0; the room screen's intent must carry the course
        // title shown in its header.
        rooms.performItemClick(null, 0, 0);
        Intent conversation = shadowOf(host).getNextStartedActivity();
        ConversationListActivity header = Robolectric.buildActivity(ConversationListActivity.class, conversation).setup().get();
        assertEquals("Java编程入门", ((TextView) header.findViewById(R.id.name_id_tv)).getText().toString());
        header.findViewById(R.id.content_iv).performClick();
        Intent members = shadowOf(header).getNextStartedActivity();
        // The member list is opened with the course id "101" under the extra key userId.
        assertEquals("101", members.getStringExtra("userId"));

        SchoolFriendClassActivity memberList = Robolectric.buildActivity(SchoolFriendClassActivity.class, members).setup().get();
        ListView students = (ListView) memberList.findViewById(R.id.school_friend_class_activity_listview);
        StandIn.waitFor(() -> students.getAdapter() != null);
        // other tests join this course too: find the two of us among its members
        int position = -1;
        boolean meListed = false;
        for (int i = 0; i < students.getCount(); i++) {
            String name = row(students, i, R.id.school_friend_class_student_adapter_name);
            position = name.equals(classmate.get("nickname").getAsString()) ? i : position;
            meListed |= name.equals(me.get("nickname").getAsString());
        }
        assertTrue(position >= 0 && meListed);
        students.performItemClick(null, position, 0);
        // Clicking the classmate's row must start a screen whose userId extra is the classmate's
        // user_id, not the row position.
        assertEquals(classmate.get("user_id").getAsString(), shadowOf(memberList).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    public void listsMyFriendsWithUnreadCountsAndOpensAChat() {
        // One follow from me to friend and one unread message from friend to me are put straight
        // into the Store before the tab opens.
        JsonObject friend = StandIn.newUserLoggedIn("123456");
        JsonObject me = StandIn.newUserLoggedIn("123456");
        follow(me, friend);
        JsonObject message = new JsonObject();
        message.addProperty("fromId", friend.get("user_id").getAsString());
        message.addProperty("toId", me.get("user_id").getAsString());
        message.addProperty("content", "你好");
        message.addProperty("createdTime", Store.now());
        message.addProperty("read", false);
        store().insert("messages", message);
        SchoolFragment fragment = openTab();
        fragment.getView().findViewById(R.id.school_fragment_school_friend_tv).performClick();
        ListView friends = list(fragment, R.id.school_friend_fragment_listView);
        StandIn.waitFor(() -> friends.getAdapter() != null);

        // The friends page lists only the followed user, with "#" as its catalog label and "1" as
        // its count, matching the one unread message.
        assertEquals(1, friends.getCount());
        assertEquals(friend.get("nickname").getAsString(), row(friends, 0, R.id.school_friend_adapter_item_name_tv));
        assertEquals("#", row(friends, 0, R.id.school_friend_adapter_item_catalog_tv));
        assertEquals("1", row(friends, 0, R.id.school_friend_adapter_item_sum_tv));
        friends.performItemClick(null, 0, 0);
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(SchoolFriendChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the friend as a serializable SchoolFriendUser under
        // schoolFriendUser, and its userId must be the friend's user_id.
        SchoolFriendUser user = (SchoolFriendUser) chat.getSerializableExtra("schoolFriendUser");
        assertNotNull(user);
        assertEquals(friend.get("user_id").getAsString(), user.getUserId());
    }
}
