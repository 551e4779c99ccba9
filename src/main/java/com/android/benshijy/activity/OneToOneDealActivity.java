/*
 * Runs the employment-agreement screen. On create it fetches the agreement record with the token
 * and keeps its upload file id; the user can then open the document or sign it. Signing requires
 * the checkbox and posts the token and that id to saveAgreement. On a successful Status it sets
 * the result with the status, opens OneToOneDealPayActivity and finishes. Callbacks parse with
 * Gson on OkHttp's worker thread and report through the handler: 1 after the fetch, 2 after
 * signing, 400 on failure.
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
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.OneToOneDeal;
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

public class OneToOneDealActivity extends BaseActivity {

    TextView dealTv;
    CheckBox checkBox;
    Intent intent;
    Button sumbitBt;
    OkHttpClient okHttpClient;
    OneToOneDeal oneToOneDeal;
    Gson gson;
    Status status;
    String token;
    private static final String TAG = "OneToOneDealActivity";
    /**
     * Stays 0 until the fetch succeeds, so signing before then sends uploadfileid 0.
     */
    int uploadfileid;
    /**
     * 1 follows the agreement fetch, 2 follows the sign request, and 400 marks any failure.
     */
    static final int SUCESS_CLASS = 1;
    static final int SUCESS_CHECK_CLASS = 2;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    // Cannot be null here, because postClassData sends SUCESS_CLASS only when both
                    // oneToOneDeal and its AgreementVO are non-null.
                    uploadfileid = oneToOneDeal.getAgreementVO().getUploadfileid();
                    break;
                case SUCESS_CHECK_CLASS:
                    SuccinctProgress.dismiss();
                    if (status.isSuccess()) {
                        mToast("签订成功");
                        Intent intent = new Intent();
                        // The Status goes back to the caller as an extra before the pay screen
                        // starts and this screen finishes.
                        intent.putExtra("status", status);
                        setResult(RESULT_OK, intent);
                        Intent intentP = new Intent(OneToOneDealActivity.this, OneToOneDealPayActivity.class);
                        startActivity(intentP);
                        OneToOneDealActivity.this.finish();
                    } else {
                        mToast("提交失败,服务器异常");
                    }
                    break;
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_one_to_one_deal);
        setBackArrow(R.mipmap.write_fanhui);
        setTitle("就业协议", Color.WHITE);
        init();
        initListener();
        postClassData();
    }

    private void initListener() {
        sumbitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is the only client-side condition; whether the fetch has finished
                // is not checked.
                if (checkBox.isChecked()) {
                    postApplyForDeal();
                } else {
                    mToast("请同意就业协议");
                }

            }
        });
        dealTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until the fetch has produced an AgreementVO, because the document
                // screen reads its fields straight away.
                if (oneToOneDeal == null || oneToOneDeal.getAgreementVO() == null) return;
                intent = new Intent(OneToOneDealActivity.this, OneToOneDealDatumActivity.class);
                intent.putExtra("oneToOneDeal", oneToOneDeal);
                startActivity(intent);
            }
        });
    }

    private void init() {
        dealTv =  findViewById(R.id.one_to_one_deal_activity_deal_content_tv);
        checkBox =  findViewById(R.id.one_to_one_deal_activity_checkbox);
        sumbitBt =  findViewById(R.id.one_to_one_deal_activity_sumbit_bt);
        okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)//设置写的超时时间
                .readTimeout(30, TimeUnit.SECONDS).build();
        gson = new Gson();
        token = MyApplication.getToken();
    }

    private void postClassData() {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        okHttpClient.newCall(getRequest("/Job/signedAgreements")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    Log.e("onResponse: ", result);
                    oneToOneDeal = gson.fromJson(result, OneToOneDeal.class);
                    // A null parse or a missing AgreementVO counts as failure. This lets the
                    // handler and the document screen read the AgreementVO without further checks.
                    handler.sendEmptyMessage(oneToOneDeal == null || oneToOneDeal.getAgreementVO() == null ? 400 : SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Used only for the agreement fetch. It sends the token alone as a form body, with the path
     * appended to the base address.
     */
    private Request getRequest(String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.edu.example/app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }

    /**
     * Sends the token and uploadfileid as decimal text. A non-null Status posts
     * SUCESS_CHECK_CLASS, and its success flag then decides between moving on and the failure
     * toast.
     */
    private void postApplyForDeal() {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("uploadfileid", uploadfileid + "")
                .build();
        Request request = new Request.Builder()
                .url(" https://www.edu.example/app/mapi_v2/User/saveAgreement")
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    status = gson.fromJson(result, Status.class);
                    Log.e(TAG, "onResponse: " + result);
                    handler.sendEmptyMessage(status == null ? 400 : SUCESS_CHECK_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }
}
