/*
 * Robolectric tests of the evaluation-terms screen. One test takes a user who is ready to apply
 * through two submits: with the box unticked it is refused, and once ticked the application
 * succeeds. It then checks the result handed back and the flow state read afterwards. The other
 * test opens the screen with an already-applied flow built from JSON and checks that its controls
 * are disabled. Each test starts from OneToOneFlow.userAt, which logs in a fresh user, so no state
 * is shared between tests.
 */
package com.android.benshijy.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.entity.OneToOneInformation;
import com.android.benshijy.entity.Status;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.android.benshijy.activity.OneToOneFlow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OneToOneExamTestDealActivityTest {

    /**
     * setup drives create, start and resume with the given intent, and StandIn.settle is called
     * before the screen is handed to the test.
     */
    private static OneToOneExamTestDealActivity open(Intent intent) {
        OneToOneExamTestDealActivity deal = Robolectric.buildActivity(OneToOneExamTestDealActivity.class, intent).setup().get();
        StandIn.settle();
        return deal;
    }

    @Test
    public void appliesForTheEvaluationOnceTheTermsAreAccepted() {
        OneToOneFlow.userAt("待申请测评");
        OneToOneExamTestDealActivity deal = open(OneToOneFlow.withInfo(OneToOneExamTestDealActivity.class));
        assertEquals("1v1测评协议", text(deal, R.id.base_activity_title_tv));
        assertTrue(text(deal, R.id.one_to_one_exam_test_deal_activity_dealtv).contains("测评成绩作为拟定就业协议的依据"));
        // The first click, with the checkbox unticked, is expected to give only the consent toast.
        deal.findViewById(R.id.one_to_one_exam_test_deal_activity_sumbit_bt).performClick();
        assertEquals("请同意测试协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) deal.findViewById(R.id.one_to_one_exam_test_deal_activity_checkbox)).setChecked(true);
        deal.findViewById(R.id.one_to_one_exam_test_deal_activity_sumbit_bt).performClick();
        StandIn.settle();
        assertTrue(deal.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(deal).getResultCode());
        // The caller reads success from a serializable Status stored under "status" in the result
        // intent.
        assertTrue(((Status) shadowOf(deal).getResultIntent().getSerializableExtra("status")).isSuccess());
        // the paper is assigned at once
        assertEquals("待答", OneToOneFlow.info().getAgreement());
        assertEquals(801, OneToOneFlow.info().getTestId());
    }

    @Test
    public void anAppliedEvaluationWaitsForItsPaper() {
        // With a null state the user is only logged in, so the flow the screen sees comes from the
        // hand-built JSON in the intent, not from findCareer.
        OneToOneFlow.userAt(null);
        // Only agreement is set and information is an empty object; the assertions show this is
        // enough for the screen to treat the evaluation as applied for.
        OneToOneInformation applied = new Gson().fromJson("{\"agreement\":\"已申请测评\",\"information\":{}}", OneToOneInformation.class);
        OneToOneExamTestDealActivity deal = open(new Intent().putExtra("oneToOneInformation", applied));
        assertFalse(deal.findViewById(R.id.one_to_one_exam_test_deal_activity_checkbox).isEnabled());
        assertFalse(deal.findViewById(R.id.one_to_one_exam_test_deal_activity_sumbit_bt).isEnabled());
        assertEquals("等待分配试卷", text(deal, R.id.one_to_one_exam_test_deal_activity_sumbit_bt));
    }
}
