/*
 * Robolectric tests of the agreement and payment steps. The first test starts at "待签协议", reads the
 * agreement the content row opens, and is refused until the checkbox is ticked. It then signs and
 * expects the pay screen next, the state "已签协议", and a stored agreement order at 4980.00. The
 * second starts at "已签协议", sees a pay press refused while unpaid, then marks the stored agreement
 * paid and checks a reopened pay screen.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.app.MyApplication;
import com.google.gson.JsonObject;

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
public class OneToOneDealActivityTest {

    /**
     * Builds the screen with no intent extras and settles before returning it.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        StandIn.settle();
        return activity;
    }

    @Test
    public void readsAndSignsTheAgreementThenGoesToPay() {
        OneToOneFlow.userAt("待签协议");
        OneToOneDealActivity deal = open(OneToOneDealActivity.class);
        deal.findViewById(R.id.one_to_one_deal_activity_deal_content_tv).performClick();
        Intent read = shadowOf(deal).getNextStartedActivity();
        // The datum screen is built from the exact intent the deal screen started, extras
        // included.
        OneToOneDealDatumActivity datum = Robolectric.buildActivity(OneToOneDealDatumActivity.class, read).setup().get();
        // The agreement text arrives after setup, so its opening is checked only once the first
        // party's name is in it.
        StandIn.waitFor(() -> text(datum, R.id.cpaa_tv).contains("甲方：王小明"));
        assertTrue(text(datum, R.id.cpaa_tv).startsWith("1v1就业协议"));

        deal.findViewById(R.id.one_to_one_deal_activity_sumbit_bt).performClick();
        // No settle is needed here: the unchecked box is caught on the click itself.
        assertEquals("请同意就业协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) deal.findViewById(R.id.one_to_one_deal_activity_checkbox)).setChecked(true);
        deal.findViewById(R.id.one_to_one_deal_activity_sumbit_bt).performClick();
        StandIn.settle();
        assertEquals("签订成功", ShadowToast.getTextOfLatestToast());
        assertTrue(deal.isFinishing());
        assertEquals(OneToOneDealPayActivity.class.getName(), shadowOf(deal).getNextStartedActivity().getComponent().getClassName());
        assertEquals("已签协议", OneToOneFlow.info().getAgreement());
        // Reads the stored order directly to check what signing wrote: type "agreement" and the
        // price as the string "4980.00".
        JsonObject order = StandIn.backend().store().find("orders", "userId", MyApplication.getUser_id());
        assertEquals("agreement", order.get("type").getAsString());
        assertEquals("4980.00", order.get("price").getAsString());
    }

    @Test
    public void paymentIsRefusedAsUnpaidUntilTheBillingSaysPaid() {
        OneToOneFlow.userAt("已签协议");
        OneToOneDealPayActivity pay = open(OneToOneDealPayActivity.class);
        // The screen shows the price as "￥4980.0", a different format from the stored "4980.00".
        assertEquals("￥4980.0", text(pay, R.id.one_to_one_deal_pay_activity_price_tv));
        assertEquals("待付款", text(pay, R.id.one_to_one_deal_pay_activity_payment_tv));
        pay.findViewById(R.id.one_to_one_deal_pay_activity_pay_bt).performClick();
        StandIn.settle();
        assertEquals("付款未完成", ShadowToast.getTextOfLatestToast());
        // While unpaid, the screen stays open and the state stays "已签协议".
        assertFalse(pay.isFinishing());
        assertEquals("已签协议", OneToOneFlow.info().getAgreement());

        // only the billing (here, the test) marks it paid
        StandIn.backend().store().find("agreements", "userId", MyApplication.getUser_id()).addProperty("payment", 1);
        OneToOneDealPayActivity paid = open(OneToOneDealPayActivity.class);
        assertEquals("已付款", text(paid, R.id.one_to_one_deal_pay_activity_payment_tv));
        // Once paid, the pay button is disabled.
        assertFalse(((Button) paid.findViewById(R.id.one_to_one_deal_pay_activity_pay_bt)).isEnabled());
        assertEquals("已付款", OneToOneFlow.info().getAgreement());
    }
}
