/*
 * Backend stand-in: the calls of the me tab: my courses, favourites, conversations and orders.
 * Memberships and progress come from the course area (Catalog.join, courseMembers), favourites from the "favorites" table
 * ({id, userId, courseId, createdTime}), conversations from the chat messages ChatSocket stores, orders from Catalog.order.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the me-tab handlers over the Store. Studying or learned courses are picked by each
 * membership's isLearned flag. Favourites and orders are read from the last stored row back, and
 * an order's serial joins the digits of its creation time with its id padded to four digits.
 * Conversations group the messages table by partner, sort the partners by the id of their last
 * message, and count as unread the messages sent to the user without a true "read" flag; a partner
 * missing from users is skipped.
 */
final class MyRoutes {

    static final int PAGE = 10;

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/Course/getLearningCourse", req -> myCourses(store, req, 0));
        backend.route("/Course/getLearnedCourse", req -> myCourses(store, req, 1));
        backend.route("/Course/getFavoriteCoruse", req -> {
            JsonObject user = req.user();
            List<JsonObject> favorites = user == null ? new ArrayList<>() : store.where("favorites", "userId", id(user));
            JsonArray page = new JsonArray();
            int start = req.intParam("start", 0);
            for (int i = favorites.size() - 1 - start; i >= 0 && page.size() < PAGE; i--) {
                JsonObject course = store.find("courses", "id", favorites.get(i).get("courseId").getAsString());
                if (course != null) {
                    page.add(Catalog.course(store, course, user));
                }
            }
            // an empty page is the bare [] the screen takes as "none" or "no more"
            return page.size() == 0 ? page : data(page);
        });
        backend.route("/User/getMessageList", req -> conversations(store, req.user()));
        backend.route("/User/getOrderList", req -> {
            JsonObject user = req.user();
            JsonArray orders = new JsonArray();
            List<JsonObject> rows = user == null ? new ArrayList<>() : store.where("orders", "userId", id(user));
            for (int i = rows.size() - 1; i >= 0; i--) {
                orders.add(order(store, rows.get(i)));
            }
            return orders;
        });
    }

    /** The user's joined courses with isLearned 0 (studying) or 1 (learned), at most "limit" of them. */
    private static JsonObject myCourses(Store store, Req req, int isLearned) {
        JsonObject user = req.user();
        JsonArray courses = new JsonArray();
        int limit = req.intParam("limit", Integer.MAX_VALUE);
        for (JsonObject member : user == null ? new ArrayList<JsonObject>() : store.where("courseMembers", "userId", id(user))) {
            JsonObject course = store.find("courses", "id", member.get("courseId").getAsString());
            if (course != null && member.get("isLearned").getAsInt() == isLearned && courses.size() < limit) {
                courses.add(Catalog.course(store, course, user));
            }
        }
        return data(courses);
    }

    /** An order row as entity MyShoppingNum: type "0" a course (with its picture, teacher and students), else "1". */
    private static JsonObject order(Store store, JsonObject row) {
        JsonObject out = new JsonObject();
        boolean isCourse = "course".equals(row.get("type").getAsString());
        JsonObject course = isCourse ? store.find("courses", "id", row.get("targetId").getAsString()) : null;
        out.addProperty("type", isCourse ? "0" : "1");
        out.addProperty("title", row.get("title").getAsString());
        out.addProperty("price", row.get("price").getAsString());
        String created = row.get("createdTime").getAsString();
        out.addProperty("sn", created.replaceAll("\\D", "") + String.format("%04d", row.get("id").getAsInt()));
        out.addProperty("time", created);
        if (course != null) {
            JsonObject shown = Catalog.course(store, course, null);
            out.addProperty("image", shown.get("middlePicture").getAsString());
            out.addProperty("teacherName", shown.get("userName").getAsString());
            out.addProperty("studentsNum", shown.get("studentNum").getAsString());
        }
        return out;
    }

    /** One MyMessage a chat partner, newest conversation first, from the private messages the user sent or received. */
    private static JsonArray conversations(Store store, JsonObject user) {
        Map<String, List<JsonObject>> byPartner = new LinkedHashMap<>();
        for (JsonElement element : user == null ? new JsonArray() : store.table("messages")) {
            JsonObject message = element.getAsJsonObject();
            String from = message.get("fromId").getAsString();
            String to = message.get("toId").getAsString();
            if (from.equals(id(user)) || to.equals(id(user))) {
                byPartner.computeIfAbsent(from.equals(id(user)) ? to : from, k -> new ArrayList<>()).add(message);
            }
        }
        List<Map.Entry<String, List<JsonObject>>> entries = new ArrayList<>(byPartner.entrySet());
        entries.sort((a, b) -> Long.compare(lastId(b.getValue()), lastId(a.getValue())));
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> entry : entries) {
            JsonObject partner = store.find("users", "user_id", entry.getKey());
            if (partner == null) {
                continue;
            }
            List<JsonObject> messages = entry.getValue();
            JsonObject first = messages.get(0);
            JsonObject latest = messages.get(messages.size() - 1);
            int unread = 0;
            for (JsonObject message : messages) {
                boolean read = message.has("read") && message.get("read").getAsBoolean();
                unread += message.get("toId").getAsString().equals(id(user)) && !read ? 1 : 0;
            }
            JsonObject conversation = new JsonObject();
            conversation.addProperty("id", entry.getKey());
            conversation.addProperty("fromId", id(user));
            conversation.addProperty("toId", entry.getKey());
            conversation.addProperty("createdTime", first.get("createdTime").getAsString());
            conversation.addProperty("latestMessageContent", latest.get("content").getAsString());
            conversation.addProperty("latestMessageTime", latest.get("createdTime").getAsString());
            conversation.addProperty("latestMessageType", "text");
            conversation.addProperty("latestMessageUserId", latest.get("fromId").getAsString());
            conversation.addProperty("messageNum", String.valueOf(messages.size()));
            conversation.addProperty("unreadNum", String.valueOf(unread));
            conversation.add("user", UserRoutes.profile(partner));
            out.add(conversation);
        }
        return out;
    }

    private static long lastId(List<JsonObject> messages) {
        return messages.get(messages.size() - 1).get("id").getAsLong();
    }

    private static JsonObject data(JsonArray rows) {
        JsonObject out = new JsonObject();
        out.add("data", rows);
        return out;
    }

    private static String id(JsonObject user) {
        return user.get("user_id").getAsString();
    }
}
