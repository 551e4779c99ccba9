/*
 * Robolectric tests of the job list screen and the screens it opens: the search form, the city
 * picker and the job detail. Setup logs in a fresh user and opens the list, whose first page holds
 * ten jobs. The helpers replay Android's for-result flow by hand: next builds the activity that
 * was asked for from its recorded intent, and back hands the finished activity's result code and
 * intent to the one that started it. The tests cover paging by stopping a scroll on the last row,
 * filtered search, a search with no matches, what the form sends, and applying for a job.
 */
package com.android.benshijy.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.entity.SearchJob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchJobActivityTest {

    private SearchJobActivity list;

    @Before
    public void open() {
        StandIn.backend();
        StandIn.newUserLoggedIn("123456");
        list = Robolectric.buildActivity(SearchJobActivity.class).setup().get();
        StandIn.settle();
    }

    private ListView rows() {
        return list.findViewById(R.id.search_job_avtivity_listview);
    }

    private SearchJob.Data row(int i) {
        return (SearchJob.Data) rows().getAdapter().getItem(i);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the screen the activity asked for, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // peek leaves the intent queued, so back can later take the same one with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished screen's result back to the one that started it. */
    static void back(Activity from, Activity finished) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // The finished screen must have called finish before its result is handed back.
        assertTrue(finished.isFinishing());
        // receiveResult matches the request code recorded for the started intent and calls the
        // starter's result callback.
        shadowOf(from).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private void scrollToEnd() {
        rows().setSelection(rows().getCount() - 1);
        // Runs main-looper tasks due within 100 ms, so work queued by setSelection is done before
        // the idle callback.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // As in the chat test, the screen's scroll listener is told the scroll is idle, because
        // setSelection reports no scroll state.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(rows(), "mOnScrollListener");
        listener.onScrollStateChanged(rows(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIn.settle();
    }

    /** Fills the search screen (spinner items chosen by their text) and returns the result to the list. */
    private void search(String name, String company, String edu, String salary, String scale, String nature, int city) {
        list.findViewById(R.id.base_activity_save_tv).performClick();
        SearchJobSearchActivity form = next(list, SearchJobSearchActivity.class);
        ((TextView) form.findViewById(R.id.search_job_search_avtivity_jobnameet)).setText(name);
        // Choices and spinners are paired by index; a choice that matches no item leaves that
        // spinner unchanged.
        String[] choices = {company, edu, salary, scale, nature};
        int[] spinners = {R.id.search_job_search_avtivity_companysp, R.id.search_job_search_avtivity_edusp,
                R.id.search_job_search_avtivity_salarysp, R.id.search_job_search_avtivity_company_scalesp,
                R.id.search_job_search_avtivity_job_naturesp};
        for (int s = 0; s < spinners.length; s++) {
            Spinner spinner = form.findViewById(spinners[s]);
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).equals(choices[s])) {
                    spinner.setSelection(i);
                }
            }
        }
        // Idles the main looper so the spinners' selection callbacks run before the form is
        // submitted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A negative city skips the picker; otherwise city is the row clicked in the picker's
        // list.
        if (city >= 0) {
            form.findViewById(R.id.search_job_search_avtivity_job_city_tv).performClick();
            OneToOneBulbInJobGPSActivity picker = next(form, OneToOneBulbInJobGPSActivity.class);
            shadowOf((ListView) picker.findViewById(R.id.one_to_one_bulb_in_job_gps_activity_listview)).performItemClick(city);
            back(form, picker);
        }
        form.findViewById(R.id.search_job_search_avtivity_searchbt).performClick();
        // Waits for the form to finish before its result is handed back to the list.
        StandIn.waitFor(form::isFinishing);
        back(list, form);
    }

    @Test
    public void browsesJobsAndPagesToTheEnd() {
        assertEquals(10, rows().getCount());
        assertEquals("Android开发工程师", row(0).getJobInfo().getJobName());
        android.view.View first = rows().getAdapter().getView(0, null, rows());
        assertEquals("￥8000-10000", ((TextView) first.findViewById(R.id.search_job_adapter_salary_tv)).getText().toString());
        assertEquals("本科", ((TextView) first.findViewById(R.id.search_job_adapter_edu_tv)).getText().toString());
        assertEquals("星辰软件", ((TextView) first.findViewById(R.id.search_job_adapter_company_name_tv)).getText().toString());

        // The first stop at the end loads the remaining four jobs (10 to 14 rows), the second
        // finds nothing new, and after the third the no-more toast is the latest one.
        scrollToEnd();
        assertEquals(14, rows().getCount());
        scrollToEnd();
        assertEquals(14, rows().getCount());
        scrollToEnd();
        assertEquals("没用更多工作", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesAgainAfterAnApplyReloadsTheFirstPage() {
        scrollToEnd();
        scrollToEnd();
        // At 14 rows, applying reloads only the first page (back to 10); paging from there still
        // reaches 14, so paging restarts from the first page too.
        shadowOf(rows()).performItemClick(2);
        SearchJobContentActivity detail = next(list, SearchJobContentActivity.class);
        detail.findViewById(R.id.search_job_content_activity_sumbit_bt).performClick();
        StandIn.waitFor(detail::isFinishing);
        back(list, detail);
        StandIn.settle();
        assertEquals(10, rows().getCount());
        scrollToEnd();
        assertEquals(14, rows().getCount());
    }

    @Test
    public void searchesWithEveryFilterAndACity() {
        // Every filter, plus the first city in the picker, narrows the list to one job.
        search("工程师", "民营公司", "本科", "10000以上", "150-500人", "全职", 0);
        assertEquals(1, rows().getCount());
        assertEquals("Java后端工程师", row(0).getJobInfo().getJobName());
        assertEquals(android.view.View.GONE, list.findViewById(R.id.search_job_avtivity_nosearch_tv).getVisibility());
        // the search fetched every match: reaching the end fetches no unfiltered page
        scrollToEnd();
        assertEquals(1, rows().getCount());
    }

    @Test
    public void searchWithNoMatchEmptiesTheList() {
        search("宇航员", "请选择", "请选择", "请选择", "请选择", "请选择", -1);
        assertEquals(0, rows().getCount());
        assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.search_job_avtivity_nosearch_tv).getVisibility());
        // On the empty list scrollToEnd selects position -1 (0 - 1); the test only requires that
        // this does not fail.
        scrollToEnd();
    }

    @Test
    public void formSendsTheEducationItShowsAndACityWithoutSuffix() {
        list.findViewById(R.id.base_activity_save_tv).performClick();
        SearchJobSearchActivity form = next(list, SearchJobSearchActivity.class);
        form.findViewById(R.id.search_job_search_avtivity_job_city_tv).performClick();
        // The picker's result, "上海" under "result", is fed to the form directly without opening
        // the picker.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "上海"));
        Spinner edu = form.findViewById(R.id.search_job_search_avtivity_edusp);
        // Position 4 of the education spinner is expected to be "中专", and the match is expected to
        // carry the same label.
        edu.setSelection(4);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("中专", edu.getSelectedItem());
        form.findViewById(R.id.search_job_search_avtivity_searchbt).performClick();
        StandIn.waitFor(form::isFinishing);
        back(list, form);

        assertEquals(1, rows().getCount());
        android.view.View first = rows().getAdapter().getView(0, null, rows());
        assertEquals("数据标注员", ((TextView) first.findViewById(R.id.search_job_adapter_job_name_tv)).getText().toString());
        assertEquals("中专", ((TextView) first.findViewById(R.id.search_job_adapter_edu_tv)).getText().toString());
    }

    @Test
    public void opensAJobAndApplies() {
        // Row 2 is the third job on the first page.
        shadowOf(rows()).performItemClick(2);
        SearchJobContentActivity detail = next(list, SearchJobContentActivity.class);
        assertEquals("UI设计师", text(detail, R.id.search_job_content_activity_job_name_tv));
        assertEquals("深圳", text(detail, R.id.search_job_content_activity_gps_tv));
        assertEquals("大专", text(detail, R.id.search_job_content_activity_edu_tv));
        assertEquals("云帆科技招聘UI设计师。", text(detail, R.id.search_job_content_activity_job_content_tv).trim());
        assertEquals("少于50", text(detail, R.id.search_job_content_activity_company_person_tv));
        detail.findViewById(R.id.search_job_content_activity_sumbit_bt).performClick();
        StandIn.waitFor(detail::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        back(list, detail);
        StandIn.settle();

        // After the apply, the reloaded row 2 has jobApplyModel 1, and opening it again shows the
        // applied label with submit disabled.
        assertEquals(1, row(2).getJobApplyModel());
        shadowOf(rows()).performItemClick(2);
        detail = next(list, SearchJobContentActivity.class);
        assertEquals("已申请", text(detail, R.id.search_job_content_activity_sumbit_bt));
        assertFalse(detail.findViewById(R.id.search_job_content_activity_sumbit_bt).isEnabled());
    }
}
