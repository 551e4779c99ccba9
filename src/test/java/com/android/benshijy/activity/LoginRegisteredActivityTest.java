/*
 * Robolectric tests cover the combined login and register screen: asking for a code, registering
 * with it, refusing a wrong code, an already registered phone and a wrong password, and a login
 * that opens the main screen. The helpers type into the EditTexts by id and click the screen's
 * buttons. StandIn.settle is called after the code request, after the login and after a successful
 * register. The texted code is read from the sms table of the backend store, and the new account
 * is checked in its users table.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisteredActivityTest {

    private static LoginRegisteredActivity open() {
        StandIn.backend();
        return Robolectric.buildActivity(LoginRegisteredActivity.class).setup().get();
    }

    private static void type(LoginRegisteredActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Switches to the register panel and asks for a code for the phone. */
    private static void requestCode(LoginRegisteredActivity activity, String phone) {
        // Clicking the login text view switches to the register panel, which the first test checks
        // is visible afterwards.
        activity.findViewById(R.id.loginregister_activity_logintv).performClick();
        type(activity, R.id.loginregister_activity_registeruseret, phone);
        activity.findViewById(R.id.loginregister_activity_registergetcodetv).performClick();
        StandIn.settle();
    }

    private static void logIn(LoginRegisteredActivity activity, String phone, String password) {
        type(activity, R.id.loginregister_activity_useret, phone);
        type(activity, R.id.loginregister_activity_passwordet, password);
        activity.findViewById(R.id.loginregister_activity_login_buttonbt).performClick();
        StandIn.settle();
    }

    @Test
    public void registersWithTheTextedCode() {
        LoginRegisteredActivity activity = open();
        String phone = StandIn.newPhone();
        requestCode(activity, phone);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginregister_activity_register_rl).getVisibility());
        type(activity, R.id.loginregister_activity_codeet,
                StandIn.backend().store().find("sms", "phone", phone).get("code").getAsString());
        type(activity, R.id.loginregister_activity_registerpasswordet, "pass1");
        activity.findViewById(R.id.loginregister_activity_register_button).performClick();
        StandIn.settle();

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // A successful register returns the screen to the login panel and stores the phone as the
        // user's verifiedMobile.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginregister_activity_login_rl).getVisibility());
        assertEquals(phone, StandIn.backend().store().find("users", "mobile", phone).get("verifiedMobile").getAsString());
    }

    @Test
    public void refusesAWrongCodeAndARegisteredPhone() {
        LoginRegisteredActivity activity = open();
        String phone = StandIn.newPhone();
        requestCode(activity, phone);
        String code = StandIn.backend().store().find("sms", "phone", phone).get("code").getAsString();
        // Picks a code that is sure to differ from the texted one: 111111 if that was 000000, else
        // 000000.
        type(activity, R.id.loginregister_activity_codeet, code.equals("000000") ? "111111" : "000000");
        // The wrong code is refused by a toast straight after the click, and no users row is
        // created for the phone.
        activity.findViewById(R.id.loginregister_activity_register_button).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertNull(StandIn.backend().store().find("users", "mobile", phone));

        // 13800000002 is already registered in the seeded store, so asking for its code brings the
        // already-registered toast.
        type(activity, R.id.loginregister_activity_registeruseret, "13800000002");
        activity.findViewById(R.id.loginregister_activity_registergetcodetv).performClick();
        StandIn.settle();
        assertEquals("手机号码已经注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logsInAndOpensTheMainScreen() {
        String phone = StandIn.newPhone();
        StandIn.register(phone, "pass1");
        LoginRegisteredActivity activity = open();
        logIn(activity, phone, "pass1");

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StructureActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The login flag is read with a default of true, so false here shows that the screen wrote
        // it.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getBoolean("login", true));
        // MyApplication keeps the logged-in phone, which is read back through getMobile.
        assertEquals(phone, MyApplication.getMobile());
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginRegisteredActivity activity = open();
        // The seeded phone with a wrong password must bring the toast, start no activity and leave
        // the screen open.
        logIn(activity, "13800000002", "not-it");
        assertEquals("请检查账号和密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
