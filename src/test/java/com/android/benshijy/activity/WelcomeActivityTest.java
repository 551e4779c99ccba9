/*
 * Tests WelcomeActivity's launch routing, which depends on the boolean "b" in the "config"
 * preferences and on a session saved by an earlier login. launch() opens the welcome screen and
 * advances the main looper past its pause. It then returns the next activity the application
 * started. A first launch leads to the StartActivity guide, whose enter button opens the login
 * screen; a later launch without a session goes straight to login. A restart with a saved session
 * restores the user and opens StructureActivity, which then fetches the chat token.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.app.MyApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
    }

    /** Opens the welcome screen and returns the screen it leads to after its pause. */
    private static Intent launch() {
        StandIn.backend();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // idleFor runs the main-looper tasks due within two seconds, which includes the welcome
        // screen's delayed start of the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The intent is read from the application's shadow, since the welcome activity is not
        // kept.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheGuideThenLogin() {
        Intent next = launch();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so reading false proves the first launch stored that the guide has
        // been shown.
        assertFalse(config().getBoolean("b", true));

        StartActivity guide = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        View enter = guide.findViewById(R.id.start_activity_enter_bt);
        assertEquals(View.GONE, enter.getVisibility());
        ViewPager pages = (ViewPager) guide.findViewById(R.id.start_activity_vp);
        // The enter button appears only on the last page, so it is hidden on the first page and
        // shown after jumping to the last.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(LoginRegisteredActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // the guide shows once: the next launch asks for a login
        assertEquals(LoginRegisteredActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void secondLaunchRestoresTheSessionAndOpensTheMainScreen() {
        JsonObject user = StandIn.newUserLoggedIn("pass1");
        // commit writes synchronously, so the flag is saved before the next launch reads it.
        config().edit().putBoolean("b", false).commit();
        // a restart: the session lives only in the saved config
        MyApplication.setToken(null);
        MyApplication.setUser_id(null);
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(user.get("user_id").getAsString(), MyApplication.getUser_id());

        Intent next = launch();
        assertEquals(StructureActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(StructureActivity.class, next).setup();
        // the main screen fetched the profile with the restored token, then the user's chat token
        StandIn.waitFor(() -> StandIn.backend().store().find("imUsers", "userId", user.get("user_id").getAsString()) != null);
        // The token was null after the reset, so a non-null token shows that the restore worked.
        assertNotNull(MyApplication.getToken());
    }
}
