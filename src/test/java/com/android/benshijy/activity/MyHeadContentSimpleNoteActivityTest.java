/*
 * Tests the resume screen and the forms it opens. Each test logs in a new user and builds the
 * resume first. The forms for work records, education records and the job purpose are opened from
 * the resume's buttons or rows, filled in and saved. Their result is then handed back so the
 * resume reloads. Checks cover row text, the user's records in StandIn's backend store, long-press
 * delete, and refusal of a start not before the end. They also cover the public or hidden resume
 * toggle and the year-month picker dialog.
 */
package com.android.benshijy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.app.MyApplication;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyHeadContentSimpleNoteActivityTest {

    /**
     * The user created in setup, whose user_id keys the stored-record lookups.
     */
    private JsonObject user;
    /**
     * The resume screen built in setup. Forms return their results to it, and list() reads rows
     * from it.
     */
    private MyHeadContentSimpleNoteActivity resume;

    @Before
    public void openResume() {
        user = StandIn.newUserLoggedIn("123456");
        resume = Robolectric.buildActivity(MyHeadContentSimpleNoteActivity.class).setup().get();
        StandIn.settle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private List<JsonObject> stored(String table) {
        // Reads every record of a table that belongs to this test's user.
        return StandIn.backend().store().where(table, "userId", user.get("user_id").getAsString());
    }

    /** Opens the year-month dialog of a picker, turns its wheels and confirms (or cancels). */
    static void pick(Activity activity, int picker, int year, int month, boolean confirm) {
        // The picker's inner text view opens its dialog, and the dialog used is the latest one
        // shown.
        activity.findViewById(picker).findViewById(R.id.self_datepicker_in).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.self_yearpicker)).setValue(year);
        ((NumberPicker) dialog.findViewById(R.id.self_monthpicker)).setValue(month);
        // Cancel leaves the picker's date as it was, as the last test checks.
        dialog.findViewById(confirm ? R.id.self_confirm : R.id.self_cancel).performClick();
    }

    /** Saves the open form and hands its result back to the resume, which reloads. */
    private void save(Activity form, int button, String toast) {
        form.findViewById(button).performClick();
        // The form closes itself when the save succeeds, and waiting for that puts the toast check
        // after the reply.
        StandIn.waitFor(form::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Delivers the finished form's result to the resume before the resume reloads its lists.
        SearchJobActivityTest.back(resume, form);
        StandIn.settle();
    }

    private ListView list(int id) {
        ListView list = resume.findViewById(id);
        // Measures the list at a fixed width of 480 with an unspecified height, then lays it out
        // at that height. This gives it child views for getChildAt and the row helpers.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list;
    }

    private String row(int list, int position) {
        View row = list(list).getChildAt(position);
        // A row reads as its two text views joined by a space, such as the name and the date span.
        return text(row, R.id.psr_item_view1) + " " + text(row, R.id.psr_item_view2);
    }

    /** Long-presses a row and confirms the delete in its panel. */
    private void delete(int id, int position) {
        ListView list = list(id);
        View row = list.getChildAt(position);
        // Calls the long-click listener directly, which opens the row's delete panel.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.psr_linear_del).getVisibility());
        // Confirming in the panel deletes the record, and settle lets the resume reload.
        row.findViewById(R.id.psr_tv_del).performClick();
        StandIn.settle();
    }

    private void addWork(String company, int from, int to) {
        // Opens a new work form from the add button and fills every field. Position 5 of the
        // category spinner is stored as "互联网/电子商务".
        resume.findViewById(R.id.psg_workrec_addbtn_btn).performClick();
        MyHeadContentWorkActivity form = SearchJobActivityTest.next(resume, MyHeadContentWorkActivity.class);
        type(form, R.id.psw_company_et, company);
        ((Spinner) form.findViewById(R.id.psw_position_sp)).setSelection(5);
        type(form, R.id.psw_workcontent_et, "工程师");
        pick(form, R.id.psw_datespan_start, from, 3, true);
        // Start month 3 and end month 7 appear unpadded in the row, as start year-month followed
        // by end year-month.
        pick(form, R.id.psw_datespan_end, to, 7, true);
        type(form, R.id.psw_workdetail_tv, "写代码");
        // The counter shows the detail text's length, which is three characters.
        assertEquals("3", text(form.getWindow().getDecorView(), R.id.psw_tv_textCount));
        save(form, R.id.psw_confirm_btn, "新增成功");
    }

    @Test
    public void profileMenuOpensMyInfoResumeAndRealName() {
        // The profile menu's three rows each start a different screen, checked in order from the
        // recorded intents.
        MyHeadContentActivity menu = Robolectric.buildActivity(MyHeadContentActivity.class).setup().get();
        int[] rows = {R.id.my_head_content_activity_information_ll, R.id.my_head_content_activity_simplenote_ll,
                R.id.my_head_content_activity_name_ll};
        Class<?>[] screens = {OneToOneBulbInPersonActivity.class, MyHeadContentSimpleNoteActivity.class, OneToOneBulbInNameActivity.class};
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void showsTheNewUsersEmptyResume() {
        assertEquals(user.get("nickname").getAsString(), text(resume.getWindow().getDecorView(), R.id.psg_name));
        // A new user's sex shows as "男".
        assertEquals("男", text(resume.getWindow().getDecorView(), R.id.psg_sex));
        assertEquals(user.get("verifiedMobile").getAsString(), text(resume.getWindow().getDecorView(), R.id.psg_mobile));
        assertEquals(0, list(R.id.psg_workrec).getCount());
        assertEquals(0, list(R.id.psg_edurec_lv).getCount());
        // With no job purpose the add area is visible, and it hides once a purpose is saved.
        assertEquals(View.VISIBLE, resume.findViewById(R.id.psg_workappeal_addbtn_r).getVisibility());
        // While the resume is hidden, the toggle offers to make it public.
        assertEquals("公开简历", text(resume.getWindow().getDecorView(), R.id.psg_genresume_btn));
    }

    @Test
    public void addsEditsAndDeletesWorkRecords() {
        addWork("星辰软件", 2012, 2015);
        addWork("蓝海科技", 2015, 2018);
        // Rows keep the order in which the records were added.
        assertEquals("星辰软件 2012-3-2015-7", row(R.id.psg_workrec, 0));
        assertEquals("互联网/电子商务", stored("jobExperiences").get(0).get("jobCategory").getAsString());

        // Deleting row 0 removes the first record from both the store and the list.
        delete(R.id.psg_workrec, 0);
        assertEquals(1, stored("jobExperiences").size());
        assertEquals(1, list(R.id.psg_workrec).getCount());
        // the row left after the delete edits its own record
        shadowOf(list(R.id.psg_workrec)).performItemClick(0);
        MyHeadContentWorkActivity form = SearchJobActivityTest.next(resume, MyHeadContentWorkActivity.class);
        // The remaining row opens its own record, the second one added, with its stored category.
        assertEquals("蓝海科技", ((EditText) form.findViewById(R.id.psw_company_et)).getText().toString());
        assertEquals("互联网/电子商务", ((Spinner) form.findViewById(R.id.psw_position_sp)).getSelectedItem());

        // A start after the existing end is refused with a toast, and the form stays open.
        pick(form, R.id.psw_datespan_start, 2019, 1, true);
        form.findViewById(R.id.psw_confirm_btn).performClick();
        assertEquals("开始时间不能大于或等于结束时间", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // A start before the end is accepted, and the edited start shows in the row with month 1.
        pick(form, R.id.psw_datespan_start, 2016, 1, true);
        save(form, R.id.psw_confirm_btn, "修改成功");
        assertEquals("蓝海科技 2016-1-2018-7", row(R.id.psg_workrec, 0));
    }

    @Test
    public void addsEditsAndDeletesEducationRecords() {
        resume.findViewById(R.id.psg_edurec_addbtn_btn).performClick();
        MyHeadContentEduActivity form = SearchJobActivityTest.next(resume, MyHeadContentEduActivity.class);
        type(form, R.id.pse_school_et, "理工大学");
        type(form, R.id.pse_major_et, "软件工程");
        ((Spinner) form.findViewById(R.id.pse_degree_sp)).setSelection(2);
        pick(form, R.id.pse_datespan_start, 2008, 9, true);
        pick(form, R.id.pse_datespan_end, 2012, 6, true);
        save(form, R.id.pse_confirm_btn, "新增成功");
        // The new education record shows as school and date span.
        assertEquals("理工大学 2008-9-2012-6", row(R.id.psg_edurec_lv, 0));

        shadowOf(list(R.id.psg_edurec_lv)).performItemClick(0);
        form = SearchJobActivityTest.next(resume, MyHeadContentEduActivity.class);
        // Degree position 2, picked when adding, comes back as "本科".
        assertEquals("本科", ((Spinner) form.findViewById(R.id.pse_degree_sp)).getSelectedItem());
        type(form, R.id.pse_major_et, "计算机");
        save(form, R.id.pse_confirm_btn, "修改成功");
        // The edited major is saved over the same record.
        assertEquals("计算机", stored("jobEduExperiences").get(0).get("majorName").getAsString());

        // Deleting the only record empties both the list and the store.
        delete(R.id.psg_edurec_lv, 0);
        assertEquals(0, list(R.id.psg_edurec_lv).getCount());
        assertEquals(0, stored("jobEduExperiences").size());
    }

    @Test
    public void setsAndChangesTheJobPurpose() {
        resume.findViewById(R.id.psg_workappeal_addbtn).performClick();
        MyHeadContentJobActivity form = SearchJobActivityTest.next(resume, MyHeadContentJobActivity.class);
        ((CheckBox) form.findViewById(R.id.psa_workcharacter_cb1)).setChecked(true);
        // Tapping the address field opens the city picker, and row 0's city comes back to the
        // form.
        form.findViewById(R.id.psa_workaddr_et).performClick();
        OneToOneBulbInJobGPSActivity city = SearchJobActivityTest.next(form, OneToOneBulbInJobGPSActivity.class);
        shadowOf((ListView) city.findViewById(R.id.one_to_one_bulb_in_job_gps_activity_listview)).performItemClick(0);
        // Each picker is closed through back(), which returns its result to the job form.
        SearchJobActivityTest.back(form, city);
        form.findViewById(R.id.psa_salary_et).performClick();
        SalarySelectActivity salary = SearchJobActivityTest.next(form, SalarySelectActivity.class);
        // The third salary option shows as "2000-4000" in the resume row.
        salary.findViewById(R.id.salary_tv3).performClick();
        SearchJobActivityTest.back(form, salary);
        form.findViewById(R.id.psa_workjob_et).performClick();
        OneToOneBulbInJobInfoActivity job = SearchJobActivityTest.next(form, OneToOneBulbInJobInfoActivity.class);
        // Group 11 and then job 6 of its list give the job "会计". Idling after each tap lets the
        // job list refill.
        shadowOf((ListView) job.findViewById(R.id.job_group_list)).performItemClick(11);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf((ListView) job.findViewById(R.id.job_list)).performItemClick(6);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The save action returns the chosen job to the form.
        job.findViewById(R.id.base_activity_save_tv).performClick();
        SearchJobActivityTest.back(form, job);
        ((Spinner) form.findViewById(R.id.psa_zuigaoxueli_sp)).setSelection(3);
        type(form, R.id.psa_zhuanye_et, "金融");
        save(form, R.id.psa_confirm_btn, "新增成功");

        // The new purpose shows as job and salary.
        assertEquals("会计 2000-4000", row(R.id.psg_workappeal_lv, 0));
        assertEquals(View.GONE, resume.findViewById(R.id.psg_workappeal_addbtn_r).getVisibility());
        JsonObject purpose = stored("jobPurposes").get(0);
        // The city name depends on the picker's first row, so it is only checked to be non-empty
        // and then compared on the edit form.
        String cityName = purpose.get("jobAddress").getAsString();
        assertFalse(cityName.isEmpty());
        // The first work-type box is stored as "全职".
        assertEquals("全职", purpose.get("jobType").getAsString());

        shadowOf(list(R.id.psg_workappeal_lv)).performItemClick(0);
        form = SearchJobActivityTest.next(resume, MyHeadContentJobActivity.class);
        assertEquals(cityName, ((TextView) form.findViewById(R.id.psa_workaddr_et)).getText().toString());
        // Education position 3 reads back as "研究生".
        assertEquals("研究生", ((Spinner) form.findViewById(R.id.psa_zuigaoxueli_sp)).getSelectedItem());
        assertEquals("金融", ((EditText) form.findViewById(R.id.psa_zhuanye_et)).getText().toString());
        ((CheckBox) form.findViewById(R.id.psa_workcharacter_cb2)).setChecked(true);
        save(form, R.id.psa_confirm_btn, "修改成功");
        // Editing updates the one stored purpose rather than adding another.
        assertEquals(1, stored("jobPurposes").size());
        // Both checked work types are stored joined by a comma.
        assertEquals("全职,兼职", stored("jobPurposes").get(0).get("jobType").getAsString());
        assertEquals("研究生", stored("jobPurposes").get(0).get("jobEduDegree").getAsString());
    }

    @Test
    public void makesTheResumePublicAndHiddenAgain() {
        // Each press flips the resume's public state, and the button then offers the opposite
        // action.
        resume.findViewById(R.id.psg_genresume_btn).performClick();
        StandIn.settle();
        assertEquals("隐藏简历", text(resume.getWindow().getDecorView(), R.id.psg_genresume_btn));
        // Making the resume public sets secrectType to 1 on the server user and to "1" in the
        // config preferences.
        assertEquals(1, StandIn.backend().store().find("users", "user_id", MyApplication.getUser_id()).get("secrectType").getAsInt());
        assertEquals("1", resume.getSharedPreferences("config", 0).getString("secrectType", null));
        resume.findViewById(R.id.psg_genresume_btn).performClick();
        StandIn.settle();
        assertEquals("公开简历", text(resume.getWindow().getDecorView(), R.id.psg_genresume_btn));
        // Hiding it again leaves MyApplication's value at "0".
        assertEquals("0", MyApplication.getSecrectType());
    }

    @Test
    public void resumeStateFollowsTheServerNotTheLoginTimeValue() {
        // made public elsewhere since this login: the screen must offer to hide it
        StandIn.call("/Job/updateSecrectType", "token", MyApplication.getToken(), "isSecrect", "1");
        // A fresh screen is built so that it loads after the server change.
        resume = Robolectric.buildActivity(MyHeadContentSimpleNoteActivity.class).setup().get();
        StandIn.settle();
        assertEquals("隐藏简历", text(resume.getWindow().getDecorView(), R.id.psg_genresume_btn));
    }

    @Test
    public void yearPickerReachesThisYearAndCancelKeepsTheDate() {
        // The form is built directly, without the resume, to test only its picker.
        MyHeadContentWorkActivity form = Robolectric.buildActivity(MyHeadContentWorkActivity.class).setup().get();
        int thisYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        pick(form, R.id.psw_datespan_start, 2015, 4, true);
        // The year wheel reaches the current year, and the picker's date reads as year-month with
        // the month unpadded.
        pick(form, R.id.psw_datespan_start, thisYear, 9, true);
        com.android.benshijy.view.SelfYearMonthPicker picker = form.findViewById(R.id.psw_datespan_start);
        assertEquals(thisYear + "-9", picker.getDate());
        // A cancelled pick changes neither the stored date nor the text shown.
        pick(form, R.id.psw_datespan_start, 2001, 2, false);
        assertEquals(thisYear + "-9", picker.getDate());
        assertEquals(thisYear + "-9", text(picker, R.id.self_datepicker_in));
    }
}
