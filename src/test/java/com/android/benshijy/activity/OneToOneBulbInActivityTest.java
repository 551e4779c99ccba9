/*
 * Robolectric tests of the one-to-one verification screens: the real-name form with two ID images,
 * personal info, and job intention. Each test starts from OneToOneFlow.userAt(null) and opens
 * screens with the intent from OneToOneFlow.withInfo. Images are never picked for real: fillName
 * clicks each image view, checks that a pick intent was started, and feeds onActivityResult an
 * intent from picked, whose content URI is backed by a one-row cursor holding a file path. After
 * each submission the tests reopen a screen or read OneToOneFlow.info() to check what was saved.
 */
package com.android.benshijy.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.ListView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.android.benshijy.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.android.benshijy.activity.OneToOneFlow.text;
import static com.android.benshijy.activity.SearchJobActivityTest.back;
import static com.android.benshijy.activity.SearchJobActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OneToOneBulbInActivityTest {

    /**
     * Builds, starts and shows the screen with the flow's intent, then settles before the caller
     * reads its views.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, OneToOneFlow.withInfo(screen)).setup().get();
        StandIn.settle();
        return activity;
    }

    /**
     * Works only for EditText views; any other view class fails the cast with a
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills the real-name form; each ID image is picked from the gallery (a file of the stand-in's). */
    private static void fillName(OneToOneBulbInNameActivity name, String person, String idNumber) {
        // The permission is granted before any pick, so the picks below run with it already held.
        shadowOf(name.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        type(name, R.id.one_to_one_bulb_in_name_activity_prove_nameet, person);
        type(name, R.id.one_to_one_bulb_in_name_activity_prove_numberet, idNumber);
        // The arrays pair by index: avatar.png goes to the first image view and company_star.png
        // to the second.
        String[] images = {"avatar.png", "company_star.png"};
        int[] views = {R.id.one_to_one_bulb_in_name_activity_add_picpiv, R.id.one_to_one_bulb_in_name_activity_add_picniv};
        for (int i = 0; i < 2; i++) {
            name.findViewById(views[i]).performClick();
            // The click must start an ACTION_PICK for a result; reading it here also takes it off
            // the shadow's queue of started activities.
            assertEquals(Intent.ACTION_PICK, shadowOf(name).getNextStartedActivityForResult().intent.getAction());
            // Request code i + 1 ties each answer to its view: 1 for the first image, 2 for the
            // second. The path is made absolute against the working directory.
            name.onActivityResult(i + 1, Activity.RESULT_OK, picked(name, new File("stubs/backend/files/" + images[i]).getAbsolutePath()));
        }
    }

    /** The gallery's answer to a pick: a picture at the path (null: from a provider that gives no file path). */
    private static Intent picked(Activity activity, String path) {
        Uri picked = Uri.parse("content://gallery/images/" + path);
        // The cursor is registered for this exact URI, so a query on the returned intent's data
        // gets this cursor.
        shadowOf(activity.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                // Always reports one row to read.
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                // Every column name maps to index 0, so whichever column is asked for, the path is
                // read.
                return 0;
            }

            @Override
            public String getString(int column) {
                // Returns null for a null path, which is how the no-file-path case reaches the
                // screen.
                return path;
            }

            @Override
            public void close() {
            }
        });
        // Only the data URI is set, with no extras.
        return new Intent().setData(picked);
    }

    private static void submitName(OneToOneBulbInNameActivity name) {
        // The settle lets the toast and finishing state be read right after this returns.
        name.findViewById(R.id.one_to_one_bulb_in_name_activity_sumbitbt).performClick();
        StandIn.settle();
    }

    @Test
    public void verifiesTheRealNameWithTwoIdImages() {
        OneToOneFlow.userAt(null);
        OneToOneBulbInActivity in = open(OneToOneBulbInActivity.class);
        // Before anything is sent, the name row reads as not finished.
        assertEquals("认证未完成", text(in, R.id.one_to_one_bulb_in_activity_name_information));
        in.findViewById(R.id.one_to_one_bulb_in_activity_name).performClick();
        OneToOneBulbInNameActivity name = next(in, OneToOneBulbInNameActivity.class);
        StandIn.settle();
        // The phone field comes filled from the logged-in user's mobile number, not typed by the
        // test.
        assertEquals(MyApplication.getMobile(), text(name, R.id.one_to_one_bulb_in_name_activity_phone_numberet));
        fillName(name, "王小明", "11010519491231002X");
        submitName(name);
        assertTrue(name.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After returning, the first screen shows the submission as under review.
        back(in, name);
        assertEquals("审核中", text(in, R.id.one_to_one_bulb_in_activity_name_information));

        // approved at once: the screen now shows what was sent, read-only, with both images
        OneToOneBulbInNameActivity sent = open(OneToOneBulbInNameActivity.class);
        assertEquals("王小明", text(sent, R.id.one_to_one_bulb_in_name_activity_prove_nameet));
        assertEquals("11010519491231002X", text(sent, R.id.one_to_one_bulb_in_name_activity_prove_numberet));
        // Once the form is sent, the name field is disabled and the submit button hidden, so it
        // cannot be sent twice.
        assertFalse(sent.findViewById(R.id.one_to_one_bulb_in_name_activity_prove_nameet).isEnabled());
        assertEquals(View.GONE, sent.findViewById(R.id.one_to_one_bulb_in_name_activity_sumbitbt).getVisibility());
        assertEquals("1", OneToOneFlow.info().getInformation().getAuthentication());
    }

    @Test
    public void refusesAnIncompleteOrWrongIdAndShowsWhyItWasRejected() {
        OneToOneFlow.userAt(null);
        OneToOneBulbInNameActivity name = open(OneToOneBulbInNameActivity.class);
        type(name, R.id.one_to_one_bulb_in_name_activity_prove_nameet, "王小明");
        type(name, R.id.one_to_one_bulb_in_name_activity_prove_numberet, "11010519491231002X");
        // Name and number are typed but no image is picked, so the completeness check refuses the
        // form first.
        submitName(name);
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        // fillName also picks both images, so only the number can fail: "1101051949123100" has 16
        // characters.
        fillName(name, "王小明", "1101051949123100");
        submitName(name);
        assertEquals("身份证号码过短", ShadowToast.getTextOfLatestToast());
        // Only the number changes, to 19 characters; the name and both images stay.
        type(name, R.id.one_to_one_bulb_in_name_activity_prove_numberet, "11010519491231002XX");
        submitName(name);
        assertEquals("身份证号码过长", ShadowToast.getTextOfLatestToast());
        // None of these local checks sends the form, so the screen stays open.
        assertFalse(name.isFinishing());

        // 18 characters whose check digit is wrong: sent, then rejected with a note, and the form stays open to send again
        type(name, R.id.one_to_one_bulb_in_name_activity_prove_numberet, "110105194912310021");
        // 18 characters pass both length checks, so the form is sent and closes; the rejection
        // comes from the review.
        submitName(name);
        assertTrue(name.isFinishing());
        OneToOneBulbInActivity in = open(OneToOneBulbInActivity.class);
        assertEquals("审核失败", text(in, R.id.one_to_one_bulb_in_activity_name_information));
        OneToOneBulbInNameActivity again = open(OneToOneBulbInNameActivity.class);
        // The fresh form shows the review's reason for rejecting it.
        assertEquals("审核失败原因: 身份证号码校验不通过", text(again, R.id.one_to_one_bulb_in_name_activity_fail_tv));
        fillName(again, "王小明", "11010519491231002X");
        submitName(again);
        assertEquals("1", OneToOneFlow.info().getInformation().getAuthentication());
    }

    @Test
    public void aPictureWithoutAFilePathIsNotTaken() {
        OneToOneFlow.userAt(null);
        OneToOneBulbInNameActivity name = open(OneToOneBulbInNameActivity.class);
        fillName(name, "王小明", "11010519491231002X");
        // Request code 2 is the second image view, from fillName's i + 1, and this pick has no
        // file path.
        name.onActivityResult(2, Activity.RESULT_OK, picked(name, null));
        submitName(name);
        // The submission still passes, so the null-path pick did not displace the second image
        // picked before.
        assertEquals("1", OneToOneFlow.info().getInformation().getAuthentication());
        OneToOneBulbInPersonActivity person = open(OneToOneBulbInPersonActivity.class);
        // The personal-info screen also gets a null-path pick, on request code 1, and must still
        // save; no email is typed.
        person.onActivityResult(1, Activity.RESULT_OK, picked(person, null));
        type(person, R.id.one_to_one_bulb_in_person_activity_name_et, "小明");
        ((RadioButton) person.findViewById(R.id.one_to_one_bulb_in_person_activity_radio_women)).setChecked(true);
        type(person, R.id.one_to_one_bulb_in_person_activity_wx_et, "wx-ming");
        person.findViewById(R.id.base_activity_save_tv).performClick();
        StandIn.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesPersonalInfo() {
        OneToOneFlow.userAt(null);
        OneToOneBulbInActivity in = open(OneToOneBulbInActivity.class);
        in.findViewById(R.id.one_to_one_bulb_in_activity_person).performClick();
        OneToOneBulbInPersonActivity person = next(in, OneToOneBulbInPersonActivity.class);
        StandIn.settle();
        // As on the name form, the phone field comes prefilled.
        assertEquals(MyApplication.getMobile(), text(person, R.id.one_to_one_bulb_in_person_activity_phone_num_et));
        type(person, R.id.one_to_one_bulb_in_person_activity_name_et, "小明");
        ((RadioButton) person.findViewById(R.id.one_to_one_bulb_in_person_activity_radio_women)).setChecked(true);
        type(person, R.id.one_to_one_bulb_in_person_activity_wx_et, "wx-ming");
        type(person, R.id.one_to_one_bulb_in_person_activity_email_et, "ming@example.com");
        person.findViewById(R.id.base_activity_save_tv).performClick();
        StandIn.settle();
        // Saving finishes the screen, and a fresh one then shows the stored values.
        assertTrue(person.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        OneToOneBulbInPersonActivity saved = open(OneToOneBulbInPersonActivity.class);
        assertEquals("小明", text(saved, R.id.one_to_one_bulb_in_person_activity_name_et));
        assertTrue(((RadioButton) saved.findViewById(R.id.one_to_one_bulb_in_person_activity_radio_women)).isChecked());
        assertEquals("wx-ming", text(saved, R.id.one_to_one_bulb_in_person_activity_wx_et));
        assertEquals("ming@example.com", text(saved, R.id.one_to_one_bulb_in_person_activity_email_et));
        // After the save, the flow's information flag reads "1".
        assertEquals("1", OneToOneFlow.info().getInformation().getInformation());
    }

    @Test
    public void personalInfoNeedsAWeChatAccountAndAShortName() {
        OneToOneFlow.userAt(null);
        OneToOneBulbInPersonActivity person = open(OneToOneBulbInPersonActivity.class);
        // No settle follows the click because these checks refuse on the click itself. With every
        // field empty, the WeChat message is the one shown.
        person.findViewById(R.id.base_activity_save_tv).performClick();
        assertEquals("请填写微信账号", ShadowToast.getTextOfLatestToast());
        type(person, R.id.one_to_one_bulb_in_person_activity_wx_et, "wx-ming");
        // Eleven characters, one over the limit of 10 that the toast names.
        type(person, R.id.one_to_one_bulb_in_person_activity_name_et, "一二三四五六七八九十一");
        person.findViewById(R.id.base_activity_save_tv).performClick();
        assertEquals("名字不能超过10个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(person.isFinishing());
        // The flag stays "-1" because nothing was sent.
        assertEquals("-1", OneToOneFlow.info().getInformation().getInformation());
    }

    @Test
    public void savesAJobIntentionWithCategoriesAndACity() {
        OneToOneFlow.userAt(null);
        OneToOneBulbInActivity in = open(OneToOneBulbInActivity.class);
        in.findViewById(R.id.one_to_one_bulb_in_activity_job).performClick();
        OneToOneBulbInJobActivity job = next(in, OneToOneBulbInJobActivity.class);
        StandIn.settle();
        ((Spinner) job.findViewById(R.id.one_to_one_bulb_in_job_avtivity_edusp)).setSelection(3);
        ((Spinner) job.findViewById(R.id.one_to_one_bulb_in_job_avtivity_salarysp)).setSelection(2);
        // The spinners just set, at positions 3 and 2, read back as "本科" and "2000-4000" on the
        // saved screen.
        type(job, R.id.one_to_one_bulb_in_job_avtivity_job_et, "会计学");
        type(job, R.id.one_to_one_bulb_in_job_avtivity_jobname_et, "助理会计师");
        job.findViewById(R.id.one_to_one_bulb_in_job_avtivity_gps_tv).performClick();
        OneToOneBulbInJobGPSActivity gps = next(job, OneToOneBulbInJobGPSActivity.class);
        // Item 4 of the city list is saved as "杭州市".
        shadowOf((ListView) gps.findViewById(R.id.one_to_one_bulb_in_job_gps_activity_listview)).performItemClick(4);
        back(job, gps);
        job.findViewById(R.id.one_to_one_bulb_in_job_avtivity_jobinfo_tv).performClick();
        OneToOneBulbInJobInfoActivity categories = next(job, OneToOneBulbInJobInfoActivity.class);
        // Group 11, then jobs 6 and 8, with a settle after each click, are saved as "会计,财务/会计助理".
        shadowOf((ListView) categories.findViewById(R.id.job_group_list)).performItemClick(11);
        StandIn.settle();
        shadowOf((ListView) categories.findViewById(R.id.job_list)).performItemClick(6);
        StandIn.settle();
        shadowOf((ListView) categories.findViewById(R.id.job_list)).performItemClick(8);
        StandIn.settle();
        // Saving the category screen passes its choice back to the job screen.
        categories.findViewById(R.id.base_activity_save_tv).performClick();
        back(job, categories);
        job.findViewById(R.id.base_activity_save_tv).performClick();
        StandIn.settle();
        assertTrue(job.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        OneToOneBulbInJobActivity saved = open(OneToOneBulbInJobActivity.class);
        assertEquals("本科", ((Spinner) saved.findViewById(R.id.one_to_one_bulb_in_job_avtivity_edusp)).getSelectedItem());
        assertEquals("2000-4000", ((Spinner) saved.findViewById(R.id.one_to_one_bulb_in_job_avtivity_salarysp)).getSelectedItem());
        assertEquals("会计学", text(saved, R.id.one_to_one_bulb_in_job_avtivity_job_et));
        assertEquals("杭州市", text(saved, R.id.one_to_one_bulb_in_job_avtivity_gps_tv));
        assertEquals("会计,财务/会计助理", text(saved, R.id.one_to_one_bulb_in_job_avtivity_jobinfo_tv));
        assertEquals("1", OneToOneFlow.info().getInformation().getIntention());
    }
}
