package com.android.benshijy;

import android.os.Looper;

import com.android.benshijy.app.MyApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts the backend stand-in, calls it as the app does, and waits for the app's calls to end. */
public final class StandIn {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();
    private static int phones;

    public static Backend backend() {
        try {
            return Backend.start();
        } catch (Exception e) {
            throw new AssertionError("backend stand-in did not start", e);
        }
    }

    /** Posts a form to the stand-in (path after mapi_v2, then name/value pairs) and returns its JSON answer. */
    public static String call(String path, String... fields) {
        backend();
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().url("https://www.app.example/app/mapi_v2" + path).post(form.build()).build();
        try (okhttp3.Response response = CLIENT.newCall(request).execute()) {
            return response.body().string();
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /** A phone number no other test has used. */
    public static synchronized String newPhone() {
        return String.format("139%04d%04d", (int) (ProcessHandle.current().pid() % 10000), ++phones);
    }

    /** Registers the phone as the register screen does: asks /User/smsSend for a code, then posts it with /User/regist. */
    public static void register(String phone, String password) {
        String code = JsonParser.parseString(call("/User/smsSend", "phoneNumber", phone)).getAsJsonObject().get("code").getAsString();
        call("/User/regist", "phone", phone, "password", password, "code", code);
    }

    /** Registers a new user through /User/regist and logs them in as the login screen does (session and prefs "config"); returns the login answer's user. */
    public static JsonObject newUserLoggedIn(String password) {
        String phone = newPhone();
        register(phone, password);
        JsonObject login = JsonParser.parseString(call("/User/login", "_username", phone, "_password", password)).getAsJsonObject();
        JsonObject user = login.getAsJsonObject("user");
        MyApplication.setToken(login.get("token").getAsString());
        MyApplication.setId(user.get("id").getAsString());
        MyApplication.setUser_id(user.get("user_id").getAsString());
        MyApplication.setPic(user.get("mediumAvatar").getAsString());
        MyApplication.setUserName(user.get("nickname").getAsString());
        MyApplication.setMobile(phone);
        MyApplication.setSecrectType(user.get("secrectType").getAsString());
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
                .putBoolean("login", false).putString("token", MyApplication.getToken())
                .putString("userName", MyApplication.getUserName()).putString("pic", MyApplication.getPic())
                .putString("id", MyApplication.getId()).putString("user_id", MyApplication.getUser_id())
                .putString("sex", user.get("userSex").getAsString()).putString("mobile", phone)
                .putString("email", user.get("email").getAsString()).putString("secrectType", MyApplication.getSecrectType())
                .commit();
        return user;
    }

    /** Runs the main looper until the condition holds (the app's calls answer on OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            sleep(10);
        }
    }

    /** Waits until no OkHttp call is running, then runs what the calls posted to the main looper. */
    public static void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 60000;
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = callsRunning() ? 0 : quiet + 1;
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean callsRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // OkHttp names a dispatcher thread after the URL it is calling while the call runs; an idle one waits
            if (thread.getName().startsWith("OkHttp http") || thread.getName().equals("OkHttp Dispatcher")
                    && thread.getState() != Thread.State.TIMED_WAITING && thread.getState() != Thread.State.WAITING) {
                return true;
            }
        }
        return false;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
