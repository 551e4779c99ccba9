/*
 * Robolectric tests of the settings screen. One writes a 3 KB file into the app's cache directory,
 * checks the size and version labels, confirms clearing through the dialog and expects an empty
 * cache. The other opens StructureActivity first, logs out from settings, and checks which screen
 * comes next and what is left behind.
 */
package com.android.benshijy.activity;

import android.content.DialogInterface;
import android.widget.TextView;

import com.android.benshijy.R;
import com.android.benshijy.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest {

    @Test
    public void clearsTheCache() throws Exception {
        StandIn.newUserLoggedIn("pass1");
        // 3 * 1024 = 3072 bytes of zeros, and 3072 / 1024 gives the "3.0KB" label expected below.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html"))) {
            out.write(new byte[3 * 1024]);
        }
        MySettingActivity activity = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        TextView size = (TextView) activity.findViewById(R.id.my_setting_activity_clean_data_tv);
        assertEquals("3.0KB", size.getText().toString());
        assertEquals("1.2.5", ((TextView) activity.findViewById(R.id.my_setting_activity_updata_num_tv)).getText().toString());

        activity.findViewById(R.id.my_setting_activity_clean_rl).performClick();
        // Clicking the clean row opens an alert dialog, and its positive button confirms the
        // clearing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();
        assertEquals("0 KB", size.getText().toString());
        assertEquals(0, activity.getCacheDir().listFiles().length);
    }

    @Test
    public void logsOutBackToTheLoginScreen() {
        StandIn.newUserLoggedIn("pass1");
        // The main screen is opened first so the test can check that logging out finishes it too.
        StructureActivity main = StructureActivityTest.open();
        MySettingActivity activity = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        activity.findViewById(R.id.my_setting_activity_exit_bt).performClick();
        StandIn.settle();

        assertEquals(LoginRegisteredActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(main.isFinishing());
        // The default passed is false, so this holds only if "login" is stored as true in the
        // "config" preferences.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).getBoolean("login", false));
    }
}
