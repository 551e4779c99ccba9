/* Backend stand-in: the user calls (SMS codes, register, log in, passwords, profile, app version, chat token). */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class UserRoutes {

    private static final String[] PROFILE_TEXT = {"about", "alipayAccountNo", "alipayUserName", "birthday", "city", "coin",
            "company", "consecutivePasswordErrorTimes", "email", "emailVerified", "follower", "following", "gender", "iam",
            "idcard", "job", "lastPasswordFailTime", "lockDeadline", "locked", "organizationId", "qq", "school", "setup",
            "signature", "site", "staffNo", "title", "truename", "type", "uri", "weibo", "wxAccount"};
    static final String DEFAULT_AVATAR = Store.FILES_URL + "avatar.png";

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/User/smsSend", req -> {
            String phone = req.param("phoneNumber");
            if (store.find("users", "mobile", phone) != null) {
                return message("100", null);
            }
            return phone == null || !phone.matches("\\d{11}") ? message("300", null) : sendCode(store, phone);
        });
        backend.route("/User/smsTell", req -> {
            String phone = req.param("phoneNumber");
            return store.find("users", "mobile", phone) == null ? message("300", null) : sendCode(store, phone);
        });
        backend.route("/User/regist", req -> {
            String phone = req.param("phone");
            String password = req.param("password");
            if (blank(phone) || blank(password) || store.find("users", "mobile", phone) != null
                    || !codeSent(store, phone, req.param("code"))) {
                return Store.ok(false);
            }
            newUser(store, phone, password, phone);
            return Store.ok(true);
        });
        backend.route("/User/login", req -> {
            JsonObject user = store.find("users", "mobile", req.param("_username"));
            JsonObject answer = new JsonObject();
            if (user == null || !user.get("password").getAsString().equals(req.param("_password"))) {
                answer.addProperty("token", "");
                return answer;
            }
            answer.addProperty("token", store.issueToken(user));
            answer.add("user", profile(user));
            return answer;
        });
        backend.route("/User/resetPassword", req -> {
            String newPassword = req.param("newPassword");
            if (blank(newPassword)) {
                return Store.ok(false);
            }
            JsonObject user;
            if (req.param("phoneNumber") != null) {
                // forgotten password: the request carries the code /User/smsTell texted to the phone
                user = codeSent(store, req.param("phoneNumber"), req.param("code"))
                        ? store.find("users", "mobile", req.param("phoneNumber")) : null;
            } else {
                // change password: the token's user, who knows the current password
                user = req.user();
                if (user != null && (!user.get("user_id").getAsString().equals(req.param("userId"))
                        || !user.get("password").getAsString().equals(req.param("currentPassword")))) {
                    user = null;
                }
            }
            if (user == null) {
                return Store.ok(false);
            }
            user.addProperty("password", newPassword);
            return Store.ok(true);
        });
        backend.route("/User/getUserInfo", req -> {
            JsonObject user = req.user();
            return user == null ? new JsonObject() : profile(user);
        });
        backend.route("/User/updateApp", req -> {
            JsonObject latest = new JsonObject();
            latest.addProperty("versionCode", 0);
            for (JsonElement release : store.table("releases")) {
                if (release.getAsJsonObject().get("versionCode").getAsInt() > latest.get("versionCode").getAsInt()) {
                    latest = release.getAsJsonObject();
                }
            }
            return latest;
        });
        backend.route("/chat/getToken", req -> {
            String userId = req.param("userId");
            JsonObject imUser = store.find("imUsers", "userId", userId);
            if (imUser == null) {
                imUser = new JsonObject();
                imUser.addProperty("userId", userId);
                // the IM stand-in (stubs/sdk io.rong) reads the user id before the colon, as the IM server would know it
                imUser.addProperty("token", userId + ":" + java.util.UUID.randomUUID());
                store.insert("imUsers", imUser);
            }
            imUser.addProperty("name", req.param("username"));
            imUser.addProperty("portrait", req.param("imgurl"));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 200);
            answer.addProperty("userId", userId);
            answer.addProperty("token", imUser.get("token").getAsString());
            return answer;
        });
    }

    /** A new user with every profile text "" (never null), a default avatar, and id equal to user_id. */
    static JsonObject newUser(Store store, String mobile, String password, String nickname) {
        JsonObject user = new JsonObject();
        String id = store.nextId("users");
        user.addProperty("id", id);
        user.addProperty("user_id", id);
        for (String field : PROFILE_TEXT) {
            user.addProperty(field, "");
        }
        user.addProperty("mobile", mobile);
        user.addProperty("verifiedMobile", mobile);
        user.addProperty("password", password);
        user.addProperty("nickname", nickname);
        user.addProperty("createdTime", Store.now());
        user.addProperty("smallAvatar", DEFAULT_AVATAR);
        user.addProperty("mediumAvatar", DEFAULT_AVATAR);
        user.addProperty("largeAvatar", DEFAULT_AVATAR);
        user.addProperty("userSex", 0);
        user.addProperty("secrectType", 0);
        user.addProperty("numoff", 0);
        user.add("roles", new com.google.gson.JsonArray());
        return store.insert("users", user);
    }

    /** The user as the app parses it: everything but the password. */
    static JsonObject profile(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static JsonObject sendCode(Store store, String phone) {
        String code = store.smsCode();
        JsonObject sms = store.find("sms", "phone", phone);
        if (sms == null) {
            sms = new JsonObject();
            sms.addProperty("phone", phone);
            store.insert("sms", sms);
        }
        sms.addProperty("code", code);
        return message("200", code);
    }

    /** Whether the code is the last one texted to the phone. */
    private static boolean codeSent(Store store, String phone, String code) {
        JsonObject sms = store.find("sms", "phone", phone);
        return sms != null && sms.get("code").getAsString().equals(code);
    }

    private static JsonObject message(String message, String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        if (code != null) {
            answer.addProperty("code", code);
        }
        return answer;
    }

    static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
