/*
 * Tests StructureActivity, the main screen whose bottom bar holds four tab views around a centre
 * view. The tests check that a tapped tab shows only its fragment and that the centre view starts
 * OneToOneMainActivity. A release row in the store brings up an update dialog, whose positive
 * button opens the download link; the settings screen offers the same dialog. Local broadcasts on
 * action "1000" show or hide a badge, or finish the screen. Other tests cover an expired token and
 * a user without nickname or avatar. Tests that change shared store data put it back in a finally
 * block.
 */
package com.android.benshijy.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.support.v4.content.LocalBroadcastManager;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.fragment.BenShiFragment;
import com.android.benshijy.fragment.FocusFragment;
import com.android.benshijy.fragment.MyFragment;
import com.android.benshijy.fragment.SchoolFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StructureActivityTest {

    static StructureActivity open() {
        StructureActivity activity = Robolectric.buildActivity(StructureActivity.class).setup().get();
        // Lets the startup requests and their callbacks finish before a test inspects the screen.
        StandIn.settle();
        return activity;
    }

    /** The bottom bar's children: tab 0, tab 1, the centre view, tab 2, tab 3. */
    private static ViewGroup bar(StructureActivity activity) {
        return (ViewGroup) activity.findViewById(R.id.bottom_tab_activity_btv);
    }

    @Test
    public void switchesTheFourTabsAndOpensTheHubFromTheCentre() {
        StandIn.newUserLoggedIn("pass1");
        StructureActivity activity = open();
        // The fragment list is read once, before any tab is tapped, and every tap below is checked
        // against it.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        Class<?>[] tabs = {BenShiFragment.class, FocusFragment.class, SchoolFragment.class, MyFragment.class};
        // Child 2 is the centre view, so the four tabs sit at children 0, 1, 3 and 4.
        int[] children = {0, 1, 3, 4};
        for (int tab = 0; tab < tabs.length; tab++) {
            bar(activity).getChildAt(children[tab]).performClick();
            activity.getSupportFragmentManager().executePendingTransactions();
            for (Fragment fragment : fragments) {
                // A fragment must be shown exactly when its class is the tapped tab's class, and
                // hidden otherwise.
                assertEquals(fragment.getClass() == tabs[tab], !fragment.isHidden());
            }
        }
        bar(activity).getChildAt(2).performClick();
        assertEquals(OneToOneMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offersANewerVersionAndOpensItsDownload() {
        StandIn.newUserLoggedIn("pass1");
        JsonObject release = new JsonObject();
        // versionCode 2 is the field the screen compares to decide that the release is newer.
        release.addProperty("versionCode", 2);
        release.addProperty("versionName", "1.3.0");
        release.addProperty("downurl", "http://www.app.example/files/benshi-1.3.0.apk");
        release.addProperty("updateLog", "新增直播回放");
        StandIn.backend().store().insert("releases", release);
        try {
            StructureActivity activity = open();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            StandIn.settle();
            Intent download = shadowOf(activity).getNextStartedActivity();
            if (!Intent.ACTION_VIEW.equals(download.getAction())) {
                // the location permission request went first
                download = shadowOf(activity).getNextStartedActivity();
            }
            // The download is an ACTION_VIEW intent whose data is the release's downurl.
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("http://www.app.example/files/benshi-1.3.0.apk", download.getDataString());
            // the settings screen's update row asks the same question
            MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
            settings.findViewById(R.id.my_setting_activity_updata_rl).performClick();
            StandIn.settle();
            // The settings row must open a new dialog, not leave the first one on top, and the new
            // dialog must be showing.
            assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The release is removed even if an assertion fails, since the store is shared with
            // later tests.
            StandIn.backend().store().remove("releases", release);
        }
        // After a reset the latest dialog is null, so null after reopening proves no update dialog
        // appears without a release.
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unreadCountShowsABadgeAndLogoutClosesTheScreen() {
        StandIn.newUserLoggedIn("pass1");
        StructureActivity activity = open();
        // tab 2 (校友) is the bar's fourth child: its icon frame holds the badge
        ViewGroup icon = (ViewGroup) ((ViewGroup) bar(activity).getChildAt(3)).getChildAt(0);
        // type 1 shows the badge (child 1 of the icon frame), type 2 hides it, and an intent with
        // no type finishes the screen.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("1000").putExtra("type", 1));
        StandIn.settle();
        assertEquals(android.view.View.VISIBLE, icon.getChildAt(1).getVisibility());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("1000").putExtra("type", 2));
        StandIn.settle();
        assertEquals(android.view.View.GONE, icon.getChildAt(1).getVisibility());
        assertFalse(activity.isFinishing());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("1000"));
        StandIn.settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anExpiredTokenShowsTheServerError() {
        StandIn.newUserLoggedIn("pass1");
        // The profile request sent with this token is expected to end in the "服务器异常" toast.
        MyApplication.setToken("expired");
        open();
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserWithoutNicknameOrAvatarStillGetsTheChatToken() {
        String id = StandIn.newUserLoggedIn("pass1").get("user_id").getAsString();
        JsonObject user = StandIn.backend().store().find("users", "user_id", id);
        // remove returns the old values, which the finally block adds back.
        JsonElement nickname = user.remove("nickname");
        JsonElement avatar = user.remove("smallAvatar");
        try {
            open();
            // With no avatar, the chat user row is still created, with an empty portrait.
            assertEquals("", StandIn.backend().store().find("imUsers", "userId", id).get("portrait").getAsString());
        } finally {
            // the stand-in's store outlives the test: other screens list every user's name
            user.add("nickname", nickname);
            user.add("smallAvatar", avatar);
        }
    }
}
