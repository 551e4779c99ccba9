/*
 * Robolectric tests cover the teacher side of the follows feature: a paged teacher search, a
 * seeded teacher's page with its courses, about text and follow toggle, the list of followed
 * teachers, the refusal to follow oneself, and the entry points from course and live screens.
 * Users and follows are set up in StandIn's backend store and through the friend endpoints, and a
 * fresh user logs in through FocusPeople.logIn. Each step that reaches the backend is followed by
 * StandIn.settle or StandIn.waitFor before the test asserts. Paging is driven by scrollToEnd, and
 * the last test opens and taps the course screens through helpers from
 * ClassVideoContentActivityTest.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.app.MyApplication;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.android.benshijy.activity.FocusPeople.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FocusTeacherActivityTest {

    /**
     * Reads a TextView's current text by id; the cast throws ClassCastException if the id names
     * another kind of view.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its end and lets it come to rest, as a finger does. */
    private static void scrollToEnd(ListView list) {
        // Selecting the last row and then idling the main looper lets the list lay out with its
        // final row in place before the listener runs.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The listener is read from AbsListView's private mOnScrollListener field and called
        // directly with the idle state, because nothing scrolls the list by touch here;
        // StandIn.settle follows, as it does after every request in these tests.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIn.settle();
    }

    @Test
    public void findsTeachersPagesOnAndANewSearchStartsOver() {
        String name = FocusPeople.unique("名师");
        List<String> teachers = new ArrayList<>();
        // Eleven teachers share one unique name: the first page shows 10, so exactly one more must
        // arrive on the first scroll to the end.
        for (int i = 0; i < 11; i++) {
            teachers.add(FocusPeople.newUser(name + "-" + i, "讲师"));
        }
        StandIn.backend().store().find("users", "user_id", teachers.get(0)).addProperty("mediumAvatar", "");
        FocusPeople.logIn();
        FocusTeacherSearchActivity search = Robolectric.buildActivity(FocusTeacherSearchActivity.class).setup().get();
        StandIn.settle();
        ListView list = search.findViewById(R.id.focus_teacher_search_activity_listview);
        ((EditText) search.findViewById(R.id.focus_teacher_search_activity_searchet)).setText(name);
        search.findViewById(R.id.focus_teacher_search_activity_searchiv).performClick();
        StandIn.settle();
        assertEquals(10, list.getAdapter().getCount());
        // The job text of row 0 is the title that newUser was given, here 讲师.
        assertEquals("讲师", shown(list, R.id.focus_teacher_adapter_jobname).get(0));
        scrollToEnd(list);
        assertEquals(11, list.getAdapter().getCount());
        // With all 11 loaded, two more scrolls to the end must bring the no-more toast instead of
        // new rows.
        scrollToEnd(list);
        scrollToEnd(list);
        assertEquals("没有更多老师", ShadowToast.getTextOfLatestToast());

        // Searching again with the same text must replace the rows: after one scroll the count is
        // 11, where appending would give 21.
        search.findViewById(R.id.focus_teacher_search_activity_searchiv).performClick();
        StandIn.settle();
        scrollToEnd(list);
        assertEquals(11, list.getAdapter().getCount());
        // Position 10 must be the eleventh teacher created, so the results keep creation order and
        // the intent carries teachers.get(10).
        list.performItemClick(null, 10, 10);
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(FocusTeacherContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(teachers.get(10), open.getStringExtra("userId"));
    }

    @Test
    public void teacherPageShowsCoursesAndAboutAndFollowsAndUnfollows() {
        FocusPeople.logIn();
        // User 1 is a seeded teacher, and the name and title checked next are literal seed values.
        FocusTeacherContentActivity page = Robolectric.buildActivity(FocusTeacherContentActivity.class,
                new Intent().putExtra("userId", "1")).setup().get();
        StandIn.settle();
        assertEquals("王老师", text(page, R.id.focus_content_name_tv));
        assertEquals("高级讲师", text(page, R.id.focus_teacher_content_title_tv));
        assertEquals(StandIn.backend().store().find("users", "user_id", "1").get("about").getAsString(),
                text(page, R.id.focus_teacher_content_about_tv));
        List<String> titles = new ArrayList<>();
        // The expected titles are user 1's courses in the order where returns them, so the list
        // must keep that same order.
        for (JsonElement course : StandIn.backend().store().where("courses", "userId", "1").toArray(new JsonElement[0])) {
            titles.add(course.getAsJsonObject().get("title").getAsString());
        }
        ListView courses = page.findViewById(R.id.focus_teacher_content_class_fragment_listview);
        assertEquals(titles, shown(courses, R.id.focus_teacher_content_class_item_adapter_nametv));
        // a priced course's row, recycled for a free course, shows it free
        View priced = courses.getAdapter().getView(titles.indexOf("Android应用开发"), null, courses);
        View free = courses.getAdapter().getView(titles.indexOf("Java编程入门"), priced, courses);
        assertEquals("免费", ((TextView) free.findViewById(R.id.focus_teacher_content_class_item_adapter_pricetv)).getText().toString());
        assertEquals(View.GONE, free.findViewById(R.id.focus_teacher_content_class_item_adapter_priceiv).getVisibility());
        // Row 0 must open the first course that where returns for user 1.
        courses.performItemClick(null, 0, 0);
        Intent course = shadowOf(page).getNextStartedActivity();
        assertEquals(ClassVideoContentActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(StandIn.backend().store().where("courses", "userId", "1").get(0).get("id").getAsString(),
                course.getStringExtra("classId"));

        Button focus = page.findViewById(R.id.focus_content_focus_bt);
        focus.performClick();
        StandIn.settle();
        assertEquals("取消关注", focus.getText().toString());
        assertTrue(FocusPeople.call("/User/findFriend", "start", "0").contains("王老师"));
        // A second click unfollows; findFriend then returns an empty JSON array because this new
        // user follows nobody else.
        focus.performClick();
        StandIn.settle();
        assertEquals("关注", focus.getText().toString());
        assertEquals("[]", FocusPeople.call("/User/findFriend", "start", "0"));
    }

    @Test
    public void listsTheTeachersIFollow() {
        String name = FocusPeople.unique("老师");
        String teacher = FocusPeople.newUser(name, "讲师");
        String student = FocusPeople.newUser(FocusPeople.unique("学员"), null);
        FocusPeople.logIn();
        FocusPeople.call("/User/addFriend", "userName", teacher);
        FocusPeople.call("/User/addFriend", "userName", student);
        FocusTeacherActivity activity = Robolectric.buildActivity(FocusTeacherActivity.class).setup().get();
        StandIn.settle();
        ListView list = activity.findViewById(R.id.focus_teacher_activity_listview);
        // The followed-teachers list uses focus_student_adapter_name, the same name view id as the
        // student list; only the teacher shows, even though a student is followed too.
        assertEquals(Collections.singletonList(name), shown(list, R.id.focus_student_adapter_name));
        list.performItemClick(null, 0, 0);
        assertEquals(teacher, shadowOf(activity).getNextStartedActivity().getStringExtra("userId"));
        // The right icon of the header leads to the teacher search screen.
        activity.findViewById(R.id.base_activity_right_iv).performClick();
        assertEquals(FocusTeacherSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followingYourselfIsRefused() {
        // logIn returns the new user's own id, which then becomes the page's userId.
        String me = FocusPeople.logIn();
        FocusTeacherContentActivity page = Robolectric.buildActivity(FocusTeacherContentActivity.class,
                new Intent().putExtra("userId", me)).setup().get();
        StandIn.settle();
        Button focus = page.findViewById(R.id.focus_content_focus_bt);
        // The refusal comes back as a toast and the label stays the same; findFriend, called
        // without a start value, must not list the user's own id.
        focus.performClick();
        StandIn.settle();
        assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());
        assertEquals("关注", focus.getText().toString());
        assertFalse(StandIn.call("/User/findFriend", "token", MyApplication.getToken()).contains(me));
    }

    @Test
    public void courseScreensOpenTheTeacherPage() {
        FocusPeople.logIn();
        // The first teacher row of course 101 must open the seeded teacher's page, which is
        // checked by the name it shows.
        ClassVideoContentActivity course = ClassVideoContentActivityTest.open("101");
        ClassVideoContentActivityTest.tapRow(course, R.id.class_video_teacher_fragment_listview, 0);
        FocusTeacherContentActivity page = ClassVideoContentActivityTest.next(FocusTeacherContentActivity.class).get();
        StandIn.settle();
        assertEquals("王老师", text(page, R.id.focus_content_name_tv));

        ClassLiveContentActivity live = Robolectric.buildActivity(ClassLiveContentActivity.class,
                new Intent().putExtra("classId", "122")).setup().get();
        // The test waits until the live screen's teacher list has exactly one row before tapping
        // it, and that row must carry userId 4.
        StandIn.waitFor(() -> ClassVideoContentActivityTest.list(live, R.id.class_live_teacher_fragment_listview).getCount() == 1);
        ClassVideoContentActivityTest.tapRow(live, R.id.class_live_teacher_fragment_listview, 0);
        assertEquals("4", ClassVideoContentActivityTest.next(FocusTeacherContentActivity.class).getIntent().getStringExtra("userId"));
    }
}
