/*
 * Robolectric tests for the focus tab with no login or backend setup. One hosts FocusFragment in a
 * bare FragmentActivity and checks that each of its four tiles starts its own screen. The other
 * starts FocusSchoolContentActivity directly and checks that its two buttons drive its ViewPager.
 */
package com.android.benshijy.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.android.benshijy.R;
import com.android.benshijy.activity.FocusCompanyActivity;
import com.android.benshijy.activity.FocusSchoolContentActivity;
import com.android.benshijy.activity.FocusStudentActivity;
import com.android.benshijy.activity.FocusTeacherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FocusFragmentTest {

    @Test
    public void tilesOpenTheirScreens() {
        // the tab, hosted in a plain activity (StructureActivity, which hosts it in the app, has its own tests)
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FocusFragment()).commitNow();
        // tiles and screens are parallel arrays: the click on tiles[i] must start screens[i], so
        // both must keep the same length and order.
        int[] tiles = {R.id.focus_fragment_studentrl, R.id.focus_fragment_teacherrl, R.id.focus_fragment_companyrl, R.id.focus_fragment_schooltrl};
        Class<?>[] screens = {FocusStudentActivity.class, FocusTeacherActivity.class, FocusCompanyActivity.class, FocusSchoolContentActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            host.findViewById(tiles[i]).performClick();
            // Each click is checked before the next one, because getNextStartedActivity removes
            // the intent it returns; a tile that starts nothing yields null and fails here.
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void schoolPageSwitchesTabs() {
        FocusSchoolContentActivity school = Robolectric.buildActivity(FocusSchoolContentActivity.class).setup().get();
        ViewPager pager = school.findViewById(R.id.focus_school_content_viewpager);
        // The about button must select page 1 and turn its text opaque white (0xffffffff as ARGB);
        // the class button then goes back to page 0.
        school.findViewById(R.id.focus_school_content_about_bt).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0xffffffff, ((Button) school.findViewById(R.id.focus_school_content_about_bt)).getCurrentTextColor());
        school.findViewById(R.id.focus_school_content_class_bt).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
