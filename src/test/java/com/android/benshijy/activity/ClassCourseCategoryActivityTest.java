/*
 * Checks that the category picker fills its grid from the backend and hands the tapped category
 * back to its caller. Tapping a row finishes the screen with RESULT_OK and a result intent that
 * carries the chosen entity.
 */
package com.android.benshijy.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.entity.AllPublicClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassCourseCategoryActivityTest {

    @Test
    public void picksACategoryFromTheGrid() {
        StandIn.backend();
        ClassCourseCategoryActivity activity = Robolectric.buildActivity(ClassCourseCategoryActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.class_course_category_activity_recy);
        // The grid fills after setup returns, so the test polls until an adapter is set and all
        // four category rows are laid out; before that, findViewHolderForAdapterPosition could
        // return null.
        StandIn.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 4);

        RecyclerView.ViewHolder second = grid.findViewHolderForAdapterPosition(1);
        assertEquals("设计创作", ((TextView) second.itemView.findViewById(R.id.all_public_class_adapter_name_tv)).getText());
        // Row 1 is the second category, so the result must carry id "2" and the same name that the
        // row showed.
        second.itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AllPublicClass picked = (AllPublicClass) shadowOf(activity).getResultIntent().getSerializableExtra("allPublicClass");
        assertEquals("2", picked.getId());
        assertEquals("设计创作", picked.getName());
    }
}
