/*
 * Tests the favourites screen. A helper logs a user in and copies the login token into the
 * "config" preferences. It then inserts favourite rows straight into MyTab's store. The tests page
 * through twelve favourites ten at a time and check row text and the price fields when a row view
 * is reused. They also tap a row to check its intent and check the empty-list text.
 */
package com.android.benshijy.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.MyTab;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFavoriteActivityTest {

    /** A logged-in user with these courses favourited, oldest first; the screen reads the token login saved. */
    private static void userWithFavourites(int... courseIds) {
        JsonObject user = StandIn.newUserLoggedIn("secret1");
        // commit() writes synchronously, so the token is in place before the activity is built.
        MyApplication.getContext().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("token", MyApplication.getToken()).commit();
        for (int courseId : courseIds) {
            JsonObject favorite = new JsonObject();
            favorite.addProperty("userId", user.get("user_id").getAsString());
            favorite.addProperty("courseId", String.valueOf(courseId));
            synchronized (MyTab.store()) {
                MyTab.store().insert("favorites", favorite);
            }
        }
    }

    private static ListView loaded(MyFavoriteActivity activity) {
        ListView list = activity.findViewById(R.id.my_favorite_activity_listview);
        // Blocks until the list has an adapter, so rows are not read before then.
        StandIn.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Calls the listener held by Robolectric's shadow with SCROLL_STATE_IDLE, since
        // setSelection alone reports no scroll-state change and the screen pages on the idle call.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIn.settle();
    }

    @Test
    public void pagesThroughMyFavouritesAndOpensOne() {
        userWithFavourites(101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112);
        MyFavoriteActivity activity = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        ListView list = loaded(activity);
        assertEquals(10, list.getCount());
        // A free course's row has an empty price field between the title and a number. The first
        // argument shows the actual row text if the match fails.
        assertTrue(MyTab.rowText(list, 0), MyTab.rowText(list, 0).matches("设计软件速成\\|\\|\\d+\\|"));
        // Row 2 is a paid course priced 299.00.
        assertTrue(MyTab.rowText(list, 2), MyTab.rowText(list, 2).matches("Java Web实战\\|299.00\\|\\d+\\|"));
        // a paid course's row reused for a free one shows no price
        View reused = list.getAdapter().getView(0, list.getAdapter().getView(2, null, list), list);
        assertEquals("", ((TextView) reused.findViewById(R.id.my_favorite_item_adapter_pricetv)).getText().toString());
        assertEquals(View.GONE, reused.findViewById(R.id.my_favorite_item_adapter_priceiv).getVisibility());

        scrollToEnd(list);
        assertEquals(12, list.getCount());
        // Rows run newest first: course 101, inserted first, lands last at row 11, and tapping it
        // below opens classId 101.
        assertTrue(MyTab.rowText(list, 11).startsWith("Java编程入门||"));
        // The first of these two scrolls meets an empty page, and the second produces the no-more
        // toast.
        scrollToEnd(list);
        scrollToEnd(list);
        assertEquals(12, list.getCount());
        assertEquals("没有更多收藏", ShadowToast.getTextOfLatestToast());

        list.performItemClick(null, 11, 11);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassVideoContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("classId"));
        // The intent also carries the current token.
        assertEquals(MyApplication.getToken(), intent.getStringExtra("token"));
    }

    @Test
    public void noFavouritesShowsTheEmptyText() {
        userWithFavourites();
        MyFavoriteActivity activity = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        ListView list = loaded(activity);
        assertEquals(0, list.getCount());
        // With nothing favourited, the empty-state text is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_favorite_activity_nofavorite_tv).getVisibility());
        // Fires an idle scroll on the empty list, and the test passes only if the listener returns
        // without throwing.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
