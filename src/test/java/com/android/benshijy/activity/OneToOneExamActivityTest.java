/*
 * Robolectric tests of the one-to-one evaluation screen. open builds it with the flow's intent,
 * waits for the paper to load, and returns the controller so a test can destroy the screen; row
 * waits for a question list to have rows and returns the first. The tests hand in answers, show a
 * paper handed in through the backend, and press submit after loading failed.
 */
package com.android.benshijy.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.entity.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.android.benshijy.activity.OneToOneFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OneToOneExamActivityTest {

    /** The exam screen for the user's flow, once its paper is in the question tabs. */
    private static ActivityController<OneToOneExamActivity> open() {
        ActivityController<OneToOneExamActivity> exam = Robolectric.buildActivity(OneToOneExamActivity.class,
                OneToOneFlow.withInfo(OneToOneExamActivity.class)).setup();
        TextView header = exam.get().findViewById(R.id.homework_choice_fragment_choice_question);
        // The header stays empty until the paper is in, so a non-empty header is the signal to go
        // on.
        StandIn.waitFor(() -> header.getText().length() > 0);
        return exam;
    }

    private static View row(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        // Waits until a first row is laid out before returning it.
        StandIn.waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    @Test
    public void takesTheEvaluationAndHandsItIn() {
        OneToOneFlow.userAt("待答");
        ActivityController<OneToOneExamActivity> controller = open();
        OneToOneExamActivity exam = controller.get();
        assertEquals("选择题(1题 共4分)", text(exam, R.id.homework_choice_fragment_choice_question));
        // One question of each kind: choice B, false on the true/false question, and "8" in the
        // blank.
        row(exam, R.id.homework_choice_fragment_listview).findViewById(R.id.homework_choice_adapter_radiobtnb).performClick();
        row(exam, R.id.homework_determine_fragment_listview).findViewById(R.id.homework_determine_adapter_radiobtn_false).performClick();
        ((EditText) row(exam, R.id.homework_fill_fragment_listview).findViewById(R.id.homework_fill_adapter_fillet)).setText("8");
        exam.findViewById(R.id.one_to_one_exam_activity_sumbitiv).performClick();
        // The test waits until the screen finishes before checking the toast and result.
        StandIn.waitFor(exam::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The result intent carries a Status under "status", and it must report success.
        assertTrue(((Status) shadowOf(exam).getResultIntent().getSerializableExtra("status")).isSuccess());
        controller.destroy();
        // graded at once: three right answers of four points
        assertEquals("待申请协议", OneToOneFlow.info().getAgreement());
        assertEquals(12, OneToOneFlow.info().getTestResult());
    }

    @Test
    public void showsTheHandedInEvaluation() {
        String token = OneToOneFlow.userAt("待答");
        // Hands in a paper through the backend first: addEvaluating gives the result id, and
        // submitEvaluating stores answer "2" for question 801.
        String paper = StandIn.call("/User/addEvaluating", "token", token, "testId", "801");
        String resultId = com.google.gson.JsonParser.parseString(paper).getAsJsonObject().getAsJsonObject("testpaperResult").get("id").getAsString();
        StandIn.call("/User/submitEvaluating", "token", token, "resultId", resultId, "answerData", "{\"801\":\"2\"}");
        ActivityController<OneToOneExamActivity> controller = open();
        OneToOneExamActivity exam = controller.get();
        assertEquals(View.GONE, exam.findViewById(R.id.one_to_one_exam_activity_sumbitiv).getVisibility());
        // The stored "2" shows as "C", and the submit button is hidden because the paper is
        // already in.
        assertEquals("你的答案:C", MyHomeworkActivityTest.text(row(exam, R.id.homework_choice_fragment_listview), R.id.homework_choice_adapter_my_result));
        controller.destroy();
    }

    @Test
    public void submitAfterThePaperFailedToLoadDoesNothing() {
        OneToOneFlow.userAt("待答");
        // The intent is made while the token is still valid; "expired" affects only what the
        // screen does from setup on.
        android.content.Intent intent = OneToOneFlow.withInfo(OneToOneExamActivity.class);
        com.android.benshijy.app.MyApplication.setToken("expired");
        OneToOneExamActivity exam = Robolectric.buildActivity(OneToOneExamActivity.class, intent).setup().get();
        // Loading fails with the server error toast instead of filling the paper.
        StandIn.waitFor(() -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        exam.findViewById(R.id.one_to_one_exam_activity_sumbitiv).performClick();
        // Submitting with no paper loaded leaves the screen open.
        assertTrue(!exam.isFinishing());
    }
}
