/*
 * Robolectric test of the job-category picker. Opening group 11 shows its jobs and clicking jobs
 * adds chips; a repeated job is refused, and a fifth is refused as too many. Saving returns the
 * chosen names, joined by commas, in the "result" extra.
 */
package com.android.benshijy.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OneToOneBulbInJobInfoActivityTest {

    @Test
    public void picksAtMostFourDistinctJobs() {
        OneToOneBulbInJobInfoActivity activity = Robolectric.buildActivity(OneToOneBulbInJobInfoActivity.class).setup().get();
        ListView groups = activity.findViewById(R.id.job_group_list);
        ListView jobs = activity.findViewById(R.id.job_list);
        LinearLayout chips = activity.findViewById(R.id.selected_job);
        shadowOf(groups).performItemClick(11);
        // Runs the tasks posted to the main looper, so the job list is filled before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, jobs.getVisibility());
        assertEquals("首席财务官 CFO", jobs.getAdapter().getItem(0));

        for (int job : new int[]{6, 7, 6, 8, 9, 10}) {
            shadowOf(jobs).performItemClick(job);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // Trace: 6 and 7 make two chips, the second 6 still finds two so the duplicate toast
            // is checked, 8 and 9 make four, and 10 is refused.
            if (job == 6 && chips.getChildCount() == 2) {
                assertEquals("已经添加此职业", ShadowToast.getTextOfLatestToast());
            }
        }
        assertEquals("选择职业过多", ShadowToast.getTextOfLatestToast());
        assertEquals(4, chips.getChildCount());
        // Clicks the chip at index 1; the saved result below has three names, one fewer than the
        // four chips.
        chips.getChildAt(1).performClick();
        assertEquals("出纳员", ((TextView) chips.getChildAt(1)).getText().toString());

        activity.findViewById(R.id.base_activity_save_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("会计,财务/会计助理,会计文员", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }
}
