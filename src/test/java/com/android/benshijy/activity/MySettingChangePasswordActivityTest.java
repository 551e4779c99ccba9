/*
 * Robolectric tests of the change-password screen. changePassword fills the current, new and
 * repeated password fields, presses the reset button and settles. loginToken then asks
 * "/User/login" for a token, which shows which password is now valid: a non-empty token for the
 * accepted one, an empty string for the refused one.
 */
package com.android.benshijy.activity;

import android.widget.EditText;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MySettingChangePasswordActivityTest {

    /**
     * Each call builds a fresh screen, so text from an earlier attempt never carries into the next
     * one.
     */
    private static MySettingChangePasswordActivity changePassword(String current, String next, String again) {
        MySettingChangePasswordActivity activity = Robolectric.buildActivity(MySettingChangePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.my_setting_change_password_activity_passwordet)).setText(current);
        ((EditText) activity.findViewById(R.id.my_setting_change_password_activity_new_passwordet)).setText(next);
        ((EditText) activity.findViewById(R.id.my_setting_change_password_activity_truepasswordet)).setText(again);
        activity.findViewById(R.id.my_setting_change_password_activity_resetpasswordbt).performClick();
        StandIn.settle();
        return activity;
    }

    private static String loginToken(JsonObject user, String password) {
        // Logs in with the user's mobile number as the user name and returns the token field as a
        // string; these tests read "" as a refused login.
        return JsonParser.parseString(StandIn.call("/User/login", "_username", user.get("mobile").getAsString(), "_password", password))
                .getAsJsonObject().get("token").getAsString();
    }

    @Test
    public void changesThePasswordOfTheLoggedInUser() {
        JsonObject user = StandIn.newUserLoggedIn("first-pass");
        MySettingChangePasswordActivity activity = changePassword("first-pass", "second-pass", "second-pass");
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertFalse(loginToken(user, "second-pass").isEmpty());
        // Once the change succeeds, the old password must no longer log in.
        assertEquals("", loginToken(user, "first-pass"));
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void wrongCurrentPasswordChangesNothing() {
        JsonObject user = StandIn.newUserLoggedIn("first-pass");
        MySettingChangePasswordActivity activity = changePassword("not-it", "second-pass", "second-pass");
        assertEquals("修改密码失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A wrong current password leaves the stored password as it was, so the old one still logs
        // in.
        assertFalse(loginToken(user, "first-pass").isEmpty());
        // The current password is right, but "a" and "b" differ, so the mismatch check refuses the
        // change.
        changePassword("first-pass", "a", "b");
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
    }
}
