/*
 * Backend stand-in: the calls of the one-to-one flow (real-name verification, personal info, job intention, the
 * evaluation, the agreement and its payment), around one "careers" row per user that holds the flow's state.
 * In the real service staff review the verification, assign the evaluation paper, grade it and draft the agreement;
 * here those staff steps happen at once, inside the call that hands the work to them:
 *   addVerifica approves a complete submission whose ID number passes its check digit, else rejects it with a note;
 *   applyEvaluating (待申请测评 -> 已申请测评) assigns the seeded paper ("testpapers" type evaluation) at once -> 待答;
 *   submitEvaluating (待答 -> 已答) grades it at once, as homework is graded (HomeworkRoutes) -> 待申请协议 with testResult;
 *   applyAgreemen (待申请协议 -> 待拟定协议) drafts the agreement (a text document served under /files/) at once -> 待签协议;
 *   saveAgreement (待签协议 -> 已签协议) signs it and records an order.
 * /Protocal/payAgreement is a billing stand-in: it always answers unpaid. Only test code sets an agreement paid (its
 * row's payment to 1); findCareer then reports 已付款.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class OneToOneRoutes {

    static final String[] INTENTION = {"education", "major", "professionalTitle", "address", "functionCatName", "salaryTotal"};

    static void register(Backend backend) {
        Store store = backend.store();

        backend.route("/Protocal/findCareer", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return new JsonObject();
            }
            JsonObject career = career(store, user);
            JsonObject agreement = store.find("agreements", "userId", id(user));
            if ("已签协议".equals(text(career, "agreement")) && agreement != null && agreement.get("payment").getAsInt() == 1) {
                career.addProperty("agreement", "已付款");
            }
            JsonObject information = new JsonObject();
            JsonObject verification = store.find("verifications", "userId", id(user));
            information.addProperty("authentication", verification == null ? "-3" : text(verification, "status"));
            information.addProperty("information", infoComplete(user) ? "1" : "-1");
            information.addProperty("intention", store.find("jobIntentions", "userId", id(user)) == null ? "-1" : "1");
            JsonObject answer = new JsonObject();
            answer.addProperty("agreement", text(career, "agreement"));
            answer.add("information", information);
            answer.addProperty("recommend", text(career, "recommend"));
            answer.addProperty("testId", career.get("testId").getAsInt());
            answer.addProperty("testResult", career.get("testResult").getAsInt());
            return answer;
        });

        backend.route("/User/verifica", req -> {
            JsonObject user = req.user();
            JsonObject verification = user == null ? null : store.find("verifications", "userId", id(user));
            if (verification != null) {
                return verification;
            }
            JsonObject none = new JsonObject();
            none.addProperty("status", "-3");
            for (String field : new String[]{"truename", "idcard", "phone_number", "note", "number"}) {
                none.addProperty(field, "");
            }
            none.add("faceimg", null);
            none.add("backimg", null);
            return none;
        });

        backend.route("/User/addVerifica", req -> {
            JsonObject user = req.user();
            String idcard = req.param("idcard");
            if (user == null || !req.files.containsKey("faceimg") || !req.files.containsKey("backimg")
                    || UserRoutes.blank(req.param("truename")) || idcard == null || idcard.length() != 18) {
                return Store.ok(false);
            }
            JsonObject verification = store.find("verifications", "userId", id(user));
            if (verification == null) {
                verification = new JsonObject();
                verification.addProperty("userId", id(user));
                store.insert("verifications", verification);
            } else if (!"-2".equals(text(verification, "status"))) {
                return Store.ok(false);
            }
            verification.addProperty("truename", req.param("truename"));
            verification.addProperty("idcard", idcard);
            verification.addProperty("phone_number", req.param("userPhone") == null ? "" : req.param("userPhone"));
            verification.addProperty("faceimg", req.files.get("faceimg").url());
            verification.addProperty("backimg", req.files.get("backimg").url());
            verification.addProperty("number", verification.get("id").getAsString());
            // the reviewer's check, at once
            boolean valid = idCardValid(idcard);
            verification.addProperty("status", valid ? "1" : "-2");
            verification.addProperty("note", valid ? "" : "身份证号码校验不通过");
            return Store.ok(true);
        });

        backend.route("/User/updateMyUserInfo", req -> {
            JsonObject user = req.user();
            if (user == null || UserRoutes.blank(req.param("userName"))) {
                return Store.ok(false);
            }
            user.addProperty("nickname", req.param("userName"));
            user.addProperty("userSex", "1".equals(req.param("userSex")) ? 1 : 0);
            String[][] fields = {{"userPhone", "verifiedMobile"}, {"userEmail", "email"}, {"alipayAccountNo", "alipayAccountNo"},
                    {"wxAccount", "wxAccount"}};
            for (String[] field : fields) {
                if (req.param(field[0]) != null) {
                    user.addProperty(field[1], req.param(field[0]));
                }
            }
            if (req.files.containsKey("userHeadImg")) {
                String url = req.files.get("userHeadImg").url();
                user.addProperty("smallAvatar", url);
                user.addProperty("mediumAvatar", url);
                user.addProperty("largeAvatar", url);
            }
            return Store.ok(true);
        });

        backend.route("/Protocal/jobIntension", req -> {
            JsonObject user = req.user();
            JsonObject intention = user == null ? null : store.find("jobIntentions", "userId", id(user));
            JsonObject answer = new JsonObject();
            for (String field : INTENTION) {
                answer.addProperty(field, intention == null ? "" : text(intention, field));
            }
            answer.addProperty("addressid", "");
            answer.addProperty("jobId", intention == null ? 0 : intention.get("id").getAsInt());
            answer.addProperty("userId", user == null ? "" : id(user));
            return answer;
        });

        backend.route("/Protocal/saveOrUpJobIntension", req -> {
            JsonObject user = req.user();
            if (user == null) {
                return Store.ok(false);
            }
            JsonObject intention = store.find("jobIntentions", "userId", id(user));
            if (intention == null) {
                intention = new JsonObject();
                intention.addProperty("id", Integer.parseInt(store.nextId("jobIntentions")));
                intention.addProperty("userId", id(user));
                store.insert("jobIntentions", intention);
            }
            for (String field : INTENTION) {
                intention.addProperty(field, req.param(field) == null ? "" : req.param(field));
            }
            return Store.ok(true);
        });

        backend.route("/Protocal/testProtocol", req -> {
            JsonObject protocol = store.table("testProtocols").get(0).getAsJsonObject();
            JsonObject answer = new JsonObject();
            answer.addProperty("title", text(protocol, "title"));
            answer.addProperty("testProtocol", text(protocol, "testProtocol"));
            return answer;
        });

        backend.route("/Protocal/applyEvaluating", req -> {
            JsonObject user = req.user();
            JsonObject verification = user == null ? null : store.find("verifications", "userId", id(user));
            if (verification == null || !"1".equals(text(verification, "status")) || !infoComplete(user)
                    || store.find("jobIntentions", "userId", id(user)) == null || !step(store, user, "待申请测评", "已申请测评")) {
                return Store.ok(false);
            }
            // staff assign the paper, at once
            JsonObject career = career(store, user);
            career.addProperty("testId", store.find("testpapers", "type", "evaluation").get("id").getAsInt());
            career.addProperty("agreement", "待答");
            return Store.ok(true);
        });

        // the paper staff assigned: the user's attempt at it, as homework papers are taken
        backend.route("/User/addEvaluating", req -> {
            JsonObject user = req.user();
            JsonObject career = user == null ? null : career(store, user);
            if (career == null || !"待答".equals(text(career, "agreement")) || !career.get("testId").getAsString().equals(req.param("testId"))) {
                return "[]";
            }
            return HomeworkRoutes.start(store, req);
        });

        backend.route("/User/submitEvaluating", req -> {
            JsonObject user = req.user();
            JsonObject result = store.find("testpaperResults", "id", req.param("resultId"));
            if (user == null || result == null || !id(user).equals(text(result, "userId")) || !"doing".equals(text(result, "status"))
                    || req.param("answerData") == null || !step(store, user, "待答", "已答")) {
                return Store.ok(false);
            }
            HomeworkRoutes.finish(store, result, JsonParser.parseString(req.param("answerData")).getAsJsonObject());
            // staff grade the paper at once (an essay as the objective questions left it)
            JsonObject career = career(store, user);
            career.addProperty("testResult", result.get("score").getAsInt());
            career.addProperty("agreement", "待申请协议");
            return Store.ok(true);
        });

        backend.route("/User/findEvaluating", req -> HomeworkRoutes.handedIn(store, req));

        backend.route("/Protocal/applyAgreemen", req -> {
            JsonObject user = req.user();
            if (user == null || !step(store, user, "待申请协议", "待拟定协议")) {
                return Store.ok(false);
            }
            // staff draft the agreement, at once: a text document the reader fetches from /files/
            JsonObject template = store.table("agreementTemplates").get(0).getAsJsonObject();
            JsonObject verification = store.find("verifications", "userId", id(user));
            String text = text(template, "title") + "\n\n甲方：" + text(verification, "truename") + "\n" + text(template, "text");
            Store.StoredFile document = store.saveFile("agreement.txt", "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            JsonObject agreement = new JsonObject();
            agreement.addProperty("userId", id(user));
            agreement.addProperty("title", text(template, "title"));
            agreement.addProperty("agreement", false);
            agreement.addProperty("documentId", document.name);
            agreement.addProperty("ext", "txt");
            agreement.addProperty("host", Store.FILES_URL.substring(0, Store.FILES_URL.length() - 1));
            agreement.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            agreement.addProperty("payment", 0);
            agreement.addProperty("price", template.get("price").getAsDouble());
            store.insert("agreements", agreement);
            agreement.addProperty("uploadfileid", agreement.get("id").getAsInt());
            career(store, user).addProperty("agreement", "待签协议");
            return Store.ok(true);
        });

        backend.route("/Job/signedAgreements", req -> {
            JsonObject user = req.user();
            JsonObject agreement = user == null ? null : store.find("agreements", "userId", id(user));
            JsonObject vo = new JsonObject();
            for (String field : new String[]{"agreement", "documentId", "ext", "host", "token", "payment", "price", "uploadfileid"}) {
                if (agreement != null) {
                    vo.add(field, agreement.get(field));
                }
            }
            JsonObject intention = user == null ? null : store.find("jobIntentions", "userId", id(user));
            JsonObject purpose = new JsonObject();
            for (String field : new String[]{"address", "functionCatName", "salaryTotal"}) {
                purpose.addProperty(field, intention == null ? "" : text(intention, field));
            }
            JsonObject answer = new JsonObject();
            answer.add("agreementVO", vo);
            answer.add("purpose", purpose);
            answer.addProperty("score", user == null ? 0 : career(store, user).get("testResult").getAsInt());
            return answer;
        });

        backend.route("/User/saveAgreement", req -> {
            JsonObject user = req.user();
            JsonObject agreement = user == null ? null : store.find("agreements", "userId", id(user));
            if (agreement == null || !agreement.get("uploadfileid").getAsString().equals(req.param("uploadfileid"))
                    || !step(store, user, "待签协议", "已签协议")) {
                return Store.ok(false);
            }
            agreement.addProperty("agreement", true);
            Catalog.order(store, user, "agreement", agreement.get("uploadfileid").getAsString(), text(agreement, "title"),
                    String.format("%.2f", agreement.get("price").getAsDouble()));
            return Store.ok(true);
        });

        // billing stand-in: no payment goes through here, the agreement stays unpaid
        backend.route("/Protocal/payAgreement", req -> Store.ok(false));
    }

    /** The user's flow record, made on first use in the state a new user starts in. */
    static JsonObject career(Store store, JsonObject user) {
        JsonObject career = store.find("careers", "userId", id(user));
        if (career == null) {
            career = new JsonObject();
            career.addProperty("userId", id(user));
            career.addProperty("agreement", "待申请测评");
            career.addProperty("recommend", "");
            career.addProperty("testId", 0);
            career.addProperty("testResult", 0);
            store.insert("careers", career);
        }
        return career;
    }

    /** Moves the user's flow from one state to the next; false when it is not in that state. */
    static boolean step(Store store, JsonObject user, String from, String to) {
        JsonObject career = career(store, user);
        if (!from.equals(text(career, "agreement"))) {
            return false;
        }
        career.addProperty("agreement", to);
        return true;
    }

    /** Personal info is complete once it holds a name and a WeChat account (the info screen asks for them and a sex). */
    static boolean infoComplete(JsonObject user) {
        return !UserRoutes.blank(text(user, "nickname")) && !UserRoutes.blank(text(user, "wxAccount"));
    }

    /** An 18-character ID number: 17 digits and a check character (ISO 7064 MOD 11-2, X for 10). */
    static boolean idCardValid(String idcard) {
        if (!idcard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
    }

    static String id(JsonObject user) {
        return user.get("user_id").getAsString();
    }

    static String text(JsonObject row, String field) {
        return row == null || !row.has(field) || row.get(field).isJsonNull() ? "" : row.get(field).getAsString();
    }
}
