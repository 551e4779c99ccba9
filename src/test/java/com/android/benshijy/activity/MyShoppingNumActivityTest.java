/*
 * Robolectric tests of the orders list. With a course order and an agreement order, the list shows
 * both, newest first, and hides the empty text. With no orders, the empty text shows.
 */
package com.android.benshijy.activity;

import android.view.View;
import android.widget.ListView;

import com.android.benshijy.MyTab;
import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyShoppingNumActivityTest {

    @Test
    public void listsCourseAndDealOrdersNewestFirst() {
        JsonObject user = StandIn.newUserLoggedIn("secret1");
        // The two rows expected below come from this join and from the agreement order written
        // next.
        MyTab.join(user, "102");
        // The order is written while holding the store's monitor, so it cannot interleave with
        // other code that synchronizes on the same store.
        synchronized (MyTab.store()) {
            Catalog.order(MyTab.store(), MyTab.row(user), "agreement", "1", "一对一就业协议", "0.00");
        }
        MyShoppingNumActivity activity = Robolectric.buildActivity(MyShoppingNumActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.my_shopping_num_activity_listview);
        // The adapter is set only once loading ends, so counts are read after waitFor sees it.
        StandIn.waitFor(() -> list.getAdapter() != null);

        assertEquals(2, list.getCount());
        // Index 0 is the agreement order, written last, and its order number must be exactly 18
        // digits; the row text serves as the failure message.
        assertTrue(MyTab.rowText(list, 0), MyTab.rowText(list, 0).matches("一对一就业协议\\|订单号：\\d{18}\\|创建日期：.+\\|"));
        assertTrue(MyTab.rowText(list, 1), MyTab.rowText(list, 1).matches("Android应用开发\\|教师：王老师\\|199.00\\|\\d+\\|订单号：\\d+\\|创建日期：.+\\|"));
        assertEquals(View.GONE, activity.findViewById(R.id.my_shopping_num_activity_no_tv).getVisibility());
    }

    @Test
    public void noOrdersShowsTheEmptyText() {
        StandIn.newUserLoggedIn("secret1");
        MyShoppingNumActivity activity = Robolectric.buildActivity(MyShoppingNumActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.my_shopping_num_activity_listview);
        StandIn.waitFor(() -> list.getAdapter() != null);
        // With no rows, the empty-list text stays visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_shopping_num_activity_no_tv).getVisibility());
    }
}
