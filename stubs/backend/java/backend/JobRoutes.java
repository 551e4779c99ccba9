/*
 * Backend stand-in: the calls of job search and my applications, and a company's jobs.
 * Companies and jobs are seeded (seed.json, area "jobs"); applying stores a jobApplications row, and every later read
 * of that job for that user carries jobApplyModel 1 and the apply time. What a company does with an application in the
 * real service (reading it, inviting to an interview) is staff work outside the app: here an application stays as sent.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class JobRoutes {

    static void register(Backend backend) {
        Store store = backend.store();

        // the search screen's filters; "", "0" and "请选择" mean any
        backend.route("/Job/findJobInfo", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : store.table("jobs")) {
                JsonObject job = element.getAsJsonObject();
                JsonObject company = company(store, job);
                if (matches(req.param("jobName"), job, "jobName", true) && matches(req.param("education"), job, "education", false)
                        && matches(req.param("jobType"), job, "jobType", false) && matches(req.param("scope"), company, "scope", false)
                        && matches(req.param("property"), company, "property", false)
                        && matches(req.param("jobEmolument"), job, "salaryTotal", false)
                        && matches(req.param("zone"), job, "jobCityName", true)) {
                    rows.add(row(store, job, req.user()));
                }
            }
            return page(rows, req.intParam("start", 0), req.intParam("limit", 10));
        });

        backend.route("/Job/jobApplyDetail", req -> {
            JsonObject user = req.user();
            String jobId = req.param("jobInfoId");
            if (user == null || store.find("jobs", "jobInfoId", jobId) == null || application(store, user, jobId) != null) {
                return Store.ok(false);
            }
            JsonObject application = new JsonObject();
            application.addProperty("userId", user.get("user_id").getAsString());
            application.addProperty("jobInfoId", Integer.parseInt(jobId));
            application.addProperty("createdTime", Store.now());
            store.insert("jobApplications", application);
            return Store.ok(true);
        });

        // the caller's applications, newest first
        backend.route("/Job/findMyjobApplyFocus", req -> {
            JsonObject user = req.user();
            List<JsonObject> rows = new ArrayList<>();
            if (user != null) {
                for (JsonObject application : store.where("jobApplications", "userId", user.get("user_id").getAsString())) {
                    rows.add(0, row(store, store.find("jobs", "jobInfoId", application.get("jobInfoId").getAsString()), user));
                }
            }
            return page(rows, req.intParam("start", 0), 10);
        });

        // a company's jobs (the followed company's page), a bare list
        backend.route("/Job/showCompanyInfo", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject job : store.where("jobs", "companyId", req.param("companyId"))) {
                rows.add(row(store, job, req.user()));
            }
            return rows;
        });
    }

    private static boolean matches(String wanted, JsonObject row, String field, boolean contains) {
        if (wanted == null || wanted.isEmpty() || "0".equals(wanted) || "请选择".equals(wanted)) {
            return true;
        }
        String value = row.get(field).getAsString();
        return contains ? value.contains(wanted) : value.equals(wanted);
    }

    private static JsonObject company(Store store, JsonObject job) {
        return store.find("companies", "id", job.get("companyId").getAsString());
    }

    private static JsonObject application(Store store, JsonObject user, String jobId) {
        String userId = user.get("user_id").getAsString();
        return store.where("jobApplications", "jobInfoId", jobId).stream()
                .filter(application -> application.get("userId").getAsString().equals(userId)).findFirst().orElse(null);
    }

    /** A job as the list rows parse it (SearchJob.Data, MyJobAll.Data, FocusCompanyJob), with the user's application. */
    private static JsonObject row(Store store, JsonObject job, JsonObject user) {
        JsonObject application = user == null ? null : application(store, user, job.get("jobInfoId").getAsString());
        JsonObject info = job.deepCopy();
        info.remove("companyId");
        info.add("jobCompany", company(store, job).deepCopy());
        JsonObject row = new JsonObject();
        row.addProperty("jobApplyFocusId", application == null ? 0 : application.get("id").getAsInt());
        row.addProperty("jobApplyModel", application == null ? 0 : 1);
        row.addProperty("jobFocusModel", 0);
        row.addProperty("jobInterviewModel", 0);
        row.addProperty("applyCreatedTime", application == null ? "" : application.get("createdTime").getAsString().substring(0, 16));
        row.addProperty("focusCreatedTime", "");
        row.add("user", JsonNull.INSTANCE);
        row.add("jobInfo", info);
        return row;
    }

    private static JsonObject page(List<JsonObject> rows, int start, int limit) {
        JsonArray data = new JsonArray();
        for (int i = Math.max(start, 0); i < rows.size() && i < start + limit; i++) {
            data.add(rows.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("limit", limit);
        answer.addProperty("start", start);
        answer.addProperty("total", rows.size());
        return answer;
    }
}
