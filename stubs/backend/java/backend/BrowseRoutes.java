/* Backend stand-in: the course browser's lists (public, premium and live courses by category and title, in pages of 10) and the home tab's recommended courses. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class BrowseRoutes {

    static void register(Backend backend) {
        Store store = backend.store();
        // Coursertype 0 premium: the paid recorded courses; 1 public: the free recorded courses; 2 live: the courses with
        // a live address. categoryId "0" = all.
        backend.route("/Course/getCourses", req -> {
            String type = req.param("Coursertype");
            String categoryId = req.param("categoryId") == null ? "0" : req.param("categoryId");
            String search = req.param("search") == null ? "" : req.param("search");
            int start = req.intParam("start", 0);
            JsonArray data = new JsonArray();
            int found = 0;
            for (JsonElement element : store.table("courses")) {
                JsonObject course = element.getAsJsonObject();
                boolean live = !course.get("liveAddress").getAsString().isEmpty();
                boolean free = Double.parseDouble(course.get("price").getAsString()) == 0;
                boolean kind = "2".equals(type) ? live : !live && ("0".equals(type) && !free || "1".equals(type) && free);
                if (kind && ("0".equals(categoryId) || categoryId.equals(course.get("categoryId").getAsString()))
                        && course.get("title").getAsString().contains(search) && found++ >= start && data.size() < 10) {
                    JsonObject row = Catalog.course(store, course, req.user());
                    // the app reads a price as Java prints a double: free is exactly "0.0"
                    row.addProperty("price", String.valueOf(Double.parseDouble(course.get("price").getAsString())));
                    data.add(row);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        backend.route("/Course/getRecommendCourses", req -> {
            JsonArray courses = new JsonArray();
            for (JsonObject course : store.where("courses", "recommended", "1")) {
                JsonObject full = Catalog.course(store, course, req.user());
                JsonObject row = new JsonObject();
                row.addProperty("id", course.get("id").getAsString());
                row.addProperty("title", course.get("title").getAsString());
                row.add("pic", course.get("middlePicture"));
                row.addProperty("userName", full.get("userName").getAsString());
                row.addProperty("price", Double.parseDouble(course.get("price").getAsString()));
                row.addProperty("studentNum", full.get("studentNum").getAsInt());
                row.addProperty("liveAddress", course.get("liveAddress").getAsString());
                courses.add(row);
            }
            return courses;
        });
    }
}
