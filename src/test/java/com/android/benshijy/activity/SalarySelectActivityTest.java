/*
 * Robolectric test that tapping a salary option sets RESULT_OK and returns the chosen range under
 * "salary".
 */
package com.android.benshijy.activity;

import android.app.Activity;

import com.android.benshijy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SalarySelectActivityTest {

    @Test
    public void tappedSalaryIsReturned() {
        SalarySelectActivity activity = Robolectric.buildActivity(SalarySelectActivity.class).setup().get();
        // salary_tv3 is expected to stand for the "2000-4000" range.
        activity.findViewById(R.id.salary_tv3).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2000-4000", shadowOf(activity).getResultIntent().getStringExtra("salary"));
    }
}
