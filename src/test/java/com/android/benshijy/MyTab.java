package com.android.benshijy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import backend.Catalog;
import backend.Store;

/** Test helper for the me tab: sets up what the app's other screens would do, and reads list rows as the user sees them. */
public final class MyTab {

    public static Store store() {
        return StandIn.backend().store();
    }

    /** The stored row of a user the stand-in answered with. */
    public static JsonObject row(JsonObject user) {
        return store().find("users", "user_id", user.get("user_id").getAsString());
    }

    /** A registered user other than the logged-in one (a chat partner). */
    public static JsonObject otherUser(String nickname) {
        String phone = StandIn.newPhone();
        StandIn.register(phone, "secret1");
        JsonObject user = store().find("users", "mobile", phone);
        user.addProperty("nickname", nickname);
        return user;
    }

    /** A private message as the chat socket stores it. */
    public static void message(JsonObject from, JsonObject to, String content) {
        JsonObject message = new JsonObject();
        message.addProperty("fromId", from.get("user_id").getAsString());
        message.addProperty("toId", to.get("user_id").getAsString());
        message.addProperty("content", content);
        message.addProperty("createdTime", Store.now());
        synchronized (store()) {
            store().insert("messages", message);
        }
    }

    /** Joins the course as opening its detail screen would; returns the membership. */
    public static JsonObject join(JsonObject user, String courseId) {
        Store store = store();
        synchronized (store) {
            return Catalog.join(store, row(user), store.find("courses", "id", courseId));
        }
    }

    /** The shown texts of row i of a list, joined by "|". */
    public static String rowText(ListView list, int i) {
        StringBuilder text = new StringBuilder();
        collect(list.getAdapter().getView(i, null, list), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
