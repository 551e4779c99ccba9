/*
 * Exercises the video course screen and the screens its menu and lists start: about, lessons and
 * materials, lesson playback, questions and answers, notes, paged reviews, and the homework and
 * exam tabs. Each test logs in a fresh user, seeds or reads the backend store through StandIn, and
 * then drives the screens through the static helpers. The helpers chain together: build starts the
 * screen with a classId extra, open waits for its data, tapRow and menu trigger a start, and next
 * reads the started intent and builds the matching activity as the system would. The helpers are
 * static so that the live course tests can reuse them.
 */
package com.android.benshijy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bdplayer.BDCloudVideoView;
import com.android.benshijy.view.StarBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassVideoContentActivityTest {

    static ActivityController<ClassVideoContentActivity> build(String classId) {
        // StandIn.backend() is called before the activity exists, because setup() drives the
        // screen through creation and resume, and the callers then wait on the data it loads.
        StandIn.backend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassVideoContentActivity.class).putExtra("classId", classId);
        return Robolectric.buildActivity(ClassVideoContentActivity.class, intent).setup();
    }

    /** Opens the course screen as a new user would and waits for its detail and lessons. */
    static ClassVideoContentActivity open(String classId) {
        ClassVideoContentActivity activity = build(classId).get();
        // The menu entry stays disabled until the course detail has loaded (the unknown-course
        // test checks that it stays off), so an enabled menu plus at least one lesson row marks
        // the screen as ready.
        StandIn.waitFor(() -> activity.findViewById(R.id.class_video_content_activity_menu_tv).isEnabled()
                && list(activity, R.id.class_video_class_time_fragment_listview).getCount() > 0);
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Shows the list's rows, then taps row i. */
    static void tapRow(Activity activity, int listId, int i) {
        ListView listView = list(activity, listId);
        // getView builds a fresh row from the adapter because row i may not be laid out yet, and
        // performItemClick needs a view to pass to the item listener; position and id are both i.
        View row = listView.getAdapter().getView(i, null, listView);
        listView.performItemClick(row, i, i);
    }

    /** Builds the screen the last tap started (as the system would), after checking which it is. */
    static <T extends Activity> ActivityController<T> next(Class<T> screen) {
        // The application-wide queue of started intents is read, so this works whichever activity
        // made the start; the assertion catches a tap that opened the wrong screen before that
        // screen is built.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Picks an entry of the course screen's menu (问答 0, 笔记 1, 评价 2) and opens the screen it starts. */
    static <T extends Activity> ActivityController<T> menu(ClassVideoContentActivity activity, int item, Class<T> screen) {
        activity.findViewById(R.id.class_video_content_activity_menu_tv).performClick();
        android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The click shows the popup, then its click listener is called directly with the item at
        // that index, so the index must match the menu order given above.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
        return next(screen);
    }

    @Test
    public void opensACourseWithItsAboutLessonsAndMaterials() {
        JsonObject user = StandIn.newUserLoggedIn("pass1");
        ClassVideoContentActivity activity = open("102");

        assertEquals("Android应用开发", text(activity, R.id.class_video_about_fragment_titletv));
        assertEquals("￥199.00", text(activity, R.id.class_video_about_fragment_pricetv));
        assertEquals(Color.parseColor("#ff590d"), ((TextView) activity.findViewById(R.id.class_video_about_fragment_pricetv)).getCurrentTextColor());
        assertEquals("[掌握Android应用开发的核心内容]", text(activity, R.id.class_video_about_fragment_expecttv));
        assertTrue(text(activity, R.id.class_video_about_fragment_abouttv).startsWith("Android应用开发"));
        // Three lessons with a combined length of 30 minutes give this duration line;
        // lessonTotalSkipsLessonsWithoutALength shows how the sum reacts to a blank length.
        assertEquals("共3个课时,视频课时总时长为30分0秒", text(activity, R.id.class_video_class_time_fragment_durationtv));
        assertEquals(3, list(activity, R.id.class_video_class_time_fragment_listview).getCount());
        StandIn.waitFor(() -> list(activity, R.id.fragment_class_video_datum_listview).getAdapter() != null);
        assertEquals(1, list(activity, R.id.fragment_class_video_datum_listview).getCount());
        // opening the course with a token made the user a student of it
        assertNotNull(Catalog.member(StandIn.backend().store(), user, "102"));
        // The count shown must equal the number of courseMembers rows for course 102, the new
        // member included.
        assertEquals(text(activity, R.id.class_video_about_fragment_counttv),
                String.valueOf(StandIn.backend().store().where("courseMembers", "courseId", "102").size()));
    }

    @Test
    public void playsTheTappedLesson() {
        StandIn.newUserLoggedIn("pass1");
        ActivityController<ClassVideoContentActivity> controller = build("101");
        ClassVideoContentActivity activity = controller.get();
        // build is used instead of open, and the wait covers only the three lessons, because
        // playback does not need the menu.
        StandIn.waitFor(() -> list(activity, R.id.class_video_class_time_fragment_listview).getCount() == 3);
        String uri = "http://www.app.example/files/lesson102.mp4";
        // The shadow media player must be told about a data source before it can prepare it; here
        // the lesson file is 600000 ms (ten minutes) long and prepares with no delay, so playback
        // starts within settle().
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(600000, 0));

        // Row 1 is the course's second lesson, whose file is the uri above and whose id 102 the
        // note screen later receives.
        tapRow(activity, R.id.class_video_class_time_fragment_listview, 1);
        StandIn.settle();

        BDCloudVideoView videoView = (BDCloudVideoView) activity.findViewById(R.id.class_content_activity_video_view);
        assertEquals(uri, videoView.getVideoPath());
        assertEquals(BDCloudVideoView.PlayerState.STATE_PLAYING, videoView.getCurrentPlayerState());
        // The controller's play button toggles, so one tap on a playing video pauses it.
        activity.findViewById(R.id.live_bar_simple_media_controller_btn_play).performClick();
        assertEquals(BDCloudVideoView.PlayerState.STATE_PAUSED, videoView.getCurrentPlayerState());
        // the notes now belong to the lesson played
        ClassVideoContentPopNoteActivity note = menu(activity, 1, ClassVideoContentPopNoteActivity.class).get();
        // lessonId is read straight from the note screen's field, which came from the lesson last
        // played on the course screen.
        assertEquals("102", note.lessonId);
        controller.destroy();
    }

    @Test
    public void opensAMaterialInTheReader() {
        StandIn.newUserLoggedIn("pass1");
        ClassVideoContentActivity activity = open("101");
        // Course 101 has two materials, and this separate wait is needed because the materials
        // list may fill after the lessons that open() waits for.
        StandIn.waitFor(() -> list(activity, R.id.fragment_class_video_datum_listview).getCount() == 2);

        tapRow(activity, R.id.fragment_class_video_datum_listview, 1);
        ClassVideoContentDatumActivity reader = next(ClassVideoContentDatumActivity.class).get();
        // The reader fetches its document after it is built, so the test waits for non-empty text
        // before it checks the title and body.
        StandIn.waitFor(() -> text(reader, R.id.class_video_content_activity_datum_doc).length() > 0);

        assertEquals("Java基础语法速查表", text(reader, R.id.base_activity_title_tv));
        assertTrue(text(reader, R.id.class_video_content_activity_datum_doc).startsWith("Java基础语法速查表\n变量"));
    }

    @Test
    public void asksAQuestionAndAnswersIt() {
        JsonObject user = StandIn.newUserLoggedIn("pass1");
        ClassVideoContentActivity course = open("103");
        ActivityController<ClassVideoContentPopQuestionActivity> controller = menu(course, 0, ClassVideoContentPopQuestionActivity.class);
        ClassVideoContentPopQuestionActivity questions = controller.get();
        StandIn.settle();
        type(questions, R.id.class_video_content_pop_question_activity_content_et, "颜色怎么搭配？");
        questions.findViewById(R.id.class_video_content_pop_question_activity_sumbit_bt).performClick();
        // After the post the list holds exactly one row, the question just asked.
        StandIn.waitFor(() -> list(questions, R.id.class_video_content_pop_question_activity_listview).getCount() == 1);

        tapRow(questions, R.id.class_video_content_pop_question_activity_listview, 0);
        ClassVideoContentPopAnswerActivity answers = next(ClassVideoContentPopAnswerActivity.class).get();
        assertEquals("颜色怎么搭配？", text(answers, R.id.class_video_content_pop_answer_activity_question_tv));
        // The answer screen shows the asker's nickname, taken from the question row that was
        // tapped.
        assertEquals(user.get("nickname").getAsString(), text(answers, R.id.class_video_content_pop_answer_activity_name));
        StandIn.settle();
        type(answers, R.id.class_video_content_pop_answer_activity_content_et, "先定一个主色");
        answers.findViewById(R.id.class_video_content_pop_answer_activity_sumbit_bt).performClick();
        StandIn.waitFor(() -> list(answers, R.id.class_video_content_pop_answer_activity_listview).getCount() == 1);
        // The answer screen's count reads 1 after the single answer.
        assertEquals("1", text(answers, R.id.class_video_content_pop_answer_activity_answer_num_tv));

        // Pausing and resuming the question screen makes it reload, which is how the new answer
        // count reaches the question row.
        controller.pause().resume();
        StandIn.settle();
        ListView listView = list(questions, R.id.class_video_content_pop_question_activity_listview);
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("1", ((TextView) row.findViewById(R.id.class_video_content_pop_question_adapter_answer_num_tv)).getText().toString());
    }

    @Test
    public void writesReopensAndChangesALessonNote() {
        StandIn.newUserLoggedIn("pass1");
        ClassVideoContentActivity course = open("104");
        ClassVideoContentPopNoteActivity note = menu(course, 1, ClassVideoContentPopNoteActivity.class).get();
        StandIn.settle();
        // A lesson with no note opens with an empty editor.
        assertEquals("", text(note, R.id.class_video_content_pop_note_activity_note_et));
        type(note, R.id.class_video_content_pop_note_activity_note_et, "先练听力");
        note.findViewById(R.id.base_activity_save_tv).performClick();
        // Saving finishes the note screen once the save completes, and the toast confirms success.
        StandIn.waitFor(note::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());

        ClassVideoContentPopNoteActivity again = menu(course, 1, ClassVideoContentPopNoteActivity.class).get();
        // The reopened screen loads the saved note asynchronously, so the wait ends once any text
        // is in place; trim tolerates surrounding whitespace.
        StandIn.waitFor(() -> text(again, R.id.class_video_content_pop_note_activity_note_et).length() > 0);
        assertEquals("先练听力", text(again, R.id.class_video_content_pop_note_activity_note_et).trim());
        assertEquals("第1课 概述", text(again, R.id.base_activity_title_tv));
        type(again, R.id.class_video_content_pop_note_activity_note_et, "先练听力，再练口语");
        again.findViewById(R.id.base_activity_save_tv).performClick();
        StandIn.waitFor(again::isFinishing);

        // the me tab's note list holds the changed note
        JsonArray notes = JsonParser.parseString(StandIn.call("/Course/getNoteList", "token", MyApplication.getToken())).getAsJsonArray();
        // Only one note exists after the second save, so saving again changes the lesson's note
        // instead of adding another.
        assertEquals(1, notes.size());
        assertEquals("先练听力，再练口语", notes.get(0).getAsJsonObject().get("content").getAsString());
    }

    /** Scrolls the list to its last row and lets it settle there, as a finger would. */
    static void scrollToEnd(ListView listView) {
        // setSelection moves to the last row, and idling the main looper for 100 ms lets the list
        // lay out that position before the scroll event.
        listView.setSelection(listView.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The list's scroll listener is in a private field, so it is read by reflection and told
        // that scrolling has stopped; the screen reacts to that event by loading its next page.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(listView, "mOnScrollListener");
        listener.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIn.settle();
    }

    @Test
    public void readsTheReviewsPageByPageAndWritesOne() {
        // Eleven separate users each leave a rating of 3.0. That is one more than the ten rows the
        // first page shows, so exactly one row arrives on the second page.
        for (int i = 0; i < 11; i++) {
            StandIn.newUserLoggedIn("pass1");
            StandIn.call("/Course/commitCourse", "token", MyApplication.getToken(), "courseId", "105", "rating", "3.0", "content", "评价" + i);
        }
        // A twelfth user reads and writes the reviews; logging in again replaces the token the
        // loop used.
        StandIn.newUserLoggedIn("pass1");
        ClassVideoContentActivity course = open("105");
        ActivityController<ClassVideoContentPopCommentActivity> controller = menu(course, 2, ClassVideoContentPopCommentActivity.class);
        ClassVideoContentPopCommentActivity reviews = controller.get();
        StandIn.settle();
        ListView listView = list(reviews, R.id.class_video_content_pop_comment_activity_listview);
        assertEquals("3.0分", text(reviews, R.id.class_video_content_pop_comment_activity_starbartv));
        assertEquals("(11人)", text(reviews, R.id.class_video_content_pop_comment_activity_person_tv));
        // With ten rows per page, 11 reviews show as 10 rows, then as 11 after one scroll to the
        // end.
        assertEquals(10, listView.getCount());
        scrollToEnd(listView);
        assertEquals(11, listView.getCount());
        // Two more scrolls past the last page leave the no-more-reviews toast as the latest one.
        scrollToEnd(listView);
        scrollToEnd(listView);
        assertEquals("没有更多评价", ShadowToast.getTextOfLatestToast());

        reviews.findViewById(R.id.class_video_content_pop_comment_activity_comment_rl).performClick();
        ClassVideoContentPopCommentCourseActivity write = next(ClassVideoContentPopCommentCourseActivity.class).get();
        ((StarBar) write.findViewById(R.id.class_video_content_pop_comment_course_activity_starBar)).setStarMark(4.2f);
        type(write, R.id.class_video_content_pop_comment_course_activity_content_et, "讲得很清楚");
        write.findViewById(R.id.class_video_content_pop_comment_course_activity_sumbit_bt).performClick();
        // The writer finishes only once the review is accepted, and the toast confirms it.
        StandIn.waitFor(write::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        // The review list goes through a full stop and restart, and comes back with the new review
        // in row 0.
        controller.pause().stop().restart().start().resume();
        StandIn.settle();
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("讲得很清楚", ((TextView) row.findViewById(R.id.class_video_content_pop_comment_adapter_content_tv)).getText().toString());
        // whole stars only: 4.2 counts as 5, and the course's rating becomes (11 x 3 + 5) / 12
        ClassVideoContentActivity reopened = open("105");
        // 38 / 12 is about 3.17, which the about page shows to one decimal as 3.2.
        assertEquals("3.2分", text(reopened, R.id.class_video_about_fragment_starbartv));
    }

    @Test
    public void lessonTotalSkipsLessonsWithoutALength() {
        StandIn.newUserLoggedIn("pass1");
        // The first lesson of course 107 gets an empty length string in the store before the
        // screen opens, so the screen reads it along with the others.
        StandIn.backend().store().where("lessons", "courseId", "107").get(0).addProperty("length", "");
        ClassVideoContentActivity activity = open("107");
        assertEquals(3, list(activity, R.id.class_video_class_time_fragment_listview).getCount());
        // The blanked lesson still counts as one of the three lessons but adds nothing to the
        // total, which drops to 20 minutes.
        assertEquals("共3个课时,视频课时总时长为20分0秒", text(activity, R.id.class_video_class_time_fragment_durationtv));
    }

    @Test
    public void eachCourseScreenKeepsToItsOwnCourse() {
        StandIn.newUserLoggedIn("pass1");
        // The first screen is only built and waited on for its title, so it is still alive
        // underneath when the second one opens.
        ActivityController<ClassVideoContentActivity> first = build("108");
        StandIn.waitFor(() -> text(first.get(), R.id.class_video_about_fragment_titletv).length() > 0);
        // a second course opened on top (e.g. from the teacher's page) sends its own detail and lessons
        ClassVideoContentActivity second = open("109");
        // Tapping a lesson on the second screen must start playback there only.
        tapRow(second, R.id.class_video_class_time_fragment_listview, 0);
        StandIn.settle();

        assertEquals("SQL入门", text(first.get(), R.id.class_video_about_fragment_titletv));
        assertEquals("英语语法精讲", text(second, R.id.class_video_about_fragment_titletv));
        // The first screen's player never got a path, so neither the lesson tap nor the second
        // course's data reached it.
        assertEquals(null, ((BDCloudVideoView) first.get().findViewById(R.id.class_content_activity_video_view)).getVideoPath());
        first.pause().stop().destroy();
    }

    @Test
    public void unknownCourseTellsOfAServerFaultAndKeepsTheMenuShut() {
        StandIn.newUserLoggedIn("pass1");
        // Course 999 is not in the backend; the screen reports a server fault through a toast
        // instead of filling in.
        ClassVideoContentActivity activity = build("999").get();
        StandIn.waitFor(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.settle();
        // The menu is still disabled after settle, so the question, note and review screens cannot
        // open for a course that never loaded.
        assertFalse(activity.findViewById(R.id.class_video_content_activity_menu_tv).isEnabled());
    }

    @Test
    public void emptyQuestionsAndAnswersAreRefusedAndTheTeachersAnswerStandsOut() {
        StandIn.newUserLoggedIn("pass1");
        // The id of course 110's first lesson ties the seeded question and answers to that lesson.
        String lessonId = StandIn.backend().store().where("lessons", "courseId", "110").get(0).get("id").getAsString();
        StandIn.call("/Course/postQuestion", "token", MyApplication.getToken(), "title", "有源码吗？", "courseId", "110", "lessonId", lessonId);
        String threadId = StandIn.backend().store().find("threads", "title", "有源码吗？").get("id").getAsString();
        // A teacher account logs in through the login endpoint to get its own token for the answer
        // below.
        String teacher = JsonParser.parseString(StandIn.call("/User/login", "_username", "13800000001", "_password", "123456"))
                .getAsJsonObject().get("token").getAsString();
        // The teacher answers first and the student second, so the question has two answers in
        // that order.
        StandIn.call("/Course/postThread", "token", teacher, "content", "课后发", "threadId", threadId, "courseId", "110", "lessonId", lessonId);
        StandIn.call("/Course/postThread", "token", MyApplication.getToken(), "content", "谢谢", "threadId", threadId, "courseId", "110", "lessonId", lessonId);

        ClassVideoContentActivity course = open("110");
        // The token is replaced after the course screen has loaded, so the screens opened next
        // still show stored data but any post from them is refused.
        MyApplication.setToken("expired");
        ClassVideoContentPopQuestionActivity questions = menu(course, 0, ClassVideoContentPopQuestionActivity.class).get();
        StandIn.settle();
        // With the field empty, submit is refused at once with its own toast, without waiting on
        // the server.
        questions.findViewById(R.id.class_video_content_pop_question_activity_sumbit_bt).performClick();
        assertEquals("提问不能为空", ShadowToast.getTextOfLatestToast());
        // a question refused for the expired login leaves the questions shown
        type(questions, R.id.class_video_content_pop_question_activity_content_et, "还有吗？");
        questions.findViewById(R.id.class_video_content_pop_question_activity_sumbit_bt).performClick();
        StandIn.waitFor(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        // The refused post leaves the list at its one seeded question.
        assertEquals(1, list(questions, R.id.class_video_content_pop_question_activity_listview).getAdapter().getCount());
        tapRow(questions, R.id.class_video_content_pop_question_activity_listview, 0);
        ClassVideoContentPopAnswerActivity answers = next(ClassVideoContentPopAnswerActivity.class).get();
        StandIn.settle();
        answers.findViewById(R.id.class_video_content_pop_answer_activity_sumbit_bt).performClick();
        assertEquals("回答不能为空", ShadowToast.getTextOfLatestToast());

        ListView listView = list(answers, R.id.class_video_content_pop_answer_activity_listview);
        // The count is 2: the teacher's answer and the student's.
        assertEquals("2", text(answers, R.id.class_video_content_pop_answer_activity_answer_num_tv));
        // Rows are coloured by who answered, so the teacher's row and the student's row differ.
        assertEquals(Color.parseColor("#71b8f5"), answerColour(listView, 0));
        assertEquals(Color.parseColor("#f36666"), answerColour(listView, 1));
        // and an answer refused the same way leaves the answers shown
        type(answers, R.id.class_video_content_pop_answer_activity_content_et, "好的");
        answers.findViewById(R.id.class_video_content_pop_answer_activity_sumbit_bt).performClick();
        StandIn.waitFor(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        // The refused answer leaves the list at its two rows.
        assertEquals(2, listView.getAdapter().getCount());
    }

    @Test
    public void aReviewRefusedForAnExpiredLoginIsNotTakenForSaved() {
        StandIn.backend();
        MyApplication.setToken("expired");
        // Only the review writer is built, with a courseId extra, and it is submitted with nothing
        // typed while the token is expired.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassVideoContentPopCommentCourseActivity.class).putExtra("courseId", "105");
        ClassVideoContentPopCommentCourseActivity write = Robolectric.buildActivity(ClassVideoContentPopCommentCourseActivity.class, intent).setup().get();
        write.findViewById(R.id.class_video_content_pop_comment_course_activity_sumbit_bt).performClick();
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        // The refusal must keep the writer open, so the review is not treated as saved.
        assertFalse(write.isFinishing());
    }

    static int answerColour(ListView listView, int i) {
        // Builds row i straight from the adapter and reads the text colour of its answer body.
        View row = listView.getAdapter().getView(i, null, listView);
        return ((TextView) row.findViewById(R.id.class_video_content_pop_answer_adapter_answer_tv)).getCurrentTextColor();
    }

    @Test
    public void homeworkAndExamTabsStartTheirPapers() {
        StandIn.newUserLoggedIn("pass1");
        ClassVideoContentActivity activity = open("101");
        StandIn.waitFor(() -> list(activity, R.id.fragment_class_video_homework_listview).getCount() > 0
                && list(activity, R.id.fragment_class_video_exam_listview).getCount() > 0);

        ListView homework = list(activity, R.id.fragment_class_video_homework_listview);
        // The start button inside the first homework row starts StartHomeworkActivity with the
        // homework as a serializable extra.
        homework.getAdapter().getView(0, null, homework).findViewById(R.id.class_video_homework_adapter_start_homework).performClick();
        assertNotNull(next(StartHomeworkActivity.class).get().getIntent().getSerializableExtra("homework"));
        ListView exam = list(activity, R.id.fragment_class_video_exam_listview);
        View row = exam.getAdapter().getView(0, null, exam);
        // The first exam row shows the new-paper label, and its start button opens the same
        // activity with a test paper result extra instead.
        assertEquals("新试卷", ((TextView) row.findViewById(R.id.class_video_exam_adapter_result)).getText().toString());
        row.findViewById(R.id.class_video_exam_adapter_start_exam).performClick();
        assertNotNull(next(StartHomeworkActivity.class).get().getIntent().getSerializableExtra("myTestpaperResults"));
    }
}
