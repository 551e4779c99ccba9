/*
 * Robolectric tests of MyHomeworkActivity. newStudentOf enrols a freshly logged-in user in the
 * given courses directly in the StandIn store. open() builds the screen and waits until the list's
 * adapter exists and every item has a laid-out child. The tests check the spinner and list
 * contents for a user in three courses, and that switching the spinner reloads the list. They also
 * check that a reply for the newly selected course reaches the screen only once the main looper
 * runs it.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.Catalog;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyHomeworkActivityTest {

    /** A new logged-in user who joined the courses. */
    static void newStudentOf(String... courseIds) {
        // Creates a new user and logs them in; the returned object carries the user_id used below
        // to find the stored user row.
        JsonObject user = StandIn.newUserLoggedIn("secret1");
        Store store = StandIn.backend().store();
        // The store stays locked for the whole loop, so every join is done before any other code
        // that synchronizes on the same store can read it.
        synchronized (store) {
            for (String courseId : courseIds) {
                // The user row is looked up again for each course; each course is found by its id
                // column, so an unknown id passes whatever find returns straight to Catalog.join.
                Catalog.join(store, store.find("users", "user_id", user.get("user_id").getAsString()), store.find("courses", "id", courseId));
            }
        }
    }

    static String text(View row, int id) {
        // Assumes the view with that id inside the row is a TextView; any other view type throws
        // ClassCastException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens my homework and waits for the first course's list; returns the screen. */
    static MyHomeworkActivity open() {
        // setup() takes the activity through create, start and resume, so the first course's
        // request has already been started here.
        MyHomeworkActivity activity = Robolectric.buildActivity(MyHomeworkActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.my_homework_activity_listview);
        // The adapter is set asynchronously, and waiting until the child count equals the item
        // count means every row has been laid out, so getChildAt works for any position. An empty
        // list passes as soon as an adapter is present.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getCount());
        return activity;
    }

    /** Clicks the Start button of a homework row and returns the intent it starts. */
    static Intent start(MyHomeworkActivity activity, int row) {
        ListView list = activity.findViewById(R.id.my_homework_activity_listview);
        list.getChildAt(row).findViewById(R.id.class_video_homework_adapter_start_homework).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsHomeworkByJoinedCourse() {
        // Three courses are joined, but the spinner is expected to offer only two entries.
        newStudentOf("101", "104", "103");
        MyHomeworkActivity activity = open();
        Spinner spinner = activity.findViewById(R.id.my_homework_activity_spinner);
        ListView list = activity.findViewById(R.id.my_homework_activity_listview);

        // Two spinner entries and two homework rows for the first selected course.
        assertEquals(2, spinner.getCount());
        assertEquals(2, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("Java入门 第3课作业", text(row, R.id.class_video_homework_adapter_titile));
        assertEquals("新作业", text(row, R.id.class_video_homework_adapter_result));
        assertEquals(View.VISIBLE, row.findViewById(R.id.class_video_homework_adapter_start_homework).getVisibility());

        // Selecting the second entry starts a new load; the wait checks both item count and
        // laid-out children, so the row read next is the new one.
        spinner.setSelection(1);
        StandIn.waitFor(() -> list.getCount() == 1 && list.getChildCount() == 1);
        assertEquals("UI设计 第3课作业", text(list.getChildAt(0), R.id.class_video_homework_adapter_titile));
        // The no-homework text stays hidden because the second course still has a row.
        assertEquals(View.GONE, activity.findViewById(R.id.my_homework_activity_no_tv).getVisibility());
    }

    @Test
    public void rowsShownStayUntilTheMainThreadTakesTheNewList() throws InterruptedException {
        newStudentOf("101", "103");
        MyHomeworkActivity activity = open();
        ListView list = activity.findViewById(R.id.my_homework_activity_listview);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        synchronized (StandIn.backend().store()) { // the stand-in answers once the selection's call is made
            ((Spinner) activity.findViewById(R.id.my_homework_activity_spinner)).setSelection(1);
            // Draining the main looper while the lock is held runs the selection handler, so its
            // request is issued before the backend can answer.
            main.idle();
        }
        // Polls up to 1000 times, 10 ms apart (about ten seconds), until something is queued on
        // the main looper that the test has not yet let run.
        for (int i = 0; i < 1000 && main.isIdle(); i++) {
            Thread.sleep(10);
        }
        // the other course's reply waits on the main thread; the list on screen is unchanged until it runs
        assertEquals(2, list.getAdapter().getCount());
        // Once the queued reply is processed, the list shrinks to the second course's single row.
        StandIn.waitFor(() -> list.getCount() == 1);
    }
}
