/*
 * Backend stand-in: the calls of projects and bids, and the category list.
 * Tables: projects (one published project, makeMoneyId == id), bids (one user's bid on a project),
 * projectPayments (the billing stand-in's record of a project's payment: paid stays false; only test code sets it true).
 * Staff steps of the real service happen here at once: a saved project that owes nothing, or a paid one, passes review
 * (makeMoneyModel "4"), and a new bid passes review (status "03").
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ProjectRoutes {

    private static final String OPEN = "4";

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/Category/getAllCategories", req -> {
            JsonArray categories = new JsonArray();
            for (JsonElement row : store.table("categories")) {
                JsonObject category = new JsonObject();
                category.addProperty("id", row.getAsJsonObject().get("id").getAsString());
                category.addProperty("name", row.getAsJsonObject().get("name").getAsString());
                categories.add(category);
            }
            return categories;
        });
        backend.route("/Bidding/searchBidding", req -> {
            String title = req.param("title") == null ? "" : req.param("title");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject project : store.where("projects", "makeMoneyModel", OPEN)) {
                if (project.get("title").getAsString().contains(title)) {
                    found.add(project);
                }
            }
            JsonArray page = new JsonArray();
            int start = Math.max(0, req.intParam("start", 0));
            for (JsonObject project : newestFirst(found).subList(Math.min(start, found.size()), Math.min(start + 10, found.size()))) {
                page.add(project(store, project, true));
            }
            JsonObject answer = new JsonObject();
            answer.add("data", page);
            return answer;
        });
        backend.route("/Bidding/saveProject", req -> {
            JsonObject user = req.user();
            String money = req.param("money") == null ? "" : req.param("money").trim();
            if (user == null || UserRoutes.blank(req.param("title")) || UserRoutes.blank(req.param("detail"))
                    || UserRoutes.blank(req.param("end_date")) || !money.matches("\\d{0,9}")) {
                return Store.ok(false);
            }
            JsonObject project = new JsonObject();
            int id = Integer.parseInt(store.nextId("projects"));
            project.addProperty("id", id);
            project.addProperty("makeMoneyId", id);
            project.addProperty("userId", user.get("user_id").getAsString());
            project.addProperty("title", req.param("title"));
            project.addProperty("detail", req.param("detail"));
            project.addProperty("category", req.param("category") == null ? "" : req.param("category"));
            project.addProperty("dudget", money);
            project.addProperty("createdDatetime", Store.now());
            project.addProperty("completeDatetime", req.param("end_date"));
            // a budget is paid before review (payProject); a project that owes nothing passes review at once
            project.addProperty("makeMoneyModel", owes(project) ? "1" : OPEN);
            store.insert("projects", project);
            return Store.ok(true);
        });
        backend.route("/Bidding/findBidding", req -> {
            JsonObject user = req.user();
            JsonObject answer = new JsonObject();
            JsonObject bid = user == null ? null : bid(store, req.param("makeMoneyId"), user.get("user_id").getAsString());
            answer.add("biddingInformationVo", bid == null ? null : bid(store, bid));
            return answer;
        });
        backend.route("/Bidding/saveBidding", req -> {
            JsonObject user = req.user();
            JsonObject project = store.find("projects", "makeMoneyId", req.param("makeMoneyId"));
            if (user == null || project == null || !OPEN.equals(project.get("makeMoneyModel").getAsString())
                    || project.get("userId").getAsString().equals(user.get("user_id").getAsString())
                    || bid(store, req.param("makeMoneyId"), user.get("user_id").getAsString()) != null
                    || UserRoutes.blank(req.param("alipayUserName")) || UserRoutes.blank(req.param("alipayAccountNo"))
                    || UserRoutes.blank(req.param("money")) || UserRoutes.blank(req.param("detail"))) {
                return Store.ok(false);
            }
            JsonObject bid = new JsonObject();
            bid.addProperty("id", Integer.parseInt(store.nextId("bids")));
            bid.addProperty("makeMoneyId", project.get("makeMoneyId").getAsInt());
            bid.addProperty("userId", user.get("user_id").getAsString());
            bid.addProperty("alipayName", req.param("alipayUserName"));
            bid.addProperty("alipayNo", req.param("alipayAccountNo"));
            bid.addProperty("money", req.param("money"));
            bid.addProperty("detail", req.param("detail"));
            bid.addProperty("status", "03");
            bid.addProperty("createdTime", Store.now());
            store.insert("bids", bid);
            return Store.ok(true);
        });
        backend.route("/Bidding/getMyProjects", req -> {
            JsonObject user = req.user();
            JsonArray projects = new JsonArray();
            if (user != null) {
                for (JsonObject project : newestFirst(store.where("projects", "userId", user.get("user_id").getAsString()))) {
                    projects.add(project(store, project, true));
                }
            }
            return projects;
        });
        backend.route("/Bidding/getBiddingInformationList", req -> {
            JsonArray bids = new JsonArray();
            for (JsonObject bid : store.where("bids", "makeMoneyId", req.param("makeMoneyId"))) {
                bids.add(bid(store, bid));
            }
            return bids;
        });
        backend.route("/Bidding/publishBiddingInformation", req -> {
            JsonObject project = store.find("projects", "makeMoneyId", req.param("makeMoneyId"));
            JsonObject winner = bid(store, req.param("makeMoneyId"), req.param("userId"));
            if (project == null || winner == null || !OPEN.equals(project.get("makeMoneyModel").getAsString())) {
                return Store.ok(false);
            }
            for (JsonObject bid : store.where("bids", "makeMoneyId", req.param("makeMoneyId"))) {
                bid.addProperty("status", bid == winner ? "04" : "05");
            }
            project.addProperty("makeMoneyModel", "5");
            return Store.ok(true);
        });
        backend.route("/Bidding/getMyBiddings", req -> {
            JsonObject user = req.user();
            JsonArray bids = new JsonArray();
            if (user != null) {
                List<JsonObject> mine = store.where("bids", "userId", user.get("user_id").getAsString());
                mine.sort(Comparator.comparing((JsonObject bid) -> bid.get("id").getAsInt()).reversed());
                for (JsonObject bid : mine) {
                    bids.add(bid(store, bid));
                }
            }
            return bids;
        });
        backend.route("/Bidding/payProject", req -> {
            // billing stand-in: the payment is recorded unpaid and stays so; only test code marks it paid
            JsonObject user = req.user();
            JsonObject project = store.find("projects", "makeMoneyId", req.param("makeMoneyId"));
            if (user == null || project == null || !project.get("userId").getAsString().equals(user.get("user_id").getAsString())
                    || !"1".equals(project.get("makeMoneyModel").getAsString()) || !owes(project)) {
                return Store.ok(false);
            }
            JsonObject payment = store.find("projectPayments", "makeMoneyId", req.param("makeMoneyId"));
            if (payment == null) {
                payment = new JsonObject();
                payment.addProperty("makeMoneyId", project.get("makeMoneyId").getAsInt());
                payment.addProperty("userId", user.get("user_id").getAsString());
                payment.addProperty("money", project.get("dudget").getAsString());
                payment.addProperty("paid", false);
                payment.addProperty("createdTime", Store.now());
                store.insert("projectPayments", payment);
            }
            if (!payment.get("paid").getAsBoolean()) {
                return Store.ok(false);
            }
            // paid: "2" 已付款(待审核), and the review passes at once
            project.addProperty("makeMoneyModel", OPEN);
            return Store.ok(true);
        });
    }

    private static boolean owes(JsonObject project) {
        String dudget = project.get("dudget").getAsString();
        return !dudget.isEmpty() && Long.parseLong(dudget) != 0;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> projects) {
        projects.sort(Comparator.comparing((JsonObject p) -> p.get("createdDatetime").getAsString())
                .thenComparing(p -> p.get("id").getAsInt()).reversed());
        return projects;
    }

    /** A project as the app parses it: its bid count and, with the winner, the chosen bid (or null). */
    private static JsonObject project(Store store, JsonObject project, boolean withWinner) {
        JsonObject out = project.deepCopy();
        out.remove("id");
        List<JsonObject> bids = store.where("bids", "makeMoneyId", project.get("makeMoneyId").getAsString());
        out.addProperty("auctionCount", bids.size());
        if (withWinner) {
            JsonObject winner = null;
            for (JsonObject bid : bids) {
                String status = bid.get("status").getAsString();
                if ("04".equals(status) || "06".equals(status)) {
                    winner = bid(store, bid);
                }
            }
            out.add("biddingInformationVo", winner);
        }
        return out;
    }

    /** A bid as the app parses it: the bidder's name and avatar, and the project it is on. */
    private static JsonObject bid(Store store, JsonObject bid) {
        JsonObject out = bid.deepCopy();
        out.remove("id");
        JsonObject bidder = store.find("users", "user_id", bid.get("userId").getAsString());
        out.addProperty("userName", bidder == null ? "" : bidder.get("nickname").getAsString());
        out.add("userImage", bidder == null ? null : bidder.get("mediumAvatar"));
        out.add("makeMoney", project(store, store.find("projects", "makeMoneyId", bid.get("makeMoneyId").getAsString()), false));
        return out;
    }

    /** The user's bid on a project, or null. */
    private static JsonObject bid(Store store, String makeMoneyId, String userId) {
        for (JsonObject bid : store.where("bids", "makeMoneyId", makeMoneyId)) {
            if (bid.get("userId").getAsString().equals(userId)) {
                return bid;
            }
        }
        return null;
    }
}
