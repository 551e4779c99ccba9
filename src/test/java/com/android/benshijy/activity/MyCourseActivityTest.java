/*
 * Checks the my-courses screen, which shows an in-progress tab and a finished tab as two fragments
 * of one activity. One test switches tabs, recreates the activity and compares the fragment
 * manager's list, with hidden fragments bracketed. This shows that recreation neither duplicates
 * fragments nor loses the shown tab. The other test joins a user to three courses through MyTab,
 * checks each tab's rows and progress text, and checks which content screen and classId each row
 * opens.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.android.benshijy.MyTab;
import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCourseActivityTest {

    /**
     * Waits until the fragment's list exists and has an adapter, since each tab's list is filled
     * after the activity is set up.
     */
    private static ListView loaded(MyCourseActivity activity, int id) {
        StandIn.waitFor(() -> activity.findViewById(id) != null && ((ListView) activity.findViewById(id)).getAdapter() != null);
        return activity.findViewById(id);
    }

    /**
     * Taps the row and checks that the recorded intent targets the expected screen class and
     * carries the course's classId extra.
     */
    private static void opens(MyCourseActivity activity, ListView list, int row, Class<?> screen, String classId) {
        list.performItemClick(null, row, row);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(classId, intent.getStringExtra("classId"));
    }

    /** The fragments of the screen, each as its class name, in brackets when hidden. */
    private static String fragments(MyCourseActivity activity) {
        StringBuilder out = new StringBuilder();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            String name = fragment.getClass().getSimpleName();
            // Each entry is followed by a space, so two fragments with the second hidden read "A
            // (B) ".
            out.append(fragment.isHidden() ? "(" + name + ")" : name).append(' ');
        }
        return out.toString();
    }

    @Test
    public void aRotationKeepsOneFragmentATabAndTheTabShown() {
        StandIn.newUserLoggedIn("secret1");
        ActivityController<MyCourseActivity> controller = Robolectric.buildActivity(MyCourseActivity.class).setup();
        // Switches to the finished tab before recreating, so the test can see whether the shown
        // tab survives.
        controller.get().findViewById(R.id.my_course_activity_studyed_ll).performClick();
        StandIn.settle();
        // recreate() takes the activity through a configuration-change restart, as a rotation
        // would.
        controller.recreate();
        StandIn.settle();
        // Exactly two fragments remain after recreation, and the finished one is shown.
        assertEquals("(MyCourseStudyingFragment) MyCourseStudyedFragment ", fragments(controller.get()));
        controller.get().findViewById(R.id.my_course_activity_studying_ll).performClick();
        StandIn.settle();
        assertEquals("MyCourseStudyingFragment (MyCourseStudyedFragment) ", fragments(controller.get()));
    }

    @Test
    public void listsCoursesIStudyWithProgressAndCoursesILearnedAndOpensThem() {
        JsonObject user = StandIn.newUserLoggedIn("secret1");
        // A learnedNum of 2 on course 102 shows as 66.67% in its row.
        MyTab.join(user, "102").addProperty("learnedNum", 2);
        MyTab.join(user, "121");
        // isLearned 1 moves course 105 from the in-progress list to the finished list, which is
        // why the counts below are 2 and 1.
        MyTab.join(user, "105").addProperty("isLearned", 1);
        MyCourseActivity activity = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        ListView studying = loaded(activity, R.id.my_course_studying_fragment_listview);
        assertEquals(2, studying.getCount());
        assertEquals("Android应用开发|66.67%|", MyTab.rowText(studying, 0));
        assertEquals("直播：Android面试串讲|0%|", MyTab.rowText(studying, 1));
        opens(activity, studying, 0, ClassVideoContentActivity.class, "102");
        // Course 121 opens the live content screen, while the other rows open the video content
        // screen.
        opens(activity, studying, 1, ClassLiveContentActivity.class, "121");

        activity.findViewById(R.id.my_course_activity_studyed_ll).performClick();
        ListView learned = loaded(activity, R.id.my_course_studyed_fragment_listview);
        assertEquals(1, learned.getCount());
        assertEquals("Python数据分析|", MyTab.rowText(learned, 0));
        opens(activity, learned, 0, ClassVideoContentActivity.class, "105");
    }
}
