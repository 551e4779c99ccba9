/*
 * Robolectric tests of MyJobActivity, the screen listing the logged-in user's job applications.
 * Applications are made beforehand by calling /Job/jobApplyDetail with the current token. open()
 * builds and resumes the screen and calls StandIn.settle() so the asynchronous load is done before
 * views are read. One test checks the empty state. The other checks row order and row texts, and
 * that tapping a row opens SearchJobContentActivity showing the same date with its submit button
 * disabled.
 */
package com.android.benshijy.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyJobActivityTest {

    private static MyJobActivity open() {
        MyJobActivity activity = Robolectric.buildActivity(MyJobActivity.class).setup().get();
        // Without settling, the list would still be empty or hold stale rows when the assertions
        // run.
        StandIn.settle();
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void newUserSeesNoApplications() {
        StandIn.newUserLoggedIn("123456");
        MyJobActivity activity = open();
        // With no applications, the no-job text is shown and the list has zero rows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_job_activity_nojob_tv).getVisibility());
        assertEquals(0, ((ListView) activity.findViewById(R.id.my_job_activity_listview)).getCount());
    }

    @Test
    public void listsApplicationsNewestFirstAndOpensOne() {
        StandIn.newUserLoggedIn("123456");
        // The two applications are made in this order, and the row order below is checked against
        // it.
        StandIn.call("/Job/jobApplyDetail", "jobInfoId", "718", "token", MyApplication.getToken());
        StandIn.call("/Job/jobApplyDetail", "jobInfoId", "711", "token", MyApplication.getToken());
        MyJobActivity activity = open();
        ListView rows = activity.findViewById(R.id.my_job_activity_listview);
        assertEquals(2, rows.getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.my_job_activity_nojob_tv).getVisibility());
        // getView with a null convertView builds a fresh row, so the check does not depend on
        // which rows the ListView has laid out.
        View first = rows.getAdapter().getView(0, null, rows);
        // The adapter shortens a long job name to a prefix followed by "...", while the detail
        // screen shows the full name.
        assertEquals("Android开发工...", text(first, R.id.my_job_adapter_job_name_tv));
        assertEquals("星辰软件", text(first, R.id.my_job_adapter_company_name_tv));
        String applied = text(first, R.id.my_job_adapter_date_tv);
        // Only the length of the date is pinned, so the exact time doesn't matter; the same string
        // is compared on the detail screen.
        assertEquals(16, applied.length());
        assertEquals("理财顾问", text(rows.getAdapter().getView(1, null, rows), R.id.my_job_adapter_job_name_tv));

        shadowOf(rows).performItemClick(0);
        // The detail screen is built from the started intent through the helper in
        // SearchJobActivityTest.
        SearchJobContentActivity detail = SearchJobActivityTest.next(activity, SearchJobContentActivity.class);
        assertEquals("Android开发工程师", text(detail.getWindow().getDecorView(), R.id.search_job_content_activity_job_name_tv));
        assertEquals(applied, text(detail.getWindow().getDecorView(), R.id.search_job_content_activity_date_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.search_job_content_activity_date_tv).getVisibility());
        // For a job already applied to, the detail shows the application date and its submit
        // button is disabled.
        assertFalse(detail.findViewById(R.id.search_job_content_activity_sumbit_bt).isEnabled());
    }
}
