/*
 * Backend stand-in: the calls of the course screen and the live class: course detail (opening it with a token joins the
 * course), lessons, materials and the online reader's documents, lesson questions and their answers (also the me tab's
 * question threads and posts), lesson notes, and course reviews (each review recomputes the course's rating).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

final class CourseRoutes {

    private static final int PAGE = 10;
    /** Where the document viewer fetches a material: <READER_HOST>/<fileid>?token=<token from /Course/onlineReader>. */
    static final String READER_HOST = "https://www.app.example/app/mapi_v2/Document";

    static void register(Backend backend) {
        Store store = backend.store;
        backend.route("/Course/getCourse", req -> {
            JsonObject course = store.find("courses", "id", req.param("courseId"));
            JsonObject user = req.user();
            JsonObject answer = new JsonObject();
            if (course == null) {
                return answer;
            }
            JsonObject member = user == null ? null : Catalog.join(store, user, course);
            answer.add("course", Catalog.course(store, course, user));
            answer.add("member", member);
            answer.addProperty("userFavorited", user != null && mine(store.where("favorites", "courseId",
                    req.param("courseId")), user) != null);
            return answer;
        });
        backend.route("/Lesson/getCourseLessons", req -> {
            List<JsonObject> lessons = store.where("lessons", "courseId", req.param("courseId"));
            lessons.sort(Comparator.comparingInt(lesson -> lesson.get("seq").getAsInt()));
            JsonArray out = new JsonArray();
            for (JsonObject lesson : lessons) {
                JsonObject copy = lesson.deepCopy();
                String length = lesson.get("length").getAsString();
                if (length.matches("\\d+")) {
                    int seconds = Integer.parseInt(length);
                    copy.addProperty("length", String.format("%02d:%02d", seconds / 60, seconds % 60));
                }
                out.add(copy);
            }
            JsonObject answer = new JsonObject();
            answer.add("lessons", out);
            return answer;
        });

        backend.route("/Course/material", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject material : store.where("materials", "courseId", req.param("courseId"))) {
                JsonObject copy = material.deepCopy();
                copy.remove("text");
                out.add(copy);
            }
            return out;
        });
        backend.route("/Course/onlineReader", req -> {
            JsonObject material = store.find("materials", "fileid", req.param("fileid"));
            JsonObject answer = new JsonObject();
            if (material != null) {
                JsonObject grant = new JsonObject();
                grant.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                grant.addProperty("fileid", material.get("fileid").getAsString());
                store.insert("documentTokens", grant);
                answer.addProperty("documentId", material.get("fileid").getAsString());
                answer.addProperty("ext", material.get("ext").getAsString());
                answer.addProperty("host", READER_HOST);
                answer.addProperty("token", grant.get("token").getAsString());
            }
            return answer;
        });
        for (JsonElement material : store.table("materials")) {
            String fileid = material.getAsJsonObject().get("fileid").getAsString();
            backend.route("/Document/" + fileid, req -> {
                JsonObject grant = store.find("documentTokens", "token", req.param("token"));
                if (grant == null || !grant.get("fileid").getAsString().equals(fileid)) {
                    throw new IllegalArgumentException("no reading token for document " + fileid);
                }
                return material.getAsJsonObject().get("text").getAsString();
            });
        }

        backend.route("/Course/getQuestionList", req -> questions(store, req.param("courseId"), req.param("lessonId")));
        backend.route("/Course/postQuestion", req -> {
            JsonObject user = req.user();
            if (user == null || UserRoutes.blank(req.param("title"))) {
                return "false";
            }
            JsonObject thread = new JsonObject();
            thread.addProperty("courseId", req.param("courseId"));
            thread.addProperty("lessonId", req.param("lessonId"));
            thread.addProperty("userId", user.get("user_id").getAsString());
            thread.addProperty("type", "question");
            thread.addProperty("title", req.param("title"));
            thread.addProperty("content", "");
            thread.addProperty("createdTime", Store.now());
            thread.addProperty("latestPostTime", "");
            thread.addProperty("latestPostUserId", "");
            store.insert("threads", thread);
            return questions(store, req.param("courseId"), req.param("lessonId"));
        });
        backend.route("/Course/getAnswerList", req -> answers(store, req.param("threadId")));
        backend.route("/Course/postThread", req -> {
            JsonObject user = req.user();
            JsonObject thread = store.find("threads", "id", req.param("threadId"));
            if (user == null || thread == null || UserRoutes.blank(req.param("content"))) {
                return "false";
            }
            JsonObject post = new JsonObject();
            post.addProperty("threadId", thread.get("id").getAsString());
            post.addProperty("courseId", thread.get("courseId").getAsString());
            post.addProperty("lessonId", thread.get("lessonId").getAsString());
            post.addProperty("userId", user.get("user_id").getAsString());
            post.addProperty("content", req.param("content"));
            post.addProperty("isElite", "0");
            post.addProperty("createdTime", Store.now());
            store.insert("threadPosts", post);
            thread.addProperty("latestPostTime", post.get("createdTime").getAsString());
            thread.addProperty("latestPostUserId", post.get("userId").getAsString());
            return answers(store, thread.get("id").getAsString());
        });
        backend.route("/Course/getCourseThreads", req -> {
            JsonObject user = req.user();
            List<JsonObject> threads = new ArrayList<>();
            for (JsonObject thread : user == null ? new ArrayList<JsonObject>()
                    : store.where("threads", "userId", user.get("user_id").getAsString())) {
                if (thread.get("type").getAsString().equals(req.param("type") == null ? "question" : req.param("type"))) {
                    threads.add(thread);
                }
            }
            threads.sort(Comparator.comparing((JsonObject thread) -> thread.get("createdTime").getAsString())
                    .thenComparingInt(thread -> thread.get("id").getAsInt()).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject thread : page(threads, req)) {
                out.add(thread(store, thread));
            }
            JsonObject answer = paged(threads, req);
            answer.add("threads", out);
            return answer;
        });
        backend.route("/Course/getThreadPost", req -> {
            List<JsonObject> posts = store.where("threadPosts", "threadId", req.param("threadId"));
            JsonArray out = new JsonArray();
            for (JsonObject post : page(posts, req)) {
                out.add(post(store, post));
            }
            JsonObject answer = paged(posts, req);
            answer.add("data", out);
            return answer;
        });
        backend.route("/Course/updatePost", req -> {
            JsonObject user = req.user();
            JsonObject post = store.find("threadPosts", "id", req.param("postId"));
            if (user == null || post == null || !post.get("userId").getAsString().equals(user.get("user_id").getAsString())
                    || UserRoutes.blank(req.param("content"))) {
                return "false";
            }
            post.addProperty("content", req.param("content"));
            JsonObject out = post(store, post);
            // the edit screen hands the post back to one that reads its time as epoch milliseconds
            out.addProperty("createdTime", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .parse(post.get("createdTime").getAsString()).getTime()));
            return out;
        });

        backend.route("/Course/AddNote", req -> {
            JsonObject user = req.user();
            JsonObject lesson = store.find("lessons", "id", req.param("lessonId"));
            if (user == null || lesson == null || req.param("content") == null) {
                return "";
            }
            JsonObject note = note(store, user, req.param("lessonId"));
            if (note == null) {
                note = new JsonObject();
                note.addProperty("userId", user.get("user_id").getAsString());
                note.addProperty("courseId", lesson.get("courseId").getAsString());
                note.addProperty("lessonId", lesson.get("id").getAsString());
                note.addProperty("lessonTitle", lesson.get("title").getAsString());
                note.addProperty("likeNum", "0");
                note.addProperty("status", "1");
                note.addProperty("createdTime", Store.now());
                store.insert("notes", note);
            }
            note.addProperty("content", req.param("content"));
            note.addProperty("length", String.valueOf(req.param("content").length()));
            note.addProperty("updatedTime", Store.now());
            return note;
        });
        backend.route("/Course/getLessonNote", req -> {
            JsonObject user = req.user();
            JsonObject note = user == null ? null : note(store, user, req.param("lessonId"));
            return note == null ? "[]" : note;
        });
        backend.route("/Course/getNoteList", req -> {
            JsonObject user = req.user();
            List<JsonObject> notes = user == null ? new ArrayList<>() : store.where("notes", "userId", user.get("user_id").getAsString());
            notes.sort(Comparator.comparing((JsonObject note) -> note.get("updatedTime").getAsString()).reversed());
            JsonArray out = new JsonArray();
            page(notes, req).forEach(out::add);
            return out;
        });

        backend.route("/Course/getReviews", req -> {
            List<JsonObject> reviews = store.where("reviews", "courseId", req.param("courseId"));
            reviews.sort(Comparator.comparingInt((JsonObject review) -> review.get("id").getAsInt()).reversed());
            List<JsonObject> page = page(reviews, req);
            if (page.isEmpty() && req.param("start") != null) {
                return "[]";
            }
            JsonArray out = new JsonArray();
            for (JsonObject review : page) {
                JsonObject copy = review.deepCopy();
                JsonObject author = store.find("users", "user_id", review.get("userId").getAsString());
                JsonObject user = new JsonObject();
                user.addProperty("id", author.get("id").getAsString());
                user.addProperty("nickname", author.get("nickname").getAsString());
                user.addProperty("mediumAvatar", author.get("mediumAvatar").getAsString());
                copy.add("user", user);
                out.add(copy);
            }
            JsonObject answer = paged(reviews, req);
            answer.add("data", out);
            return answer;
        });
        backend.route("/Course/commitCourse", req -> {
            JsonObject user = req.user();
            JsonObject course = store.find("courses", "id", req.param("courseId"));
            float rating;
            try {
                rating = Float.parseFloat(req.param("rating"));
            } catch (RuntimeException e) {
                return Store.ok(false);
            }
            if (user == null || course == null || rating < 0 || rating > 5) {
                return Store.ok(false);
            }
            List<JsonObject> reviews = store.where("reviews", "courseId", req.param("courseId"));
            JsonObject review = mine(reviews, user);
            if (review == null) {
                review = new JsonObject();
                review.addProperty("courseId", req.param("courseId"));
                review.addProperty("userId", user.get("user_id").getAsString());
                store.insert("reviews", review);
                reviews.add(review);
            }
            review.addProperty("rating", String.valueOf(rating));
            review.addProperty("content", req.param("content") == null ? "" : req.param("content"));
            review.addProperty("createdTime", Store.now());
            float sum = 0;
            for (JsonObject each : reviews) {
                sum += Float.parseFloat(each.get("rating").getAsString());
            }
            course.addProperty("rating", String.format(Locale.ROOT, "%.1f", sum / reviews.size()));
            course.addProperty("ratingNum", String.valueOf(reviews.size()));
            return Store.ok(true);
        });
    }

    /** The row of these that belongs to the user, or null. */
    private static JsonObject mine(List<JsonObject> rows, JsonObject user) {
        for (JsonObject row : rows) {
            if (row.get("userId").getAsString().equals(user.get("user_id").getAsString())) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject note(Store store, JsonObject user, String lessonId) {
        return mine(store.where("notes", "lessonId", lessonId), user);
    }

    /** The rows of the page the call asks for: PAGE rows from its start (0 when absent). */
    private static List<JsonObject> page(List<JsonObject> rows, Req req) {
        int start = Math.max(0, req.intParam("start", 0));
        return rows.subList(Math.min(start, rows.size()), Math.min(start + PAGE, rows.size()));
    }

    private static JsonObject paged(List<JsonObject> rows, Req req) {
        JsonObject answer = new JsonObject();
        answer.addProperty("start", Math.max(0, req.intParam("start", 0)));
        answer.addProperty("limit", PAGE);
        answer.addProperty("total", rows.size());
        return answer;
    }

    /** Whether the user teaches the course. */
    private static boolean teaches(Store store, String userId, String courseId) {
        JsonObject course = store.find("courses", "id", courseId);
        return course != null && course.get("userId").getAsString().equals(userId);
    }

    /** A lesson's questions, newest first, as the lesson's question list shows them. */
    private static JsonArray questions(Store store, String courseId, String lessonId) {
        List<JsonObject> threads = new ArrayList<>();
        for (JsonObject thread : store.where("threads", "lessonId", lessonId)) {
            if (thread.get("courseId").getAsString().equals(courseId) && thread.get("type").getAsString().equals("question")) {
                threads.add(0, thread);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject thread : threads) {
            JsonObject asker = store.find("users", "user_id", thread.get("userId").getAsString());
            JsonObject question = new JsonObject();
            question.addProperty("questionId", thread.get("id").getAsString());
            question.addProperty("title", thread.get("title").getAsString());
            question.addProperty("nickName", asker.get("nickname").getAsString());
            question.addProperty("userImage", asker.get("mediumAvatar").getAsString());
            JsonArray answers = new JsonArray();
            for (JsonObject post : store.where("threadPosts", "threadId", thread.get("id").getAsString())) {
                answers.add(post.get("content").getAsString());
            }
            question.addProperty("answerNum", answers.size());
            question.addProperty("createdDate", thread.get("createdTime").getAsString());
            question.addProperty("courseId", courseId);
            question.addProperty("lessonId", lessonId);
            question.addProperty("userId", thread.get("userId").getAsString());
            question.add("answers", answers);
            out.add(question);
        }
        return out;
    }

    /** A question's answers, oldest first; userType "1" marks the course's teacher. */
    private static JsonArray answers(Store store, String threadId) {
        JsonArray out = new JsonArray();
        for (JsonObject post : store.where("threadPosts", "threadId", threadId)) {
            JsonObject author = store.find("users", "user_id", post.get("userId").getAsString());
            JsonObject answer = new JsonObject();
            answer.addProperty("answer", post.get("content").getAsString());
            answer.addProperty("userName", author.get("nickname").getAsString());
            answer.addProperty("headImage", author.get("mediumAvatar").getAsString());
            answer.addProperty("createDate", post.get("createdTime").getAsString());
            answer.addProperty("userType", teaches(store, post.get("userId").getAsString(),
                    post.get("courseId").getAsString()) ? "1" : "0");
            out.add(answer);
        }
        return out;
    }

    /** A thread as the me tab's question list shows it (entity MyQuestion.Threads). */
    private static JsonObject thread(Store store, JsonObject thread) {
        JsonObject out = thread.deepCopy();
        JsonObject course = store.find("courses", "id", thread.get("courseId").getAsString());
        out.addProperty("courseTitle", course == null ? "" : course.get("title").getAsString());
        out.add("coursePicture", course == null ? null : course.get("middlePicture"));
        out.addProperty("postNum", String.valueOf(store.where("threadPosts", "threadId", thread.get("id").getAsString()).size()));
        out.addProperty("hitNum", "0");
        out.addProperty("followNum", "0");
        out.addProperty("isClosed", "0");
        out.addProperty("isElite", "0");
        out.addProperty("isStick", "0");
        out.addProperty("number", "0");
        out.addProperty("isTeacherPost", teaches(store, thread.get("userId").getAsString(), thread.get("courseId").getAsString()));
        out.add("user", UserRoutes.profile(store.find("users", "user_id", thread.get("userId").getAsString())));
        return out;
    }

    /** A thread's post with its author (entity MyQuestionReturnList.Data). */
    private static JsonObject post(Store store, JsonObject post) {
        JsonObject out = post.deepCopy();
        out.add("user", UserRoutes.profile(store.find("users", "user_id", post.get("userId").getAsString())));
        return out;
    }
}
