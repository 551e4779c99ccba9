/*
 * Robolectric tests for MyFragment hosted in a bare FragmentActivity. The first test edits the
 * logged-in user's row before the fragment exists, waits until the new name shows, checks the
 * avatar URL held by MyApplication, then clicks twelve tiles and checks the screen each one
 * starts. The second test adds and at once removes the fragment, then settles. It has no
 * assertion, so it fails only if something throws while pending work finishes on a removed
 * fragment.
 */
package com.android.benshijy.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.android.benshijy.MyTab;
import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.activity.MyCourseActivity;
import com.android.benshijy.activity.MyExamActivity;
import com.android.benshijy.activity.MyFavoriteActivity;
import com.android.benshijy.activity.MyHeadContentActivity;
import com.android.benshijy.activity.MyHomeworkActivity;
import com.android.benshijy.activity.MyJobActivity;
import com.android.benshijy.activity.MyMessageActivity;
import com.android.benshijy.activity.MyNoteActivity;
import com.android.benshijy.activity.MyProjectActivity;
import com.android.benshijy.activity.MyQuestionActivity;
import com.android.benshijy.activity.MySettingActivity;
import com.android.benshijy.activity.MyShoppingNumActivity;
import com.android.benshijy.app.MyApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Test
    public void showsMyNameAndAvatarAndOpensEachTile() {
        JsonObject user = StandIn.newUserLoggedIn("secret1");
        // Both edits are made before the fragment is added, so the name and avatar it shows can
        // only come from what it loads after creation.
        MyTab.row(user).addProperty("nickname", "新名字");
        MyTab.row(user).addProperty("mediumAvatar", Store.FILES_URL + "course_java.png");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commitNow();
        TextView name = host.findViewById(R.id.my_fragment_username);
        // The name is waited for rather than asserted at once, because it is filled in only after
        // the fragment's view already exists.
        StandIn.waitFor(() -> "新名字".equals(name.getText().toString()));
        assertEquals(Store.FILES_URL + "course_java.png", MyApplication.getPic());

        // Each pair holds a view id and the activity its click must start; the array is
        // Object[][], so the loop casts back to Integer and Class.
        Object[][] tiles = {{R.id.my_fragment_course_prl, MyCourseActivity.class}, {R.id.my_fragment_project_prl, MyProjectActivity.class},
                {R.id.my_fragment_job_prl, MyJobActivity.class}, {R.id.my_fragment_shopping_prl, MyShoppingNumActivity.class},
                {R.id.my_fragment_head, MyHeadContentActivity.class}, {R.id.my_fragment_setting, MySettingActivity.class},
                {R.id.my_fragment_questionrl, MyQuestionActivity.class}, {R.id.my_fragment_noterl, MyNoteActivity.class},
                {R.id.my_fragment_examrl, MyExamActivity.class}, {R.id.my_fragment_homeworkrl, MyHomeworkActivity.class},
                {R.id.my_fragment_messagerl, MyMessageActivity.class}, {R.id.my_fragment_favoriterl, MyFavoriteActivity.class}};
        for (Object[] tile : tiles) {
            host.findViewById((Integer) tile[0]).performClick();
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void aProfileReplyAfterTheTabClosedChangesNothing() {
        StandIn.newUserLoggedIn("secret1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment fragment = new MyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Removing right after adding, before StandIn.settle, means anything the fragment started
        // on creation can only complete once the fragment is gone.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        StandIn.settle();
    }
}
