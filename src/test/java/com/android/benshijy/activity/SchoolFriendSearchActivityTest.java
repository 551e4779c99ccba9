/*
 * Robolectric tests of the schoolmate search screen. The search helper types a name, taps the
 * search icon and returns the first result row, or null when the list is empty. The tests check
 * what a row shows and that the follow button reflects an existing follow. They also check that an
 * empty query toasts and an unknown name shows the empty-state text. Following works for another
 * user but is refused for oneself, and this is checked against the follows stored for the user.
 */
package com.android.benshijy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.fragment.SchoolFragmentTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SchoolFriendSearchActivityTest {

    private static View search(SchoolFriendSearchActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.school_friend_search_avtivity_searchet)).setText(name);
        activity.findViewById(R.id.school_friend_search_avtivity_searchiv).performClick();
        StandIn.settle();
        ListView list = (ListView) activity.findViewById(R.id.school_friend_search_avtivity_listview);
        // getView with a null convertView inflates a fresh row, so it reflects the adapter's data
        // at that moment.
        return list.getCount() == 0 ? null : list.getAdapter().getView(0, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void findsSchoolmatesByNameWithTheirFollowState() {
        JsonObject schoolmate = StandIn.newUserLoggedIn("123456");
        // The second newUserLoggedIn call gives the user who searches and follows; the first is
        // the schoolmate.
        JsonObject me = StandIn.newUserLoggedIn("123456");
        SchoolFriendSearchActivity activity = Robolectric.buildActivity(SchoolFriendSearchActivity.class).setup().get();
        View row = search(activity, schoolmate.get("nickname").getAsString());
        assertEquals(schoolmate.get("nickname").getAsString(), text(row, R.id.school_friend_search_adapter_nikename_tv));
        // name_tv shows the user id, not a name.
        assertEquals(schoolmate.get("user_id").getAsString(), text(row, R.id.school_friend_search_adapter_name_tv));
        assertEquals("男", text(row, R.id.school_friend_search_adapter_sex_tv));
        assertTrue(row.findViewById(R.id.school_friend_search_adapter_focus_bt).isEnabled());

        // After the follow is made and the search is repeated, the rebuilt row shows the followed
        // label with the button disabled.
        SchoolFragmentTest.follow(me, schoolmate);
        Button button = (Button) search(activity, schoolmate.get("nickname").getAsString()).findViewById(R.id.school_friend_search_adapter_focus_bt);
        assertEquals("已关注", button.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void emptyNameAndUnknownNameFindNobody() {
        StandIn.newUserLoggedIn("123456");
        SchoolFriendSearchActivity activity = Robolectric.buildActivity(SchoolFriendSearchActivity.class).setup().get();
        search(activity, "");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // An unknown name leaves the list empty, so the helper returns null.
        assertEquals(null, search(activity, "没有这个人"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.school_friend_search_avtivity_nosearch_tv).getVisibility());
    }

    @Test
    public void followsASchoolmateButNotMyself() {
        JsonObject schoolmate = StandIn.newUserLoggedIn("123456");
        JsonObject me = StandIn.newUserLoggedIn("123456");
        SchoolFriendSearchActivity activity = Robolectric.buildActivity(SchoolFriendSearchActivity.class).setup().get();
        search(activity, schoolmate.get("nickname").getAsString()).findViewById(R.id.school_friend_search_adapter_focus_bt).performClick();
        // The follow finishes asynchronously; waiting for the success toast makes the checks after
        // it see the stored follow.
        StandIn.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.settle();
        ListView list = (ListView) activity.findViewById(R.id.school_friend_search_avtivity_listview);
        assertEquals("已关注", text(list.getAdapter().getView(0, null, list), R.id.school_friend_search_adapter_focus_bt));
        // Exactly one follow record exists for me after one follow.
        assertEquals(1, StandIn.backend().store().where("follows", "userId", me.get("user_id").getAsString()).size());

        search(activity, me.get("nickname").getAsString()).findViewById(R.id.school_friend_search_adapter_focus_bt).performClick();
        StandIn.waitFor(() -> "不能关注自己".equals(ShadowToast.getTextOfLatestToast()));
        // Trying to follow oneself must leave no dialog showing and store no follow, so the count
        // stays at one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, StandIn.backend().store().where("follows", "userId", me.get("user_id").getAsString()).size());
    }
}
