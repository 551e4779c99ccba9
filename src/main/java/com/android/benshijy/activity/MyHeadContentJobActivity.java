/*
 * Lets the user fill in or edit a job intention (work type, address, industry, job, salary, major,
 * education, title) and posts it to the server. onCreate builds the views, then initData either
 * fills them from Intent extras or records the blank page; the eight string fields filled either
 * way are the baseline the save button compares against. Address, job and salary are picked in
 * child activities and come back through onActivityResult. On a changed save, addUpdateRec chooses
 * an add or an update request by whether an id arrived. The OkHttp callback stores the parsed
 * Status in a shared field and posts a code to the Handler, which closes the page with RESULT_OK
 * on success.
 */
package com.android.benshijy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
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
 * 求职意向填写页面。
 */

public class MyHeadContentJobActivity extends BaseActivity {

    private RelativeLayout characterR,vocationR, zuigaoxueliR, zhuanyeR, zhichengR;
    private CheckBox fullTimeCb, partTimeCb;

    private Button jobBtn, saveBtn,addressBtn;
    private Button  salaryEt;
    private Spinner degreeSp, vocationSp;
    private EditText zhuanyeEt, zhichengEt;

    /**
     * Read once in initView and sent as the token form field with every add or update request.
     */
    String token;
    /**
     * Record id from the extras; null selects the add request, otherwise the update request sends
     * it as jobPurposeId.
     */
    private String id;
    private String fromWhere;
    /**
     * These eight fields are the baseline for the save comparison, set either from the extras or
     * by getPageData.
     */
    private String character;    // 工作性质
    private String address;      // 地址
    private String vocation;     // 行业
    private String job;          // 职业
    private String salary;       // 薪资
    private String zuigaoxueli; // 最高学历
    private String zhiyezhicheng;  // 职业职称
    private String suoxuezhuanye;  // 所学专业

    OkHttpClient okHttpClient;
    Gson gson;
    Status status;
    Intent intent;
    /**
     * Request codes for startActivityForResult, matched against requestCode in onActivityResult.
     */
    private static final int CITYNAME = 1;//返回城市名字
    private static final int SALARY = 2; // 返回薪资
    private static final int JOB = 3; // 返回职业

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_head_content_job);

        setTitle("求职意向", Color.WHITE);

        setBackArrow(R.mipmap.write_fanhui);

        // initView must run first because initData writes into the views and getPageData reads the
        // spinners, which both need their adapters set.
        initView();
        //读取传入数据
        initData();

    }

    /**
     * 初始化布局
     */
    private void initView() {
        characterR = (RelativeLayout) findViewById(R.id.psa_workattr);
        vocationR = (RelativeLayout) findViewById(R.id.psa_workvocation);
        zuigaoxueliR = (RelativeLayout) findViewById(R.id.psa_zuigaoxueli);
        zhuanyeR = (RelativeLayout) findViewById(R.id.psa_zhuanye);
        zhichengR = (RelativeLayout) findViewById(R.id.psa_zhicheng);


        degreeSp = (Spinner) findViewById(R.id.psa_zuigaoxueli_sp);
        // degreeSp has to be assigned just above, since initDegreeSp sets its adapter directly.
        initDegreeSp();

        zhuanyeEt = (EditText) findViewById(R.id.psa_zhuanye_et);

        zhichengEt = (EditText) findViewById(R.id.psa_zhicheng_et);


        fullTimeCb = (CheckBox) findViewById(R.id.psa_workcharacter_cb1);
        partTimeCb = (CheckBox) findViewById(R.id.psa_workcharacter_cb2);

        addressBtn = (Button) findViewById(R.id.psa_workaddr_et);


        //实例化
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // One Gson and one client serve both the add and the update callbacks.
        gson = new Gson();
        token = MyApplication.getToken();



        // Opens the location picker; the chosen place comes back under the "result" extra with the
        // CITYNAME code.
        addressBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(MyHeadContentJobActivity.this,OneToOneBulbInJobGPSActivity.class);
                startActivityForResult(intent,CITYNAME);
            }
        });

        // Must run before save or getPageData, which both call getSelectedItem on vocationSp.
        initVocationSp();

        jobBtn = (Button) findViewById(R.id.psa_workjob_et);

        // The job picker also returns its value under "result", handled under the JOB code.
        jobBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(MyHeadContentJobActivity.this,OneToOneBulbInJobInfoActivity.class);
                startActivityForResult(intent,JOB);
            }
        });

        salaryEt = (Button) findViewById(R.id.psa_salary_et);

        // The salary picker returns its value under the "salary" extra with the SALARY code.
        salaryEt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(MyHeadContentJobActivity.this,SalarySelectActivity.class);
                startActivityForResult(intent,SALARY);
            }
        });

        saveBtn = (Button) findViewById(R.id.psa_confirm_btn);
        saveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击保存时先获取页面上的内容进行重复性对比，有改变才回传服务器。
                String character = "";

                if (fullTimeCb.isChecked()) {
                    // Both boxes together produce "全职,兼职" with full time first, matching the
                    // baseline format from getPageData.
                    character += "全职"+(partTimeCb.isChecked() ? ",兼职" : "");
                }else {
                    // With only part time checked this gives "兼职"; with neither box checked it
                    // stays "", matching the empty baseline of a fresh page.
                    character +=partTimeCb.isChecked() ? "兼职" :"";
                }
                // Every value is taken from what the views show, and the spinner values are the
                // exact adapter strings, so they compare directly with strings passed in the
                // extras.
                String address = addressBtn.getText().toString();
                String vocation = vocationSp.getSelectedItem().toString();
                String job = jobBtn.getText().toString();
                String salary = salaryEt.getText().toString();

                String zhuanye = zhuanyeEt.getText().toString();
                String xueli = degreeSp.getSelectedItem().toString();
                String zhicheng = zhichengEt.getText().toString();

                // Only a change in at least one field triggers a request, so pressing save with
                // nothing changed does nothing and leaves the page open.
                if (!character.equals(MyHeadContentJobActivity.this.character) ||
                        !address.equals(MyHeadContentJobActivity.this.address) ||
                        !vocation.equals(MyHeadContentJobActivity.this.vocation) ||
                        !job.equals(MyHeadContentJobActivity.this.job) ||
                        !salary.equals(MyHeadContentJobActivity.this.salary) ||
                        !zhuanye.equals(MyHeadContentJobActivity.this.suoxuezhuanye)  ||
                        !xueli.equals(MyHeadContentJobActivity.this.zuigaoxueli) ||
                        !zhicheng.equals(MyHeadContentJobActivity.this.zhiyezhicheng)) {

                    // Argument order is fixed: addJobHttp and updataJobHttp read the values by
                    // index 0 to 7 in this sequence.
                    addUpdateRec(character,address,vocation,job,salary,zhuanye,xueli,zhicheng);
                }
            }
        });

    }

    /**
     * 读取数据
     */
    private void initData() {
        Intent intent = getIntent();
        // With extras present, the baseline is the passed strings, not what the views end up
        // showing; a degree not found among the five entries leaves the spinner on its first item
        // while zuigaoxueli keeps the passed text.
        if (intent.getExtras() != null) {
            id = intent.getExtras().getString("id");
            character = intent.getExtras().getString("character");
            address = intent.getExtras().getString("address");
            vocation = intent.getExtras().getString("vocation");
            job = intent.getExtras().getString("job");
            salary = intent.getExtras().getString("salary");
            suoxuezhuanye = intent.getExtras().getString("major");
            zuigaoxueli = intent.getExtras().getString("degree");
            zhiyezhicheng = intent.getExtras().getString("title");
            zhuanyeEt.setText(suoxuezhuanye);
            degreeMatch(zuigaoxueli);
            zhichengEt.setText(zhiyezhicheng);
            characterCheck(character);
            addressBtn.setText(address);
            vocationMatch(vocation);
            jobBtn.setText(job);
            salaryEt.setText(salary);

        } else {
            //记录页面当前数据
            getPageData();
        }

    }

    /**
     * The values array is forwarded unchanged; only the id decides which request is built.
     */
    private void addUpdateRec(String ...data) {

        if (id == null) {
            addJobHttp(data);

        }else {
            updataJobHttp(data);
        }
    }

    /**
     * 记录页面当前数据，用于保存时判断是否有改动
     */
    private void getPageData() {
        // Same format as the save handler, so full time plus part time records "全职,兼职" and neither
        // records "".
        character = fullTimeCb.isChecked() ?"全职"+(partTimeCb.isChecked() ? ",兼职" : ""):""+(partTimeCb.isChecked() ? "兼职" :"");
        address = addressBtn.getText().toString();
        vocation = vocationSp.getSelectedItem().toString();
        job = jobBtn.getText().toString();
        salary = salaryEt.getText().toString();
        zuigaoxueli = degreeSp.getSelectedItem().toString();
        zhiyezhicheng = zhichengEt.getText().toString();
        suoxuezhuanye = zhuanyeEt.getText().toString();

    }

    /**
     * 工作性质复选框初始化
     * @param character 从上个页面传来、要显示在页面的内容
     */
    private void characterCheck(String character) {

        // Splits on commas, so "全职,兼职" checks both boxes; unknown pieces are ignored and no box is
        // ever unchecked here.
        for(String param:character.split(",")){
            if ("全职".equals(param))
                fullTimeCb.setChecked(true);
            if ("兼职".equals(param))
                partTimeCb.setChecked(true);
        }
    }


    private void vocationMatch(String vocation) {
        // Exact string match over every item; when several match, the last one stays selected, and
        // no match keeps the current selection.
        for (int i = 0; i < vocationSp.getAdapter().getCount(); i++) {
            if (vocation.equals( vocationSp.getItemAtPosition(i).toString())) {
                vocationSp.setSelection(i);

            }
        }
    }

    private void initVocationSp() {

        vocationSp = (Spinner) findViewById(R.id.psa_workvocation_sp);

        //定义要在Spinner中显示"列表项"的数组
        String[] arr = {"计算机软件", "计算机硬件",
                "计算机服务(系统、数据服务、维修)", "通信/电信/网络设备",
                "通信/电信运营、增值服务", "互联网/电子商务",
                "网络游戏", "电子技术/半导体/集成电路", "仪器仪表/工业自动化",
                "会计/审计", "金融/投资/证券", "银行", "保险", "信托/担保/拍卖/典当",
                "贸易/进出口", "批发/零售", "快速消费品(食品、饮料、化妆品)", "服装/纺织/皮革",
                "家具/家电/玩具/礼品", "奢侈品/收藏品/工艺品/珠宝", "办公用品及设备",
                "机械/设备/重工", "汽车及零配件", "制药/生物工程", "医疗/护理/卫生", "医疗设备/器械",
                "广告", "公关/市场推广/会展", "影视/媒体/艺术/文化传播", "文字媒体/出版",
                "印刷/包装/造纸", "房地产", "建筑/建材/工程", "家居/室内设计/装潢",
                "物业管理/商业中心", "中介服务", "租赁服务", "专业服务(咨询、人力资源、财会)", "外包服务",
                "检测/认证", "法律", "教育/培训/院校", "学术/科研", "餐饮业", "酒店/旅游", "娱乐/休闲/体育",
                "美容/保健", "生活服务", "交通/运输/物流", "航天/航空", "石油/化工/矿产/地质", "采矿业/冶炼",
                "电气/电力/水利", "新能源", "原材料和加工", "政府/公共事业", "非盈利机构", "环保",
                "农/林/牧/渔", "多元化业务集团公司" };
        // Each row uses person_setting_vo_spitem, and the chosen string is what gets sent as
        // jobEmploy.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                this, R.layout.person_setting_vo_spitem, arr);

        vocationSp.setAdapter(arrayAdapter);
    }

    /*
    * 点击跳转后响应结果并更改按钮文字
    * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled picker leaves both the button text and the stored
        // field as they were.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case CITYNAME:
                        // Writing the field as well as the button keeps the stored address in step
                        // with what the page displays.
                        address = data.getStringExtra("result");
                        addressBtn.setText(address);
                        break;
                    case SALARY:
                        salary = data.getStringExtra("salary");
                        salaryEt.setText(salary);
                        break;
                    case JOB:
                        // The job result is read through getExtras, while the other two use
                        // getStringExtra.
                        job = data.getExtras().getString("result");
                        jobBtn.setText(job);
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void initDegreeSp() {

        // Five fixed levels; the first entry is what a fresh page shows and what getPageData
        // records.
        String[] Degree = {"高中（职高/中专）或以下", "大专", "本科", "研究生", "博士"};
        ArrayAdapter<String> arrayDegree = new ArrayAdapter<String>(
                this, R.layout.person_setting_vo_spitem, Degree);

        degreeSp.setAdapter(arrayDegree);


    }



     private void degreeMatch(String degree) {
     //   最高学历  匹配
        for (int i = 0; i < degreeSp.getAdapter().getCount(); i++) {
            // Same matching as vocationMatch: exact text, last match wins, no match leaves the
            // selection alone.
            if (degree.equals( degreeSp.getItemAtPosition(i).toString())) {
                degreeSp.setSelection(i);

            }
        }
    }

    /**
     * Message codes posted by the callbacks; 400 is handled separately for failures.
     */
    static final int SUCESS_JOB_CLASS = 1, SUCESS_UPDATA_JOB_CLASS = 2;
    /**
     * Both HTTP callbacks run off the main thread and only post message codes here, and the views
     * and the progress dialog are touched only on this thread. The parsed result travels in the
     * shared status field, not in the message. Code 400 covers a network failure and a response
     * that could not be parsed or was empty.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_JOB_CLASS:
                    SuccinctProgress.dismiss();
                    // status was written by the callback thread before it posted this message, so
                    // it belongs to the request that just finished.
                    if (status.isSuccess()) {
                        mToast("新增成功");
                        // setResult comes before finish so the calling activity receives
                        // RESULT_OK; getPageData refreshes the baseline to what was saved.
                        setResult(RESULT_OK);
                        getPageData();
                        finish();

                    }else {
                        // On a reported failure the page stays open with the entered data, and the
                        // baseline still holds the old values.
                        mToast("新增失败");
                    }

                    break;
                case SUCESS_UPDATA_JOB_CLASS:
                    SuccinctProgress.dismiss();
                    if (status.isSuccess()) {
                        mToast("修改成功");
                        setResult(RESULT_OK);
                        getPageData();
                        finish();
                    }else {
                        mToast("修改失败");
                    }

                    break;

                case 400:
                    SuccinctProgress.dismiss();
                    // Uses the application context, so the message shows even if the activity is
                    // closing.
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;

            }
            super.handleMessage(msg);
        }
    };





    /**
     * Data comes in the order the save handler passes it: work type, address, industry, job,
     * salary, major, education, title.
     */
    private void addJobHttp(String ...Data) {
        // The progress dialog opens before the request is queued, and every Handler branch
        // dismisses it.
        SuccinctProgress.showSuccinctProgress(this, "提交数据中···", 0, false, true);

        // Field names map to the values by position: 0 work type, 1 address, 2 industry, 3 job, 4
        // salary, 5 major, 6 education, 7 title.
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("jobType", Data[0])
                .add("jobAddress", Data[1])
                .add("jobEmploy", Data[2])
                .add("jobName", Data[3])
                .add("jobEmolument", Data[4])
                .add("majorName", Data[5])
                .add("jobEduDegree", Data[6])
                .add("jobTitle", Data[7])
                .build();
        // Add and update post to the same endpoint; the update request differs only by the extra
        // jobPurposeId field.
        Request request = new Request.Builder().url(" https://www.app.example/app-api/mapi_v2/Job/jobPurpose")
                .post(requestBody)
                .build();

        // enqueue returns at once; the callbacks run later on an OkHttp thread, so they only post
        // codes to the handler.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A connection, timeout or I/O error ends up in the same 400 branch as an
                // unparseable reply.
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read without checking the HTTP status, so any error page goes to
                // gson. Text that is not a Status throws, and an empty body parses to null; both
                // end up as the 400 message.
                String result = response.body().string();
                Log.e("onResponse: ", result);
                try {
                    status = gson.fromJson(result, Status.class);
                    handler.sendEmptyMessage(status == null ? 400 : SUCESS_JOB_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }


            }
        });

    }

    /**
     * Same form as addJobHttp plus the stored id, and its success code leads to the update
     * messages.
     */
    private void updataJobHttp(String ...Data) {
        SuccinctProgress.showSuccinctProgress(this, "提交数据中···", 0, false, true);

        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("jobType", Data[0])
                .add("jobAddress", Data[1])
                .add("jobEmploy", Data[2])
                .add("jobName", Data[3])
                .add("jobEmolument", Data[4])
                .add("majorName", Data[5])
                .add("jobEduDegree", Data[6])
                .add("jobTitle", Data[7])
                .add("jobPurposeId",id)
                .build();
        Request request = new Request.Builder().url(" https://www.app.example/app-api/mapi_v2/Job/jobPurpose")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read before the try, so an exception from reading the body is not caught here
                // and no message is posted.
                String result = response.body().string();
                try {
                    Log.e("onResponse: ", result);
                    status = gson.fromJson(result, Status.class);
                    // A null parse result becomes 400, so the Handler never reads a null status.
                    handler.sendEmptyMessage(status == null ? 400 : SUCESS_UPDATA_JOB_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }
        });

    }

}
