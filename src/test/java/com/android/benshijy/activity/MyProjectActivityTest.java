/*
 * Robolectric tests of MyProjectActivity, with its published-projects and bids tabs, and of the
 * detail, bidder, bid and payment screens reached from it. Projects and bids are created through
 * the /Bidding endpoints with MyApplication's current token, so whoever is logged in at each call
 * owns the data. loginAs switches back to the publisher by restoring a saved token and user id.
 * Each next screen is built from the intent its host started, and returnResult passes the finished
 * screen's result code back to the host the way the system would.
 */
package com.android.benshijy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.app.MyApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyProjectActivityTest {

    /** Publishes a project as the logged-in user; returns its stored row. */
    private static JsonObject publish(String money) {
        // Appending a fresh number keeps the title unique, so the lookup by title below returns
        // this project.
        String title = "接口联调" + StandIn.newPhone();
        StandIn.call("/Bidding/saveProject", "category", "编程开发", "money", money, "end_date", "2030-01-01",
                "title", title, "detail", "对接支付接口", "token", MyApplication.getToken());
        // The stored row supplies makeMoneyId for bidding and paying, and its title for later
        // lookups.
        return StandIn.backend().store().find("projects", "title", title);
    }

    /** Logs a new user in and bids on the project as them. */
    private static void bidAsNewUser(JsonObject project, String money) {
        // Each bidder login replaces the current token and user id, so the publisher's token has
        // to be saved before any bid.
        StandIn.newUserLoggedIn("123456");
        StandIn.call("/Bidding/saveBidding", "makeMoneyId", project.get("makeMoneyId").getAsString(), "alipayUserName", "王五",
                "alipayAccountNo", "wangwu@pay.example", "money", money, "detail", "一周完成", "token", MyApplication.getToken());
    }

    private static void loginAs(JsonObject user, String token) {
        // Only the token and user id are reset, which is all the screens here need to act as the
        // publisher.
        MyApplication.setToken(token);
        MyApplication.setUser_id(user.get("user_id").getAsString());
    }

    private static MyProjectActivity open() {
        MyProjectActivity activity = Robolectric.buildActivity(MyProjectActivity.class).setup().get();
        StandIn.settle();
        return activity;
    }

    private static ListView list(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        // The adapter is set only after the asynchronous load finishes.
        StandIn.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String row(ListView list, int position, int id) {
        // Builds a fresh row view from the adapter, so the check works even for rows not laid out
        // on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Taps a row; returns the screen it starts, created from the started intent. */
    private static <T extends Activity> T tap(Activity host, ListView list, int position, Class<T> screen) {
        list.performItemClick(null, position, 0);
        // peek leaves the started intent queued, so returnResult can later take it with
        // getNextStartedActivityForResult.
        T next = Robolectric.buildActivity(screen, shadowOf(host).peekNextStartedActivityForResult().intent).setup().get();
        StandIn.settle();
        return next;
    }

    /** Hands the finished screen's result to the screen that started it, as the system does. */
    private static void returnResult(Activity host, Activity finished) {
        // Takes the host's oldest queued for-result intent; each returnResult pairs with one
        // earlier start made for a result, in order.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // No data intent is passed, only the result code, so the host may rely on the code alone.
        shadowOf(host).receiveResult(started.intent, shadowOf(finished).getResultCode(), null);
        StandIn.settle();
    }

    @Test
    public void choosesTheWinnerAmongTheBiddersOfMyProject() {
        JsonObject publisher = StandIn.newUserLoggedIn("123456");
        String token = MyApplication.getToken();
        // An empty budget puts the project straight into the 审核通过 state, while the payment test's
        // "500" leads to 待付款.
        JsonObject project = publish("");
        bidAsNewUser(project, "600");
        bidAsNewUser(project, "700");
        // Restores the publisher so MyProjectActivity lists the project just published.
        loginAs(publisher, token);

        MyProjectActivity mine = open();
        ListView published = list(mine, R.id.my_project_publish_fragment_listview);
        assertEquals(1, published.getAdapter().getCount());
        assertEquals("审核通过", row(published, 0, R.id.my_project_publish_adapter_state_tv));

        MyProjectPublishContentActivity detail = tap(mine, published, 0, MyProjectPublishContentActivity.class);
        // Both bids are counted on the publisher's detail screen.
        assertEquals("竞标人数:2人", ((TextView) detail.findViewById(R.id.my_project_publish_activity_person_tv)).getText());
        // Opens the bidder list for a result; the bidder list is built from the peeked intent so
        // that intent stays queued for returnResult.
        detail.findViewById(R.id.my_project_publish_activity_sumbit).performClick();
        MyProjectPublishContentPersonActivity bidders = Robolectric.buildActivity(MyProjectPublishContentPersonActivity.class,
                shadowOf(detail).peekNextStartedActivityForResult().intent).setup().get();
        ListView people = list(bidders, R.id.my_project_publish_content_person_listview);
        assertEquals(2, people.getAdapter().getCount());

        // Row 1 is expected to be the 700 bid, as the amount check confirms.
        MyProjectPublishPersonContentActivity bid = tap(bidders, people, 1, MyProjectPublishPersonContentActivity.class);
        assertEquals("700", ((TextView) bid.findViewById(R.id.my_project_publish_person_content_activity_my_money_tv)).getText());
        bid.findViewById(R.id.my_project_publish_person_content_activity_sumbit).performClick();
        // Confirming the dialog sends the choice of winner, and the bid screen then finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(bid::isFinishing);
        // Results are returned from the innermost screen outward (bid, bidders, detail, then
        // mine), and each screen that receives one is expected to finish in turn.
        returnResult(bidders, bid);
        assertTrue(bidders.isFinishing());
        returnResult(detail, bidders);
        assertTrue(detail.isFinishing());
        returnResult(mine, detail);
        // The published list reloads asynchronously after the result, so the state is re-read
        // until it changes.
        StandIn.waitFor(() -> "项目被接单".equals(row(published, 0, R.id.my_project_publish_adapter_state_tv)));
        assertEquals("5", StandIn.backend().store().find("projects", "title", project.get("title").getAsString())
                .get("makeMoneyModel").getAsString());
    }

    @Test
    public void listsMyBidsAndOpensOne() {
        StandIn.newUserLoggedIn("123456");
        JsonObject project = publish("");
        bidAsNewUser(project, "900");

        MyProjectActivity mine = open();
        // The current user is the new bidder and has published nothing, so the empty text of the
        // published tab is shown.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.my_project_publish_fragment_nosearch_tv).getVisibility());
        // Switching to the bids tab loads that tab's fragment, so its list is looked up only
        // afterwards.
        mine.findViewById(R.id.my_project_activity_bid_ll).performClick();
        StandIn.settle();
        ListView bids = list(mine, R.id.my_project_bid_fragment_listview);
        assertEquals(1, bids.getAdapter().getCount());
        // The adapter prefixes the bid amount with ￥.
        assertEquals("￥900", row(bids, 0, R.id.my_project_adapter_price_tv));
        assertEquals("审核通过", row(bids, 0, R.id.my_project_adapter_state_tv));

        bids.performItemClick(null, 0, 0);
        // The bid detail is started with a plain startActivity, so it is read with
        // getNextStartedActivity.
        MyProjectContenActivity bid = Robolectric.buildActivity(MyProjectContenActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        assertEquals(project.get("title").getAsString(),
                ((TextView) bid.findViewById(R.id.my_project_activity_content_protitle_tv)).getText());
        assertEquals("一周完成", ((TextView) bid.findViewById(R.id.my_project_activity_content_my_power_tv)).getText());
        assertEquals("竞标人数:1人", ((TextView) bid.findViewById(R.id.my_project_activity_content_person_tv)).getText());
    }

    @Test
    public void aBudgetedProjectWaitsForAPaymentTheBillingStandInRefuses() {
        StandIn.newUserLoggedIn("123456");
        JsonObject project = publish("500");
        MyProjectActivity mine = open();
        ListView published = list(mine, R.id.my_project_publish_fragment_listview);
        assertEquals("待付款", row(published, 0, R.id.my_project_publish_adapter_state_tv));

        MyProjectPublishPayActivity pay = tap(mine, published, 0, MyProjectPublishPayActivity.class);
        assertEquals("￥500", ((TextView) pay.findViewById(R.id.my_project_publish_pay_activity_money_tv)).getText());
        pay.findViewById(R.id.my_project_publish_pay_activity_pay_bt).performClick();
        StandIn.settle();
        // The payment is not yet marked paid, so the tap only shows 未付款 and the screen stays open.
        assertEquals("未付款", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());

        // only test code marks the billing stand-in's payment paid
        StandIn.backend().store().find("projectPayments", "makeMoneyId", project.get("makeMoneyId").getAsString())
                .addProperty("paid", true);
        // The second tap finds the payment paid, so the screen finishes and sends its result.
        pay.findViewById(R.id.my_project_publish_pay_activity_pay_bt).performClick();
        StandIn.waitFor(pay::isFinishing);
        returnResult(mine, pay);
        // After payment, the row's state goes from 待付款 back to 审核通过.
        StandIn.waitFor(() -> "审核通过".equals(row(published, 0, R.id.my_project_publish_adapter_state_tv)));
    }

    @Test
    public void aTurnKeepsTheShownTabAndItsFragments() {
        StandIn.newUserLoggedIn("123456");
        ActivityController<MyProjectActivity> controller = Robolectric.buildActivity(MyProjectActivity.class).setup();
        StandIn.settle();
        controller.get().findViewById(R.id.my_project_activity_bid_ll).performClick();
        StandIn.settle();
        // recreate destroys and rebuilds the activity with its saved state, as a configuration
        // change would.
        controller.recreate();
        StandIn.settle();
        // Two fragments, one per tab, means the restored fragments were reused rather than added
        // again on top.
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
        // The bids tab selected before the recreate is still selected.
        assertTrue(controller.get().findViewById(R.id.my_project_activity_bid_ll).isSelected());
    }
}
