/*
 * Tests the my-exams list and the exam paper it opens. Helpers open the list and wait for rows,
 * and fake a finger scroll to the end so the screen's paging listener runs. Another helper opens a
 * row's exam through the intent its start button fires. The tests cover paging ten rows at a time
 * and scoring of a partly right paper through the result screen's per-section counts. They also
 * check the list status afterwards and that the countdown ends the exam and starts the result
 * screen.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.android.benshijy.activity.MyHomeworkActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyExamActivityTest {

    /**
     * Waits for both an adapter and laid-out children, because callers read rows through
     * getChildAt.
     */
    static ListView open() {
        MyExamActivity activity = Robolectric.buildActivity(MyExamActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.my_exam_activity_listview);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** Scrolls the list to its end, as a finger would, and lets the screen's scroll listener see it stop. */
    static void scrollToEnd(ListView list) {
        // Selecting the last row moves the list, and idling the main looper lets that move run
        // before the listener is told.
        list.setSelection(list.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The listener is read from AbsListView's private field and called directly with
        // SCROLL_STATE_IDLE, because setSelection reports no scroll-state change by itself. The
        // screen's paging runs on that idle call.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIn.settle();
    }

    /** Opens the exam of a row and waits for its paper. */
    static ActivityController<StartHomeworkActivity> startExam(ListView list, int row) {
        // The row's start button launches the exam, and the row must be a laid-out child for
        // getChildAt to return it.
        list.getChildAt(row).findViewById(R.id.class_video_exam_adapter_start_exam).performClick();
        // The list's context is its activity, and that activity's recorded next intent builds the
        // exam screen.
        Intent intent = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        ActivityController<StartHomeworkActivity> exam = Robolectric.buildActivity(StartHomeworkActivity.class, intent).setup();
        // Waits until the paper has loaded, shown by getHomeworkRoot no longer being null.
        StandIn.waitFor(() -> exam.get().getHomeworkRoot() != null);
        StandIn.settle();
        return exam;
    }

    static String clock(StartHomeworkActivity activity) {
        return text(activity.getWindow().getDecorView(), R.id.start_homework_activity_time);
    }

    @Test
    public void listsExamsTenAtATime() {
        // Twelve courses yield twelve exam rows in all, as the counts below show.
        MyHomeworkActivityTest.newStudentOf("101", "102", "103", "104", "105", "106", "107", "108", "109", "110", "111", "112");
        ListView list = open();
        // The first page holds ten rows.
        assertEquals(10, list.getCount());
        assertEquals("Java编程入门 结业考试", text(list.getChildAt(0), R.id.class_video_exam_adapter_titile));
        assertEquals("新试卷", text(list.getChildAt(0), R.id.class_video_exam_adapter_result));

        scrollToEnd(list);
        // Scrolling to the end fetches the next page, adding the last two rows.
        assertEquals(12, list.getCount());
        // the next page is empty; the scroll after it says there are no more
        scrollToEnd(list);
        // No toast has appeared yet after the empty page.
        assertNull(ShadowToast.getTextOfLatestToast());
        scrollToEnd(list);
        assertEquals(12, list.getCount());
        // The next scroll adds no rows and shows the no-more-exams toast.
        assertEquals("没有更多考试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takesAnExamUnderItsCountdown() throws Exception {
        MyHomeworkActivityTest.newStudentOf("101");
        StartHomeworkActivity exam = startExam(open(), 0).get();
        assertEquals("Java编程入门 结业考试", text(exam.getWindow().getDecorView(), R.id.start_homework_activity_titletv));
        // Waits until the countdown shows minute 59, so the timer is running before any answers
        // are given.
        StandIn.waitFor(() -> clock(exam).startsWith("59:"));

        // a wrong single choice, a multiple choice with a wrong option, true/false left out, every blank filled right
        StartHomeworkActivityTest.row(exam, R.id.homework_choice_fragment_listview).findViewById(R.id.homework_choice_adapter_radiobtna).performClick();
        View multi = StartHomeworkActivityTest.row(exam, R.id.homework_more_choice_fragment_listview);
        multi.findViewById(R.id.homework_more_choice_adapter_checboxa).performClick();
        multi.findViewById(R.id.homework_more_choice_adapter_checboxb).performClick();
        View fill = StartHomeworkActivityTest.row(exam, R.id.homework_fill_fragment_listview);
        ((android.widget.EditText) fill.findViewById(R.id.homework_fill_adapter_fillet)).setText("java");
        ((android.widget.EditText) fill.findViewById(R.id.homework_fill_adapter_fillet2)).setText(" Class ");
        // Submits and follows on to the result screen. The fill answer padded with spaces still
        // scores as right, as the fill counts show.
        HomeworkResultActivity result = StartHomeworkActivityTest.result(StartHomeworkActivityTest.submit(exam));

        // Each section's counts are compared as one string, and only the fill section is fully
        // right.
        assertEquals("0/1 0/2", StartHomeworkActivityTest.counts(result, "choice"));
        assertEquals("0/1 0/4", StartHomeworkActivityTest.counts(result, "more_choice"));
        assertEquals("0/1 0/2", StartHomeworkActivityTest.counts(result, "determine"));
        assertEquals("1/1 4/4", StartHomeworkActivityTest.counts(result, "fill"));
        // The total of 4 equals what the fill section earned, since every other section scored
        // nothing.
        assertEquals("4", text(result.getWindow().getDecorView(), R.id.homework_result_activity_score_sumtv));

        // no essay answered: nothing waits for the teacher, the exam is done
        ListView list = open();
        // Reopening the list shows the exam as done, with the end-exam control visible.
        assertEquals("已完成", text(list.getChildAt(0), R.id.class_video_exam_adapter_result));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.class_video_exam_adapter_end_exam).getVisibility());
    }

    @Test
    public void countdownRunsTheWholeLimitThenSubmits() {
        MyHomeworkActivityTest.newStudentOf("112");
        ActivityController<StartHomeworkActivity> controller = startExam(open(), 0);
        StartHomeworkActivity exam = controller.get();
        // no time limit on the paper: half an hour, not one minute
        StandIn.waitFor(() -> clock(exam).startsWith("29:"));

        // Setting the countdown's fields directly jumps the clock to one minute. The next tick
        // shows "0:59", so a tick crosses a minute boundary by taking from minute.
        exam.minute = 1;
        exam.second = 0;
        StandIn.waitFor(() -> clock(exam).equals("0:59"));
        StandIn.settle();
        // At 0:59 the exam must still be open.
        assertFalse(exam.isFinishing());
        // With minute already 0, zeroing second makes the next tick the last one. That tick
        // finishes the exam and starts the result screen.
        exam.second = 0;
        StandIn.waitFor(exam::isFinishing);
        assertEquals(HomeworkResultActivity.class.getName(), shadowOf(exam).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }
}
