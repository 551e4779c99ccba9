/*
 * Lets the user add or edit one education entry (school, major, degree, start and end year-month)
 * and submit it to the server. When launch extras are present, they prefill the form and supply an
 * id. The values the form starts with are kept in the school..toTime fields, and the save button
 * sends nothing while the form still matches them. addUpdateRec calls the add endpoint when id is
 * null and the update endpoint otherwise. The OkHttp callback parses the reply into status and
 * posts a code to handler, which shows a toast, re-records the values, returns RESULT_OK and
 * closes the page.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.Status;
import com.android.benshijy.view.SelfYearMonthPicker;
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
 * 修改教育经历页面
 */
public class MyHeadContentEduActivity extends BaseActivity {
    OkHttpClient okHttpClient;
    Gson gson;
    String token;

    // Info
    private String id;
    /**
     * Values last loaded or saved; the click handler compares the form against these to decide
     * whether anything changed.
     */
    private String school;
    private String major;
    private String degree;
    private String fromTime;
    private String toTime;
    // View
    private EditText schoolEt;
    private EditText majorEt;
    private Spinner degreeSp;
    private SelfYearMonthPicker fromTimePicker;
    private SelfYearMonthPicker toTimePicker;
    private Button saveBtn;

    /**
     * Message codes for handler; 400 is posted for network failures, unparseable replies and
     * replies that parse to null.
     */
    static final int SUCESS_EDU_CLASS = 1;
    static final int SUCESS_UPDATA_EDU_CLASS = 2;
    /**
     * Written on the OkHttp callback thread just before the message is posted, then read by
     * handler on the main thread.
     */
    Status status;
    /**
     * Created on the main thread, so handleMessage runs there and can dismiss the progress dialog,
     * show toasts and finish the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_EDU_CLASS:
                    SuccinctProgress.dismiss();
                    if (status.isSuccess()) {
                        mToast("新增成功");
                        // Re-records the form as the saved values so they match what the server
                        // accepted.
                        savePageData();
                        setResult(RESULT_OK);
                        finish();
                    } else
                        mToast("新增失败");
                    break;
                case SUCESS_UPDATA_EDU_CLASS:
                    SuccinctProgress.dismiss();
                    if (status.isSuccess()) {
                        mToast("修改成功");
                        savePageData();
                        setResult(RESULT_OK);
                        finish();
                    } else
                        mToast("修改失败");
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
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        setContentLayout(R.layout.activity_my_head_content_edu);
        setTitle("教育经历", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        initView();
        initData();
    }

    private void initView() {
        schoolEt = (EditText) findViewById(R.id.pse_school_et);
        majorEt = (EditText) findViewById(R.id.pse_major_et);
        initDegreeSp();
        fromTimePicker = (SelfYearMonthPicker) findViewById(R.id.pse_datespan_start);
        toTimePicker = (SelfYearMonthPicker) findViewById(R.id.pse_datespan_end);

        // Allows 10 seconds each to connect and write, and 30 seconds to read.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        token = MyApplication.getToken();
        saveBtn = (Button) findViewById(R.id.pse_confirm_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String school_ = schoolEt.getText().toString();
                String major_ = majorEt.getText().toString();
                // Each spinner item is the label text itself, so that label is what is sent as
                // jobEduDegree.
                String degree_ = degreeSp.getSelectedItem().toString();
                String fromTime_ = fromTimePicker.getDate();
                String toTime_ = toTimePicker.getDate();
                // Does nothing when all five values equal the saved ones, for example when save is
                // pressed on an unedited prefilled entry.
                if (!school_.equals(school) || !major_.equals(major) || !degree_.equals(degree) ||
                        !fromTime_.equals(fromTime) || !toTime_.equals(toTime)) {
                    // The start must be strictly earlier at month precision. 2015-09 to 2015-09 is
                    // rejected, while 2015-09 to 2016-01 passes because 2015 < 2016.
                    if (fromTimePicker.getYear() > toTimePicker.getYear() ||
                            (fromTimePicker.getYear() == toTimePicker.getYear() &&
                                    fromTimePicker.getMonth() >= toTimePicker.getMonth())) {
                        mToast("开始时间不能大于或等于结束时间");
                    } else
                        addUpdateRec(school_, major_, degree_, fromTime_, toTime_);
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // Extras mean an existing entry is being edited; any of the six keys may be absent and
        // then read as null.
        if (intent.getExtras() != null) {
            id = intent.getExtras().getString("id");
            school = intent.getExtras().getString("school");
            major = intent.getExtras().getString("major");
            degree = intent.getExtras().getString("degree");
            fromTime = intent.getExtras().getString("fromTime");
            toTime = intent.getExtras().getString("toTime");

            schoolEt.setText(school);
            majorEt.setText(major);
            degreeMatch(degree);
            fromTimePicker.setDate(fromTime);
            toTimePicker.setDate(toTime);
        } else {
            // For a new entry, the untouched default form becomes the saved values, so saving an
            // empty form sends no request.
            savePageData();
        }
    }

    private void savePageData() {
        school = schoolEt.getText().toString();
        major = majorEt.getText().toString();
        degree = degreeSp.getSelectedItem().toString();
        fromTime = fromTimePicker.getDate();
        toTime = toTimePicker.getDate();
    }

    private void degreeMatch(String degree) {
        // Checks every item, so the last exact text match wins; with no match the spinner keeps
        // its default selection.
        for (int i = 0; i < degreeSp.getAdapter().getCount(); i++) {
            if (degree.equals(degreeSp.getItemAtPosition(i).toString()))
                degreeSp.setSelection(i);
        }
    }


    /**
     * Expects the arguments in the order school, major, degree, fromTime, toTime, which is the
     * order both request builders read by index.
     */
    private void addUpdateRec(String... arg) {
        if (id == null) addEduHttp(arg);
        else updataEduHttp(arg);
    }

    private void initDegreeSp() {
        degreeSp = (Spinner) findViewById(R.id.pse_degree_sp);
        // These five labels are the only degree values the user can select and submit.
        String[] arr = new String[]{"高中（职高/中专）或以下", "大专", "本科", "研究生", "博士"};
        ArrayAdapter<String> arrayAdapter
                = new ArrayAdapter<>(this, R.layout.person_setting_vo_spitem, arr);
        degreeSp.setAdapter(arrayAdapter);
    }

    private void addEduHttp(String... arg) {
        // Every handler branch dismisses this progress dialog, whether the request succeeds or
        // fails.
        SuccinctProgress.showSuccinctProgress(this,
                "提交数据中···",
                0, false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("schoolName", arg[0])
                .add("majorName", arg[1])
                .add("jobEduDegree", arg[2])
                .add("startDate", arg[3])
                .add("endDate", arg[4])
                .build();
        Request request = new Request.Builder().url(" https://www.app-server.example/app/mapi_v2/Job/saveJobEduExperience").post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Connection or timeout failure, reported to the user as a server error.
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The HTTP status code is not examined; only the parsed body decides success or
                // failure.
                final String result = response.body().string();
                Log.e("onResponse: ", result);
                try {
                    status = gson.fromJson(result, Status.class);
                    // Gson returns null for an empty body, which is posted as 400; malformed JSON
                    // throws and lands in the catch, which also posts 400.
                    handler.sendEmptyMessage(status == null ? 400 : SUCESS_EDU_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    private void updataEduHttp(String... arg) {
        SuccinctProgress.showSuccinctProgress(this,
                "提交数据中···",
                0, false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("schoolName", arg[0])
                .add("majorName", arg[1])
                .add("jobEduDegree", arg[2])
                .add("startDate", arg[3])
                .add("endDate", arg[4])
                .add("jobEduExperienceId", id)
                .build();
        Request request = new Request.Builder().url(
                " https://www.app-server.example/app/mapi_v2/Job/updateJobEduExperience")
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
                    Log.e("onResponse: ", result);
                    status = gson.fromJson(result, Status.class);
                    // Same outcome rules as the add callback, with the update message code on
                    // success.
                    handler.sendEmptyMessage(status == null ? 400 : SUCESS_UPDATA_EDU_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

}
