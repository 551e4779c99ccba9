/*
 * Shows a test agreement fetched from the server and lets the user apply for an evaluation. On
 * create, the views, an OkHttp client and the token are set up, then a token-bearing POST fetches
 * the agreement. Each background callback parses its reply with Gson into a shared field and sends
 * a message code to the handler, which updates the UI on the main thread. Pressing submit with the
 * box ticked sends a second POST, and a successful status is returned to the caller before the
 * activity finishes. Code 400 stands for network failure, parse errors and empty parses alike.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.OneToOneInformation;
import com.android.benshijy.entity.OneToOneTestDeal;
import com.android.benshijy.entity.Status;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OneToOneExamTestDealActivity extends BaseActivity {

    private static final String TAG = "OneToOneExamTestDealAct";
    /**
     * Message codes for the handler; failures use the literal 400 instead of a constant.
     */
    static final int SUCESS_CLASS = 1;
    static final int SUCESS_CHECK_CLASS = 2;
    TextView dealTv;  //协议
    CheckBox checkBox;
    Button sumbitBt;  //提交按钮

    OkHttpClient okHttpClient;
    Gson gson;
    String token;   //令牌
    Intent intent;
    OneToOneInformation oneToOneInformation;
    /**
     * Written on the OkHttp callback thread just before its message is sent, then read by the
     * handler, so the send must stay after the assignment.
     */
    OneToOneTestDeal oneToOneTestDeal;
    Status status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_one_to_one_exam_test_deal);
        setBackArrow(R.mipmap.write_fanhui);

        // init must run first because the listener and the request use the views, client and token
        // it sets.
        init();
        initListener();

        postClassData();
    }

    private void initListener() {
            //提交按钮
        sumbitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unticked box only shows a toast, and no request is sent.
                if(checkBox.isChecked()){
                    //发送数据
                    postApplyForTest();
                }else{
                    mToast("请同意测试协议");
                }

            }
        });
    }

    private void init(){
        dealTv = (TextView) findViewById(R.id.one_to_one_exam_test_deal_activity_dealtv);
        checkBox = (CheckBox) findViewById(R.id.one_to_one_exam_test_deal_activity_checkbox);
        sumbitBt = (Button) findViewById(R.id.one_to_one_exam_test_deal_activity_sumbit_bt);

        //初始化okhttp.请求数据
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        //实例化Gson对象,用来解析json数据
        gson = new Gson();
        token = MyApplication.getToken();  //获取令牌

        intent = getIntent();
        // The caller must pass this extra, since its agreement state is read right away.
        oneToOneInformation = (OneToOneInformation) intent.getSerializableExtra("oneToOneInformation");
        // When the user has already applied, the box and button are locked so a second application
        // cannot be sent.
        if("已申请测评".equals(oneToOneInformation.getAgreement())){
            checkBox.setChecked(true);
            checkBox.setEnabled(false);
            sumbitBt.setEnabled(false);
            sumbitBt.setText("等待分配试卷");
        }
    }

    /**
     * Only reached on SUCESS_CLASS, so oneToOneTestDeal is non-null here; the protocol text is
     * HTML and is rendered through Html.fromHtml.
     */
    private void initUI(){
        setTitle(oneToOneTestDeal.getTitle(),Color.WHITE);  //设置标题
        dealTv.setText(Html.fromHtml(oneToOneTestDeal.getTestProtocol()));   //设置协议
    }

    /**
     * 获取测评协议的请求
     */
    private void postClassData() {
        // The spinner is dismissed in every handler branch, so each path out of the callback must
        // send some message.
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        //生成请求结构体对象
        okHttpClient.newCall(getRequest("/Protocal/testProtocol")).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 获取到http协议json数据
                try {
                    // The response body can be read only once, so the string is kept and then
                    // parsed.
                    final String result = response.body().string();
                    Log.e("onResponse: ", result);
                    oneToOneTestDeal = gson.fromJson(result, OneToOneTestDeal.class);  //解析json数据
                    // Gson returns null for an empty body, which is sent as a failure rather than
                    // reaching initUI.
                    handler.sendEmptyMessage(oneToOneTestDeal == null ? 400 : SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }

        });
    }

    /**
     * 生成带令牌的POST请求
     *
     * @param rest 链接后缀
     * @return 请求对象
     */
    private Request getRequest(String rest) {
        // The token is the only form field, and every request built here is a POST.
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.api-host.example/app/mapi_v2" + rest)
                .post(requestBody)
                .build();
        return request;
    }

    /**
     * 提交测评申请
     */
    private void postApplyForTest() {
        // The same spinner is reused and is dismissed by either SUCESS_CHECK_CLASS or 400.
        SuccinctProgress.showSuccinctProgress(this, "提交数据中···", 0, false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();

        Request request = new Request.Builder()
                .url(" https://www.api-host.example/app/mapi_v2/Protocal/applyEvaluating")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 获取到http协议json数据
                try {
                    final String result = response.body().string();
                    status = gson.fromJson(result, Status.class);
                    Log.e(TAG, "onResponse: " + result);
                    // A null parse maps to 400 so that the handler never reads a null status.
                    handler.sendEmptyMessage(status == null ? 400 : SUCESS_CHECK_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });

    }


    /**
     * Created on the UI thread as a field initializer, so every message from the network callbacks
     * is handled on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //handler接收到消息后就会执行此方法
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    initUI();
                    break;
                case SUCESS_CHECK_CLASS:
                    SuccinctProgress.dismiss();
                    // A parsed but unsuccessful status keeps the user on this screen so they can
                    // retry.
                    if (status.isSuccess()) {
                        mToast("申请成功");
                        Intent intent = new Intent();
                        // The status goes back to the starting activity through the result intent
                        // with RESULT_OK.
                        intent.putExtra("status",status);
                        setResult(RESULT_OK,intent);
                        OneToOneExamTestDealActivity.this.finish();
                    } else {
                        mToast("提交失败,服务器异常");
                    }
                    break;
                case 400:
                    SuccinctProgress.dismiss();
                    // Uses the application context, so the toast does not depend on this activity.
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
