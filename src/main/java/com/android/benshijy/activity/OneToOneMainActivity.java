/*
 * Shows a four-step progress screen (the in, exam, deal and work panels) built from a server
 * record that is fetched again on every resume. postClassData disables the panels and posts the
 * stored token on OkHttp's background thread. The JSON reply is parsed into oneToOneInformation,
 * and a message to the main-thread handler then dismisses the progress dialog and calls initUI,
 * which re-enables the panels and sets labels and bulb images. onClick branches on the same record
 * to open sub-screens or show toasts. postApplyForDeal posts an application and, if it succeeds,
 * triggers a refetch.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.OneToOneInformation;
import com.android.benshijy.entity.Status;
import com.android.benshijy.utils.Utils;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OneToOneMainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "OneToOneMainActivity";
    ImageView bulbInIv;
    ImageView bulbExamIv;
    ImageView bulbDealIv;
    ImageView bulbWorkIv;
    PercentRelativeLayout bulbInRl;
    PercentRelativeLayout bulbExamRl;
    PercentRelativeLayout bulbDealRl;
    PercentRelativeLayout bulbWorkRl;
    TextView backTv;
    TextView inTv;
    TextView inTv2;
    TextView examDealTv;
    TextView examDealTv2;
    TextView dealTv;
    TextView workTv;
    String token;
    OkHttpClient okHttpClient;
    Gson gson;
    OneToOneInformation oneToOneInformation;
    Status status;
    /**
     * These message codes also serve as request codes for startActivityForResult, so
     * onActivityResult switches on the same values; 400 is the shared failure code from both
     * network callbacks.
     */
    static final int SUCESS_CLASS = 1;
    static final int SUCESS_DEAL = 2;
    /**
     * Network callbacks store their parsed result in a field and then send an empty message, so
     * this handler reads oneToOneInformation or status only after they are written. Every case
     * dismisses the progress dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    initUI();
                    break;
                case SUCESS_DEAL:
                    SuccinctProgress.dismiss();
                    // status was set by postApplyForDeal just before SUCESS_DEAL was sent. On
                    // success the record is refetched, which disables the panels again until the
                    // new reply arrives; on failure the dialog simply closes.
                    if (status.isSuccess()) {
                        postClassData();
                        mToast("申请协议成功");
                    }
                    break;
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_to_one_main);
        // init must run before initlistener, because the listeners are attached to views that init
        // looks up.
        init();
        initlistener();
        Log.e(TAG, "onCreate");
    }

    private void initlistener() {
        bulbInRl.setOnClickListener(this);
        bulbExamRl.setOnClickListener(this);
        bulbDealRl.setOnClickListener(this);
        bulbWorkRl.setOnClickListener(this);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs only after a reply was parsed, and re-enables the panels that postClassData disabled.
     * Labels are only ever set here, never reset, so a view keeps text from an earlier run
     * whenever the current branch does not touch it.
     */
    private void initUI() {
        bulbInRl.setEnabled(true);
        bulbExamRl.setEnabled(true);
        bulbDealRl.setEnabled(true);
        bulbWorkRl.setEnabled(true);
        // Intention and information are "1" but authentication is "-1", so step 1 shows as
        // awaiting approval. The next check, with all three flags at "1", marks step 1 done and
        // lights its bulb.
        if ("1".equals(oneToOneInformation.getInformation().getIntention()) && "-1".equals(oneToOneInformation.getInformation().getAuthentication()) && "1".equals(oneToOneInformation.getInformation().getInformation())) {
            inTv2.setText("(1.等待审批)");
        }
        if ("1".equals(oneToOneInformation.getInformation().getIntention()) && "1".equals(oneToOneInformation.getInformation().getAuthentication()) && "1".equals(oneToOneInformation.getInformation().getInformation())) {
            inTv.setText("查询");
            inTv2.setText("(1.完善信息)");
            bulbInIv.setImageBitmap(Utils.readBitMap(this, R.mipmap.bulb_select_in));
        }

        // The agreement string picks one branch. For example, "已付款" lights both the exam and deal
        // bulbs and sets the step 4 text. Any value not listed, such as "待签协议" or "待拟定协议", falls
        // to the last branch, which treats the exam as finished and shows the value in step 3.
        if ("待答".equals(oneToOneInformation.getAgreement())) {
            examDealTv2.setText("(2." + oneToOneInformation.getAgreement() + ")");
            examDealTv.setText("试卷以分配");
        } else if ("已答".equals(oneToOneInformation.getAgreement())) {
            examDealTv.setText("试卷正在批阅");
            examDealTv2.setText("(2." + oneToOneInformation.getAgreement() + ")");
        } else if ("已签协议".equals(oneToOneInformation.getAgreement())) {
            bulbExamIv.setImageBitmap(Utils.readBitMap(this, R.mipmap.bulb_exam));
            examDealTv.setText("试卷批阅完成");
            examDealTv2.setText("(2.查看试卷结果)");
            dealTv.setText("3." + oneToOneInformation.getAgreement() + "(待付款)");
        } else if ("待申请协议".equals(oneToOneInformation.getAgreement())) {
            bulbExamIv.setImageBitmap(Utils.readBitMap(this, R.mipmap.bulb_exam));
            examDealTv.setText("试卷批阅完成");
            examDealTv2.setText("(2.查看试卷结果)");
            dealTv.setText("3." + oneToOneInformation.getAgreement());
        } else if ("待申请测评".equals(oneToOneInformation.getAgreement())) {
            examDealTv.setText("等待分配试卷");
            examDealTv2.setText("(2." + oneToOneInformation.getAgreement() + ")");
        } else if ("已申请测评".equals(oneToOneInformation.getAgreement())) {
            examDealTv.setText("等待分配试卷");
            examDealTv2.setText("(2." + oneToOneInformation.getAgreement() + ")");
        } else if ("已付款".equals(oneToOneInformation.getAgreement())) {
            bulbDealIv.setImageBitmap(Utils.readBitMap(this, R.mipmap.bulb_deal));
            bulbExamIv.setImageBitmap(Utils.readBitMap(this, R.mipmap.bulb_exam));
            examDealTv.setText("试卷批阅完成");
            examDealTv2.setText("(2.查看试卷结果)");
            dealTv.setText("3." + oneToOneInformation.getAgreement());
            workTv.setText("4. 正在学习课程");
        } else {
            bulbExamIv.setImageBitmap(Utils.readBitMap(this, R.mipmap.bulb_exam));
            examDealTv.setText("试卷批阅完成");
            examDealTv2.setText("(2.查看试卷结果)");
            dealTv.setText("3." + oneToOneInformation.getAgreement());
        }

    }

    private void init() {
        // This dialog stays up until the handler handles the reply to the first fetch, which
        // onResume starts.
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        bulbInIv = (ImageView) findViewById(R.id.one_to_one_activity_bulb_iniv);
        bulbExamIv = (ImageView) findViewById(R.id.one_to_one_activity_bulb_examiv);
        bulbDealIv = (ImageView) findViewById(R.id.one_to_one_activity_bulb_dealiv);
        bulbWorkIv = (ImageView) findViewById(R.id.one_to_one_activity_bulb_workiv);
        bulbInRl = (PercentRelativeLayout) findViewById(R.id.one_to_one_activity_bulb_in_texttv_false);
        bulbExamRl = (PercentRelativeLayout) findViewById(R.id.one_to_one_activity_bulb_exam_texttv_false);
        bulbDealRl = (PercentRelativeLayout) findViewById(R.id.one_to_one_activity_bulb_deal_texttv_false);
        bulbWorkRl = (PercentRelativeLayout) findViewById(R.id.one_to_one_activity_bulb_work_texttv_false);
        backTv = (TextView) findViewById(R.id.one_to_one_activity_backtv);
        inTv = (TextView) findViewById(R.id.one_to_one_activity_in_tv);
        inTv2 = (TextView) findViewById(R.id.one_to_one_activity_in_tv2);
        examDealTv = (TextView) findViewById(R.id.one_to_one_activity_exam_deal_tv);
        examDealTv2 = (TextView) findViewById(R.id.one_to_one_activity_exam_deal_tv2);
        dealTv = (TextView) findViewById(R.id.one_to_one_activity_deal_tv);
        workTv = (TextView) findViewById(R.id.one_to_one_activity_work_tv);
        backTv.setText("  <  返回");
        // Connect and write time out after 10 seconds and reads after 30. The token is read once
        // here and sent with every later request.
        okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
        gson = new Gson();
        token = MyApplication.getToken();
    }

    //  根据当前的认证信息和协议状态决定各步骤的点击行为
    @Override
    public void onClick(View v) {
        // postClassData keeps the panels disabled from each request until initUI runs, so a click
        // here always sees a record parsed from a completed reply. After a failed fetch the panels
        // stay disabled until the next resume.
        switch (v.getId()) {
            case R.id.one_to_one_activity_bulb_in_texttv_false:
                Intent inIntent = new Intent(this, OneToOneBulbInActivity.class);
                inIntent.putExtra("oneToOneInformation", oneToOneInformation);
                startActivity(inIntent);
                break;
            case R.id.one_to_one_activity_bulb_exam_texttv_false:
                OneToOneInformation.Information information = oneToOneInformation.getInformation();
                // The exam step proceeds only when all three information flags are "1". Otherwise
                // the checks run in order (authentication, then information, then intention) and
                // only the first match is reported. Authentication values -1, -2, -3 and 0 all
                // count as not done. If nothing matches, for instance authentication "1" with
                // information "0", no toast appears.
                if ("1".equals(information.getIntention()) && "1".equals(information.getAuthentication()) && "1".equals(information.getInformation())) {
                    if ("待答".equals(oneToOneInformation.getAgreement())) {
                        Intent examIntent = new Intent(this, OneToOneExamActivity.class);
                        examIntent.putExtra("oneToOneInformation", oneToOneInformation);
                        // The exam screen returns under SUCESS_DEAL and the test-apply screen
                        // under SUCESS_CLASS. onActivityResult uses these codes to decide which
                        // labels to update.
                        startActivityForResult(examIntent, SUCESS_DEAL);
                    } else if ("已答".equals(oneToOneInformation.getAgreement())) {
                        mToast("正在批阅耐心等候");
                    } else if ("待申请测评".equals(oneToOneInformation.getAgreement())) {
                        Intent testDealIntent = new Intent(this, OneToOneExamTestDealActivity.class);
                        testDealIntent.putExtra("oneToOneInformation", oneToOneInformation);
                        startActivityForResult(testDealIntent, SUCESS_CLASS);
                    } else if ("已申请测评".equals(oneToOneInformation.getAgreement())) {
                        Intent appliedTestDealIntent = new Intent(this, OneToOneExamTestDealActivity.class);
                        appliedTestDealIntent.putExtra("oneToOneInformation", oneToOneInformation);
                        startActivityForResult(appliedTestDealIntent, SUCESS_CLASS);
                    } else {
                        Intent examResultIntent = new Intent(this, OneToOneExamActivity.class);
                        examResultIntent.putExtra("oneToOneInformation", oneToOneInformation);
                        startActivity(examResultIntent);
                    }
                } else if ("-1".equals(information.getAuthentication()) || "-3".equals(information.getAuthentication()) || "-2".equals(information.getAuthentication()) || "0".equals(information.getAuthentication())) {
                    mToast("实名认证未完成");
                } else if ("-1".equals(information.getInformation())) {
                    mToast("个人信息不完善");
                } else if ("-1".equals(information.getIntention())) {
                    mToast("求职一项不完善");
                }
                break;
            case R.id.one_to_one_activity_bulb_deal_texttv_false:
                // "待申请协议" posts the application. "已付款" does nothing, and any other unlisted value
                // asks the user to finish the previous step. Request codes 3 and 4 have no case in
                // onActivityResult, so after those screens the new state comes only from the
                // refetch in onResume.
                if ("待申请协议".equals(oneToOneInformation.getAgreement())) {
                    postApplyForDeal();
                } else if ("待拟定协议".equals(oneToOneInformation.getAgreement())) {
                    mToast("等待分配协议");
                } else if ("待签协议".equals(oneToOneInformation.getAgreement())) {
                    Intent dealIntent = new Intent(this, OneToOneDealActivity.class);
                    startActivityForResult(dealIntent, 3);
                } else if ("已签协议".equals(oneToOneInformation.getAgreement())) {
                    Intent payIntent = new Intent(this, OneToOneDealPayActivity.class);
                    startActivityForResult(payIntent, 4);
                } else if (!"已付款".equals(oneToOneInformation.getAgreement())) {
                    mToast("请完成上一步");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refetch runs on first show and after every return from a sub-screen, so the panels
        // always reflect the server's latest record.
        postClassData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android calls this before onResume when a started screen returns. The optimistic label
        // changes below therefore show only until the onResume refetch finishes and initUI
        // rewrites the labels. The result intent is expected to carry a Status under "status".
        switch (requestCode) {
            case SUCESS_CLASS:
                if (resultCode == RESULT_OK) {
                    status = (Status) data.getSerializableExtra("status");
                    if (status.isSuccess()) {
                        examDealTv2.setText("(2.已申请测评)");
                    }
                }
                break;
            case SUCESS_DEAL:
                if (resultCode == RESULT_OK) {
                    status = (Status) data.getSerializableExtra("status");
                    if (status.isSuccess()) {
                        examDealTv.setText("试卷正在批阅");
                        examDealTv2.setText("(2.已答)");
                    }
                }
                break;
        }
    }

    //    /Protocal/findCareer
    private void postClassData() {
        // All four panels are disabled before the request, so no click can act on a record that is
        // null or about to be replaced. Only initUI turns them back on.
        bulbInRl.setEnabled(false);
        bulbExamRl.setEnabled(false);
        bulbDealRl.setEnabled(false);
        bulbWorkRl.setEnabled(false);
        okHttpClient.newCall(getRequest("/Protocal/findCareer")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread. Any parse exception is turned into code 400,
                // so the progress dialog is still dismissed on a malformed reply.
                String result = response.body().string();
                try {
                    Log.e(TAG, "onResponse: " + result);
                    // Written here on the background thread and read on the main thread only after
                    // the handler message is delivered.
                    oneToOneInformation = gson.fromJson(result, OneToOneInformation.class);
                    handler.sendEmptyMessage(SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Builds a POST form with a single token field, aimed at the fixed base path joined with url.
     * postApplyForDeal builds a request of the same shape inline instead of calling this.
     */
    private Request getRequest(String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.app.example/edu-app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }

    //    /Protocal/applyAgreemen
    private void postApplyForDeal() {
        // Shows its own progress dialog. The reply is parsed into status, and the SUCESS_DEAL case
        // of the handler toasts and refetches only when isSuccess is true.
        SuccinctProgress.showSuccinctProgress(this, "提交数据中···", 0, false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.app.example/edu-app/mapi_v2/Protocal/applyAgreemen")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    status = gson.fromJson(result, Status.class);
                    Log.e(TAG, "onResponse: " + result);
                    handler.sendEmptyMessage(SUCESS_DEAL);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }
}
