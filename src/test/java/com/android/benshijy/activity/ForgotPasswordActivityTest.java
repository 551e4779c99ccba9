/*
 * Robolectric tests walk through the forgot-password screen: asking for a texted code, then
 * sending the code and the new password twice to reset it. The code the screen would have texted
 * is read from the sms table of the backend store, by phone. Success or failure is checked by
 * logging in through the /User/login endpoint with each password. Checks on the code and the two
 * password fields answer with a toast straight after the click, while the code request and the
 * reset need StandIn.settle or waitFor.
 */
package com.android.benshijy.activity;

import android.widget.EditText;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private ForgotPasswordActivity open() {
        StandIn.backend();
        ActivityController<ForgotPasswordActivity> controller = Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
        return controller.get();
    }

    private static void type(ForgotPasswordActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String smsCode(String phone) {
        // Returns the code from the phone's sms row; if the phone has no row, find returns null
        // and this line throws.
        return StandIn.backend().store().find("sms", "phone", phone).get("code").getAsString();
    }

    /** A registered phone asks for its code; returns the code the stand-in texted. */
    private static String requestCode(ForgotPasswordActivity activity, String phone) {
        // The phone is registered with old-pass first, because an unregistered phone gets the
        // server-error toast instead of a code.
        StandIn.register(phone, "old-pass");
        type(activity, R.id.forgot_password_activity_phonenumberet, phone);
        activity.findViewById(R.id.forgot_password_activity_getcodeet).performClick();
        StandIn.settle();
        return smsCode(phone);
    }

    private static boolean logsIn(String phone, String password) {
        // A refused login still returns a token field, but an empty one, so an empty token counts
        // as failure.
        String token = JsonParser.parseString(StandIn.call("/User/login", "_username", phone, "_password", password))
                .getAsJsonObject().get("token").getAsString();
        return !token.isEmpty();
    }

    @Test
    public void resetsPasswordWithTheTextedCode() {
        String phone = StandIn.newPhone();
        ForgotPasswordActivity activity = open();
        String code = requestCode(activity, phone);
        // The get-code button stays disabled after a code has been sent.
        assertFalse(activity.findViewById(R.id.forgot_password_activity_getcodeet).isEnabled());
        type(activity, R.id.forgot_password_activity_codeet, code);
        type(activity, R.id.forgot_password_activity_passwordet, "new-pass");
        type(activity, R.id.forgot_password_activity_truepasswordet, "new-pass");
        activity.findViewById(R.id.forgot_password_activity_resetpassword).performClick();
        // The reset finishes the screen, so waiting for isFinishing marks the reset as done before
        // the toast and the logins are checked.
        StandIn.waitFor(activity::isFinishing);

        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn(phone, "new-pass"));
        // The old password must stop working, not just the new one start working.
        assertFalse(logsIn(phone, "old-pass"));
    }

    @Test
    public void unknownPhoneGetsNoCode() {
        ForgotPasswordActivity activity = open();
        type(activity, R.id.forgot_password_activity_phonenumberet, StandIn.newPhone());
        activity.findViewById(R.id.forgot_password_activity_getcodeet).performClick();
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("服务器异常，稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongCodeAndBadPasswordsAreRefused() {
        String phone = StandIn.newPhone();
        ForgotPasswordActivity activity = open();
        String code = requestCode(activity, phone);

        // Picks a code that is sure to differ from the texted one: 111111 if that was 000000, else
        // 000000.
        type(activity, R.id.forgot_password_activity_codeet, code.equals("000000") ? "111111" : "000000");
        type(activity, R.id.forgot_password_activity_passwordet, "a");
        type(activity, R.id.forgot_password_activity_truepasswordet, "a");
        activity.findViewById(R.id.forgot_password_activity_resetpassword).performClick();
        // No settle comes first, because the wrong-code toast appears at once, even though the two
        // passwords match.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.forgot_password_activity_codeet, code);
        // With the right code, empty passwords and then the passwords a and b each get their own
        // toast.
        type(activity, R.id.forgot_password_activity_passwordet, "");
        type(activity, R.id.forgot_password_activity_truepasswordet, "");
        activity.findViewById(R.id.forgot_password_activity_resetpassword).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.forgot_password_activity_passwordet, "a");
        type(activity, R.id.forgot_password_activity_truepasswordet, "b");
        activity.findViewById(R.id.forgot_password_activity_resetpassword).performClick();
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        // After all three refusals the screen is still open and old-pass still logs in.
        assertFalse(activity.isFinishing());
        assertTrue(logsIn(phone, "old-pass"));
    }
}
