/*
 * Shows one job posting with its company and lets the user apply for it. onCreate binds the views
 * and reads the job from one of three intent extras in init, fills the screen in initUI, and then
 * wires the button to postClassData. postClassData sends jobId and the stored token over OkHttp on
 * a background thread and stores the parsed Status in a field. It then posts a message to the
 * main-thread handler, which dismisses the progress dialog and either returns the list position to
 * the caller and closes, or shows an error toast.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.FocusCompanyJob;
import com.android.benshijy.entity.MyJobAll;
import com.android.benshijy.entity.SearchJob;
import com.android.benshijy.entity.Status;
import com.android.benshijy.view.CircleImageView;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SearchJobContentActivity extends BaseActivity {
    private static final String TAG = "SearchJobContentActivit";
    TextView companyNameTv, companyContentTv, jobSalaryTv, companyPersonTv, jobNameTv, jobContentTv, gpsTv, eduTv, dateTv, boonTv;
    CircleImageView companyPicIv;
    Button sumbitBt;
    OkHttpClient okHttpClient;
    Gson gson;
    String token;
    Intent intent;
    /**
     * initUI checks data, myjobdata and focusCompanyJob in that order and fills the screen from
     * the first non-null one.
     */
    SearchJob.Data data;
    MyJobAll.Data myjobdata;
    FocusCompanyJob focusCompanyJob;
    /**
     * Written on the OkHttp callback thread and read by handler. It starts as an empty Status, and
     * the callback sends SUCESS_CLASS only when the parsed value is non-null.
     */
    Status status;
    /**
     * Index passed in by the caller under "position" (0 if absent) and handed back unchanged after
     * a successful apply, so the caller can tell which row was applied for.
     */
    int position;

    static final int SUCESS_CLASS = 1;
    /**
     * Job id sent as jobInfoId. initUI sets it from data or focusCompanyJob; it stays 0 when the
     * screen shows myjobdata, where the button is disabled.
     */
    int jobId;

    /**
     * Created as a field while the activity is built on the main thread, so its messages run
     * there; the network callbacks use it to reach the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    // On success the activity returns RESULT_OK with the position and closes. A
                    // server-side failure only toasts and closes, so the caller gets the default
                    // RESULT_CANCELED.
                    if (status.isSuccess()) {
                        intent = new Intent();
                        intent.putExtra("position",position);
                        setResult(RESULT_OK,intent);
                        mToast("申请成功");
                        finish();
                    } else {
                        mToast("申请失败");
                        finish();
                    }
                    break;
                // Message 400 covers both network failure and unreadable replies. The screen stays
                // open so the user can press the button again.
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * init must run before initUI, because initUI reads the views and the intent extras that init
     * fills in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_search_job_content);
        setTitle("职位详情", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        init();
        initUI();
        initListener();
    }

    private void initListener() {
        sumbitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postClassData();
            }
        });
    }


    /**
     * Fills the same views from whichever job source is present. The three branches differ in the
     * entity types and in how the apply button is set.
     */
    private void initUI() {
        if (data != null) {
            jobId = data.getJobInfo().getJobInfoId();
            SearchJob.Data.JobInfo.JobCompany jobCompany = data.getJobInfo().getJobCompany();
            jobNameTv.setText(data.getJobInfo().getJobName());
            jobSalaryTv.setText("￥" + data.getJobInfo().getSalaryTotal());
            gpsTv.setText(data.getJobInfo().getJobCityName());
            // Education arrives as a numeric code string. "2" through "8" map to 高中 up to 博士, and
            // anything else, null included, shows 不限; for example "6" shows 本科.
            if ("2".equals(data.getJobInfo().getEducation())) {
                eduTv.setText("高中");
            } else if ("3".equals(data.getJobInfo().getEducation())) {
                eduTv.setText("中技");
            } else if ("4".equals(data.getJobInfo().getEducation())) {
                eduTv.setText("中专");
            } else if ("5".equals(data.getJobInfo().getEducation())) {
                eduTv.setText("大专");
            } else if ("6".equals(data.getJobInfo().getEducation())) {
                eduTv.setText("本科");
            } else if ("7".equals(data.getJobInfo().getEducation())) {
                eduTv.setText("硕士");
            } else if ("8".equals(data.getJobInfo().getEducation())) {
                eduTv.setText("博士");
            } else {
                eduTv.setText("不限");
            }
            // The introduction and the company summary are HTML, so Html.fromHtml renders their
            // tags instead of showing them as raw text.
            jobContentTv.setText(Html.fromHtml(data.getJobInfo().getJobIntroduction()));
            boonTv.setText(data.getJobInfo().getWelfare());
            // Picasso loads the logo URL asynchronously into the round image view.
            Picasso.with(this).load(jobCompany.getLogoBannerImg()).into(companyPicIv);
            companyNameTv.setText(jobCompany.getCompanyName());
            companyPersonTv.setText(jobCompany.getScope());
            companyContentTv.setText(Html.fromHtml(jobCompany.getCompanySummary()));
            // A job apply model of 1 marks a job already applied for, so the button is disabled to
            // block a second request.
            if (data.getJobApplyModel() == 1) {
                sumbitBt.setEnabled(false);
                sumbitBt.setText("已申请");
            }
        } else if (myjobdata != null) {
            //有时候单独显示我的职位
            dateTv.setVisibility(View.VISIBLE);
            // Jobs from the user's own list have already been applied for, so the button is
            // disabled and greyed out and the apply date is shown.
            sumbitBt.setEnabled(false);
            sumbitBt.setText("已申请");
            sumbitBt.setBackgroundColor(Color.parseColor("#aaaaaa"));
            MyJobAll.Data.JobInfo.JobCompany jobCompany = myjobdata.getJobInfo().getJobCompany();

            MyJobAll.Data.JobInfo jobInfo = myjobdata.getJobInfo();
            dateTv.setText(myjobdata.getApplyCreatedTime());

            jobNameTv.setText(jobInfo.getJobName());
            jobSalaryTv.setText("￥" + jobInfo.getSalaryTotal());
            gpsTv.setText(jobInfo.getJobCityName());
            if ("2".equals(jobInfo.getEducation())) {
                eduTv.setText("高中");
            } else if ("3".equals(jobInfo.getEducation())) {
                eduTv.setText("中技");
            } else if ("4".equals(jobInfo.getEducation())) {
                eduTv.setText("中专");
            } else if ("5".equals(jobInfo.getEducation())) {
                eduTv.setText("大专");
            } else if ("6".equals(jobInfo.getEducation())) {
                eduTv.setText("本科");
            } else if ("7".equals(jobInfo.getEducation())) {
                eduTv.setText("硕士");
            } else if ("8".equals(jobInfo.getEducation())) {
                eduTv.setText("博士");
            } else {
                eduTv.setText("不限");
            }
            jobContentTv.setText(Html.fromHtml(jobInfo.getJobIntroduction()));
            boonTv.setText(jobInfo.getWelfare());
            Picasso.with(this).load(jobCompany.getLogoBannerImg()).into(companyPicIv);
            companyNameTv.setText(jobCompany.getCompanyName());
            companyPersonTv.setText(jobCompany.getScope());
            companyContentTv.setText(Html.fromHtml(jobCompany.getCompanySummary()));
        } else {
            // Reached when neither of the other extras is set, so focusCompanyJob must be non-null
            // at this point.
            if (focusCompanyJob.getJobApplyModel() == 1) {
                sumbitBt.setEnabled(false);
                sumbitBt.setText("已申请");
            }
            jobId = focusCompanyJob.getJobInfo().getJobInfoId();
            FocusCompanyJob.JobInfo.JobCompany jobCompany = focusCompanyJob.getJobInfo().getJobCompany();

            jobNameTv.setText(focusCompanyJob.getJobInfo().getJobName());
            jobSalaryTv.setText("￥" + focusCompanyJob.getJobInfo().getSalaryTotal());
            gpsTv.setText(focusCompanyJob.getJobInfo().getJobCityName());
            if ("2".equals(focusCompanyJob.getJobInfo().getEducation())) {
                eduTv.setText("高中");
            } else if ("3".equals(focusCompanyJob.getJobInfo().getEducation())) {
                eduTv.setText("中技");
            } else if ("4".equals(focusCompanyJob.getJobInfo().getEducation())) {
                eduTv.setText("中专");
            } else if ("5".equals(focusCompanyJob.getJobInfo().getEducation())) {
                eduTv.setText("大专");
            } else if ("6".equals(focusCompanyJob.getJobInfo().getEducation())) {
                eduTv.setText("本科");
            } else if ("7".equals(focusCompanyJob.getJobInfo().getEducation())) {
                eduTv.setText("硕士");
            } else if ("8".equals(focusCompanyJob.getJobInfo().getEducation())) {
                eduTv.setText("博士");
            } else {
                eduTv.setText("不限");
            }
            jobContentTv.setText(Html.fromHtml(focusCompanyJob.getJobInfo().getJobIntroduction()));
            boonTv.setText(focusCompanyJob.getJobInfo().getWelfare());
            Picasso.with(this).load(jobCompany.getLogoBannerImg()).into(companyPicIv);
            companyNameTv.setText(jobCompany.getCompanyName());
            companyPersonTv.setText(jobCompany.getScope());
            companyContentTv.setText(Html.fromHtml(jobCompany.getCompanySummary()));
        }

    }

    /**
     * Binds the views, builds the HTTP client and the JSON parser, and reads the token and the job
     * extras from the launching intent.
     */
    private void init() {
        dateTv = (TextView) findViewById(R.id.search_job_content_activity_date_tv);
        jobNameTv = (TextView) findViewById(R.id.search_job_content_activity_job_name_tv);
        jobSalaryTv = (TextView) findViewById(R.id.search_job_content_activity_salary_tv);
        gpsTv = (TextView) findViewById(R.id.search_job_content_activity_gps_tv);
        eduTv = (TextView) findViewById(R.id.search_job_content_activity_edu_tv);
        jobContentTv = (TextView) findViewById(R.id.search_job_content_activity_job_content_tv);
        boonTv = (TextView) findViewById(R.id.search_job_content_activity_boon_tv);

        companyPicIv = (CircleImageView) findViewById(R.id.search_job_content_activity_companypic_iv);

        companyNameTv = (TextView) findViewById(R.id.search_job_content_activity_company_name_tv);
        companyPersonTv = (TextView) findViewById(R.id.search_job_content_activity_company_person_tv);
        companyContentTv = (TextView) findViewById(R.id.search_job_content_activity_company_content_tv);

        sumbitBt = (Button) findViewById(R.id.search_job_content_activity_sumbit_bt);
        // Keeps status non-null before any reply arrives.
        status = new Status();
        okHttpClient = new OkHttpClient.Builder()
                //设置连接超时为10秒
                .connectTimeout(10, TimeUnit.SECONDS)
                //设置写入超时为10秒
                .writeTimeout(10, TimeUnit.SECONDS)
                //设置读取超时为30秒
                .readTimeout(30, TimeUnit.SECONDS)
                //构建OkHttpClient对象
                .build();
        gson = new Gson();
        // The token is read once here and reused for every apply request from this screen.
        token = MyApplication.getToken();
        intent = getIntent();
        data = (SearchJob.Data) intent.getSerializableExtra("data");
        position = intent.getIntExtra("position",0);
        myjobdata = (MyJobAll.Data) intent.getSerializableExtra("myjobdata");
        focusCompanyJob = (FocusCompanyJob) intent.getSerializableExtra("focusCompanyJob");
    }

    /**
     * Shows a progress dialog, then posts the apply request asynchronously; each outcome handled
     * below ends in a handler message that dismisses the dialog.
     */
    private void postClassData() {
        SuccinctProgress.showSuccinctProgress(SearchJobContentActivity.this, "请求数据中···",
                0, false, true);
        okHttpClient.newCall(getRequest(jobId, "/Job/jobApplyDetail")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.e(TAG, "onResponse: " + result);
                    // A reply that is not valid Status JSON throws and ends in message 400. An
                    // empty body parses to null, which also leads to 400.
                    status = gson.fromJson(result, Status.class);
                    handler.sendEmptyMessage(status == null ? 400 : SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }

        });
    }

    /**
     * Builds a form POST carrying jobInfoId and token to the base API address joined with the
     * given path, for example "/Job/jobApplyDetail".
     */
    private Request getRequest(int jobId, String url) {
        RequestBody requestBody = new FormBody.Builder()
                .add("jobInfoId", jobId + "")
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.jobapp.example/mobile-app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }
}
