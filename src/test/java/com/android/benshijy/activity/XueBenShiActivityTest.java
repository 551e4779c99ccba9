/*
 * Tests XueBenShiActivity's three course tabs: public, premium ("good") and live lists. The
 * @Before method logs in a new user and keeps the ActivityController so a test can recreate the
 * screen. scrollToEnd moves a list to its last row and reports an idle scroll, which loads the
 * next page. search types a query and taps the search icon. pickCategory runs
 * ClassCourseCategoryActivity and hands its result back to the screen. The tests check page sizes,
 * the "没有更多课程" toast, price display, category and search filtering, the shown tab after a
 * rotation, and the intents that open a course.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.entity.LiveClass;
import com.android.benshijy.entity.PublicClass;
import com.android.benshijy.fragment.GoodClassFragment;
import com.android.benshijy.fragment.PublicClassFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XueBenShiActivityTest {

    private ActivityController<XueBenShiActivity> controller;
    private XueBenShiActivity activity;

    @Before
    public void open() {
        StandIn.backend();
        StandIn.newUserLoggedIn("123456");
        // The controller is kept so that a test can call recreate on the same activity.
        controller = Robolectric.buildActivity(XueBenShiActivity.class).setup();
        activity = controller.get();
        StandIn.settle();
    }

    private ListView list(int id) {
        return activity.findViewById(id);
    }

    private String title(int list, int i) {
        Object row = list(list).getAdapter().getItem(i);
        // Live rows hold LiveClass.Data and the other lists hold PublicClass.Data; any other row
        // type fails the cast.
        return row instanceof LiveClass.Data ? ((LiveClass.Data) row).getTitle() : ((PublicClass.Data) row).getTitle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void tab(int id) {
        activity.findViewById(id).performClick();
        StandIn.settle();
    }

    private void scrollToEnd(int id) {
        ListView rows = list(id);
        // Selecting the last row and idling for 100 ms lays the list out at its end before the
        // scroll listener is told.
        rows.setSelection(rows.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The listener is read from AbsListView's private mOnScrollListener field and called
        // directly with SCROLL_STATE_IDLE, the state that ends a real scroll.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(rows, "mOnScrollListener");
        listener.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIn.settle();
    }

    private void search(String prefix, String text) {
        int et = activity.getResources().getIdentifier(prefix + "_class_fragment_searchet", "id", activity.getPackageName());
        int iv = activity.getResources().getIdentifier(prefix + "_class_fragment_searchiv", "id", activity.getPackageName());
        ((EditText) activity.findViewById(et)).setText(text);
        activity.findViewById(iv).performClick();
        StandIn.settle();
        // Each search is expected to clear the search box afterwards.
        assertEquals("", ((EditText) activity.findViewById(et)).getText().toString());
    }

    /** Taps the category text of a tab, picks a category in the grid and hands the result back to the fragment. */
    private void pickCategory(int spinner, int position) {
        activity.findViewById(spinner).performClick();
        // The same intent builds the category grid and, below, identifies the result being
        // returned.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ClassCourseCategoryActivity grid = Robolectric.buildActivity(ClassCourseCategoryActivity.class, intent).setup().get();
        android.support.v7.widget.RecyclerView recy = grid.findViewById(R.id.class_course_category_activity_recy);
        // The grid holds four categories, and a position can be clicked only once its view holder
        // is bound.
        StandIn.waitFor(() -> recy.getChildCount() == 4);
        recy.findViewHolderForAdapterPosition(position).itemView.performClick();
        // receiveResult gives the grid's result code and data to the activity as if the grid had
        // finished.
        shadowOf(activity).receiveResult(intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        StandIn.settle();
    }

    @Test
    public void browsesPublicCoursesPageByPage() {
        // The first page shows 10 courses. One more scroll reaches 16, and later scrolls add none
        // and show the toast.
        assertEquals(10, list(R.id.public_class_fragment_listview).getCount());
        View first = list(R.id.public_class_fragment_listview).getAdapter().getView(0, null, null);
        assertEquals("Java编程入门", text(first, R.id.public_class_item_adapter_nametv));
        assertEquals("老师:王老师", text(first, R.id.public_class_item_adapter_teachernametv));
        assertEquals("免费", text(first, R.id.public_class_item_adapter_pricetv));
        scrollToEnd(R.id.public_class_fragment_listview);
        assertEquals(16, list(R.id.public_class_fragment_listview).getCount());
        scrollToEnd(R.id.public_class_fragment_listview);
        scrollToEnd(R.id.public_class_fragment_listview);
        assertEquals(16, list(R.id.public_class_fragment_listview).getCount());
        assertEquals("没有更多课程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browsesPremiumCoursesOnlyPaidOnes() {
        tab(R.id.xue_ben_shi_activity_good_class_ll);
        ListView good = list(R.id.good_class_fragment_listview);
        assertEquals(4, good.getCount());
        assertEquals("Android应用开发", title(R.id.good_class_fragment_listview, 0));
        View first = good.getAdapter().getView(0, null, null);
        // The price is a double shown as "199.0", and paid rows show the price icon.
        assertEquals("199.0", text(first, R.id.public_class_item_adapter_pricetv));
        assertEquals(View.VISIBLE, first.findViewById(R.id.public_class_item_adapter_priceiv).getVisibility());
        scrollToEnd(R.id.good_class_fragment_listview);
        assertEquals("Android应用开发", title(R.id.good_class_fragment_listview, 0));
        assertEquals("Java Web实战", title(R.id.good_class_fragment_listview, good.getCount() - 1));
        scrollToEnd(R.id.good_class_fragment_listview);
        assertEquals(4, good.getCount());
        assertEquals("没有更多课程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browsesLiveCourses() {
        tab(R.id.xue_ben_shi_activity_live_class_ll);
        ListView live = list(R.id.live_class_fragment_listview);
        assertEquals(2, live.getCount());
        assertEquals("直播：Android面试串讲", title(R.id.live_class_fragment_listview, 0));
        // a paid row reused for a free course shows no stale price
        View row = live.getAdapter().getView(1, null, live);
        assertEquals("49.0", text(row, R.id.live_class_item_adapter_pricetv));
        row = live.getAdapter().getView(0, row, live);
        assertEquals("免费", text(row, R.id.live_class_item_adapter_pricetv));
        assertEquals(View.GONE, row.findViewById(R.id.live_class_item_adapter_priceiv).getVisibility());
        scrollToEnd(R.id.live_class_fragment_listview);
        scrollToEnd(R.id.live_class_fragment_listview);
        assertEquals(2, live.getCount());
        assertEquals("没有更多课程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picksACategoryAndPagesWithinIt() {
        // Paging before choosing a category checks that the category query starts again from its
        // first page.
        scrollToEnd(R.id.public_class_fragment_listview);
        pickCategory(R.id.public_class_fragment_spinner_tv, 0);
        assertEquals("编程开发", ((TextView) activity.findViewById(R.id.public_class_fragment_spinner_tv)).getText().toString());
        assertEquals(10, list(R.id.public_class_fragment_listview).getCount());
        // the next page keeps the category and starts after the first page of the new query
        scrollToEnd(R.id.public_class_fragment_listview);
        // The category has 11 courses, so the second page adds one row, at index 10.
        assertEquals(11, list(R.id.public_class_fragment_listview).getCount());
        assertEquals("设计模式浅谈", title(R.id.public_class_fragment_listview, 10));
    }

    @Test
    public void searchesCoursesAndToastsAnEmptySearch() {
        search("public", "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search("public", "入门");
        assertEquals(4, list(R.id.public_class_fragment_listview).getCount());
        search("public", "宇航");
        assertEquals(View.GONE, list(R.id.public_class_fragment_listview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.public_class_fragment_noserch).getVisibility());
    }

    @Test
    public void searchKeepsTheCategoryAndPremiumSearchWorks() {
        pickCategory(R.id.public_class_fragment_spinner_tv, 0);
        search("public", "入门");
        // The same search returns 4 results without the category and 3 with it.
        assertEquals(3, list(R.id.public_class_fragment_listview).getCount());

        tab(R.id.xue_ben_shi_activity_good_class_ll);
        search("good", "英语");
        assertEquals(1, list(R.id.good_class_fragment_listview).getCount());
        assertEquals("商务英语口语", title(R.id.good_class_fragment_listview, 0));
        // a category with no paid course shows the empty notice
        pickCategory(R.id.good_class_fragment_spinner_tv, 3);
        assertEquals(View.GONE, list(R.id.good_class_fragment_listview).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.good_class_fragment_noserch).getVisibility());
    }

    private Object[] shown() {
        // Returns the classes of the fragments visible now, in the order the fragment manager
        // holds them.
        return activity.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).map(Object::getClass).toArray();
    }

    @Test
    public void aRotationKeepsOneListPerTabAndTheTabShown() {
        tab(R.id.xue_ben_shi_activity_good_class_ll);
        // recreate returns a new activity instance, so the field is reassigned and the helpers use
        // the new screen.
        activity = controller.recreate().get();
        StandIn.settle();
        assertArrayEquals(new Object[]{GoodClassFragment.class}, shown());
        tab(R.id.xue_ben_shi_activity_public_class_ll);
        assertArrayEquals(new Object[]{PublicClassFragment.class}, shown());
    }

    private void opens(int list, int position, Class<?> screen, String classId) {
        // The shadow's performItemClick runs the list's item click listener, which starts the
        // course screen with a "classId" extra.
        shadowOf(list(list)).performItemClick(position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(classId, intent.getStringExtra("classId"));
    }

    @Test
    public void opensACourseFromEachList() {
        opens(R.id.public_class_fragment_listview, 0, ClassVideoContentActivity.class, "101");
        tab(R.id.xue_ben_shi_activity_good_class_ll);
        opens(R.id.good_class_fragment_listview, 0, ClassVideoContentActivity.class, "102");
        tab(R.id.xue_ben_shi_activity_live_class_ll);
        // Row 1 of the live list has class id "122" and opens the live course screen instead of
        // the video one.
        opens(R.id.live_class_fragment_listview, 1, ClassLiveContentActivity.class, "122");
    }
}
