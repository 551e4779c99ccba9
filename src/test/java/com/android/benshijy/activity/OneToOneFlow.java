package com.android.benshijy.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.benshijy.StandIn;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.entity.OneToOneInformation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

/** Test helper for the one-to-one screens: a fresh user brought through the flow, by the stand-in's calls, to a state. */
final class OneToOneFlow {

    static final List<String> STATES = Arrays.asList("待申请测评", "待答", "待申请协议", "待签协议", "已签协议");
    static final List<String> STEPS = Arrays.asList("/Protocal/applyEvaluating", "/User/submitEvaluating", "/Protocal/applyAgreemen",
            "/User/saveAgreement");

    /** A fresh logged-in user; with a state, one whose info is complete (the verification approved) and who reached it. */
    static String userAt(String state) {
        StandIn.newUserLoggedIn("123456");
        String token = MyApplication.getToken();
        if (state == null) {
            return token;
        }
        StandIn.call("/User/updateMyUserInfo", "token", token, "userName", "小明", "userSex", "0", "wxAccount", "wx-ming");
        StandIn.call("/Protocal/saveOrUpJobIntension", "token", token, "education", "本科", "major", "计算机", "professionalTitle",
                "工程师", "address", "杭州市", "functionCatName", "会计", "salaryTotal", "4000-6000");
        JsonObject verification = new JsonObject();
        verification.addProperty("userId", MyApplication.getUser_id());
        verification.addProperty("status", "1");
        verification.addProperty("truename", "王小明");
        StandIn.backend().store().insert("verifications", verification);
        for (String step : STEPS.subList(0, STATES.indexOf(state))) {
            call(step, token);
        }
        return token;
    }

    /** One step of the user's (an exam is fetched, then handed in empty; the agreement signed as drafted). */
    static void call(String step, String token) {
        if (step.equals("/User/submitEvaluating")) {
            String paper = StandIn.call("/User/addEvaluating", "token", token, "testId", String.valueOf(info().getTestId()));
            String resultId = JsonParser.parseString(paper).getAsJsonObject().getAsJsonObject("testpaperResult").get("id").getAsString();
            StandIn.call(step, "token", token, "resultId", resultId, "answerData", "{}");
        } else if (step.equals("/User/saveAgreement")) {
            String deal = StandIn.call("/Job/signedAgreements", "token", token);
            String id = JsonParser.parseString(deal).getAsJsonObject().getAsJsonObject("agreementVO").get("uploadfileid").getAsString();
            StandIn.call(step, "token", token, "uploadfileid", id);
        } else {
            StandIn.call(step, "token", token);
        }
    }

    /** The logged-in user's flow, as the hub reads it. */
    static OneToOneInformation info() {
        return new Gson().fromJson(StandIn.call("/Protocal/findCareer", "token", MyApplication.getToken()), OneToOneInformation.class);
    }

    /** An intent for a screen the hub starts with the user's flow. */
    static Intent withInfo(Class<? extends Activity> screen) {
        return new Intent(MyApplication.getContext(), screen).putExtra("oneToOneInformation", info());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
