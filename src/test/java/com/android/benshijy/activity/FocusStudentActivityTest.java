/*
 * Robolectric tests drive the student side of the follows feature against StandIn's backend:
 * searching for a student, opening their page, following them, listing followed students and
 * reading a student's course and favourite tabs. Each test seeds users, course joins or favourites
 * straight into the backend store, logs in a fresh user through FocusPeople.logIn, builds the
 * activity, and calls StandIn.settle after each step that sends a request before it asserts.
 * Results are checked in the views through FocusPeople.shown and in the backend by calling the
 * friend endpoints with the session token. Started activities are read from the shadow, so a
 * second screen only runs when the test builds it from the captured intent.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import backend.Catalog;
import backend.Store;

import static com.android.benshijy.activity.FocusPeople.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FocusStudentActivityTest {

    @Test
    public void findsAStudentAndFollowsThemOnTheirPage() {
        // The unique prefix keeps this search from matching people that other tests left in the
        // store, so the result must be exactly one row.
        String name = FocusPeople.unique("学员");
        String student = FocusPeople.newUser(name, null);
        StandIn.backend().store().find("users", "user_id", student).addProperty("mediumAvatar", "");
        FocusPeople.logIn();
        FocusStudentSearchActivity search = Robolectric.buildActivity(FocusStudentSearchActivity.class).setup().get();
        StandIn.settle();
        ((EditText) search.findViewById(R.id.focus_student_search_activity_searchet)).setText(name);
        search.findViewById(R.id.focus_student_search_activity_searchiv).performClick();
        StandIn.settle();
        ListView list = search.findViewById(R.id.focus_student_search_activity_listview);
        // Only one row exists, so position 0 is the seeded student, and the intent it starts must
        // carry their user_id as the userId extra.
        assertEquals(Collections.singletonList(name), shown(list, R.id.focus_student_search_adapter_name));
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(student, open.getStringExtra("userId"));

        // The captured intent is passed to a new activity, so the page opens exactly as the search
        // screen asked.
        FocusStudentContentActivity page = Robolectric.buildActivity(FocusStudentContentActivity.class, open).setup().get();
        StandIn.settle();
        assertEquals(name, ((TextView) page.findViewById(R.id.focus_content_name_tv)).getText().toString());
        Button focus = page.findViewById(R.id.focus_content_focus_bt);
        focus.performClick();
        StandIn.settle();
        // The label only shows the screen's view of the follow; the findFriend call below checks
        // that the backend recorded it too.
        assertEquals("取消关注", focus.getText().toString());
        assertTrue(FocusPeople.call("/User/findFriend", "start", "0").contains(name));
    }

    @Test
    public void listsTheStudentsIFollowAndDropsAnUnfollow() {
        String name = FocusPeople.unique("学员");
        String student = FocusPeople.newUser(name, null);
        String teacher = FocusPeople.newUser(FocusPeople.unique("老师"), "讲师");
        FocusPeople.logIn();
        // Both a student and a teacher are followed, so the single-row assertion below shows that
        // the list leaves teachers out.
        FocusPeople.call("/User/addFriend", "userName", student);
        FocusPeople.call("/User/addFriend", "userName", teacher);
        ActivityController<FocusStudentActivity> controller = Robolectric.buildActivity(FocusStudentActivity.class).setup();
        StandIn.settle();
        FocusStudentActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.focus_student_activity_listview);
        assertEquals(Collections.singletonList(name), shown(list, R.id.focus_student_adapter_name));
        list.performItemClick(null, 0, 0);
        assertEquals(student, shadowOf(activity).getNextStartedActivity().getStringExtra("userId"));
        activity.findViewById(R.id.base_activity_right_iv).performClick();
        assertEquals(FocusStudentSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The unfollow goes straight to the backend, not through the screen; pause then resume
        // must make the activity read its follows again, which the empty list and the visible hint
        // confirm.
        FocusPeople.call("/User/delFriend", "userName", student);
        controller.pause().resume();
        StandIn.settle();
        assertEquals(Collections.emptyList(), shown(list, R.id.focus_student_adapter_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.focus_student_activity_hint).getVisibility());
    }

    @Test
    public void studentPageShowsTheirCoursesAndFavouritesAcrossTabs() {
        Store store = StandIn.backend().store();
        String student = FocusPeople.newUser(FocusPeople.unique("学员"), null);
        JsonObject row = store.find("users", "user_id", student);
        // Course 101 is joined and 102 is favourited, so each tab has exactly one expected title,
        // read back from the store rather than typed in.
        Catalog.join(store, row, store.find("courses", "id", "101"));
        JsonObject favorite = new JsonObject();
        favorite.addProperty("userId", student);
        favorite.addProperty("courseId", "102");
        store.insert("favorites", favorite);
        FocusPeople.logIn();

        FocusStudentContentActivity page = Robolectric.buildActivity(FocusStudentContentActivity.class,
                new Intent().putExtra("userId", student)).setup().get();
        StandIn.settle();
        // the lists fill from one broadcast, so no page may drop its view when another is shown
        ViewPager pager = page.findViewById(R.id.focus_content_viewpager);
        // Moving to the third page and back makes the pager leave the first page before its list
        // is read.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        ListView courses = page.findViewById(R.id.focus_student_content_class_fragment_listview);
        ListView favorites = page.findViewById(R.id.focus_student_content_favorite_class_fragment_listview);
        assertEquals(Arrays.asList(store.find("courses", "id", "101").get("title").getAsString()),
                shown(courses, R.id.focus_student_content_class_item_adapter_nametv));
        assertEquals(Arrays.asList(store.find("courses", "id", "102").get("title").getAsString()),
                shown(favorites, R.id.my_favorite_item_adapter_nametv));
        ((ViewGroup) page.findViewById(R.id.focus_content_tab_ll)).getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Row 0 of the course list is course 101, so the video screen must get classId 101.
        courses.performItemClick(null, 0, 0);
        Intent course = shadowOf(page).getNextStartedActivity();
        assertEquals(ClassVideoContentActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("101", course.getStringExtra("classId"));
    }
}
