/*
 * Lets the user pay for a published project that has a budget. The project arrives in the
 * launching Intent, and its title and budget are shown. Each tap on the pay button posts the token
 * and the project's makeMoneyId on an OkHttp worker thread. The reply is parsed into the status
 * field before SUCESS_PAY is sent, and the handler reads that field to decide the outcome. Success
 * returns RESULT_OK and closes the screen.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.MyProjectPublish;
import com.android.benshijy.entity.Status;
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

/**
 * 项目付款：有预算的项目付款后才进入审核，付款成功返回RESULT_OK让列表刷新
 */
public class MyProjectPublishPayActivity extends BaseActivity {
    private static final String TAG = "MyProjectPublishPayActi";
    /**
     * Code sent once a payment reply has been parsed; 400 marks a network or parse failure.
     */
    static final int SUCESS_PAY = 1;

    TextView titleTv;
    TextView moneyTv;
    Button payBt;
    OkHttpClient okHttpClient;
    Gson gson;
    String token;
    /**
     * Written on the OkHttp thread just before SUCESS_PAY is sent, and read by the handler on the
     * main thread.
     */
    Status status;
    MyProjectPublish myProjectPublish;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_PAY:
                    SuccinctProgress.dismiss();
                    if (status.isSuccess()) {
                        mToast("付款成功");
                        // Only a successful payment sets a result; leaving any other way gives the
                        // caller the default RESULT_CANCELED.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // The server answered but reported no success; the screen stays open so
                        // the user can tap pay again.
                        mToast("未付款");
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
        setContentLayout(R.layout.activity_my_project_publish_pay);
        setTitle("项目付款", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        titleTv = (TextView) findViewById(R.id.my_project_publish_pay_activity_title_tv);
        moneyTv = (TextView) findViewById(R.id.my_project_publish_pay_activity_money_tv);
        payBt = (Button) findViewById(R.id.my_project_publish_pay_activity_pay_bt);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        token = MyApplication.getToken();
        Intent intent = getIntent();
        // The launching Intent must carry a MyProjectPublish under "myProjectPublish"; the next
        // lines dereference it at once.
        myProjectPublish = (MyProjectPublish) intent.getSerializableExtra("myProjectPublish");
        titleTv.setText(myProjectPublish.getTitle());
        // Shows the budget from getDudget after a yuan sign; for example, 200 displays as "￥200".
        moneyTv.setText("￥" + myProjectPublish.getDudget());
        payBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new payment request; nothing here blocks a second tap while one
                // is running.
                postPay();
            }
        });
    }

    private void postPay() {
        SuccinctProgress.showSuccinctProgress(this, "提交数据中···", 0, false, true);
        // makeMoneyId is turned into a string by appending it to "".
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("makeMoneyId", myProjectPublish.getMakeMoneyId() + "")
                .build();
        Request request = new Request.Builder()
                .url(" https://api.learning-portal.example/app/mapi_v2/Bidding/payProject")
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
                    Log.e(TAG, "onResponse: " + result);
                    // The reply is expected to be a JSON object matching Status; a parse error
                    // falls through to 400.
                    status = gson.fromJson(result, Status.class);
                    handler.sendEmptyMessage(SUCESS_PAY);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }
}
