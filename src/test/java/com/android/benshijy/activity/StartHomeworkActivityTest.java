/*
 * Drives StartHomeworkActivity under Robolectric: a student answers a homework paper, submits it,
 * and the tests then check the scores on HomeworkResultActivity and the review screen. Helpers
 * load a paper, fetch the first row of each question type's ListView, submit and capture the
 * result screen's intent, and read one type's counts from the result screen. The main test answers
 * one question of each type and checks the per-type scores and the review. Other tests cover
 * submitting when the paper failed to load, a multi-choice answer on the eleventh option, and
 * blanks and essay text that must keep focus and caret through a list redraw. paper() adds its
 * question and paper to the shared Store once per id, so later runs reuse them.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.entity.Homework;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.android.benshijy.activity.MyHomeworkActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartHomeworkActivityTest {

    /** The first row of a type's list on the paper screen. */
    static View row(StartHomeworkActivity activity, int listId) {
        ListView list = activity.findViewById(listId);
        // Rows are bound only after the paper arrives, so without this wait getChildAt(0) could
        // return null.
        StandIn.waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    static StartHomeworkActivity loaded(Intent intent) {
        // The choice header gets its text only once the paper has been loaded and shown, so an
        // empty header means the screen is not ready for clicks yet.
        StartHomeworkActivity activity = Robolectric.buildActivity(StartHomeworkActivity.class, intent).setup().get();
        TextView header = activity.findViewById(R.id.homework_choice_fragment_choice_question);
        StandIn.waitFor(() -> header.getText().length() > 0);
        return activity;
    }

    /** Submits the paper and waits for the result screen it opens. */
    static Intent submit(StartHomeworkActivity activity) {
        activity.findViewById(R.id.start_homework_activity_sumbitiv).performClick();
        // The screen finishes after a successful submit, so waiting for that ensures the toast and
        // the started result intent exist before they are read.
        StandIn.waitFor(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent from the shadow's queue, so each submit yields
        // its result intent to exactly one caller.
        return shadowOf(activity).getNextStartedActivity();
    }

    static HomeworkResultActivity result(Intent intent) {
        HomeworkResultActivity activity = Robolectric.buildActivity(HomeworkResultActivity.class, intent).setup().get();
        TextView total = activity.findViewById(R.id.homework_result_activity_score_sumtv);
        // The total score box is filled after the result data arrives, so an empty box means the
        // counts below may not be set yet.
        StandIn.waitFor(() -> total.getText().length() > 0);
        return activity;
    }

    /** Right count / questions and score / total of one type ("choice", "fill"...) on the result screen. */
    static String counts(HomeworkResultActivity activity, String type) {
        StringBuilder shown = new StringBuilder();
        // The suffixes give "right/questions score/total", for example "1/1 2/2": boxes not ending
        // in "sumtv" are followed by "/", the two "sumtv" boxes by a space, and trim drops the
        // trailing space.
        for (String box : new String[]{"_question_numbertv", "_question_sumtv", "_scoretv", "_score_sumtv"}) {
            // Ids are looked up by name at runtime, so a wrong type string gives id 0,
            // findViewById returns null and the cast line throws.
            int id = activity.getResources().getIdentifier("homework_result_activity_" + type + box, "id", activity.getPackageName());
            shown.append(((TextView) activity.findViewById(id)).getText()).append(box.endsWith("sumtv") ? " " : "/");
        }
        return shown.toString().trim();
    }

    @Test
    public void takesHomeworkOfEveryTypeAndReviewsIt() {
        MyHomeworkActivityTest.newStudentOf("101");
        // The new student of course "101" opens their homework list, and the screen is started
        // from the first entry.
        StartHomeworkActivity activity = loaded(MyHomeworkActivityTest.start(MyHomeworkActivityTest.open(), 0));
        assertEquals("Java入门 第3课作业", text(activity.getWindow().getDecorView(), R.id.start_homework_activity_titletv));
        assertEquals("选择题(1题 共2分)", text(activity.getWindow().getDecorView(), R.id.homework_choice_fragment_choice_question));
        assertEquals("多选题(1题 共4分)", text(activity.getWindow().getDecorView(), R.id.homework_more_choice_fragment_choice_question));

        // Picks B for the single choice, A alone for the multi choice and "true" for the
        // true/false question; the review below reads these back.
        row(activity, R.id.homework_choice_fragment_listview).findViewById(R.id.homework_choice_adapter_radiobtnb).performClick();
        row(activity, R.id.homework_more_choice_fragment_listview).findViewById(R.id.homework_more_choice_adapter_checboxa).performClick();
        row(activity, R.id.homework_determine_fragment_listview).findViewById(R.id.homework_determine_adapter_radiobtn_true).performClick();
        View fill = row(activity, R.id.homework_fill_fragment_listview);
        assertEquals("1、Java源文件的扩展名是(1)，编译后的文件扩展名是(2)。", text(fill, R.id.homework_fill_adapter_title));
        ((EditText) fill.findViewById(R.id.homework_fill_adapter_fillet)).setText("java");
        ((EditText) fill.findViewById(R.id.homework_fill_adapter_fillet2)).setText("jar");
        ((EditText) row(activity, R.id.homework_answer_fragment_listview).findViewById(R.id.homework_answer_adapter_input_answer)).setText("类是对象的模板");
        HomeworkResultActivity result = result(submit(activity));

        // single right; multi part right (missScore); true/false right; fill one blank of two; essay awaits the teacher
        assertEquals("1/1 2/2", counts(result, "choice"));
        // Only A of the answer A,C was picked: the row is not counted as right but still earns the
        // 2-point missScore of 4.
        assertEquals("0/1 2/4", counts(result, "more_choice"));
        assertEquals("1/1 2/2", counts(result, "determine"));
        // Of "java" and "jar", only one blank matches, so the fill row earns 2 of its 4 points and
        // does not count as right.
        assertEquals("0/1 2/4", counts(result, "fill"));
        assertEquals("0/1 0/8", counts(result, "answer"));
        // 8 of 20 is below the pass mark: the score and the review still show
        assertEquals("8", text(result.getWindow().getDecorView(), R.id.homework_result_activity_score_sumtv));
        assertEquals(View.VISIBLE, result.findViewById(R.id.homework_result_activity_btn_sumbit).getVisibility());

        result.findViewById(R.id.homework_result_activity_btn_sumbit).performClick();
        // The result screen's button restarts StartHomeworkActivity in review mode; its title and
        // the hidden submit button tell it apart from taking the paper.
        StartHomeworkActivity review = Robolectric.buildActivity(StartHomeworkActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        assertEquals("题目解析", text(review.getWindow().getDecorView(), R.id.start_homework_activity_titletv));
        assertEquals(View.GONE, review.findViewById(R.id.start_homework_activity_sumbitiv).getVisibility());
        View choice = row(review, R.id.homework_choice_fragment_listview);
        assertEquals("你的答案:B", text(choice, R.id.homework_choice_adapter_my_result));
        // Review rows disable their inputs, so a recorded answer cannot be changed.
        assertFalse(choice.findViewById(R.id.homework_choice_adapter_radiobtna).isEnabled());
        assertEquals("你的答案:A", text(row(review, R.id.homework_more_choice_fragment_listview), R.id.homework_more_choice_adapter_my_result));
        assertEquals("A,C", text(row(review, R.id.homework_more_choice_fragment_listview), R.id.homework_more_choice_adapter_choice_result));
        assertEquals("jar", text(row(review, R.id.homework_fill_fragment_listview), R.id.homework_fill_adapter_my_filltv2));
        assertEquals("你的答案:类是对象的模板", text(row(review, R.id.homework_answer_fragment_listview), R.id.homework_answer_adapter_my_result));
    }

    @Test
    public void submitWithoutAPaperStaysPut() {
        MyHomeworkActivityTest.newStudentOf("101");
        // No paper with media id 399 is added by these tests, and the test expects loading to fail
        // with the "服务器异常" toast.
        Homework missing = new Gson().fromJson("{\"title\":\"作业\",\"status\":1,\"mediaId\":399,\"lessonId\":103}", Homework.class);
        StartHomeworkActivity activity = Robolectric.buildActivity(StartHomeworkActivity.class,
                new Intent().putExtra("homework", missing)).setup().get();
        StandIn.waitFor(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.start_homework_activity_sumbitiv).performClick();
        // After a failed load, a submit must neither finish the screen nor start a result screen.
        StandIn.settle();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Adds a paper of the question (JSON) and the questions of ids, outside any course, and opens it for a new student. */
    static StartHomeworkActivity paper(String id, String question, String ids) {
        MyHomeworkActivityTest.newStudentOf("101");
        Store store = StandIn.backend().store();
        // Locking the store makes the find-then-insert one step, so a paper id is never inserted
        // twice.
        synchronized (store) {
            if (store.find("testpapers", "id", id) == null) {
                // insert returns the stored question with its assigned id. That id comes first in
                // questionIds and ids is appended right after it, so ids must be empty or start
                // with a comma, as in ",'311','305'".
                JsonObject added = store.insert("questions", JsonParser.parseString(question).getAsJsonObject());
                store.insert("testpapers", JsonParser.parseString("{id:" + id + ",courseId:'0',lessonId:'103',type:'homework',name:'加题',description:'',"
                        + "limitedTime:'0',passedScore:4,createdTime:'2026-10-06 09:00:00',questionIds:[" + added.get("id") + ids + "]}").getAsJsonObject());
            }
        }
        // The Homework's mediaId carries the paper id that the screen loads.
        Homework homework = new Gson().fromJson("{\"title\":\"加题\",\"status\":1,\"mediaId\":" + id + ",\"lessonId\":103}", Homework.class);
        return Robolectric.buildActivity(StartHomeworkActivity.class, new Intent().putExtra("homework", homework)).setup().get();
    }

    @Test
    public void optionKIsKeptApartFromB() {
        // Eleven options give letters A to K, and the answer index '10' is the eleventh, K.
        StartHomeworkActivity activity = paper("391", "{type:'uncertain_choice',stem:'选K',score:4,missScore:2,"
                + "metas:['a','b','c','d','e','f','g','h','i','j','k'],answer:['10']}", "");
        View row = row(activity, R.id.homework_more_choice_fragment_listview);
        // K is clicked once and B twice, so B is checked and then unchecked and only K remains;
        // this matches the answer and earns the full 4 of 4.
        for (int box : new int[]{R.id.homework_more_choice_adapter_checboxk, R.id.homework_more_choice_adapter_checboxb, R.id.homework_more_choice_adapter_checboxb}) {
            row.findViewById(box).performClick();
        }
        HomeworkResultActivity result = result(submit(activity));
        assertEquals("1/1 4/4", counts(result, "more_choice"));

        result.findViewById(R.id.homework_result_activity_btn_sumbit).performClick();
        StartHomeworkActivity review = Robolectric.buildActivity(StartHomeworkActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        assertEquals("你的答案:K", text(row(review, R.id.homework_more_choice_fragment_listview), R.id.homework_more_choice_adapter_my_result));
    }

    static void tap(View box) {
        // Only an ACTION_UP at (0,0) is sent, not performClick, so the EditText's own touch
        // handling runs and gives it focus.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Redraws a type's list as a scroll does and returns its first row. */
    static View redrawn(StartHomeworkActivity activity, int listId) {
        ListView list = activity.findViewById(listId);
        ((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(0);
    }

    @Test
    public void blanksKeepTheirNumbersAndTheTypingPlaceAfterARedraw() {
        // Each [[a]] marker in the stem becomes a numbered blank, giving "(1)或(2)". The two extra
        // ids are listed after the new question in the paper.
        StartHomeworkActivity activity = paper("393", "{type:'fill',stem:'[[a]]或[[a]]',score:2,missScore:0,answer:['a','a']}", ",'311','305'");
        View fill = row(activity, R.id.homework_fill_fragment_listview);
        assertEquals("1、(1)或(2)", text(fill, R.id.homework_fill_adapter_title));
        tap(fill.findViewById(R.id.homework_fill_adapter_fillet2));
        // Focus was on the second blank before the redraw and must stay on that blank afterwards.
        assertTrue(redrawn(activity, R.id.homework_fill_fragment_listview).findViewById(R.id.homework_fill_adapter_fillet2).isFocused());

        EditText essay = row(activity, R.id.homework_answer_fragment_listview).findViewById(R.id.homework_answer_adapter_input_answer);
        tap(essay);
        essay.setText("类是模板");
        essay = redrawn(activity, R.id.homework_answer_fragment_listview).findViewById(R.id.homework_answer_adapter_input_answer);
        // "类是模板" is four characters and the caret sits at its end, so after the rebind the
        // selection must still start at 4.
        assertEquals(4, essay.getSelectionStart());
    }
}
