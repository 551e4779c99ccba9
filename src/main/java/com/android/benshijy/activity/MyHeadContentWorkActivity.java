/*
 * Edits one work-experience entry: the screen collects a company, an industry category, a job
 * name, a start and end year-month and a description, then posts them either as a new entry or as
 * an update. initData picks the mode. Intent extras fill the form and supply an id, so saving
 * updates; without extras the blank form is snapshotted and saving adds. The save button compares
 * the form with that snapshot, checks the date order and routes through addUpdateRec to one of two
 * OkHttp requests. Their background callbacks store the parsed Status in a shared field and post a
 * code to the Handler, which reports the outcome and closes the screen on success.
 */
package com.android.benshijy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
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

public class MyHeadContentWorkActivity extends BaseActivity {

    private EditText companyEt,jobNameEt,detailEt;
    private TextView textCount;
    private Spinner positionSp;
    private SelfYearMonthPicker fromTimePicker, toTimePicker;
    private Button saveBtn;

    /**
     * Snapshot of the values last loaded or saved; the save button submits nothing while the form
     * still equals them. id stays null in add mode, and that alone chooses adding over updating.
     */
    private String id, company, position, jobName, fromTime, toTime, detail;

    OkHttpClient okHttpClient;
    Gson gson;
    String token;
    /**
     * Written by the network callback thread just before it posts a message; read in
     * handleMessage.
     */
    Status status;
    /**
     * Message codes for the Handler; code 400 covers every failure path of both requests.
     */
    static final int SUCESS_WORK_CLASS = 1;
    static final int SUCESS_UPDATA_WORK_CLASS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_head_content_work);
        setTitle("工作经历", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        // initView must run first, because initData writes into the views and reads the spinner
        // that initView creates.
        initView();
        initData();
    }

    private void initView() {
        companyEt = (EditText) findViewById(R.id.psw_company_et);
        initJobPosition();
        jobNameEt = (EditText) findViewById(R.id.psw_workcontent_et);
        fromTimePicker = (SelfYearMonthPicker) findViewById(R.id.psw_datespan_start);
        toTimePicker = (SelfYearMonthPicker) findViewById(R.id.psw_datespan_end);
        detailEt = (EditText) findViewById(R.id.psw_workdetail_tv);
        // Connect and write time out after 10 seconds, read after 30; any timeout reaches
        // onFailure and so the 400 message.
        okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).
                writeTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
        gson = new Gson();
        // Read once when the screen is built and sent as a form field with each request.
        token = MyApplication.getToken();
        // 用户输入完毕，显示字数
        detailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Counts the characters of the whole description after every change, including the
                // setText call in initData.
                long length = detailEt.getText().toString().length();
                textCount.setText(length + "");
            }
        });
        // textCount is looked up after the watcher is registered; this works because the first
        // text change comes from initData, which runs only after initView returns.
        textCount = (TextView) findViewById(R.id.psw_tv_textCount);
        saveBtn = (Button) findViewById(R.id.psw_confirm_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String company_ = companyEt.getText().toString();
                String position_ = positionSp.getSelectedItem().toString();
                String jobName_ = jobNameEt.getText().toString();
                String fromTime_ = fromTimePicker.getDate();
                String toTime_ = toTimePicker.getDate();
                String detail_ = detailEt.getText().toString();
                // equals is called on the form values, so a null snapshot field (for example a
                // missing extra) counts as changed and allows submission.
                if (company_.equals(company) && position_.equals(position)
                        && jobName_.equals(jobName) && fromTime_.equals(fromTime)
                        && toTime_.equals(toTime) && detail_.equals(detail))
                {
                    // 内容未修改，不提交
                } else {
                    // 需要先判断时间是否合理(起始年份小于终止时间(都是不能相等要到月),否则提示重新选择)
                    // 再判断是添加记录还是更新记录请求
                    if (fromTimePicker.getYear() > toTimePicker.getYear() ||
                            (fromTimePicker.getYear() == toTimePicker.getYear()
                            && fromTimePicker.getMonth() >= toTimePicker.getMonth())) {
                        // Reached when the range is empty or reversed: the same year with start
                        // and end month both 5 is rejected, while start month 12 with end month 1
                        // of the next year passes because the year test decides first.
                        mToast("开始时间不能大于或等于结束时间");
                    } else {
                        // Argument order matters: both request builders read company, category,
                        // job name, from, to and description by index 0 to 5.
                        addUpdateRec(company_, position_, jobName_, fromTime_, toTime_, detail_);
                    }
                }
            }
        });
    }
    //拿到intent的数据，如果有则更新数据，否则添加数据
    private void initData() {
        Intent intent = getIntent();
        // No extras means add mode; any extras bundle means edit mode, even if some keys are
        // absent.
        if (intent.getExtras()!=null){
            id = intent.getExtras().getString("id");
            company = intent.getExtras().getString("companyName");
            position = intent.getExtras().getString("position");
            jobName = intent.getExtras().getString("jobName");
            fromTime = intent.getExtras().getString("fromTime");
            toTime = intent.getExtras().getString("toTime");
            detail = intent.getExtras().getString("detail");

            // 设置view数据
            companyEt.setText(company);
            // Selects the spinner entry whose text equals the stored category.
            matchSp(position);
            jobNameEt.setText(jobName);
            fromTimePicker.setDate(fromTime);
            toTimePicker.setDate(toTime);
            detailEt.setText(detail);
        } else {
            // Snapshots the untouched form, so pressing save before typing anything posts nothing.
            savePageData();
        }
        Log.e("Debug", id + "," + company + "," + position
                + "," + jobName + "," + fromTime + "," + toTime + "," + detail);
    }
    /**
     * Copies the current view contents into the snapshot fields; used at add-mode start and again
     * after a successful save.
     */
    private void savePageData() {
        company = companyEt.getText().toString();
        position = positionSp.getSelectedItem().toString();
        jobName = jobNameEt.getText().toString();
        fromTime = fromTimePicker.getDate();
        toTime = toTimePicker.getDate();
        detail = detailEt.getText().toString();
    }
    private void matchSp(String position) {
        // Scans every adapter item and selects each match, so the last matching index wins; with
        // no match the spinner keeps its current selection.
        for (int i = 0; i < positionSp.getAdapter().getCount(); i++) {
            if (position.equals(positionSp.getItemAtPosition(i).toString())) {
                positionSp.setSelection(i);
            }
        }
    }
    // 添加记录或更新
    private void addUpdateRec(String... arg) {
        // A null id comes only from add mode, since initData sets it only from extras.
        if (id == null) {
            addWorkHttp(arg);
        } else {
            updataWorkHttp(arg);
        }
    }
    //初始化工作职位的下拉按钮列表
    private void initJobPosition() {
        positionSp = (Spinner) findViewById(R.id.psw_position_sp);
        // These strings are both the values sent as jobCategory and the texts matchSp compares
        // against, so editing one changes what is posted and which stored entries still match.
        String[] arr = {"计算机软件", "计算机硬件", "计算机服务(系统、数据服务、维修)", "通信/电信/网络设备",
                "通信/电信运营、增值服务", "互联网/电子商务", "网络游戏", "电子技术/半导体/集成电路",
                "仪器仪表/工业自动化", "会计/审计", "金融/投资/证券", "银行", "保险",
                "信托/担保/拍卖/典当", "贸易/进出口", "批发/零售", "快速消费品(食品、饮料、化妆品)",
                "服装/纺织/皮革", "家具/家电/玩具/礼品", "奢侈品/收藏品/工艺品/珠宝", "办公用品及设备",
                "机械/设备/重工", "汽车及零配件", "制药/生物工程", "医疗/护理/卫生", "医疗设备/器械",
                "广告", "公关/市场推广/会展", "影视/媒体/艺术/文化传播", "文字媒体/出版",
                "印刷/包装/造纸", "房地产", "建筑/建材/工程", "家居/室内设计/装潢",
                "物业管理/商业中心", "中介服务", "租赁服务", "专业服务(咨询、人力资源、财会)",
                "外包服务", "检测/认证", "法律", "教育/培训/院校", "学术/科研", "餐饮业",
                "酒店/旅游", "娱乐/休闲/体育", "美容/保健", "生活服务", "交通/运输/物流",
                "航天/航空", "石油/化工/矿产/地质", "采矿业/冶炼", "电气/电力/水利",
                "新能源", "原材料和加工", "政府/公共事业", "非盈利机构", "环保", "农/林/牧/渔",
                "多元化业务集团公司"};
        // Each spinner row uses the custom item layout instead of a platform layout.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                this, R.layout.person_setting_vo_spitem, arr);
        positionSp.setAdapter(arrayAdapter);
    }

    // 处理提交结果
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SUCESS_WORK_CLASS:
                    SuccinctProgress.dismiss();
                    // status was filled by the callback that posted this message.
                    if (status.isSuccess()) {
                        mToast("新增成功");
                        setResult(RESULT_OK);
                        // Refreshes the snapshot to the submitted values before the Activity
                        // closes with RESULT_OK.
                        savePageData();
                        MyHeadContentWorkActivity.this.finish();
                    } else {
                        mToast("新增失败");
                    }
                    break;
                case SUCESS_UPDATA_WORK_CLASS:
                    SuccinctProgress.dismiss();
                    if (status.isSuccess()) {
                        mToast("修改成功");
                        setResult(RESULT_OK);
                        savePageData();
                        MyHeadContentWorkActivity.this.finish();
                    } else {
                        mToast("修改失败");
                    }
                    break;
                // Sent for a network failure, a null parse result or a parse exception from either
                // request.
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private void addWorkHttp(String... arg) {
        // Each handler case dismisses this dialog once the request settles.
        SuccinctProgress.showSuccinctProgress(this,"提交数据中···", 0,
                false, true);
        // Field names are what the server receives; category goes out as jobCategory and the dates
        // as the pickers' getDate strings.
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("companyName", arg[0])
                .add("jobCategory", arg[1])
                .add("jobName", arg[2])
                .add("jobTimeFrom", arg[3])
                .add("jobTimeTo", arg[4])
                .add("jobDescription", arg[5])
                .build();
        Request request = new Request.Builder().url(" https://www.service.example/app/mapi_v2/Job/saveMyJobExperience")
                .post(requestBody).build();
        // enqueue returns at once and runs the call on an OkHttp worker thread; results reach the
        // UI only through the handler.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read whatever the HTTP status; a body that is not Status JSON throws
                // in fromJson and ends in code 400.
                String result = response.body().string();
                Log.e("onResponse: ", result);
                try {
                    status = gson.fromJson(result, Status.class);
                    // fromJson returns null for an empty body, which is also mapped to 400.
                    handler.sendEmptyMessage(status == null ? 400 : SUCESS_WORK_CLASS);
                }catch (Exception e){
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }
    /**
     * Same form as addWorkHttp plus jobExperienceId, the id taken from the Intent, so the server
     * knows which entry to change.
     */
    private void updataWorkHttp(String... arg) {
        SuccinctProgress.showSuccinctProgress(this,"提交数据中···", 0,
                false, true);
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("companyName", arg[0])
                .add("jobCategory", arg[1])
                .add("jobName", arg[2])
                .add("jobTimeFrom", arg[3])
                .add("jobTimeTo", arg[4])
                .add("jobDescription", arg[5])
                .add("jobExperienceId", id)
                .build();
        Request request = new Request.Builder().url(" https://www.service.example/app/mapi_v2/Job/updateMyJobExperience")
                .post(requestBody).build();
        // Same callback pattern as the add request, but success posts the update code so the
        // handler shows the update messages.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("onResponse: ", result);
                try {
                    status = gson.fromJson(result, Status.class);
                    handler.sendEmptyMessage(status == null ? 400 : SUCESS_UPDATA_WORK_CLASS);
                }catch (Exception e){
                    handler.sendEmptyMessage(400);
                }
            }
        });
    }
}
