/*
 * Shows the details of one money-making project passed in through the launching Intent and lets
 * the user bid on it. onCreate looks up the views and reads the project, token, HTTP client and
 * project id in init. It then fills the read-only fields in initUI and posts a lookup request for
 * this user's existing bid. A bid is submitted by checking the form and posting it. Both requests
 * finish on an OkHttp thread, store their parsed result in a field, and send message 1, 2 or 400
 * to the handler, which updates the UI on the main thread.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.MakeBigMoney;
import com.android.benshijy.entity.MakeBigMoneyContent;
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
 * 赚大钱详情页面
 */

public class MakeBigMoneyContentActivity extends BaseActivity {
    /**
     * Log tag, kept to 23 characters.
     */
    private static final String TAG = "MakeBigMoneyContentActi";
    TextView titleTv, priceTv, personTv, endDateTv, createDateTv, proTitleTv, contentTv;
    EditText nameEt, zhifubaoEt, priceEt, contentEt;
    Button sumbitBt;

    Intent intent;
    /**
     * Project entry taken from the Intent; it supplies every display field in initUI and the id
     * sent with both requests.
     */
    MakeBigMoney.Data data;

    OkHttpClient okHttpClient;
    String token;
    MakeBigMoneyContent makeBigMoneyContent;

    /**
     * Copied from data in init and sent as makeMoneyId by both the lookup and the submit request.
     */
    int makeId;
    Gson gson;
    /**
     * Written on the OkHttp callback thread just before SUCESS_CLASS is sent, and read only by the
     * handler for that message.
     */
    Status status;

    /**
     * Filled by sumbit from the four inputs and read by getRequest, so they must be set before
     * postClassData builds its body.
     */
    String name, zhiFuBao, price, content;
    /**
     * Message codes for the handler; both requests also send 400 for a network failure or a parse
     * error.
     */
    static final int SUCESS_CLASS = 1;
    static final int SUCESS_CHECK = 2;


    /**
     * Created while the activity is built, so the handler uses the main looper and the OkHttp
     * callbacks can reach the views through it. Every case dismisses the progress dialog that was
     * shown before a request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    // On success the page closes; on failure it stays open so the user can change
                    // the form and submit again.
                    if (status.isSuccess()) {
                        mToast("投标成功");
                        finish();
                    } else {
                        mToast("投标失败");
                    }
                    break;
                case SUCESS_CHECK:
                    SuccinctProgress.dismiss();
                    initContent();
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
        setContentLayout(R.layout.activity_make_big_money_content);
        setTitle("项目详情", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        // init must run first because initUI and postMakeMoney read data, token, makeId and
        // okHttpClient, which it sets.
        init();
        initUI();
        initListeners();
        // The lookup result comes later through SUCESS_CHECK, and initContent may then lock the
        // form and replace its contents.
        postMakeMoney();

    }

    private void initListeners() {
        sumbitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sumbit();
            }
        });

    }

    /**
     * 提交表单信息到后台
     */
    private void sumbit() {
        // Text is taken as typed, without trimming, so input made only of spaces passes. Only the
        // first empty field in the order name, account, price, description is reported; for
        // example, if both name and price are empty, only the name toast appears.
        name = nameEt.getText().toString();
        zhiFuBao = zhifubaoEt.getText().toString();
        price = priceEt.getText().toString();
        content = contentEt.getText().toString();
        if ("".equals(name)) {
            Toast.makeText(this, "请输入收款人姓名", Toast.LENGTH_SHORT).show();
        } else if ("".equals(zhiFuBao)) {
            Toast.makeText(this, "请输入收款人支付宝账号", Toast.LENGTH_SHORT).show();
        } else if ("".equals(price)) {
            Toast.makeText(this, "请输入投标金额", Toast.LENGTH_SHORT).show();
        } else if ("".equals(content)) {
            Toast.makeText(this, "请输入投标描述", Toast.LENGTH_SHORT).show();
        } else {
            postClassData();
        }
    }

    /**
     * 给控件初始化数据
     */
    private void initUI() {
        titleTv.setText(data.getTitle());
        // An empty budget shows "面议"; otherwise the budget gets a currency prefix, so "500" shows
        // as "￥500".
        priceTv.setText("".equals(data.getDudget()) ? "面议" : "￥" + data.getDudget());
        personTv.setText("竞标人数:" + data.getAuctionCount() + "人");
        proTitleTv.setText(data.getTitle());
        contentTv.setText(data.getDetail());
        createDateTv.setText(data.getCreatedDatetime());
        endDateTv.setText(data.getCompleteDatetime());
        // When the logged-in user published this project, every input and the submit button are
        // disabled and the button text says so.
        if(data.getUserId().equals(MyApplication.getUser_id())){
            nameEt.setEnabled(false);
            zhifubaoEt.setEnabled(false);
            priceEt.setEnabled(false);
            contentEt.setEnabled(false);
            sumbitBt.setEnabled(false);
            sumbitBt.setText("自己发布的投标");
        }

    }

    private void initContent() {
        // A null bid means this user has not bid yet, so the form stays editable. Otherwise the
        // form is locked, filled with the stored bid, and the status code "01" to "06" chooses the
        // button text. Any other code leaves the button text unchanged.
        if (makeBigMoneyContent.getBiddingInformationVo() != null) {
            nameEt.setEnabled(false);
            zhifubaoEt.setEnabled(false);
            priceEt.setEnabled(false);
            contentEt.setEnabled(false);
            sumbitBt.setEnabled(false);
            nameEt.setText(makeBigMoneyContent.getBiddingInformationVo().getAlipayName());
            nameEt.setTextColor(Color.parseColor("#333333"));
            zhifubaoEt.setText(makeBigMoneyContent.getBiddingInformationVo().getAlipayNo());
            zhifubaoEt.setTextColor(Color.parseColor("#333333"));
            priceEt.setText(makeBigMoneyContent.getBiddingInformationVo().getMoney());
            contentEt.setText(makeBigMoneyContent.getBiddingInformationVo().getDetail());
            contentEt.setTextColor(Color.parseColor("#333333"));
            if ("01".equals(makeBigMoneyContent.getBiddingInformationVo().getStatus())) {
                sumbitBt.setText("投标中");
            } else if ("02".equals(makeBigMoneyContent.getBiddingInformationVo().getStatus())) {
                sumbitBt.setText("审核未通过");
            } else if ("03".equals(makeBigMoneyContent.getBiddingInformationVo().getStatus())) {
                sumbitBt.setText("审核通过");
            } else if ("04".equals(makeBigMoneyContent.getBiddingInformationVo().getStatus())) {
                sumbitBt.setText("投标成功");
            } else if ("05".equals(makeBigMoneyContent.getBiddingInformationVo().getStatus())) {
                sumbitBt.setText("投标失败");
            } else if ("06".equals(makeBigMoneyContent.getBiddingInformationVo().getStatus())) {
                sumbitBt.setText("投标已完成");
            }

        }
    }

    /**
     * 初始化控件
     */
    private void init() {
        titleTv = (TextView) findViewById(R.id.make_big_money_activity_content_title_tv);
        priceTv = (TextView) findViewById(R.id.make_big_money_activity_content_price_tv);
        personTv = (TextView) findViewById(R.id.make_big_money_activity_content_person_tv);
        proTitleTv = (TextView) findViewById(R.id.make_big_money_activity_content_protitle_tv);
        contentTv = (TextView) findViewById(R.id.make_big_money_activity_content_content_tv);
        createDateTv = (TextView) findViewById(R.id.make_big_money_activity_content_create_date_tv);
        endDateTv = (TextView) findViewById(R.id.make_big_money_activity_content_end_date_tv);

        nameEt = (EditText) findViewById(R.id.make_big_money_activity_content_name_et);
        zhifubaoEt = (EditText) findViewById(R.id.make_big_money_activity_content_zhifubao_et);
        priceEt = (EditText) findViewById(R.id.make_big_money_activity_content_price_et);
        contentEt = (EditText) findViewById(R.id.make_big_money_activity_content_content_et);
        sumbitBt = (Button) findViewById(R.id.make_big_money_activity_content_sumbit_bt);

        intent = getIntent();
        // The launcher must put a MakeBigMoney.Data under the key "data"; it is used here and in
        // initUI with no null check.
        data = (MakeBigMoney.Data) intent.getSerializableExtra("data");
        token = MyApplication.getToken();
        // Connect and write time out after 10 s and read after 30 s; a timeout reaches onFailure
        // and so becomes message 400.
        okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
        gson = new Gson();
        makeId = data.getMakeMoneyId();
    }


    private void postClassData() {
        // The dialog stays up until the handler receives this request's result message.
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        okHttpClient.newCall(getRequest("/Bidding/saveBidding")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in result for logging and parsing.
                String result = response.body().string();
                Log.e(TAG, "onResponse: " + result);
                try {
                    status = gson.fromJson(result, Status.class);
                    // Gson returns null for an empty body, so a null Status is treated as a server
                    // error rather than passed to the handler.
                    handler.sendEmptyMessage(status == null ? 400 : SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * 用于上传数据的Request
     */
    private Request getRequest(String url) {
        // makeId becomes text by string concatenation, for example 42 becomes "42".
        RequestBody requestBody = new FormBody.Builder().add("makeMoneyId", makeId + "")
                .add("alipayUserName", name).add("alipayAccountNo", zhiFuBao)
                .add("money", price).add("detail", content)
                .add("token", token).build();
        // The endpoint path passed in by the caller is appended to the fixed API base.
        Request request = new Request.Builder().url(" https://www.appserver.example/app-api/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }

    /**
     * 发送查看表单的请求
     */
    private void postMakeMoney() {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        // The lookup sends only the token and project id; the bid fields are not needed.
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token).add("makeMoneyId", makeId + "").build();
        Request request = new Request.Builder().url(" https://www.appserver.example/app-api/mapi_v2/Bidding/findBidding")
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
                    // Unlike the submit path, a null result is not checked here; only parse
                    // exceptions are turned into 400.
                    makeBigMoneyContent = gson.fromJson(result, MakeBigMoneyContent.class);
                    handler.sendEmptyMessage(SUCESS_CHECK);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }

            }
        });
    }
}
