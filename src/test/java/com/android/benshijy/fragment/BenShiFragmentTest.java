/*
 * Robolectric tests for BenShiFragment hosted in a bare FragmentActivity. Setup logs a fresh user
 * in, commits the fragment and calls StandIn.settle before any test reads the screen. Each test
 * clicks a view and reads the Intent the host recorded. Robolectric does not launch recorded
 * intents, so the entries test builds each target activity from its intent itself and checks that
 * its list fills. The course test inflates rows from the fragment's adapter and checks which
 * screen and classId an item click picks.
 */
package com.android.benshijy.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.activity.ClassLiveContentActivity;
import com.android.benshijy.activity.ClassVideoContentActivity;
import com.android.benshijy.activity.MakeBigMoneyMainActivity;
import com.android.benshijy.activity.SearchJobActivity;
import com.android.benshijy.activity.XueBenShiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BenShiFragmentTest {

    private FragmentActivity host;

    @Before
    public void open() {
        // The backend call and the login come before the fragment is added, so the fragment is
        // created with a user already logged in; commitNow attaches it at once, so its views exist
        // when the tests call findViewById.
        StandIn.backend();
        StandIn.newUserLoggedIn("123456");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BenShiFragment()).commitNow();
        StandIn.settle();
    }

    /** Taps a view and starts the screen it asked for, as Android would. */
    private Intent open(int id, Class<?> screen) {
        // getNextStartedActivity hands back the queued intent and removes it; if the click started
        // nothing it is null, and getComponent fails the test with a NullPointerException.
        host.findViewById(id).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void opensItsThreeEntries() {
        // The activity is built from the very intent the click recorded, so it sees the same
        // extras the fragment put in.
        XueBenShiActivity courses = Robolectric.buildActivity(XueBenShiActivity.class,
                open(R.id.benshi_fragment_xuebenshi_rl, XueBenShiActivity.class)).setup().get();
        StandIn.settle();
        assertEquals(10, ((ListView) courses.findViewById(R.id.public_class_fragment_listview)).getCount());
        // This screen is only set up and not asserted on, so the check is that it starts from the
        // fragment's intent without throwing.
        Robolectric.buildActivity(MakeBigMoneyMainActivity.class,
                open(R.id.benshi_fragment_zhuandaqian_rl, MakeBigMoneyMainActivity.class)).setup();
        SearchJobActivity jobs = Robolectric.buildActivity(SearchJobActivity.class,
                open(R.id.benshi_fragment_zhaogongzuo_rl, SearchJobActivity.class)).setup().get();
        StandIn.settle();
        assertEquals(10, ((ListView) jobs.findViewById(R.id.search_job_avtivity_listview)).getCount());
    }

    @Test
    public void showsRecommendedCoursesAndOpensThem() {
        ListView list = host.findViewById(R.id.benshi_fragment_listview);
        assertEquals(8, list.getCount());
        // Passing null as the convertView makes the adapter inflate a fresh row for item 1, the
        // second course.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Android应用开发", ((TextView) row.findViewById(R.id.benshi_item_adapter_nametv)).getText().toString());
        assertEquals("老师:王老师", ((TextView) row.findViewById(R.id.benshi_item_adapter_teachernametv)).getText().toString());
        // The price text is a double's printed form, hence "199.0" and not "199".
        assertEquals("199.0", ((TextView) row.findViewById(R.id.benshi_item_adapter_pricetv)).getText().toString());

        // The first and last of the 8 rows lead to different screens, so the screen is chosen per
        // row's course, and the course id travels as the string extra classId.
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ClassVideoContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("classId"));
        shadowOf(list).performItemClick(7);
        intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ClassLiveContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("122", intent.getStringExtra("classId"));
    }
}
