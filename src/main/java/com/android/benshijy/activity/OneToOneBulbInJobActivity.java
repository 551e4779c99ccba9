/*
 * Job-intention form. On create it loads the user's saved intention from the jobIntension endpoint
 * and fills two spinners, two text fields and two picker labels from it. On save it posts every
 * field back to saveOrUpJobIntension. The current values live in six string fields (edu, salary,
 * job, jobName, jobGpsResult, jobInfoResult). The spinner listeners, the location and job-info
 * picker results, the server load and the save click write them, and getRequest reads them.
 * Network callbacks only parse and signal the Handler, which updates the UI on the main thread.
 * onCreate's order matters: init creates views and client, initSpData gives the spinners adapters,
 * and listeners attach before postCheckJob starts the load.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.OneToOneJob;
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
 * 求职意向界面
 */

public class OneToOneBulbInJobActivity extends BaseActivity {
    Spinner eduSp, salarySp;
    EditText jobEt, jobNameEt;
    TextView gpsTv, jobInfoTv;
    Intent intent;
    /**
     * Handler code for a parsed save response; 400 marks any network or parsing failure.
     */
    final static int SUCESS_CLASS = 1;
    /**
     * Handler code for a finished load, parsed or not.
     */
    final static int SUCESS_CHECK_CLASS = 2;
    /**
     * Parsed save response, written on the OkHttp thread and read in the Handler.
     */
    Status status;
    OkHttpClient okHttpClient;
    Gson gson;
    /**
     * Parsed load response, read only by changeUI on the main thread.
     */
    OneToOneJob oneToOneJob;
    String token;
    /**
     * Start empty, so a field the user never sets is sent as an empty string.
     */
    String jobInfoResult = "", jobGpsResult = "";
    String edu = "", salary = "", job = "", jobName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_one_to_one_bulb_in_job);
        setTitle("求职意向", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        setSaveText("保存");
        init();
        initSpData();
        initListerner();
        postCheckJob();
    }

    private void init() {
        eduSp = (Spinner) findViewById(R.id.one_to_one_bulb_in_job_avtivity_edusp);
        jobEt = (EditText) findViewById(R.id.one_to_one_bulb_in_job_avtivity_job_et);
        jobNameEt = (EditText) findViewById(R.id.one_to_one_bulb_in_job_avtivity_jobname_et);
        salarySp = (Spinner) findViewById(R.id.one_to_one_bulb_in_job_avtivity_salarysp);
        gpsTv = (TextView) findViewById(R.id.one_to_one_bulb_in_job_avtivity_gps_tv);
        jobInfoTv = (TextView) findViewById(R.id.one_to_one_bulb_in_job_avtivity_jobinfo_tv);
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS) //设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入的超时时间
                .readTimeout(30, TimeUnit.SECONDS)//设置读取数据的超时时间
                .build();
        gson = new Gson();
        token = MyApplication.getToken();
    }

    //用服务器返回的求职意向刷新界面
    private void changeUI() {
        // Null when the load body parsed to nothing, and then the form keeps its defaults.
        if (oneToOneJob != null) {
            // Null server values become "" for the fields sent as-is on save; job and jobName are
            // copied raw, but the save click reads them again from the text fields anyway.
            edu = oneToOneJob.getEducation() == null ? "" : oneToOneJob.getEducation();
            job = oneToOneJob.getMajor();
            jobName = oneToOneJob.getProfessionalTitle();
            jobGpsResult = oneToOneJob.getAddress() == null ? "" : oneToOneJob.getAddress();
            jobInfoResult = oneToOneJob.getFunctionCatName() == null ? "" : oneToOneJob.getFunctionCatName();
            salary = oneToOneJob.getSalaryTotal() == null ? "" : oneToOneJob.getSalaryTotal();
            // Moves the spinner only on an exact match, e.g. "本科" selects index 3; an unmatched
            // value leaves the spinner where it was while edu still holds the server string.
            if (!"".equals(oneToOneJob.getEducation())) {
                for (int i = 0; i < eduList.length; i++) {
                    if (eduList[i].equals(oneToOneJob.getEducation())) {
                        initSp(eduList, eduSp, i);
                        break;
                    }
                }
            }
            if (!"".equals(oneToOneJob.getMajor())) {
                jobEt.setText(oneToOneJob.getMajor());
            }
            if (!"".equals(oneToOneJob.getProfessionalTitle())) {
                jobNameEt.setText(oneToOneJob.getProfessionalTitle());
            }
            if (!"".equals(oneToOneJob.getAddress())) {
                gpsTv.setText(oneToOneJob.getAddress());
            }
            if (!"".equals(oneToOneJob.getFunctionCatName())) {
                jobInfoTv.setText(oneToOneJob.getFunctionCatName());
            }
            // Same matching as education, e.g. "4000-6000" selects index 3 of salaryList.
            if (!"".equals(oneToOneJob.getSalaryTotal())) {
                for (int i = 0; i < salaryList.length; i++) {
                    if (salaryList[i].equals(oneToOneJob.getSalaryTotal())) {
                        initSp(salaryList, salarySp, i);
                        break;
                    }
                }
            }
        }

    }

    private void initListerner() {
        // The position indexes straight into eduList, so the placeholder 请选择 at index 0 is stored
        // in edu like any other choice.
        eduSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                edu = eduList[i];
                Log.e("onItemSelected: ", edu);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same as education, with salaryList.
        salarySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                salary = salaryList[i];
                Log.e("onItemSelected: ", salary);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Request code 1 returns the chosen location to onActivityResult.
        gpsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(OneToOneBulbInJobActivity.this, OneToOneBulbInJobGPSActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        // Request code 2 returns the chosen job category to onActivityResult.
        jobInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(OneToOneBulbInJobActivity.this, OneToOneBulbInJobInfoActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        setSaveOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text fields are read only at save time, while the spinners and pickers
                // update their fields as soon as they change.
                job = jobEt.getText().toString();
                jobName = jobNameEt.getText().toString();
                postClassData();
            }
        });
    }

    /**
     * Array order must match the spinner positions, since the listeners and changeUI use positions
     * as indexes into these arrays.
     */
    final String[] eduList = {"请选择", "高中(职高/中专)或以下", "大专", "本科", "研究生", "博士"};
    final String[] salaryList = {"请选择", "面议", "2000-4000", "4000-6000", "6000-8000", "8000-10000", "10000以上"};

    private void initSpData() {
        initSp(eduList, eduSp, 0);
        initSp(salaryList, salarySp, 0);
    }


    /**
     * Installs a new adapter on each call, so changeUI replaces the spinner's adapter rather than
     * only moving its selection.
     */
    public void initSp(String[] strings, Spinner spinner, int position) {
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, strings);
        spinner.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();
        //默认选项
        spinner.setSelection(position, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Both pickers return their choice as a String under the "result" extra; a
                    // cancelled picker leaves the previous value.
                    jobGpsResult = (String) data.getSerializableExtra("result");
                    gpsTv.setText(jobGpsResult);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    jobInfoResult = (String) data.getSerializableExtra("result");
                    jobInfoTv.setText(jobInfoResult);
                }
                break;
        }
    }

    //POST 提交求职意向
    private void postClassData() {
        // Dismissed in the Handler for every outcome, success or failure.
        SuccinctProgress.showSuccinctProgress(OneToOneBulbInJobActivity.this, "提交数据中···",
                0, false, true);
        okHttpClient.newCall(getRequest("/Protocal/saveOrUpJobIntension")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Reading the body inside the try sends an IOException while reading to the
                    // 400 branch as well.
                    String result = response.body().string();
                    Log.e("onResponse: ", result);
                    status = gson.fromJson(result, Status.class);
                    // An empty body parses to null and is reported as 400, so the Handler's
                    // success branch always has a status.
                    handler.sendEmptyMessage(status == null ? 400 : SUCESS_CLASS);
                } catch (Exception E) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Sends all six current values plus the token; the path given is appended to the mapi_v2 base.
     */
    private Request getRequest(String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("education", edu)
                .add("major", job)
                .add("professionalTitle", jobName)
                .add("address", jobGpsResult)
                .add("functionCatName", jobInfoResult)
                .add("salaryTotal", salary)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.app-server.example/benshi-app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }

    /**
     * Runs once from onCreate to prefill the form with what the server already holds.
     */
    private void postCheckJob() {
        SuccinctProgress.showSuccinctProgress(OneToOneBulbInJobActivity.this, "请求数据中···",
                0, false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.app-server.example/benshi-app/mapi_v2/Protocal/jobIntension")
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
                    Log.e(TAG, "onResponse: " + result);
                    oneToOneJob = gson.fromJson(result, OneToOneJob.class);
                    // Sent even when parsing yields null; changeUI's null check then leaves the
                    // form unchanged.
                    handler.sendEmptyMessage(SUCESS_CHECK_CLASS);
                } catch (Exception E) {
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }

    /**
     * Bound to the main thread, where the activity is created, so its branches can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    // Closes the screen only on a successful save, so a failed save can be
                    // retried.
                    if (status.isSuccess()) {
                        mToast("提交成功");
                        finish();
                    } else {
                        mToast("提交失败,服务器异常");
                    }
                    break;
                case SUCESS_CHECK_CLASS:
                    SuccinctProgress.dismiss();
                    changeUI();
                    break;
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private static final String TAG = "OneToOneBulbInJobActivi";
}
