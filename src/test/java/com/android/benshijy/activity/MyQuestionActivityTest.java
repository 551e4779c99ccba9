/*
 * Robolectric tests of the question screens. MyQuestionActivity lists the user's questions and
 * MyQuestionReturnListActivity lists the replies to one. MyQuestionAddReturnActivity adds a reply,
 * while MyQuestionContentActivity and MyQuestionEditReturnActivity edit one. Data is seeded
 * through StandIn.call: the question is posted as the student, and a reply is posted with a
 * teacher's token from a second login. editReply chains the reply, edit and result steps and
 * checks the edited text only when the editor finished, so it serves both an allowed and a refused
 * edit.
 */
package com.android.benshijy.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.MyTab;
import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.app.MyApplication;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyQuestionActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView loaded(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        StandIn.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Opens the reply at row i of the replies list, taps 编辑回复, types the text and submits; returns the editor. */
    private static MyQuestionEditReturnActivity editReply(ListView replies, Activity host, int i, String text) {
        // The position is also passed as the item id.
        replies.performItemClick(null, i, i);
        MyQuestionContentActivity reply = Robolectric.buildActivity(MyQuestionContentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        reply.findViewById(R.id.base_activity_save_tv).performClick();
        Intent edit = shadowOf(reply).getNextStartedActivityForResult().intent;
        MyQuestionEditReturnActivity editor = Robolectric.buildActivity(MyQuestionEditReturnActivity.class, edit).setup().get();
        // The editor's title shows the question's title, not the reply text.
        assertEquals("怎么配置环境", text(editor, R.id.base_activity_title_tv));
        ((EditText) editor.findViewById(R.id.my_question_edit_return_activity_content_et)).setText(text);
        // Clearing toasts first keeps an older toast from ending the wait below too early.
        ShadowToast.reset();
        editor.findViewById(R.id.base_activity_save_tv).performClick();
        // Waits for either outcome: a successful save finishes the editor, and a refused one shows
        // a toast and leaves the editor open.
        StandIn.waitFor(() -> editor.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        if (editor.isFinishing()) {
            // The editor's result is handed back by hand with the original request intent, so the
            // reply screen can show the new text.
            shadowOf(reply).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
            assertEquals(text, text(reply, R.id.my_question_content_activity_content_tv));
            // After the edit, the reply screen's date field is filled in.
            assertFalse(text(reply, R.id.my_question_content_activity_date_tv).isEmpty());
        }
        return editor;
    }

    @Test
    public void listsMyQuestionAndAddsAndEditsReplies() {
        MyTab.join(StandIn.newUserLoggedIn("secret1"), "101");
        StandIn.call("/Course/postQuestion", "token", MyApplication.getToken(), "title", "怎么配置环境", "courseId", "101", "lessonId", "101");
        // The new question's thread id is read from the store by its title; the title must
        // therefore be unique among threads.
        String threadId = MyTab.store().where("threads", "title", "怎么配置环境").get(0).get("id").getAsString();
        // The teacher's token is taken from the login response's token field and used only for the
        // reply below.
        String teacher = JsonParser.parseString(StandIn.call("/User/login", "_username", "13800000001", "_password", "123456"))
                .getAsJsonObject().get("token").getAsString();
        StandIn.call("/Course/postThread", "token", teacher, "courseId", "101", "threadId", threadId, "lessonId", "101", "content", "先装JDK");
        MyQuestionActivity questions = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        ListView list = loaded(questions, R.id.my_question_activity_listview);
        // Expected row: title, course name, any middle field, then a reply count of 1.
        assertTrue(MyTab.rowText(list, 0), MyTab.rowText(list, 0).matches("怎么配置环境\\|Java编程入门\\|.+\\|1\\|"));

        list.performItemClick(null, 0, 0);
        ActivityController<MyQuestionReturnListActivity> controller = Robolectric.buildActivity(MyQuestionReturnListActivity.class,
                shadowOf(questions).getNextStartedActivity()).setup();
        ListView replies = loaded(controller.get(), R.id.my_question_return_list_activity_listview);
        assertEquals("怎么配置环境", text(controller.get(), R.id.my_question_return_list_activity_title_tv));
        // The teacher's reply row: name, any date, then the content.
        assertTrue(MyTab.rowText(replies, 0), MyTab.rowText(replies, 0).matches("王老师\\|.+\\|先装JDK\\|"));

        controller.get().findViewById(R.id.base_activity_save_tv).performClick();
        MyQuestionAddReturnActivity add = Robolectric.buildActivity(MyQuestionAddReturnActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.base_activity_save_tv).performClick(); // nothing typed: the stand-in saves nothing
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // An empty reply is refused with 服务器异常 and the add screen stays open.
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.my_question_add_return_activity_content_et)).setText("我也想知道");
        add.findViewById(R.id.base_activity_save_tv).performClick();
        // A reply with text is saved, and the add screen finishes.
        StandIn.waitFor(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Stopping and restarting the reply list makes it reload, so the new reply becomes the
        // second row.
        controller.pause().stop().restart().start().resume();
        StandIn.waitFor(() -> replies.getCount() == 2);

        // Row 1, the reply this user added, can be edited; row 0, the teacher's reply, is refused
        // with 服务器异常 and its editor stays open.
        assertTrue(editReply(replies, controller.get(), 1, "已经装好了").isFinishing());
        assertFalse(editReply(replies, controller.get(), 0, "改老师的回复").isFinishing());
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
    }
}
