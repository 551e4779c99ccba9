/*
 * Shows one bidder's offer on a published project and, once the user confirms in a dialog, posts
 * that bidder's userId and the project's makeMoneyId to the bidding endpoint to award the bid. The
 * bidder object arrives as a serializable intent extra, and init() copies its ids into fields that
 * getRequest() reads later. The OkHttp callback runs off the main thread, stores the parsed Status
 * in a shared field and posts a message code to the Handler, which does all the UI work. On a
 * result of "1" it returns RESULT_OK and closes; otherwise it shows a failure toast.
 */
package com.android.benshijy.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.android.benshijy.entity.MyProjectPublishContentPerson;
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
 * 类描述    //投标详情
 */
public class MyProjectPublishPersonContentActivity extends BaseActivity {
    private static final String TAG = "MyProjectPublishPersonC";
    TextView moneyTv;
    TextView powerTv;
    Button sumbitBt;

    /**
     * Copied from the bidder's nested makeMoney object in init(); it is sent as a decimal string
     * form field.
     */
    int makeMoneyId;

    Gson gson;
    OkHttpClient okHttpClient;
    String userId;
    Intent intent;
    String token;
    /**
     * Written by the network callback thread just before it sends SUCESS_CLASS, and read by the
     * Handler on the main thread after that message arrives.
     */
    Status status;
    /**
     * Message code for a parsed response; code 400 covers both network failure and a body Gson
     * could not parse.
     */
    static final int SUCESS_CLASS = 1;

    MyProjectPublishContentPerson myProjectPublishContentPerson;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    // The literal comes first, so a null result counts as a failed bid rather than
                    // throwing.
                    if ("1".equals(status.getResult())) {
                        mToast("投标成功");
                        // Tells an activity that started this one for a result that the award went
                        // through.
                        setResult(RESULT_OK);
                        MyProjectPublishPersonContentActivity.this.finish();
                    } else {
                        mToast("投标失败");
                    }
                    break;

                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(),
                            "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_project_publish_person_content);
        setTitle("投标详情", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);

        init();

        initListeners();

    }

    private void initListeners() {
        sumbitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button sends the request; the negative button just closes the
                // dialog, so a single tap on the submit button never awards the bid by itself.
                AlertDialog.Builder builder = new AlertDialog.Builder(MyProjectPublishPersonContentActivity.this);
                builder.setTitle("提示");
                builder.setMessage("是否确认此人中标");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postClassData();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    private void init() {
        moneyTv = (TextView) findViewById(R.id.my_project_publish_person_content_activity_my_money_tv);
        powerTv = (TextView) findViewById(R.id.my_project_publish_person_content_activity_my_power_tv);
        sumbitBt = (Button) findViewById(R.id.my_project_publish_person_content_activity_sumbit);
        token = MyApplication.getToken();
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();

        intent = getIntent();
        // This extra must be present, because the next lines dereference it without a check.
        myProjectPublishContentPerson = (MyProjectPublishContentPerson) intent.getSerializableExtra("myProjectPublishContentPerson");

        makeMoneyId = myProjectPublishContentPerson.getMakeMoney().getMakeMoneyId();
        userId = myProjectPublishContentPerson.getUserId();

        // An empty money string shows the negotiable label; any other value, including null, goes
        // to setText unchanged.
        if ("".equals(myProjectPublishContentPerson.getMoney())) {
            moneyTv.setText("面议");
        } else {
            moneyTv.setText(myProjectPublishContentPerson.getMoney());
        }
        powerTv.setText(myProjectPublishContentPerson.getDetail());
    }

    private void postClassData() {
        // Every Handler branch dismisses this progress view, so each outcome of the call must post
        // exactly one message.
        SuccinctProgress.showSuccinctProgress(this, "提交数据中···", 0, false, true);
        okHttpClient.newCall(getRequest("/Bidding/publishBiddingInformation")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, and it is read here on OkHttp's worker thread.
                String result = response.body().string();
                try {
                    Log.e(TAG, "onResponse: " + result);
                    // Only a parse failure goes to 400. A parsed body whose result is anything but
                    // "1" still goes through SUCESS_CLASS and ends at the failure toast.
                    status = gson.fromJson(result, Status.class);
                    handler.sendEmptyMessage(SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    private Request getRequest(String url) {
        // The form carries only the two ids; the token read in init() is not part of this request.
        RequestBody requestBody = new FormBody.Builder()
                .add("userId", userId)
                .add("makeMoneyId", "" + makeMoneyId)
                .build();
        Log.e(TAG, "getRequest: " + userId);
        Log.e(TAG, "getRequest: " + makeMoneyId);
        Request request = new Request.Builder()
                .url(" https://www.service.example/study-app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }
}
