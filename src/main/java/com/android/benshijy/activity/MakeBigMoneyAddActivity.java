/*
 * Form for creating a project. On start it fetches all categories into the spinner. It then
 * collects an end date from a date dialog, a category from the spinner, and a title, detail and
 * money from text fields, and posts them with the stored token to the save endpoint. Each request
 * shows a progress dialog, and its OkHttp callback parses the reply on a worker thread and sends a
 * message code to handler. handler dismisses the dialog and then fills the spinner, reports the
 * save result or shows a server-error toast; a successful save closes the screen.
 */
package com.android.benshijy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.AllPublicClassAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.AllPublicClass;
import com.android.benshijy.entity.Status;
import com.android.benshijy.view.DateChooseWheelViewDialog;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MakeBigMoneyAddActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_make_big_money_add);
        setTitle("发起项目", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        init();
        initListeners();
        // Categories are requested once per creation of this screen; until they arrive the spinner
        // has no adapter and category stays empty.
        postClassHttp();
    }

    // 初始化监听
    private void initListeners() {
        dateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is used for the date only, with its time picker hidden; the chosen
                // text is both shown and kept in date, which sumbit checks.
                DateChooseWheelViewDialog endDateChooseDialog = new DateChooseWheelViewDialog(
                        MakeBigMoneyAddActivity.this,
                        new DateChooseWheelViewDialog.DateChooseInterface() {

                            @Override
                            public void getDateTime(String time,
                                                    boolean longTimeChecked) {
                                dateTv.setText(time);
                                date = time;
                            }
                        });
                endDateChooseDialog.setTimePickerGone(true);
                endDateChooseDialog.setDateDialogTitle("结束时间");
                endDateChooseDialog.showDateChooseDialog();
            }
        });

        sumbitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sumbit();
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes allPublicClasses directly, which matches because the spinner's
                // adapter is built on that same list.
                category = allPublicClasses.get(position).getName();
                Log.e(TAG, "onItemSelected: " + category);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Checks date, title and detail in that order and shows a toast for the first empty one; only
     * when all three are set does postProject run, and money and category are not checked.
     */
    private void sumbit() {
        title = titleEt.getText().toString();
        detail = contentEt.getText().toString();
        money = priceEt.getText().toString();
        if ("".equals(date)) {
            Toast.makeText(this, "请选择结束日期", Toast.LENGTH_SHORT).show();
        } else if ("".equals(title)) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
        } else if ("".equals(detail)) {
            Toast.makeText(this, "请输入需求", Toast.LENGTH_SHORT).show();
        } else {
            postProject();
        }
    }

    //  初始化工作
    private void init() {
        dateTv = (TextView) findViewById(R.id.make_big_money_add_activity_date);
        spinner = (Spinner) findViewById(R.id.make_big_money_add_activity_sp);
        priceEt = (EditText) findViewById(R.id.make_big_money_add_activity_price_et);
        titleEt = (EditText) findViewById(R.id.make_big_money_add_activity_title_et);
        contentEt = (EditText) findViewById(R.id.make_big_money_add_activity_content_et);
        sumbitBt = (Button) findViewById(R.id.make_big_money_add_activity_sumbit);

        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        // Read once when the screen is created and reused for the submit request.
        token = MyApplication.getToken();
        allPublicClasses = new ArrayList<>();
    }

    // 设置 Adapter
    private void addSpData() {
        // The adapter wraps allPublicClasses itself, the list the category callback filled.
        allPublicClassAdapter = new AllPublicClassAdapter(MyApplication.getContext(), allPublicClasses);
        spinner.setAdapter(allPublicClassAdapter);
    }

    // 请求所有栏目
    private void postClassHttp() {
        SuccinctProgress.showSuccinctProgress(MakeBigMoneyAddActivity.this, "请求数据中···",
                0, false, true);
        // Empty form body: the category request takes no parameters.
        RequestBody requestBody = new FormBody.Builder()
                .build();
        Request request = new Request.Builder().url(" https://www.edu-portal.example/edu-app/mapi_v2/Category/getAllCategories")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Expects a top-level JSON array; each element becomes an AllPublicClass appended
                // to allPublicClasses on the worker thread. If parsing fails partway, elements
                // already appended stay in the list and code 400 is sent instead of
                // SUCESS_ALL_CALSS.
                String result = response.body().string();
                Log.e(TAG, "onResponse: " + result);
                try {
                    JsonParser parser = new JsonParser();
                    JsonArray jarray = parser.parse(result).getAsJsonArray();
                    for (JsonElement obj : jarray) {
                        allPublicClass = gson.fromJson(obj, AllPublicClass.class);
                        allPublicClasses.add(allPublicClass);
                    }
                    handler.sendEmptyMessage(SUCESS_ALL_CALSS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    // 提交数据
    private void postProject() {
        SuccinctProgress.showSuccinctProgress(MakeBigMoneyAddActivity.this, "提交数据中···",
                0, false, true);
        // All six fields are sent; money and category may be empty strings here because sumbit
        // does not check them.
        RequestBody requestBody = new FormBody.Builder()
                .add("category", category)
                .add("money", money)
                .add("end_date", date)
                .add("title", title)
                .add("detail", detail)
                .add("token", token)
                .build();
        Request request = new Request.Builder().url(" https://www.edu-portal.example/edu-app/mapi_v2/Bidding/saveProject")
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
                Log.e(TAG, "onResponse: " + result);
                try {
                    // A null parse, as Gson returns for an empty reply body, is treated as failure
                    // so handler never reads a null status.
                    status = gson.fromJson(result, Status.class);
                    handler.sendEmptyMessage(status == null ? 400 : SUCESS_SUMBIT);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    private static final String TAG = "MakeBigMoneyAddActivity";
    TextView dateTv;
    EditText priceEt;
    Spinner spinner;
    EditText titleEt;
    EditText contentEt;
    Button sumbitBt;

    OkHttpClient okHttpClient;
    Gson gson;
    String token;
    String money = "";
    /**
     * Stays empty until the date dialog returns a value, which is what sumbit's first check tests.
     */
    String date = "";
    String category = "";
    String title = "";
    String detail = "";

    AllPublicClass allPublicClass;
    AllPublicClassAdapter allPublicClassAdapter;
    List<AllPublicClass> allPublicClasses;
    Status status;

    /**
     * Message codes from the HTTP callbacks; 400 covers network, parse and empty-response
     * failures.
     */
    static final int SUCESS_ALL_CALSS = 4;
    static final int SUCESS_SUMBIT = 5;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_ALL_CALSS:
                    SuccinctProgress.dismiss();
                    addSpData();
                    break;
                case SUCESS_SUMBIT:
                    SuccinctProgress.dismiss();
                    // The server signals success with result "1"; any other value shows a failure
                    // toast and leaves the form open so it can be submitted again.
                    if ("1".equals(status.getResult())) {
                        mToast("发布成功，待审核，请在我的项目中查看");
                        finish();
                    } else {
                        mToast("发布失败");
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
}
