/*
 * Covers bidding on a project from the market screen. A helper publishes a project with an empty
 * price through StandIn.call. The tests find it by searching its title in the market list and open
 * its detail screen from the intent the tapped row fires, then fill in the bid form. They check
 * the bid count and button text the detail screen shows, and that the publisher cannot bid. They
 * also check that an incomplete form is refused and that a second bid by the same user leaves one
 * bid stored.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MakeBigMoneyContentActivityTest {

    /** Publishes a negotiable project as a new user; returns its title. */
    private static String publish() {
        // Each call logs in a new user, so the project's owner is whoever is current when this
        // runs.
        StandIn.newUserLoggedIn("123456");
        String title = "海报设计" + StandIn.newPhone();
        // An empty "money" is what the detail screen later shows as "面议".
        StandIn.call("/Bidding/saveProject", "category", "设计创作", "money", "", "end_date", "2030-01-01",
                "title", title, "detail", "一张活动海报", "token", MyApplication.getToken());
        return title;
    }

    /** Finds the project in the market list and taps it; returns the detail screen the tap opens. */
    private static MakeBigMoneyContentActivity openFromList(String title) {
        // Setup starts loading the market list, and settle lets that finish before the search
        // field is filled.
        MakeBigMoneyActivity market = Robolectric.buildActivity(MakeBigMoneyActivity.class).setup().get();
        StandIn.settle();
        ((EditText) market.findViewById(R.id.make_big_money_avtivity_searchet)).setText(title);
        market.findViewById(R.id.make_big_money_avtivity_searchiv).performClick();
        StandIn.settle();
        ListView list = market.findViewById(R.id.make_big_money_avtivity_listview);
        // Taps row 0, relying on the title search to leave this project first in the list.
        list.performItemClick(null, 0, 0);
        // Robolectric records the started intent instead of launching it, so the detail activity
        // is built from that intent here.
        Intent intent = shadowOf(market).getNextStartedActivity();
        MakeBigMoneyContentActivity detail = Robolectric.buildActivity(MakeBigMoneyContentActivity.class, intent).setup().get();
        StandIn.settle();
        return detail;
    }

    private static String text(MakeBigMoneyContentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void bid(MakeBigMoneyContentActivity activity) {
        ((EditText) activity.findViewById(R.id.make_big_money_activity_content_name_et)).setText("李四");
        ((EditText) activity.findViewById(R.id.make_big_money_activity_content_zhifubao_et)).setText("lisi@pay.example");
        ((EditText) activity.findViewById(R.id.make_big_money_activity_content_price_et)).setText("800");
        ((EditText) activity.findViewById(R.id.make_big_money_activity_content_content_et)).setText("三天交稿");
        // Settles after submitting so the bid's reply has arrived before the caller checks the
        // toast or whether the screen is finishing.
        activity.findViewById(R.id.make_big_money_activity_content_sumbit_bt).performClick();
        StandIn.settle();
    }

    @Test
    public void anotherUserBidsOnAProject() {
        String title = publish();
        // Logging in again switches to a second user, so the bid is not on the current user's own
        // project.
        StandIn.newUserLoggedIn("123456");
        MakeBigMoneyContentActivity detail = openFromList(title);
        assertEquals("面议", text(detail, R.id.make_big_money_activity_content_price_tv));
        // Before any bid the counter reads zero.
        assertEquals("竞标人数:0人", text(detail, R.id.make_big_money_activity_content_person_tv));
        bid(detail);
        assertTrue(detail.isFinishing());
        assertEquals("投标成功", ShadowToast.getTextOfLatestToast());

        // Reopening after the bid shows the saved bid: a count of one, the bidder's name filled
        // back in, and a disabled button carrying the status text.
        MakeBigMoneyContentActivity again = openFromList(title);
        assertEquals("竞标人数:1人", text(again, R.id.make_big_money_activity_content_person_tv));
        assertEquals("李四", text(again, R.id.make_big_money_activity_content_name_et));
        assertEquals("审核通过", text(again, R.id.make_big_money_activity_content_sumbit_bt));
        assertFalse(again.findViewById(R.id.make_big_money_activity_content_sumbit_bt).isEnabled());
    }

    @Test
    public void ownProjectsIncompleteFormsAndSecondBidsAreRefused() {
        String title = publish();
        MakeBigMoneyContentActivity own = openFromList(title);
        // Still logged in as the publisher here, so the button shows the own-project text and is
        // disabled.
        assertEquals("自己发布的投标", text(own, R.id.make_big_money_activity_content_sumbit_bt));
        assertFalse(own.findViewById(R.id.make_big_money_activity_content_sumbit_bt).isEnabled());

        StandIn.newUserLoggedIn("123456");
        MakeBigMoneyContentActivity first = openFromList(title);
        // Both screens are opened before either bids. The second screen therefore still offers an
        // enabled form, and only the backend can refuse the repeat.
        MakeBigMoneyContentActivity second = openFromList(title);
        // Submitting an empty form stops at the first required field, the payee name.
        first.findViewById(R.id.make_big_money_activity_content_sumbit_bt).performClick();
        assertEquals("请输入收款人姓名", ShadowToast.getTextOfLatestToast());
        bid(first);
        bid(second);
        assertEquals("投标失败", ShadowToast.getTextOfLatestToast());
        // A refused bid keeps the screen open.
        assertFalse(second.isFinishing());
        JsonObject project = StandIn.backend().store().find("projects", "title", title);
        // Counts bids by the project's makeMoneyId: the two submissions leave exactly one.
        assertEquals(1, StandIn.backend().store().where("bids", "makeMoneyId", project.get("makeMoneyId").getAsString()).size());
    }
}
