/*
 * Robolectric tests cover the project list screen reached from its hub: a first page of 10
 * projects, newest first, paging by scrolling to the end, a search with paged results, an empty
 * result and an empty query. The activity and list fields are filled by open(), so every test
 * calls it before using the search, scroll and row helpers. row builds a fresh view for one
 * position, with no convertView, and reads one TextView from it.
 */
package com.android.benshijy.activity;

import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MakeBigMoneyActivityTest {

    private MakeBigMoneyActivity activity;
    private ListView list;

    private void open() {
        StandIn.backend();
        StandIn.newUserLoggedIn("123456");
        activity = Robolectric.buildActivity(MakeBigMoneyActivity.class).setup().get();
        list = activity.findViewById(R.id.make_big_money_avtivity_listview);
        // Waiting until the list has an adapter keeps the later getAdapter calls from returning
        // null.
        StandIn.waitFor(() -> list.getAdapter() != null);
    }

    private void search(String title) {
        ((EditText) activity.findViewById(R.id.make_big_money_avtivity_searchet)).setText(title);
        activity.findViewById(R.id.make_big_money_avtivity_searchiv).performClick();
        StandIn.settle();
    }

    /** Scrolls to the last row and lets the list come to rest there, as a finger would. */
    private void scrollToBottom() {
        // As in the follows tests: select the last row, idle the looper, then call the private
        // scroll listener with the idle state.
        list.setSelection(list.getCount() - 1);
        shadowOf(activity.getMainLooper()).idle();
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIn.settle();
    }

    private String row(int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void opensFromTheHubAndListsOpenProjectsNewestFirst() {
        MakeBigMoneyMainActivity hub = Robolectric.buildActivity(MakeBigMoneyMainActivity.class).setup().get();
        hub.findViewById(R.id.make_big_money_main_activity_xiangmu).performClick();
        assertEquals(MakeBigMoneyActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        open();
        assertEquals(10, list.getAdapter().getCount());
        for (int i = 1; i < 10; i++) {
            // Neighbouring date texts, compared as strings, must never rise; this works for dates
            // written in one fixed-width format.
            assertTrue(row(i - 1, R.id.make_big_money_adapter_date_tv).compareTo(row(i, R.id.make_big_money_adapter_date_tv)) >= 0);
        }
        assertTrue(row(0, R.id.make_big_money_adapter_person_tv).endsWith("人"));
    }

    @Test
    public void searchesAndPagesThroughTheResults() {
        open();
        scrollToBottom();
        // One scroll to the end from the first page must load more than its 10 rows.
        assertTrue(list.getAdapter().getCount() > 10);

        search("小程序开发");
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("活动报名小程序开发", row(0, R.id.make_big_money_adapter_title_tv));
        scrollToBottom();
        // The search matches 12 projects: 10 on the first page and 2 more after one scroll.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("￥2500", row(10, R.id.make_big_money_adapter_price_tv));
        assertEquals("面议", row(11, R.id.make_big_money_adapter_price_tv));
        // Two more scrolls add no rows and bring the no-more toast.
        scrollToBottom();
        scrollToBottom();
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("没用更多项目", ShadowToast.getTextOfLatestToast());

        search("没有这样的项目");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.make_big_money_avtivity_nosearch_tv).getVisibility());
        // Scrolling an empty list selects position -1; the test only needs this not to throw
        // before the empty-query search.
        scrollToBottom();
        search("");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }
}
