/*
 * Robolectric tests of the one-to-one hub, which shows the user's progress through the evaluation,
 * agreement and work steps. On a bulb click the hub either starts the next screen or shows a toast
 * explaining what is missing. Each test builds a user with OneToOneFlow or direct StandIn calls
 * and opens the hub. It then changes the backend state, pausing and resuming the hub so it reloads
 * the flow before the next check. The click helper folds both outcomes into one string: the short
 * class name of a started activity, or the latest toast.
 */
package com.android.benshijy.activity;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.android.benshijy.activity.OneToOneFlow.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OneToOneMainActivityTest {

    /**
     * The controller is returned instead of the activity so that tests can later drive pause and
     * resume on the same instance.
     */
    private static ActivityController<OneToOneMainActivity> open() {
        ActivityController<OneToOneMainActivity> hub = Robolectric.buildActivity(OneToOneMainActivity.class).setup();
        StandIn.settle();
        return hub;
    }

    /** Back on the hub: it fetches the flow again. */
    private static void resume(ActivityController<OneToOneMainActivity> hub) {
        // Pausing first gives a real pause-resume cycle, so the activity's resume callback runs
        // again.
        hub.pause().resume();
        StandIn.settle();
    }

    private static String click(ActivityController<OneToOneMainActivity> hub, int bulb) {
        hub.get().findViewById(bulb).performClick();
        StandIn.settle();
        // getNextStartedActivity removes the intent it returns, so each click reports only what
        // that click started; with no intent, the latest toast is returned.
        android.content.Intent started = shadowOf(hub.get()).getNextStartedActivity();
        // The short class name is relative to the package, e.g.
        // ".activity.OneToOneBulbInActivity".
        return started == null ? ShadowToast.getTextOfLatestToast() : started.getComponent().getShortClassName();
    }

    private static String step(ActivityController<OneToOneMainActivity> hub, int id) {
        return text(hub.get(), id);
    }

    @Test
    public void showsANewUsersFourSteps() {
        // The user is only logged in: no profile, no job intention and no verification record.
        OneToOneFlow.userAt(null);
        ActivityController<OneToOneMainActivity> hub = open();
        assertEquals("(2.待申请测评)", step(hub, R.id.one_to_one_activity_exam_deal_tv2));
        assertEquals("等待分配试卷", step(hub, R.id.one_to_one_activity_exam_deal_tv));
        // The evaluation bulb is blocked by the missing verification, and the agreement bulb by
        // the unfinished evaluation; the third bulb opens its screen regardless.
        assertEquals("实名认证未完成", click(hub, R.id.one_to_one_activity_bulb_exam_texttv_false));
        assertEquals("请完成上一步", click(hub, R.id.one_to_one_activity_bulb_deal_texttv_false));
        assertEquals(".activity.OneToOneBulbInActivity", click(hub, R.id.one_to_one_activity_bulb_in_texttv_false));
    }

    @Test
    public void theEvaluationWaitsForTheInfoStepByStep() {
        OneToOneFlow.userAt(null);
        // An approved verification record is inserted straight into the store, so only the profile
        // and job intention remain unfinished.
        com.google.gson.JsonObject verification = new com.google.gson.JsonObject();
        verification.addProperty("userId", MyApplication.getUser_id());
        verification.addProperty("status", "1");
        StandIn.backend().store().insert("verifications", verification);
        ActivityController<OneToOneMainActivity> hub = open();
        // Each missing piece blocks the evaluation bulb in turn: the profile first, then, after
        // updateMyUserInfo, the job intention.
        assertEquals("个人信息不完善", click(hub, R.id.one_to_one_activity_bulb_exam_texttv_false));
        StandIn.call("/User/updateMyUserInfo", "token", MyApplication.getToken(), "userName", "小明", "userSex", "0", "wxAccount", "wx");
        resume(hub);
        assertEquals("求职一项不完善", click(hub, R.id.one_to_one_activity_bulb_exam_texttv_false));
        // A job intention with only education filled in is enough to unlock the evaluation.
        StandIn.call("/Protocal/saveOrUpJobIntension", "token", MyApplication.getToken(), "education", "本科");
        resume(hub);
        assertEquals("查询", step(hub, R.id.one_to_one_activity_in_tv));
        assertEquals(".activity.OneToOneExamTestDealActivity", click(hub, R.id.one_to_one_activity_bulb_exam_texttv_false));
    }

    @Test
    public void requestsTheAgreement() {
        // userAt replays applyEvaluating and submitEvaluating, which leaves the user at the
        // agreement request.
        OneToOneFlow.userAt("待申请协议");
        ActivityController<OneToOneMainActivity> hub = open();
        assertEquals("3.待申请协议", step(hub, R.id.one_to_one_activity_deal_tv));
        assertEquals("申请协议成功", click(hub, R.id.one_to_one_activity_bulb_deal_texttv_false));
        // the agreement is drafted at once
        assertEquals("3.待签协议", step(hub, R.id.one_to_one_activity_deal_tv));
        assertEquals(".activity.OneToOneDealActivity", click(hub, R.id.one_to_one_activity_bulb_deal_texttv_false));
    }

    @Test
    public void eachStateLeadsToItsScreen() {
        // The token is kept so the same user can be advanced with OneToOneFlow.call between
        // resumes.
        String token = OneToOneFlow.userAt("待答");
        ActivityController<OneToOneMainActivity> hub = open();
        assertEquals("(2.待答)", step(hub, R.id.one_to_one_activity_exam_deal_tv2));
        assertEquals("试卷以分配", step(hub, R.id.one_to_one_activity_exam_deal_tv));
        assertEquals(".activity.OneToOneExamActivity", click(hub, R.id.one_to_one_activity_bulb_exam_texttv_false));
        assertEquals("请完成上一步", click(hub, R.id.one_to_one_activity_bulb_deal_texttv_false));

        // The exam is handed in; the evaluation bulb still opens the exam screen, now labelled as
        // results.
        OneToOneFlow.call("/User/submitEvaluating", token);
        resume(hub);
        assertEquals("(2.查看试卷结果)", step(hub, R.id.one_to_one_activity_exam_deal_tv2));
        assertEquals(".activity.OneToOneExamActivity", click(hub, R.id.one_to_one_activity_bulb_exam_texttv_false));

        // Applying first creates the drafted agreement whose uploadfileid the save step reads.
        OneToOneFlow.call("/Protocal/applyAgreemen", token);
        OneToOneFlow.call("/User/saveAgreement", token);
        resume(hub);
        assertEquals("3.已签协议(待付款)", step(hub, R.id.one_to_one_activity_deal_tv));
        assertEquals(".activity.OneToOneDealPayActivity", click(hub, R.id.one_to_one_activity_bulb_deal_texttv_false));

        // payment is set to 1 directly on the stored agreement found by userId; after a resume the
        // hub shows the paid label and the fourth step.
        StandIn.backend().store().find("agreements", "userId", MyApplication.getUser_id()).addProperty("payment", 1);
        resume(hub);
        assertEquals("3.已付款", step(hub, R.id.one_to_one_activity_deal_tv));
        assertEquals("4. 正在学习课程", step(hub, R.id.one_to_one_activity_work_tv));
    }
}
