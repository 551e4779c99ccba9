/* Backend stand-in: the calls of the follows tab: follow users (table follows) and companies (table companyFollows), find
 * teachers and students, and a teacher's or a student's page. No staff step takes part in these calls. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class FocusRoutes {

    private static final int PAGE = 10;

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/User/findFriend", req -> {
            JsonArray users = new JsonArray();
            JsonObject me = req.user();
            for (JsonObject follow : me == null ? new ArrayList<JsonObject>() : store.where("follows", "userId", id(me))) {
                JsonObject user = store.find("users", "user_id", follow.get("targetId").getAsString());
                if (user != null) {
                    JsonObject out = UserRoutes.profile(user);
                    // the app keeps students as type "1"; teachers are "2"
                    out.addProperty("type", teacher(user) ? "2" : "1");
                    users.add(out);
                }
            }
            return users;
        });
        backend.route("/User/addFriend", req -> {
            JsonObject me = req.user();
            String target = req.param("userName");
            if (me == null || store.find("users", "user_id", target) == null) {
                return Store.ok(false);
            }
            if (target.equals(id(me))) {
                return "[]";
            }
            if (follow(store, me, target) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", id(me));
                row.addProperty("targetId", target);
                row.addProperty("createdTime", Store.now());
                store.insert("follows", row);
            }
            return Store.ok(true);
        });
        backend.route("/User/delFriend", req -> {
            JsonObject me = req.user();
            JsonObject row = me == null ? null : follow(store, me, req.param("userName"));
            return Store.ok(row != null && store.remove("follows", row));
        });
        backend.route("/Follow/teacherQuery", req -> page(store, req, true));
        backend.route("/Follow/studentQuery", req -> page(store, req, false));
        backend.route("/Follow/teacherContent", req -> {
            JsonObject me = req.user();
            JsonObject user = store.find("users", "user_id", req.param("userId"));
            if (me == null || user == null) {
                return new JsonObject();
            }
            JsonObject out = person(store, me, user, true);
            out.addProperty("about", user.has("about") ? user.get("about").getAsString() : "");
            out.add("data", courses(store, me, store.where("courses", "userId", id(user))));
            return out;
        });
        backend.route("/Follow/studentContent", req -> {
            JsonObject me = req.user();
            JsonObject user = store.find("users", "user_id", req.param("userId"));
            if (me == null || user == null) {
                return new JsonObject();
            }
            JsonObject out = person(store, me, user, false);
            out.add("courseList", courses(store, me, joined(store, store.where("courseMembers", "userId", id(user)))));
            out.add("courseFavorite", courses(store, me, joined(store, store.where("favorites", "userId", id(user)))));
            return out;
        });
        backend.route("/User/getAddedCompanyList", req -> {
            JsonArray companies = new JsonArray();
            JsonObject me = req.user();
            for (JsonObject follow : me == null ? new ArrayList<JsonObject>() : store.where("companyFollows", "userId", id(me))) {
                JsonObject company = store.find("companies", "id", follow.get("companyId").getAsString());
                if (company != null) {
                    companies.add(company(store, me, company));
                }
            }
            return companies;
        });
        backend.route("/User/searchCompany", req -> {
            JsonArray companies = new JsonArray();
            JsonObject me = req.user();
            String name = req.param("name") == null ? "" : req.param("name").trim();
            for (JsonElement company : store.table("companies")) {
                if (me != null && company.getAsJsonObject().get("companyName").getAsString().contains(name)) {
                    companies.add(company(store, me, company.getAsJsonObject()));
                }
            }
            return companies;
        });
        backend.route("/User/addCompany", req -> {
            JsonObject me = req.user();
            String companyId = req.param("companyId");
            if (me == null || store.find("companies", "id", companyId) == null) {
                return Store.ok(false);
            }
            if (companyFollow(store, me, companyId) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", id(me));
                row.addProperty("companyId", Integer.parseInt(companyId));
                row.addProperty("createdTime", Store.now());
                store.insert("companyFollows", row);
            }
            return Store.ok(true);
        });
        backend.route("/User/delCompany", req -> {
            JsonObject me = req.user();
            JsonObject row = me == null ? null : companyFollow(store, me, req.param("companyId"));
            return Store.ok(row != null && store.remove("companyFollows", row));
        });
    }

    /** Teachers (or students) whose nickname holds the name, ten from start: {data:[...]}. */
    private static JsonObject page(Store store, Req req, boolean teachers) {
        String name = req.param("name") == null ? "" : req.param("name").trim();
        int start = req.intParam("start", 0);
        JsonArray data = new JsonArray();
        int found = 0;
        for (JsonElement element : req.user() == null ? new JsonArray() : store.table("users")) {
            JsonObject user = element.getAsJsonObject();
            if (teacher(user) != teachers || !user.get("nickname").getAsString().contains(name) || found++ < start) {
                continue;
            }
            if (data.size() < PAGE) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", id(user));
                if (teachers) {
                    row.addProperty("nickname", user.get("nickname").getAsString());
                    row.addProperty("title", user.get("title").getAsString());
                    row.addProperty("avatar", user.get("mediumAvatar").getAsString());
                } else {
                    row.addProperty("userName", user.get("nickname").getAsString());
                    row.addProperty("userHeadImg", user.get("mediumAvatar").getAsString());
                }
                data.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** The header of a teacher's or a student's page, with whether the caller follows them. */
    private static JsonObject person(Store store, JsonObject me, JsonObject user, boolean teacher) {
        JsonObject out = new JsonObject();
        out.addProperty("userId", id(user));
        out.addProperty("nickname", user.get("nickname").getAsString());
        out.addProperty(teacher ? "avatar" : "userHeadImg", user.get("mediumAvatar").getAsString());
        if (teacher) {
            out.addProperty("title", user.get("title").getAsString());
        }
        out.addProperty("isFollow", follow(store, me, id(user)) != null);
        return out;
    }

    /** The courses rows (by their courseId) point at. */
    private static List<JsonObject> joined(Store store, List<JsonObject> rows) {
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject course = store.find("courses", "id", row.get("courseId").getAsString());
            if (course != null) {
                courses.add(course);
            }
        }
        return courses;
    }

    /** {data:[course...]} as the app parses a course list. */
    private static JsonObject courses(Store store, JsonObject me, List<JsonObject> courses) {
        JsonArray data = new JsonArray();
        for (JsonObject course : courses) {
            data.add(Catalog.course(store, course, me));
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private static JsonObject company(Store store, JsonObject me, JsonObject company) {
        JsonObject out = company.deepCopy();
        out.addProperty("isFollow", companyFollow(store, me, company.get("id").getAsString()) != null);
        return out;
    }

    private static JsonObject follow(Store store, JsonObject me, String targetId) {
        for (JsonObject row : store.where("follows", "userId", id(me))) {
            if (row.get("targetId").getAsString().equals(targetId)) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject companyFollow(Store store, JsonObject me, String companyId) {
        for (JsonObject row : store.where("companyFollows", "userId", id(me))) {
            if (row.get("companyId").getAsString().equals(companyId)) {
                return row;
            }
        }
        return null;
    }

    private static boolean teacher(JsonObject user) {
        return user.has("roles") && user.getAsJsonArray("roles").toString().contains("\"ROLE_TEACHER\"");
    }

    private static String id(JsonObject user) {
        return user.get("user_id").getAsString();
    }
}
