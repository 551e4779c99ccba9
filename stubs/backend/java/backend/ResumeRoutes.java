/* Backend stand-in: the resume calls of the me tab: work and education records, the job purpose, the resume's public/hidden state. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class ResumeRoutes {

    private static final String[] WORK = {"companyName", "jobCategory", "jobName", "jobTimeFrom", "jobTimeTo", "jobDescription"};
    private static final String[] EDU = {"schoolName", "majorName", "jobEduDegree", "startDate", "endDate"};
    private static final String[] PURPOSE = {"jobType", "jobAddress", "jobEmploy", "jobName", "jobEmolument",
            "majorName", "jobEduDegree", "jobTitle"};

    static void register(Backend backend) {
        Store store = backend.store;
        records(backend, "jobExperiences", "jobExperienceId", WORK,
                "/Job/findMyJobExperience", "/Job/saveMyJobExperience", "/Job/updateMyJobExperience", "/Job/delMyJobExperience");
        records(backend, "jobEduExperiences", "jobEduExperienceId", EDU,
                "/Job/findJobEduExperience", "/Job/saveJobEduExperience", "/Job/updateJobEduExperience", "/Job/delJobEduExperience");
        backend.route("/Job/findjobPurpose", req -> {
            JsonObject user = req.user();
            JsonObject purpose = user == null ? null : store.find("jobPurposes", "userId", user.get("user_id").getAsString());
            if (purpose == null) {
                // no purpose yet: the resume screen reads empty name and salary as "none"
                purpose = new JsonObject();
                purpose.addProperty("jobName", "");
                purpose.addProperty("jobEmolument", "");
            }
            return purpose;
        });
        backend.route("/Job/jobPurpose", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return Store.ok(false);
            }
            String userId = user.get("user_id").getAsString();
            // a user has one purpose: a save without jobPurposeId replaces it, one with an id must name the user's own
            JsonObject purpose = store.find("jobPurposes", "userId", userId);
            if (req.param("jobPurposeId") != null && (purpose == null || !purpose.get("id").getAsString().equals(req.param("jobPurposeId")))) {
                return Store.ok(false);
            }
            if (purpose == null) {
                purpose = newRecord(store, "jobPurposes", "jobPurposeId", userId);
            }
            copy(req, purpose, PURPOSE);
            return Store.ok(true);
        });
        backend.route("/Job/updateSecrectType", req -> {
            JsonObject user = req.user();
            int secret = req.intParam("isSecrect", -1);
            if (user == null || secret != 0 && secret != 1) {
                return Store.ok(false);
            }
            user.addProperty("secrectType", secret);
            return Store.ok(true);
        });
    }

    /** find / save / update / delete of one kind of the user's records, each row carrying its id also under idField (a number). */
    private static void records(Backend backend, String table, String idField, String[] fields,
                                String find, String save, String update, String del) {
        Store store = backend.store;
        backend.route(find, req -> {
            JsonArray rows = new JsonArray();
            JsonObject user = req.user();
            if (user != null) {
                store.where(table, "userId", user.get("user_id").getAsString()).forEach(rows::add);
            }
            return rows;
        });
        backend.route(save, req -> {
            JsonObject user = req.user();
            if (user == null) {
                return Store.ok(false);
            }
            copy(req, newRecord(store, table, idField, user.get("user_id").getAsString()), fields);
            return Store.ok(true);
        });
        backend.route(update, req -> {
            JsonObject row = owned(store, req, table, idField);
            if (row != null) {
                copy(req, row, fields);
            }
            return Store.ok(row != null);
        });
        backend.route(del, req -> {
            JsonObject row = owned(store, req, table, idField);
            return Store.ok(row != null && store.remove(table, row));
        });
    }

    private static JsonObject newRecord(Store store, String table, String idField, String userId) {
        JsonObject row = new JsonObject();
        String id = store.nextId(table);
        row.addProperty("id", id);
        row.addProperty(idField, Long.parseLong(id));
        row.addProperty("userId", userId);
        return store.insert(table, row);
    }

    /** The row the call's id names, if it belongs to the call's user. */
    private static JsonObject owned(Store store, Req req, String table, String idField) {
        JsonObject user = req.user();
        JsonObject row = store.find(table, "id", req.param(idField));
        return user == null || row == null || !row.get("userId").getAsString().equals(user.get("user_id").getAsString()) ? null : row;
    }

    /** Stores the posted fields; a field not posted is stored as "" so the app never reads null. */
    private static void copy(Req req, JsonObject row, String[] fields) {
        for (String field : fields) {
            row.addProperty(field, req.param(field) == null ? "" : req.param(field));
        }
    }
}
