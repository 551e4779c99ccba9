/*
 * Tests the company-follow screens: searching companies, opening a company's page, following it,
 * applying for one of its jobs, and listing the followed companies. Each test calls
 * FocusPeople.logIn first, and FocusPeople.call reaches the backend directly to seed follows and
 * to check what the screens saved. Each screen is built from the intent the previous one started,
 * read through Robolectric's shadow, and StandIn.settle lets the asynchronous loads finish.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.entity.FocusCompanyJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static com.android.benshijy.activity.FocusPeople.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FocusCompanyActivityTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void findsACompanyAndFollowsItOnItsPage() {
        FocusPeople.logIn();
        FocusCompanySearchActivity search = Robolectric.buildActivity(FocusCompanySearchActivity.class).setup().get();
        search.findViewById(R.id.focus_company_search_activity_searchiv).performClick();
        // An empty search box is refused with a prompt toast and no search is made.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.focus_company_search_activity_searchet)).setText("星辰");
        search.findViewById(R.id.focus_company_search_activity_searchiv).performClick();
        StandIn.settle();
        ListView list = search.findViewById(R.id.focus_company_search_activity_listview);
        assertEquals(Collections.singletonList("星辰软件"), shown(list, R.id.focus_company_search_adapter_name));
        // performItemClick with a null view still reaches the item listener, which starts the
        // company page for row 0.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(search).getNextStartedActivity();

        // The page is built from the started intent, so it receives the same extras the search
        // list sent.
        FocusCompanyContentActivity page = Robolectric.buildActivity(FocusCompanyContentActivity.class, open).setup().get();
        StandIn.settle();
        assertEquals("星辰软件", text(page, R.id.base_activity_title_tv));
        assertEquals("公司地址：北京市海淀区中关村大街1号", text(page, R.id.focus_company_fragment_address_tv));
        assertTrue(text(page, R.id.focus_company_fragment_about_tv).contains("星辰软件专注移动应用开发。"));
        TextView focus = page.findViewById(R.id.base_activity_save_tv);
        // A company not yet followed shows the follow label; after the tap and settle the label
        // flips to unfollow.
        assertEquals("关注", focus.getText().toString());
        focus.performClick();
        StandIn.settle();
        assertEquals("取消关注", focus.getText().toString());
        // The followed list from the server must now include company 701, proving that the button
        // saved the follow and did not only change its label.
        assertTrue(FocusPeople.call("/User/getAddedCompanyList", "start", "0").contains("\"id\":701"));
    }

    @Test
    public void appliesForOneOfTheCompanysJobs() {
        FocusPeople.logIn();
        // The follow is seeded through the backend so that the follows screen has one company to
        // list.
        FocusPeople.call("/User/addCompany", "companyId", "701");
        FocusCompanyActivity follows = Robolectric.buildActivity(FocusCompanyActivity.class).setup().get();
        StandIn.settle();
        ((ListView) follows.findViewById(R.id.focus_company_activity_listview)).performItemClick(null, 0, 0);
        FocusCompanyContentActivity page = Robolectric.buildActivity(FocusCompanyContentActivity.class,
                shadowOf(follows).getNextStartedActivity()).setup().get();
        StandIn.settle();
        ListView jobs = page.findViewById(R.id.focus_company_content_job_fragment_listview);
        // The first job name is cut short with an ellipsis in its row, while the other names
        // appear whole.
        assertEquals(Arrays.asList("Android开发工...", "Java后端工程师", "机房运维技工"),
                shown(jobs, R.id.focus_company_conten_job_adapter_job_name_tv));
        // Tapping row 1 starts the job screen for a result, so the page can learn whether the user
        // applied.
        jobs.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult open = shadowOf(page).getNextStartedActivityForResult();
        SearchJobContentActivity job = Robolectric.buildActivity(SearchJobContentActivity.class, open.intent).setup().get();
        job.findViewById(R.id.search_job_content_activity_sumbit_bt).performClick();
        StandIn.waitFor(job::isFinishing);
        // The job screen's result code and intent are handed back to the page by hand, as the
        // system would on return.
        shadowOf(page).receiveResult(open.intent, shadowOf(job).getResultCode(), shadowOf(job).getResultIntent());
        StandIn.settle();
        // Only the applied job's model changes to 1; row 0 stays at 0, and the list keeps row 1
        // selected.
        assertEquals(1, ((FocusCompanyJob) jobs.getAdapter().getItem(1)).getJobApplyModel());
        assertEquals(0, ((FocusCompanyJob) jobs.getAdapter().getItem(0)).getJobApplyModel());
        assertEquals(1, jobs.getSelectedItemPosition());
    }

    @Test
    public void listsTheCompaniesIFollowAndDropsAnUnfollow() {
        FocusPeople.logIn();
        FocusPeople.call("/User/addCompany", "companyId", "701");
        FocusPeople.call("/User/addCompany", "companyId", "702");
        ActivityController<FocusCompanyActivity> controller = Robolectric.buildActivity(FocusCompanyActivity.class).setup();
        StandIn.settle();
        FocusCompanyActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.focus_company_activity_listview);
        // Both followed companies are listed, with 701's name first.
        assertEquals(Arrays.asList("星辰软件", "海蓝数据"), shown(list, R.id.focus_company_search_adapter_name));
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FocusCompanyContentActivity.class.getName(), open.getComponent().getClassName());
        // The right icon of the title bar opens the search screen.
        activity.findViewById(R.id.base_activity_right_iv).performClick();
        assertEquals(FocusCompanySearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        FocusPeople.call("/User/delCompany", "companyId", "702");
        // The unfollow is made on the backend, not through the screen, and pausing and resuming
        // makes the list reload and drop that company.
        controller.pause().resume();
        StandIn.settle();
        assertEquals(Collections.singletonList("星辰软件"), shown(list, R.id.focus_company_search_adapter_name));
    }
}
