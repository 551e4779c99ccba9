package com.android.benshijy.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.android.benshijy.StandIn;
import com.android.benshijy.app.MyApplication;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Test helper for the follows tab: named people on the stand-in, the logged-in user, the rows a list shows. */
final class FocusPeople {

    private static int names;

    /** A name no other test uses, so a search finds only this test's people. */
    static synchronized String unique(String prefix) {
        return prefix + ProcessHandle.current().pid() % 10000 + "x" + ++names;
    }

    /** Registers a user with that nickname (a teacher when title is not null); returns their user_id. */
    static String newUser(String nickname, String title) {
        String phone = StandIn.newPhone();
        StandIn.register(phone, "pw");
        JsonObject row = StandIn.backend().store().find("users", "mobile", phone);
        row.addProperty("nickname", nickname);
        if (title != null) {
            row.addProperty("title", title);
            row.getAsJsonArray("roles").add("ROLE_TEACHER");
        }
        return row.get("user_id").getAsString();
    }

    /** A new user logged in as the login screen leaves it (the session and the token saved in "config"). */
    static String logIn() {
        String userId = StandIn.newUserLoggedIn("pw").get("user_id").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
                .putString("token", MyApplication.getToken()).commit();
        return userId;
    }

    static String call(String path, String key, String value) {
        return StandIn.call(path, "token", MyApplication.getToken(), key, value);
    }

    /** The text of one view in each row the list's adapter makes. */
    static List<String> shown(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
