/*
 * Backend stand-in: the calls of the school friends tab: class rooms (the courses the caller joined, table courseMembers)
 * and their members, searching schoolmates, my friends (the users I follow, table follows) and the private chat history
 * (table messages, which ChatSocket fills).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class SchoolRoutes {

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/Follow/getChatRoomList", req -> {
            JsonArray rooms = new JsonArray();
            JsonObject user = req.user();
            for (JsonObject member : user == null ? new ArrayList<JsonObject>() : store.where("courseMembers", "userId", user.get("user_id").getAsString())) {
                JsonObject course = store.find("courses", "id", member.get("courseId").getAsString());
                if (course != null) {
                    JsonObject room = new JsonObject();
                    room.addProperty("courseId", course.get("id").getAsString());
                    room.addProperty("courseName", course.get("title").getAsString());
                    room.addProperty("courseImage", image(course, "middlePicture"));
                    rooms.add(room);
                }
            }
            return rooms;
        });
        backend.route("/Follow/getChatRoom", req -> {
            JsonArray members = new JsonArray();
            if (req.user() != null) {
                for (JsonObject member : store.where("courseMembers", "courseId", req.param("classId"))) {
                    JsonObject user = store.find("users", "user_id", member.get("userId").getAsString());
                    if (user != null) {
                        JsonObject row = new JsonObject();
                        row.addProperty("userId", user.get("user_id").getAsString());
                        row.addProperty("userName", user.get("nickname").getAsString());
                        row.addProperty("userHeadImg", image(user, "mediumAvatar"));
                        members.add(row);
                    }
                }
            }
            return members;
        });
        backend.route("/User/searchFriend", req -> {
            JsonArray found = new JsonArray();
            JsonObject me = req.user();
            String name = req.param("name");
            if (me == null || UserRoutes.blank(name)) {
                return found;
            }
            for (JsonElement element : store.table("users")) {
                JsonObject user = element.getAsJsonObject();
                if (user.get("nickname").getAsString().contains(name.trim())) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", user.get("user_id").getAsString());
                    row.addProperty("nickname", user.get("nickname").getAsString());
                    row.addProperty("userSex", user.get("userSex").getAsString());
                    row.addProperty("userHeadImg", image(user, "mediumAvatar"));
                    row.addProperty("isFollow", follows(store, me, user.get("user_id").getAsString()));
                    found.add(row);
                }
            }
            return found;
        });
        backend.route("/User/getFriendList", req -> {
            List<JsonObject> friends = new ArrayList<>();
            JsonObject me = req.user();
            for (JsonObject follow : me == null ? new ArrayList<JsonObject>() : store.where("follows", "userId", me.get("user_id").getAsString())) {
                JsonObject user = store.find("users", "user_id", follow.get("targetId").getAsString());
                if (user != null) {
                    String nickname = user.get("nickname").getAsString();
                    char first = nickname.isEmpty() ? '#' : Character.toUpperCase(nickname.charAt(0));
                    int notRead = 0;
                    for (JsonObject message : store.where("messages", "fromId", user.get("user_id").getAsString())) {
                        if (message.get("toId").getAsString().equals(me.get("user_id").getAsString()) && !isRead(message)) {
                            notRead++;
                        }
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", user.get("user_id").getAsString());
                    row.addProperty("name", nickname);
                    row.addProperty("userHeadImage", image(user, "mediumAvatar"));
                    row.addProperty("firstLetter", first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
                    row.addProperty("notReadMsgNum", notRead);
                    friends.add(row);
                }
            }
            // grouped by first letter (A-Z, then #), as the list shows one header per letter
            friends.sort((a, b) -> (a.get("firstLetter").getAsString().replace("#", "~") + a.get("name").getAsString())
                    .compareTo(b.get("firstLetter").getAsString().replace("#", "~") + b.get("name").getAsString()));
            JsonArray answer = new JsonArray();
            friends.forEach(answer::add);
            return answer;
        });
        backend.route("/User/ChatMessage", req -> {
            JsonArray page = new JsonArray();
            JsonObject me = req.user();
            String other = req.param("toUserId");
            if (me == null || other == null) {
                return page;
            }
            String myId = me.get("user_id").getAsString();
            int start = Math.max(0, req.intParam("start", 0));
            List<JsonObject> between = new ArrayList<>();
            for (JsonElement element : store.table("messages")) {
                JsonObject message = element.getAsJsonObject();
                String from = message.get("fromId").getAsString();
                String to = message.get("toId").getAsString();
                if (from.equals(myId) && to.equals(other) || from.equals(other) && to.equals(myId)) {
                    // newest first: the table keeps the order the socket stored them in
                    between.add(0, message);
                    if (start == 0 && from.equals(other)) {
                        // the first page opens the conversation: the friend's messages count as read
                        message.addProperty("read", true);
                    }
                }
            }
            for (JsonObject message : between.subList(Math.min(start, between.size()), Math.min(start + 10, between.size()))) {
                JsonObject row = new JsonObject();
                row.addProperty("fromId", message.get("fromId").getAsString());
                row.addProperty("toId", message.get("toId").getAsString());
                row.addProperty("content", message.get("content").getAsString());
                row.addProperty("createdTime", message.get("createdTime").getAsString());
                page.add(row);
            }
            return page;
        });
    }

    static boolean follows(Store store, JsonObject user, String targetId) {
        for (JsonObject follow : store.where("follows", "userId", user.get("user_id").getAsString())) {
            if (follow.get("targetId").getAsString().equals(targetId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isRead(JsonObject message) {
        return message.has("read") && message.get("read").getAsBoolean();
    }

    /** An image field as the app loads it: a URL, or null where there is none (never ""). */
    private static String image(JsonObject row, String field) {
        JsonElement url = row.get(field);
        return url == null || url.isJsonNull() || url.getAsString().isEmpty() ? null : url.getAsString();
    }
}
