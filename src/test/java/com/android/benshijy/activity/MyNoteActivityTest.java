/*
 * Robolectric tests of the note screens: MyNoteActivity lists notes in pages,
 * MyNoteContentActivity shows one note, and MyNoteContentEditActivity edits it. Notes are created
 * through /Course/AddNote for course 101 with the logged-in token, after MyTab.join enrols the
 * user. Each screen is built from the intent the previous one started, and edit results are fed
 * back with receiveResult as the system would. Paging is driven by selecting the last row and then
 * calling the list's scroll listener with SCROLL_STATE_IDLE.
 */
package com.android.benshijy.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.MyTab;
import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.MyNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyNoteActivityTest {

    private static void addNote(String lessonId, String content) {
        // The course is fixed at 101, so only lessons of that course can be used here.
        StandIn.call("/Course/AddNote", "token", MyApplication.getToken(), "courseId", "101", "lessonId", lessonId, "content", content);
    }

    private static ListView loaded(Activity activity) {
        ListView list = activity.findViewById(R.id.my_note_activity_listview);
        // The adapter is only set once the first page of notes arrives.
        StandIn.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void listsReadsAndEditsMyNote() {
        MyTab.join(StandIn.newUserLoggedIn("secret1"), "101");
        addNote("102", "闭包的笔记");
        ActivityController<MyNoteActivity> controller = Robolectric.buildActivity(MyNoteActivity.class).setup();
        ListView list = loaded(controller.get());
        // A row reads lesson title, note text, then a timestamp beginning with 20.
        assertTrue(MyTab.rowText(list, 0), MyTab.rowText(list, 0).startsWith("第2课 核心概念|闭包的笔记|20"));

        list.performItemClick(null, 0, 0);
        // The read screen is started with a plain startActivity, not for a result.
        Intent read = shadowOf(controller.get()).getNextStartedActivity();
        MyNoteContentActivity content = Robolectric.buildActivity(MyNoteContentActivity.class, read).setup().get();
        assertEquals("闭包的笔记", ((TextView) content.findViewById(R.id.my_note_content_activity_content_tv)).getText().toString());
        // Two edit rounds, so the content screen must build its next edit intent from the edited
        // note, not from the note it first received.
        for (String text : new String[]{"改过的笔记", "又改了一次"}) {
            content.findViewById(R.id.base_activity_save_tv).performClick();
            // The save button on the content screen starts the editor for a result.
            Intent edit = shadowOf(content).getNextStartedActivityForResult().intent;
            MyNoteContentEditActivity editor = Robolectric.buildActivity(MyNoteContentEditActivity.class, edit).setup().get();
            ((EditText) editor.findViewById(R.id.my_note_content_edit_activity_content_et)).setText(text);
            editor.findViewById(R.id.base_activity_save_tv).performClick();
            // The editor finishes only after its save request succeeds, and only then is its
            // result intent set.
            StandIn.waitFor(editor::isFinishing);
            // Separately built activities don't exchange results on their own, so the editor's
            // result is handed to the content screen together with the original request intent.
            shadowOf(content).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
            assertEquals(text, ((TextView) content.findViewById(R.id.my_note_content_activity_content_tv)).getText().toString());
        }
        content.findViewById(R.id.base_activity_save_tv).performClick();
        // The note handed to the editor under "myNote" carries the latest text.
        MyNote carried = (MyNote) shadowOf(content).getNextStartedActivityForResult().intent.getSerializableExtra("myNote");
        assertEquals("又改了一次", carried.getContent());

        // Stopping and restarting the list screen makes it reload; the edited text then appears
        // and the count stays at one.
        controller.pause().stop().restart().start().resume();
        StandIn.waitFor(() -> MyTab.rowText(list, 0).contains("又改了一次"));
        assertEquals(1, list.getCount());
    }

    @Test
    public void pagesToTheEndAndShowsAnEmptyList() {
        MyTab.join(StandIn.newUserLoggedIn("secret1"), "101");
        MyNoteActivity empty = Robolectric.buildActivity(MyNoteActivity.class).setup().get();
        ListView none = loaded(empty);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.my_note_activity_no_tv).getVisibility());
        // An idle scroll on an empty list is run only to show it doesn't throw.
        shadowOf(none).getOnScrollListener().onScrollStateChanged(none, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

        for (int i = 0; i < 12; i++) {
            // The lesson id is 101 + i%3 + 3*(i/3), which equals 101 + i; for i = 4 it is 101 + 1
            // + 3 = 105, so the twelve notes use lessons 101 to 112.
            addNote(String.valueOf(101 + i % 3 + 3 * (i / 3)), "笔记" + i);
        }
        MyNoteActivity activity = Robolectric.buildActivity(MyNoteActivity.class).setup().get();
        ListView list = loaded(activity);
        // The first page holds 10 of the 12 notes.
        assertEquals(10, list.getCount());
        // The first load-more round brings the last 2 notes (10 to 12), and the second finds
        // nothing, so the count stays 12.
        for (int expected : new int[]{12, 12}) {
            list.setSelection(list.getCount() - 1);
            // Idling lets the selection take effect before the listener checks whether the last
            // row is visible.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            StandIn.settle();
            assertEquals(expected, list.getCount());
        }
        list.setSelection(list.getCount() - 1);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Once no more pages are left, a further idle scroll at the end shows a toast instead of
        // loading.
        assertEquals("没有更多笔记", ShadowToast.getTextOfLatestToast());
    }
}
