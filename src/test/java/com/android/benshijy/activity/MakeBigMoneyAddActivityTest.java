/*
 * Drives the project-publishing form end to end as a freshly logged-in user. The test picks a
 * category and an end date through the date dialog, then submits once without a title to see the
 * refusal, then submits the full form. After the screen finishes, it reads the saved project back
 * from StandIn's backend store by title. It checks the stored category, the end date and the empty
 * price.
 */
package com.android.benshijy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MakeBigMoneyAddActivityTest {

    /**
     * Sets up the backend and a logged-in user before building the activity. It then blocks until
     * the category spinner has an adapter, because the tests index into the spinner's entries.
     */
    private MakeBigMoneyAddActivity open() {
        StandIn.backend();
        StandIn.newUserLoggedIn("123456");
        MakeBigMoneyAddActivity activity = Robolectric.buildActivity(MakeBigMoneyAddActivity.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.make_big_money_add_activity_sp);
        StandIn.waitFor(() -> spinner.getAdapter() != null);
        return activity;
    }

    private static void type(MakeBigMoneyAddActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void publishesAProjectWithCategoryAndEndDate() {
        MakeBigMoneyAddActivity activity = open();
        Spinner spinner = activity.findViewById(R.id.make_big_money_add_activity_sp);
        // Four categories are offered, and position 2 is the one stored as "语言学习" further down.
        assertEquals(4, spinner.getAdapter().getCount());
        spinner.setSelection(2);
        StandIn.settle();

        activity.findViewById(R.id.make_big_money_add_activity_date).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Next year's value keeps the picked date after today whatever the current date is.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        NumberPicker years = dialog.findViewById(R.id.date_choose_dialog_year);
        years.setValue(year);
        ((NumberPicker) dialog.findViewById(R.id.date_choose_dialog_month)).setValue(2);
        ((NumberPicker) dialog.findViewById(R.id.date_choose_dialog_day)).setValue(28);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();
        // Month 2 and day 28 come back zero-padded in the text the date field shows, and the same
        // string is later stored as completeDatetime.
        String end = year + "-02-28";
        assertEquals(end, ((TextView) activity.findViewById(R.id.make_big_money_add_activity_date)).getText().toString());

        // The price stays empty. The submit below is refused only for the missing title, and the
        // empty price ends up stored as an empty "dudget".
        type(activity, R.id.make_big_money_add_activity_price_et, "");
        type(activity, R.id.make_big_money_add_activity_content_et, "把十课英语听力材料写成文字稿。");
        activity.findViewById(R.id.make_big_money_add_activity_sumbit).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        // The StandIn.newPhone() suffix lets the lookup by title further down pick out this run's
        // project.
        String title = "听力文字稿" + StandIn.newPhone();
        type(activity, R.id.make_big_money_add_activity_title_et, title);
        activity.findViewById(R.id.make_big_money_add_activity_sumbit).performClick();
        // The screen closes itself on success, and waiting for that orders the toast check after
        // the reply.
        StandIn.waitFor(activity::isFinishing);
        assertEquals("发布成功，待审核，请在我的项目中查看", ShadowToast.getTextOfLatestToast());

        JsonObject stored = StandIn.backend().store().find("projects", "title", title);
        assertEquals("语言学习", stored.get("category").getAsString());
        assertEquals(end, stored.get("completeDatetime").getAsString());
        assertEquals("", stored.get("dudget").getAsString());
    }
}
