/* Backend stand-in: the course catalogue shared by every area: courses as the app parses them, and joining a course. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class Catalog {

    private Catalog() {
    }

    /** A course row as the app parses it (entity Course / PublicClass.Data), with the counts and the caller's progress. */
    public static JsonObject course(Store store, JsonObject course, JsonObject user) {
        JsonObject out = course.deepCopy();
        String id = course.get("id").getAsString();
        JsonObject teacher = store.find("users", "user_id", course.get("userId").getAsString());
        out.addProperty("userName", teacher == null ? "" : teacher.get("nickname").getAsString());
        out.addProperty("studentNum", String.valueOf(store.where("courseMembers", "courseId", id).size()));
        out.addProperty("lessonNum", String.valueOf(store.where("lessons", "courseId", id).size()));
        JsonObject member = user == null ? null : member(store, user, id);
        out.addProperty("memberIsLearned", member == null ? 0 : member.get("isLearned").getAsInt());
        out.addProperty("memberLearnedNum", member == null ? 0 : member.get("learnedNum").getAsInt());
        JsonArray teachers = new JsonArray();
        if (teacher != null) {
            JsonObject t = new JsonObject();
            t.addProperty("id", teacher.get("id").getAsString());
            t.addProperty("userId", teacher.get("user_id").getAsString());
            t.addProperty("nickname", teacher.get("nickname").getAsString());
            t.addProperty("avatar", teacher.get("mediumAvatar").getAsString());
            t.addProperty("title", teacher.get("title").getAsString());
            teachers.add(t);
        }
        out.add("teachers", teachers);
        return out;
    }

    /** The user's membership of a course (entity Member), or null. */
    public static JsonObject member(Store store, JsonObject user, String courseId) {
        for (JsonObject member : store.where("courseMembers", "courseId", courseId)) {
            if (member.get("userId").getAsString().equals(user.get("user_id").getAsString())) {
                return member;
            }
        }
        return null;
    }

    /** Makes the user a student of the course (once) and records the order; returns the membership. */
    public static JsonObject join(Store store, JsonObject user, JsonObject course) {
        String courseId = course.get("id").getAsString();
        JsonObject member = member(store, user, courseId);
        if (member != null) {
            return member;
        }
        member = new JsonObject();
        member.addProperty("id", Integer.parseInt(store.nextId("courseMembers")));
        member.addProperty("courseId", Integer.parseInt(courseId));
        member.addProperty("userId", user.get("user_id").getAsString());
        member.addProperty("classroomId", 0);
        member.addProperty("createdTime", System.currentTimeMillis());
        member.addProperty("credit", 0);
        member.addProperty("deadline", 0);
        member.addProperty("isLearned", 0);
        member.addProperty("isVisible", 1);
        member.addProperty("learnedNum", 0);
        member.addProperty("levelId", 0);
        member.addProperty("locked", 0);
        member.addProperty("noteNum", 0);
        member.addProperty("orderId", 0);
        member.addProperty("remark", "");
        member.addProperty("role", 0);
        member.addProperty("seq", 0);
        store.insert("courseMembers", member);
        order(store, user, "course", courseId, course.get("title").getAsString(), course.get("price").getAsString());
        return member;
    }

    /** Records an order of the user (a course joined, an agreement signed) for the order list. */
    public static JsonObject order(Store store, JsonObject user, String type, String targetId, String title, String price) {
        JsonObject order = new JsonObject();
        order.addProperty("userId", user.get("user_id").getAsString());
        order.addProperty("type", type);
        order.addProperty("targetId", targetId);
        order.addProperty("title", title);
        order.addProperty("price", price);
        order.addProperty("createdTime", Store.now());
        return store.insert("orders", order);
    }
}
