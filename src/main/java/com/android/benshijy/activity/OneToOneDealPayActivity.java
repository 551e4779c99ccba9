/*
 * Shows the price and payment state of the user's signed agreement and lets them pay it. onCreate
 * sends the token to the agreement endpoint. The OkHttp callback parses the reply on a worker
 * thread into a field and posts a message code, and the handler fills the views from that field on
 * the main thread. Paying sends the token and the agreement's upload file id the same way; on
 * success it returns RESULT_OK with the Status to the caller. Network failures and parse errors
 * both become message 400.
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

/**
 * 就业协议付款页面：显示协议价格，付款
 */
public class OneToOneDealPayActivity extends BaseActivity {

    private static final String TAG = "OneToOneDealPayActivity";
    /**
     * Message codes. Each also tells post which type to parse the reply into; 400 is the shared
     * error code.
     */
    static final int SUCESS_CLASS = 1;
    static final int SUCESS_PAY = 2;
    TextView priceTv, paymentTv;
    Button payBt;
    OkHttpClient okHttpClient;
    OneToOneDeal oneToOneDeal;
    Gson gson;
    Status status;
    String token;
    /**
     * Taken from the loaded agreement and 0 until then; postPay sends it to name the agreement
     * being paid.
     */
    int uploadfileid;
    /**
     * Created on the main thread when the activity is constructed, so handleMessage runs there and
     * may touch views. It reads the field that the callback set just before sending the code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    uploadfileid = oneToOneDeal.getAgreementVO().getUploadfileid();
                    priceTv.setText("￥" + oneToOneDeal.getAgreementVO().getPrice());
                    // A payment of 0 means unpaid. For example, 0 shows the pending label and
                    // enables the button; any other value, such as 1, shows the paid label and
                    // leaves the button as the layout set it.
                    if (oneToOneDeal.getAgreementVO().getPayment() == 0) {
                        paymentTv.setText("待付款");
                        payBt.setEnabled(true);
                    } else {
                        paymentTv.setText("已付款");
                    }
                    break;
                case SUCESS_PAY:
                    SuccinctProgress.dismiss();
                    if (status.isSuccess()) {
                        mToast("付款成功");
                        Intent intent = new Intent();
                        // The caller gets the parsed Status in the result Intent under the key
                        // status.
                        intent.putExtra("status", status);
                        setResult(RESULT_OK, intent);
                        OneToOneDealPayActivity.this.finish();
                    } else {
                        mToast("付款未完成");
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
        setContentLayout(R.layout.activity_one_to_one_deal_pay);
        setBackArrow(R.mipmap.write_fanhui);
        setTitle("协议付款", Color.WHITE);
        priceTv = findViewById(R.id.one_to_one_deal_pay_activity_price_tv);
        paymentTv = findViewById(R.id.one_to_one_deal_pay_activity_payment_tv);
        payBt = findViewById(R.id.one_to_one_deal_pay_activity_pay_bt);
        // Connect and write wait up to 10 s and read up to 30 s before onFailure fires.
        okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        gson = new Gson();
        token = MyApplication.getToken();
        payBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postPay();
            }
        });
        // Loading starts at once, and the pay button becomes usable only after this reply arrives
        // with an unpaid agreement.
        postClassData();
    }

    //    /Job/signedAgreements
    private void postClassData() {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        post("/Job/signedAgreements", new FormBody.Builder().add("token", token).build(), SUCESS_CLASS);
    }

    //    /Protocal/payAgreement
    private void postPay() {
        SuccinctProgress.showSuccinctProgress(this, "提交数据中···", 0, false, true);
        post("/Protocal/payAgreement", new FormBody.Builder().add("token", token)
                .add("uploadfileid", uploadfileid + "").build(), SUCESS_PAY);
    }

    /**
     * Sends the form asynchronously, and what picks the target. SUCESS_CLASS parses into
     * oneToOneDeal and any other code into status; the same code is then posted to the handler.
     */
    private void post(String url, RequestBody requestBody, final int what) {
        okHttpClient.newCall(getRequest(url, requestBody)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the OkHttp worker thread; a response body can be read only once.
                String result = response.body().string();
                try {
                    Log.e(TAG, "onResponse: " + result);
                    if (what == SUCESS_CLASS) {
                        oneToOneDeal = gson.fromJson(result, OneToOneDeal.class);
                    } else {
                        status = gson.fromJson(result, Status.class);
                    }
                    // Posted only after the field is set, so the handler never gets the code
                    // before its data.
                    handler.sendEmptyMessage(what);
                } catch (Exception e) {
                    // Gson failing on malformed JSON lands here and shows the server error toast.
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Prefixes the path with the fixed API base address and sends the form as a POST body.
     */
    private Request getRequest(String url, RequestBody requestBody) {
        return new Request.Builder()
                .url("https://www.edu.example/app/mapi_v2" + url)
                .post(requestBody)
                .build();
    }
}
