/*
 * Backend stand-in: the calls of homework and exams.
 * Papers ("testpapers": {id, courseId, lessonId, type homework/exam, name, description, limitedTime, passedScore,
 * createdTime, questionIds}) draw on a bank of questions ("questions": {id, type, stem, score, missScore, metas, answer}).
 * A user's attempts are "testpaperResults" ({id, testId, userId, lessonId, status doing/finished/reviewing, answers,
 * grades, score, objectiveScore, subjectiveScore, rightItemCount, passedStatus, beginTime, endTime, usedTime, teacherSay}).
 * Objective questions are graded at once when a paper is handed in; an answered essay scores 0 and leaves the result
 * "reviewing", the teacher's marking, which no screen of the app does.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registers the homework and exam handlers, which answer from an in-memory Store: courses and
 * their papers, starting or resuming an attempt, handing in and grading answers, and reading back
 * a graded attempt or a page of exams. start inserts a "doing" result row, and finish later fills
 * that row with grades, per-type accuracy, score and pass status; finish reads the row's
 * beginTime, so it needs a row made by start. paperShape groups a paper's questions in the order
 * of TYPES and numbers them across all the types.
 */
final class HomeworkRoutes {

    static final String[] TYPES = {"single_choice", "uncertain_choice", "determine", "fill", "essay"};
    static final int PAGE = 10;
    static final List<String> VERDICTS = Arrays.asList("right", "partRight", "wrong", "noAnswer");

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/Course/myHomework", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject course : joinedCourses(store, req.user())) {
                if (!papers(store, course.get("id").getAsString(), "homework").isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("courseId", course.get("id").getAsInt());
                    row.addProperty("courseName", course.get("title").getAsString());
                    data.add(row);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        backend.route("/Course/homework", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject paper : papers(store, req.param("courseId"), "homework")) {
                JsonObject result = latest(store, req.user(), paper, false);
                JsonObject row = new JsonObject();
                row.addProperty("id", paper.get("id").getAsInt());
                row.addProperty("title", paper.get("name").getAsString());
                row.addProperty("createdTime", paper.get("createdTime").getAsString());
                row.addProperty("status", result == null ? 1 : "doing".equals(status(result)) ? 2 : 3);
                row.addProperty("mediaId", paper.get("id").getAsInt());
                row.addProperty("lessonId", paper.get("lessonId").getAsInt());
                row.addProperty("courseId", paper.get("courseId").getAsInt());
                list.add(row);
            }
            return list;
        });
        backend.route("/Course/doHomework", req -> start(store, req));
        backend.route("/Testpaper/startTestpaper", req -> start(store, req));
        backend.route("/Testpaper/finishTestpaper", req -> {
            JsonObject user = req.user();
            JsonObject result = store.find("testpaperResults", "id", req.param("id"));
            if (user == null || result == null || !result.get("userId").getAsString().equals(user.get("user_id").getAsString())
                    || !"doing".equals(status(result)) || req.param("answerData") == null) {
                return Store.ok(false);
            }
            finish(store, result, JsonParser.parseString(req.param("answerData")).getAsJsonObject());
            return Store.ok(true);
        });
        backend.route("/Testpaper/getHomework", req -> handedIn(store, req));
        backend.route("/Testpaper/myTestpaper", req -> {
            List<JsonObject> exams = new ArrayList<>();
            for (JsonObject course : joinedCourses(store, req.user())) {
                exams.addAll(papers(store, course.get("id").getAsString(), "exam"));
            }
            return exams(store, req, exams);
        });
        backend.route("/Testpaper/testpaper", req -> exams(store, req, papers(store, req.param("courseId"), "exam")));
    }

    /** The courses the user joined, in the order joined. */
    private static List<JsonObject> joinedCourses(Store store, JsonObject user) {
        List<JsonObject> courses = new ArrayList<>();
        for (JsonObject member : user == null ? new ArrayList<JsonObject>() : store.where("courseMembers", "userId", user.get("user_id").getAsString())) {
            JsonObject course = store.find("courses", "id", member.get("courseId").getAsString());
            if (course != null) {
                courses.add(course);
            }
        }
        return courses;
    }

    private static List<JsonObject> papers(Store store, String courseId, String type) {
        List<JsonObject> papers = new ArrayList<>();
        for (JsonObject paper : store.where("testpapers", "courseId", courseId)) {
            if (type.equals(paper.get("type").getAsString())) {
                papers.add(paper);
            }
        }
        return papers;
    }

    private static String status(JsonObject result) {
        return result.get("status").getAsString();
    }

    /** The user's latest attempt at the paper (handed in only, if asked), or null. */
    private static JsonObject latest(Store store, JsonObject user, JsonObject paper, boolean handedIn) {
        JsonObject latest = null;
        for (JsonObject result : store.where("testpaperResults", "testId", paper.get("id").getAsString())) {
            if (user != null && result.get("userId").getAsString().equals(user.get("user_id").getAsString())
                    && !(handedIn && "doing".equals(status(result)))) {
                latest = result;
            }
        }
        return latest;
    }

    /** The paper (testId) with the user's latest handed-in attempt: its answers, grades and counts. */
    static Object handedIn(Store store, Req req) {
        JsonObject paper = store.find("testpapers", "id", req.param("testId"));
        if (paper == null) {
            return "[]";
        }
        JsonObject result = latest(store, req.user(), paper, true);
        JsonObject answer = paperShape(store, paper, result);
        answer.add("paperResult", paperResult(paper, result));
        answer.add("accuracy", result == null ? new JsonObject() : result.getAsJsonObject("accuracy"));
        return answer;
    }

    /** Starts the paper, or goes on with the attempt in progress; answers the paper with its questions. */
    static Object start(Store store, Req req) {
        JsonObject user = req.user();
        JsonObject paper = store.find("testpapers", "id", req.param("testId"));
        if (user == null || paper == null) {
            return "[]";
        }
        JsonObject result = latest(store, user, paper, false);
        if (result == null || !"doing".equals(status(result))) {
            result = new JsonObject();
            result.addProperty("testId", paper.get("id").getAsInt());
            result.addProperty("userId", user.get("user_id").getAsString());
            result.addProperty("lessonId", req.param("lessonId") == null ? paper.get("lessonId").getAsString() : req.param("lessonId"));
            result.addProperty("status", "doing");
            result.addProperty("beginTime", System.currentTimeMillis() / 1000);
            store.insert("testpaperResults", result);
        }
        JsonObject answer = paperShape(store, paper, null);
        JsonObject doing = resultFields(paper, result);
        doing.addProperty("usedTime", 0);
        doing.addProperty("checkedTime", 0);
        answer.add("testpaperResult", doing);
        return answer;
    }

    /** The paper, and its questions by type (a type without questions left out), with the result's grades if given. */
    private static JsonObject paperShape(Store store, JsonObject paper, JsonObject result) {
        JsonObject testpaper = new JsonObject();
        testpaper.addProperty("id", paper.get("id").getAsString());
        testpaper.addProperty("name", paper.get("name").getAsString());
        testpaper.addProperty("description", paper.get("description").getAsString());
        testpaper.addProperty("limitedTime", paper.get("limitedTime").getAsString());
        testpaper.addProperty("status", "open");
        testpaper.addProperty("createdTime", paper.get("createdTime").getAsString());
        JsonObject items = new JsonObject();
        int score = 0;
        int count = 0;
        JsonArray seq = new JsonArray();
        for (String type : TYPES) {
            JsonArray list = new JsonArray();
            for (JsonObject question : questions(store, paper, type)) {
                JsonObject item = new JsonObject();
                int id = question.get("id").getAsInt();
                item.addProperty("id", id);
                item.addProperty("questionId", id);
                item.addProperty("questionType", type);
                item.addProperty("score", question.get("score").getAsInt());
                item.addProperty("missScore", question.get("missScore").getAsInt());
                item.addProperty("seq", ++count);
                item.addProperty("testId", paper.get("id").getAsInt());
                item.addProperty("parentId", 0);
                JsonObject shown = question.deepCopy();
                shown.remove("type");
                if (result != null) {
                    shown.add("testResult", result.getAsJsonObject("grades").get(String.valueOf(id)));
                }
                item.add("question", shown);
                list.add(item);
                score += question.get("score").getAsInt();
            }
            if (list.size() > 0) {
                items.add(type, list);
                seq.add(type);
            }
        }
        testpaper.addProperty("score", score);
        testpaper.addProperty("itemCount", String.valueOf(count));
        JsonObject metas = new JsonObject();
        metas.add("question_type_seq", seq);
        testpaper.add("metas", metas);
        JsonObject answer = new JsonObject();
        answer.add("testpaper", testpaper);
        answer.add("items", items);
        return answer;
    }

    private static List<JsonObject> questions(Store store, JsonObject paper, String type) {
        List<JsonObject> questions = new ArrayList<>();
        for (JsonElement id : paper.getAsJsonArray("questionIds")) {
            JsonObject question = store.find("questions", "id", id.getAsString());
            if (question != null && type.equals(question.get("type").getAsString())) {
                questions.add(question);
            }
        }
        return questions;
    }

    /** Grades the handed-in answers ({questionId: value}) and closes the attempt. */
    static void finish(Store store, JsonObject result, JsonObject answers) {
        JsonObject paper = store.find("testpapers", "id", result.get("testId").getAsString());
        JsonObject grades = new JsonObject();
        JsonObject accuracy = new JsonObject();
        int score = 0;
        int right = 0;
        boolean essayAnswered = false;
        for (String type : TYPES) {
            List<JsonObject> questions = questions(store, paper, type);
            int[] counts = new int[VERDICTS.size()];
            int earned = 0;
            int total = 0;
            for (JsonObject question : questions) {
                String id = question.get("id").getAsString();
                String value = answers.has(id) ? answers.get(id).getAsString() : "";
                int full = question.get("score").getAsInt();
                // verdict as an index of VERDICTS (an answered essay waits for the teacher: none), and the points earned
                int[] graded;
                if (("fill".equals(type) ? value.replace(",", "") : value).trim().isEmpty()) {
                    graded = new int[]{3, 0};
                } else if ("essay".equals(type)) {
                    essayAnswered = true;
                    graded = new int[]{-1, 0};
                } else {
                    graded = grade(type, value, question, full);
                }
                if (graded[0] >= 0) {
                    counts[graded[0]]++;
                }
                earned += graded[1];
                total += full;
                JsonObject testResult = new JsonObject();
                JsonArray given = new JsonArray();
                given.add(value);
                testResult.add("answer", given);
                testResult.addProperty("status", graded[0] < 0 ? "none" : VERDICTS.get(graded[0]));
                testResult.addProperty("score", graded[1]);
                testResult.addProperty("teacherSay", "");
                grades.add(id, testResult);
            }
            if (!questions.isEmpty()) {
                JsonObject part = new JsonObject();
                part.addProperty("all", String.valueOf(questions.size()));
                part.addProperty("right", String.valueOf(counts[0]));
                part.addProperty("partRight", String.valueOf(counts[1]));
                part.addProperty("wrong", String.valueOf(counts[2]));
                part.addProperty("noAnswer", String.valueOf(counts[3]));
                part.addProperty("score", earned);
                part.addProperty("totalScore", total);
                accuracy.add(type, part);
            }
            score += earned;
            right += counts[0];
        }
        long now = System.currentTimeMillis() / 1000;
        result.add("answers", answers);
        result.add("grades", grades);
        result.add("accuracy", accuracy);
        result.addProperty("status", essayAnswered ? "reviewing" : "finished");
        result.addProperty("score", score);
        result.addProperty("objectiveScore", score);
        result.addProperty("subjectiveScore", 0);
        result.addProperty("rightItemCount", right);
        result.addProperty("passedStatus", score >= paper.get("passedScore").getAsInt() ? "passed" : "unpassed");
        result.addProperty("endTime", now);
        result.addProperty("usedTime", now - result.get("beginTime").getAsLong());
        result.addProperty("teacherSay", "");
    }

    /**
     * One objective answer: {verdict (0 right, 1 part right, 2 wrong), points}. Choices are option indexes, one hex digit each
     * ("02a" picks A, C and K),
     * a fill answer is each blank followed by ",".
     */
    static int[] grade(String type, String value, JsonObject question, int full) {
        List<String> key = new ArrayList<>();
        for (JsonElement answer : question.getAsJsonArray("answer")) {
            key.add(answer.getAsString().trim());
        }
        if ("uncertain_choice".equals(type)) {
            Set<String> picked = new HashSet<>();
            for (char c : value.toCharArray()) {
                picked.add(String.valueOf(Character.digit(c, 16)));
            }
            if (picked.equals(new HashSet<>(key))) {
                return new int[]{0, full};
            }
            return key.containsAll(picked) ? new int[]{1, question.get("missScore").getAsInt()} : new int[]{2, 0};
        }
        if ("fill".equals(type)) {
            String[] blanks = value.split(",");
            int hits = 0;
            for (int i = 0; i < key.size() && i < blanks.length; i++) {
                if (key.get(i).equalsIgnoreCase(blanks[i].trim())) {
                    hits++;
                }
            }
            return hits == key.size() ? new int[]{0, full} : hits > 0 ? new int[]{1, full * hits / key.size()} : new int[]{2, 0};
        }
        return key.get(0).equals(value.trim()) ? new int[]{0, full} : new int[]{2, 0};
    }

    /** The fields an attempt shares in every shape the app reads (its types differ there: ints and longs). */
    private static JsonObject resultFields(JsonObject paper, JsonObject result) {
        JsonObject out = new JsonObject();
        out.addProperty("id", result.get("id").getAsInt());
        out.addProperty("testId", paper.get("id").getAsInt());
        out.addProperty("paperName", paper.get("name").getAsString());
        out.addProperty("status", status(result));
        out.addProperty("beginTime", result.get("beginTime").getAsString());
        out.addProperty("limitedTime", Integer.parseInt(paper.get("limitedTime").getAsString()));
        out.addProperty("userId", result.get("userId").getAsString());
        out.addProperty("active", 1);
        for (String field : new String[]{"score", "objectiveScore", "subjectiveScore", "rightItemCount"}) {
            out.addProperty(field, result.has(field) ? result.get(field).getAsInt() : 0);
        }
        out.addProperty("endTime", result.has("endTime") ? result.get("endTime").getAsLong() : 0);
        out.addProperty("teacherSay", result.has("teacherSay") ? result.get("teacherSay").getAsString() : "");
        return out;
    }

    /** HomeworkRoot.paperResult of a handed-in attempt; with none, passedstatus "none". */
    private static JsonObject paperResult(JsonObject paper, JsonObject result) {
        if (result == null) {
            JsonObject none = new JsonObject();
            none.addProperty("passedstatus", "none");
            return none;
        }
        JsonObject out = resultFields(paper, result);
        out.addProperty("passedstatus", result.get("passedStatus").getAsString());
        out.addProperty("usedTime", result.get("usedTime").getAsLong());
        out.addProperty("checkedTime", result.get("endTime").getAsLong());
        out.addProperty("updateTime", result.get("endTime").getAsLong());
        return out;
    }

    /** ExamRoot: one page of exam papers, each as the user's latest attempt or, never started, with status "". */
    private static JsonObject exams(Store store, Req req, List<JsonObject> papers) {
        int start = req.intParam("start", 0);
        JsonArray page = new JsonArray();
        for (int i = start; i < papers.size() && page.size() < PAGE; i++) {
            JsonObject paper = papers.get(i);
            JsonObject result = latest(store, req.user(), paper, false);
            JsonObject row = new JsonObject();
            JsonObject fields = result == null ? null : resultFields(paper, result);
            for (String field : new String[]{"id", "testId", "paperName", "status", "limitedTime", "rightItemCount", "endTime", "teacherSay", "userId"}) {
                row.addProperty(field, fields == null ? "" : fields.get(field).getAsString());
            }
            for (String field : new String[]{"score", "objectiveScore", "subjectiveScore"}) {
                row.addProperty(field, fields == null ? 0 : fields.get(field).getAsInt());
            }
            row.addProperty("testId", paper.get("id").getAsString());
            row.addProperty("paperName", paper.get("name").getAsString());
            row.addProperty("limitedTime", paper.get("limitedTime").getAsString());
            row.addProperty("passedStatus", result != null && result.has("passedStatus") ? result.get("passedStatus").getAsString() : "");
            row.addProperty("usedTime", result != null && result.has("usedTime") ? result.get("usedTime").getAsString() : "0");
            // the list shows beginTime as the paper's date
            row.addProperty("beginTime", paper.get("createdTime").getAsString().substring(0, 10));
            page.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("myTestpaperResults", page);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("start", start);
        answer.addProperty("limit", PAGE);
        answer.addProperty("total", papers.size());
        return answer;
    }
}
