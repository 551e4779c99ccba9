/*
 * Walks through the app one screen at a time. Each activity the previous one started is built, the
 * main looper and the backend calls are let finish, the visible texts are printed, and the next
 * started intent is followed. The walk stops when a screen starts nothing or after ten screens.
 */
package com.android.benshijy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.benshijy.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): runs the app from WelcomeActivity under Robolectric against the backend stand-in,
 * following each screen the app opens and printing what it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        StandIn.backend();
        Intent next = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        // The counter caps the walk at ten screens, so screens that keep starting further screens
        // do not run on forever.
        for (int screens = 0; next != null && screens < 10; screens++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            // Moves the looper clock two seconds ahead, so delayed posts on the main thread run
            // before the screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            StandIn.settle();
            StringBuilder texts = new StringBuilder();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("screen " + screen.getSimpleName() + ":" + texts);
            // This is null when the screen started no activity, which ends the loop.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; a Button is a TextView, so button labels are printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
