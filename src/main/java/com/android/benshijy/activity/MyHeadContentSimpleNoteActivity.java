/*
 * Shows and edits the signed-in user's resume: a profile header, a work-experience list, an
 * education list, a single job-intention entry, and a button that switches the resume between
 * public and hidden. onCreate starts four asynchronous POST requests, each carrying the stored
 * token. Their OkHttp callbacks run off the main thread, parse JSON with Gson, and post a Message
 * whose what code picks the branch of the shared handler that updates views on the main thread.
 * Add and edit screens are opened for a result with one request code per section, and a RESULT_OK
 * reply re-fetches only that section. Deletions arrive through the long-click callback, go to the
 * server, and remove the row locally only when the returned Status reports success.
 */
package com.android.benshijy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.PersonSettingResumeItemAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.OneToOnePerson;
import com.android.benshijy.entity.PersonSettingEduRecModel;
import com.android.benshijy.entity.PersonSettingWorkAppealModel;
import com.android.benshijy.entity.PersonSettingWorkRecModel;
import com.android.benshijy.entity.Status;
import com.android.benshijy.interfaces.ListViewItemLongClickCallBack;
import com.android.benshijy.view.SelfHeightInScrollListView;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 简历管理 activity
 */
public class MyHeadContentSimpleNoteActivity extends BaseActivity implements ListViewItemLongClickCallBack {

    /**
     * Request codes for startActivityForResult; onActivityResult maps each one back to the section
     * to re-fetch. WorkRecCode 0 and EduRecCode 1 are the same numbers that callDellRecMothed
     * checks as delete types.
     */
    public static final int WorkAplCode = 2;
    public static final int EduRecCode = 1;
    public static final int WorkRecCode = 0;
    private static final String TAG = "MyHeadContentSimpleNote";
    private ImageView headPicIv;
    private TextView nameTv;
    private TextView sexTv;
    private TextView mobileTv;
    private TextView emailTv;
    private SelfHeightInScrollListView workreclv;
    private Button addWorkRecBtn;
    private SelfHeightInScrollListView workappeallv;
    private Button addEduRecBtn;
    private SelfHeightInScrollListView edureclv;
    private Button addWorkAplBtn;
    private Button genResumeBtn;
    /**
     * Resume visibility flag kept as a string. "0" makes the button read 公开简历 and a click send
     * "1"; any other value, including null before user info arrives, makes a click send "0".
     */
    private String secrectType;

    /**
     * Shared by every launcher listener and overwritten on each click, so it only holds the most
     * recently built intent.
     */
    Intent intent;

    /**
     * Backing lists handed to the adapters; the handler clears and refills these same instances
     * instead of replacing them.
     */
    private ArrayList<PersonSettingWorkRecModel> workreclist = new ArrayList<>();
    private ArrayList<PersonSettingWorkAppealModel> workapllist = new ArrayList<>();
    private ArrayList<PersonSettingEduRecModel> edureclist = new ArrayList<>();
    Gson gson;
    /**
     * Written from OkHttp callback threads while parsing. The work and education fields end up
     * holding the last array element, and the job-intention field is read later by workAplLvInit.
     */
    PersonSettingWorkRecModel personSettingWorkRecModel;
    PersonSettingWorkAppealModel personSettingWorkAppealModel;
    PersonSettingEduRecModel personSettingEduRecModel;
    /**
     * Last Status parsed from a delete or visibility response; the handler reads this field, not
     * the message, to decide whether the call succeeded.
     */
    Status status;
    public SharedPreferences sharedPreferences;

    String token;
    OkHttpClient okHttpClient;
    /**
     * Filled by postCheckInfo and read by getUserInfo once SUCESS_CHECK_CLASS is handled.
     */
    OneToOnePerson oneToOnePerson;

    /**
     * Message codes for the handler. Every failure path sends 0x0190 instead, which shows a toast.
     */
    final static int SUCESS_WORK_CLASS = 0x01;
    final static int SUCESS_EDU_CLASS = 0x02;
    final static int SUCESS_JOB_CLASS = 0x03;
    final static int SUCESS_DEL_WORK_CLASS = 0x04;
    final static int SUCESS_DEL_EDU_CLASS = 0x05;
    final static int SUCESS_SIMPLE_NOTE = 0x06;
    final static int SUCESS_CHECK_CLASS = 0x07;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_head_content_simple_note);
        setTitle("个人简历", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);

        // initView must run first because it creates the views, the HTTP client, the Gson instance
        // and the token that the listeners and requests use.
        initView();
        initListeners();
        // The four requests run concurrently and can finish in any order. The progress dialog is
        // dismissed by the first work, education or job success, or by any failure; the user-info
        // success does not dismiss it.
        findWorkHttp();
        findEduHttp();
        findJobHttp();
        postCheckInfo();
    }

    private void initListeners() {
        //添加 工作经历 项
        addWorkRecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MyHeadContentSimpleNoteActivity.this,MyHeadContentWorkActivity.class);
                startActivityForResult(intent,WorkRecCode);
            }
        });

        //编辑工作经历中 特定的 项
        workreclv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row model comes from the adapter at the clicked position. Its fields are
                // sent as extras so the edit screen opens prefilled.
                PersonSettingWorkRecModel wr = (PersonSettingWorkRecModel) parent.getItemAtPosition(position);
                //跳转编辑工作经历界面
                intent = new Intent(MyHeadContentSimpleNoteActivity.this,MyHeadContentWorkActivity.class);
                // The numeric id is turned into a string by concatenating it with an empty string.
                intent.putExtra("id",""+wr.getJobExperienceId());
                intent.putExtra("companyName",wr.getCompanyName());
                intent.putExtra("position",wr.getJobCategory());
                intent.putExtra("jobName",wr.getJobName());
                intent.putExtra("fromTime",wr.getJobTimeFrom());
                intent.putExtra("toTime",wr.getJobTimeTo());
                intent.putExtra("detail",wr.getJobDescription());
                startActivityForResult(intent,WorkRecCode);
            }
        });

        //添加教育 经历
        addEduRecBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MyHeadContentSimpleNoteActivity.this,MyHeadContentEduActivity.class);
                startActivityForResult(intent,EduRecCode);
            }
        });

        //编辑教育经历中 特定的 项
        edureclv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PersonSettingEduRecModel wr = (PersonSettingEduRecModel) parent.getItemAtPosition(position);
                //跳转编辑教育经历界面
                intent = new Intent(MyHeadContentSimpleNoteActivity.this,MyHeadContentEduActivity.class);
                intent.putExtra("id",""+wr.getJobEduExperienceId());
                intent.putExtra("school",wr.getSchoolName());
                intent.putExtra("major",wr.getMajorName());
                intent.putExtra("degree",wr.getJobEduDegree());
                intent.putExtra("fromTime",wr.getStartDate());
                intent.putExtra("toTime",wr.getEndDate());
                // No experience value is taken from the model, so this extra is always an empty
                // string.
                intent.putExtra("experience","");
                startActivityForResult(intent,EduRecCode);
            }
        });

        //添加 求职意向
        addWorkAplBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(MyHeadContentSimpleNoteActivity.this,MyHeadContentJobActivity.class);
                startActivityForResult(intent,WorkAplCode);
            }
        });

        //编辑求职意向中 特定的 项
        workappeallv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read from workapllist directly. That list holds at most one entry because
                // workAplLvInit clears it before adding.
                PersonSettingWorkAppealModel wr = workapllist.get(position);
                //跳转编辑求职意向界面
                intent = new Intent(MyHeadContentSimpleNoteActivity.this,MyHeadContentJobActivity.class);
                intent.putExtra("id",""+wr.getJobPurposeId());
                intent.putExtra("character",wr.getJobType());
                intent.putExtra("address",wr.getJobAddress());
                intent.putExtra("vocation",wr.getJobEmploy());
                intent.putExtra("job",wr.getJobName());
                intent.putExtra("salary",wr.getJobEmolument());
                intent.putExtra("major",wr.getMajorName());
                intent.putExtra("degree",wr.getJobEduDegree());
                intent.putExtra("title",wr.getJobTitle());
                startActivityForResult(intent,WorkAplCode);
            }
        });

        //切换简历公开/隐藏
        genResumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the current flag, for example "0" becomes "1". The label
                // changes only after the server confirms, in the SUCESS_SIMPLE_NOTE branch.
                String s = "0".equals(secrectType)?"1":"0";
                simpleNoteHttp(s);
            }
        });


    }

    //初始化控件
    private void initView() {
        // Shown before any request starts and closed by the handler.
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
        headPicIv = (ImageView) findViewById(R.id.psg_headpic);
        nameTv = (TextView) findViewById(R.id.psg_name);
        sexTv = (TextView) findViewById(R.id.psg_sex);
        mobileTv = (TextView) findViewById(R.id.psg_mobile);
        emailTv = (TextView) findViewById(R.id.psg_email);
        workreclv = (SelfHeightInScrollListView) findViewById(R.id.psg_workrec);
        addWorkRecBtn = (Button) findViewById(R.id.psg_workrec_addbtn_btn);

        workappeallv = (SelfHeightInScrollListView) findViewById(R.id.psg_workappeal_lv);
        addWorkAplBtn = (Button) findViewById(R.id.psg_workappeal_addbtn);

        edureclv = (SelfHeightInScrollListView) findViewById(R.id.psg_edurec_lv);
        addEduRecBtn = (Button) findViewById(R.id.psg_edurec_addbtn_btn);

        genResumeBtn = (Button) findViewById(R.id.psg_genresume_btn);

        // One client is shared by all seven request methods: 10 s to connect and write, 30 s to
        // read.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10,TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        gson = new Gson();
        // The token is read once here, so every request in this activity sends this value.
        token = MyApplication.getToken();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode first. The RESULT_OK branch re-fetches a section and then falls
        // through to the break under RESULT_CANCELED; any other result code does nothing.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case WorkRecCode:
                        //重新获取工作经历
                        Log.e("Debug","工作经历有数据改动！");
                        findWorkHttp();
                        break;

                    case EduRecCode:
                        Log.e("Debug","教育经历有数据改动！");
                        findEduHttp();
                        break;

                    case WorkAplCode:
                        Log.e("Debug","求职意向有数据改动！");
                        findJobHttp();
                        break;

                }
            case RESULT_CANCELED:

                break;
        }
    }

    //声明了接口
    @Override
    public void lvItemLongClickCallBackMothed(int type, String id,int index) {
        // type and id come from the adapter's long-click callback; index is the row position to
        // remove once the server confirms the delete.
        callDellRecMothed(type, id,index);
    }

    //删除可以取得的id
    private void callDellRecMothed(int type, String id,int index) {
        // Type 0 deletes work experience and type 1 deletes education; any other type is ignored,
        // so the job intention has no delete path here.
        if (type == 0) {
            Log.e("Debug","删除工作经历："+id);
            delWorkHttp(id,index);
        }
        if (type == 1) {
            Log.e("Debug","删除教育经历："+id);
            delEduHttp(id,index);
        }
    }

    //抽取工作录
    private void workRecLvInit() {
        // A new adapter is built over workreclist on every refresh. A long click asks the adapter
        // to reveal that row's delete view, and returning true consumes the event.
        final PersonSettingResumeItemAdapter workRecAdapter = new PersonSettingResumeItemAdapter(MyHeadContentSimpleNoteActivity.this, R.layout.person_setting_resumeitem, workreclist);
        workreclv.setAdapter(workRecAdapter);
        workreclv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                View delview = view.findViewById(R.id.psr_linear_del);
                workRecAdapter.visibleDelView(delview,workreclv);
                return true;
            }
        });
    }

    //抽取教育录
    private void eduRecLvInit() {
        // Same setup as workRecLvInit, but over edureclist and the education list view.
        final PersonSettingResumeItemAdapter edureclvAdapter = new PersonSettingResumeItemAdapter(MyHeadContentSimpleNoteActivity.this, R.layout.person_setting_resumeitem, edureclist);
        edureclv.setAdapter(edureclvAdapter);
        edureclv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                View delview = view.findViewById(R.id.psr_linear_del);
                edureclvAdapter.visibleDelView(delview,edureclv);
                return true;
            }
        });
    }

    //抽取求职意向
    private void workAplLvInit() {
        // Nothing is shown when the job name and salary are both exactly empty strings. A null
        // value still reaches the else branch; for example, a null name with an empty salary shows
        // the entry.
        if ("".equals(personSettingWorkAppealModel.getJobName()) && "".equals(personSettingWorkAppealModel.getJobEmolument())) {

        } else {
            // Clearing first keeps a single intention in the list, so a re-fetch replaces the
            // entry instead of adding a second one.
            if(workapllist.size()!= 0){
                workapllist.clear();
            }
            workapllist.add(personSettingWorkAppealModel);
            final PersonSettingResumeItemAdapter workAplAdapter = new PersonSettingResumeItemAdapter(MyHeadContentSimpleNoteActivity.this, R.layout.person_setting_resumeitem, workapllist);
            Log.e("Debug", "" + workapllist.size());
            workappeallv.setAdapter(workAplAdapter);
            // Once a non-empty job name exists, the add button's container is hidden, and nothing
            // in this activity shows it again.
            if (personSettingWorkAppealModel.getJobName() != null && personSettingWorkAppealModel.getJobName().length() > 0) {
                RelativeLayout llt = (RelativeLayout) findViewById(R.id.psg_workappeal_addbtn_r);
                llt.setVisibility(View.GONE);
            }
        }
    }

    //抽取长按清除
    private void longTouchClearItem(int i, SelfHeightInScrollListView lv) {
        // Removes the row from the adapter's own list. Setting the same adapter again redraws the
        // list without that row; i must still be a valid position.
        PersonSettingResumeItemAdapter ad = (PersonSettingResumeItemAdapter) lv.getAdapter();
        ad.getMlist().remove(i);
        lv.setAdapter(ad);
    }

    public void getUserInfo() {

        // The avatar is loaded only when its URL is not an empty string.
        if (!"".equals(oneToOnePerson.getMediumAvatar())) {
            Picasso.with(this).load(oneToOnePerson.getMediumAvatar()).into(headPicIv);
        }
        nameTv.setText(oneToOnePerson.getNickname());
        // A userSex of 0 shows 男; any other value shows 女.
        sexTv.setText(oneToOnePerson.getUserSex() == 0 ? "男" : "女");
        mobileTv.setText(oneToOnePerson.getVerifiedMobile());
        emailTv.setText(oneToOnePerson.getEmail());
        // The integer flag becomes a string so it can be compared with "0" here, in the toggle
        // listener and in SUCESS_SIMPLE_NOTE.
        secrectType = String.valueOf(oneToOnePerson.getSecrectType());
        genResumeBtn.setText("0".equals(secrectType)?"公开简历":"隐藏简历");

    }

    //工作经历http
    private void findWorkHttp() {
        // Posts only the token; the response is expected to be a JSON array of work records.
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.app-server.example/app/mapi_v2/Job/findMyJobExperience")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0x0190);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the try block, so an IOException thrown while reading
                // goes to OkHttp and not to the failure code.
                String result = response.body().string();
                try {
                    Log.e("onResponse: ",result);
                    ArrayList<PersonSettingWorkRecModel> list = new ArrayList<>();
                    JsonParser parser = new JsonParser();
                    // If the body is not a JSON array, getAsJsonArray throws and the catch sends
                    // 0x0190. An empty array produces an empty list, which clears the section.
                    JsonArray jarray = parser.parse(result).getAsJsonArray();
                    for(JsonElement obj : jarray)
                    {
                        personSettingWorkRecModel  = gson.fromJson(obj,PersonSettingWorkRecModel.class);
                        list.add(personSettingWorkRecModel);
                    }
                    // The whole parsed list travels in msg.obj; the handler copies it into
                    // workreclist on the main thread.
                    handler.obtainMessage(SUCESS_WORK_CLASS, list).sendToTarget();

                } catch (Exception e) {
                    handler.sendEmptyMessage(0x0190);
                }
            }
        });


    }

    //获取用户信息 HTTP
    private void postCheckInfo() {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.app-server.example/app/mapi_v2/User/getUserInfo")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0x0190);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                try {


                    Log.e(TAG, "onResponse: " + result);

                    // The parsed person is stored in a field, and the message carries no payload;
                    // getUserInfo reads the field.
                    oneToOnePerson = gson.fromJson(result, OneToOnePerson.class);
                    Log.e(TAG, "onResponse: " + oneToOnePerson.toString());

                    handler.sendEmptyMessage(SUCESS_CHECK_CLASS);

                } catch (Exception e) {
                    handler.sendEmptyMessage(0x0190);

                }
            }
        });
    }

    //教育经历http
    private void findEduHttp() {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.app-server.example/app/mapi_v2/Job/findJobEduExperience")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0x0190);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    Log.e("onResponse: ",result);
                    ArrayList<PersonSettingEduRecModel> list = new ArrayList<>();
                    JsonParser parser = new JsonParser();
                    // Same array handling as findWorkHttp, with education records mapped into the
                    // list sent as SUCESS_EDU_CLASS.
                    JsonArray jarray = parser.parse(result).getAsJsonArray();
                    for(JsonElement obj : jarray)
                    {
                        personSettingEduRecModel  = gson.fromJson(obj,PersonSettingEduRecModel.class);
                        list.add(personSettingEduRecModel);
                    }
                    handler.obtainMessage(SUCESS_EDU_CLASS, list).sendToTarget();

                } catch (Exception e) {
                    handler.sendEmptyMessage(0x0190);
                }
            }
        });


    }

    //求职意向http
    private void findJobHttp() {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();

        Request request = new Request.Builder()
                .url(" https://www.app-server.example/app/mapi_v2/Job/findjobPurpose")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0x0190);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                try {
                    Log.e("onResponse: ",result);
                    // This endpoint returns one object, not an array. Gson gives null for an empty
                    // body, which is sent as the failure code.
                    personSettingWorkAppealModel = gson.fromJson(result, PersonSettingWorkAppealModel.class);
                    handler.sendEmptyMessage(personSettingWorkAppealModel == null ? 0x0190 : SUCESS_JOB_CLASS);

                } catch (Exception e) {
                    handler.sendEmptyMessage(0x0190);

                }
            }
        });
    }

    //删除工作记录http
    private void delWorkHttp(String id,final int index) {
        // The row id goes to the server as jobExperienceId, while the list index is kept only
        // locally for the reply.
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("jobExperienceId", id)
                .build();

        Request request = new Request.Builder()
                .url(" https://www.app-server.example/app/mapi_v2/Job/delMyJobExperience")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0x0190);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                try {
                    Log.e("onResponse: ",result);
                    status = gson.fromJson(result, Status.class);
                    Message m = handler.obtainMessage();
                    // The index rides in msg.obj as a boxed Integer and is unboxed by the handler.
                    m.obj = index;
                    // Only a null Status counts as failure here. A parsed Status with isSuccess
                    // false still reaches the delete branch, which then keeps the row.
                    m.what = status == null ? 0x0190 : SUCESS_DEL_WORK_CLASS;
                    handler.sendMessage(m);

                } catch (Exception e) {
                    handler.sendEmptyMessage(0x0190);

                }
            }
        });
    }

    //删除教育记录http
    private void delEduHttp(String id,final int index) {
        // Same flow as delWorkHttp, using jobEduExperienceId and SUCESS_DEL_EDU_CLASS.
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("jobEduExperienceId", id)
                .build();

        Request request = new Request.Builder()
                .url(" https://www.app-server.example/app/mapi_v2/Job/delJobEduExperience")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0x0190);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                try {
                    Log.e("onResponse: ",result);
                    status = gson.fromJson(result, Status.class);
                    Message m = handler.obtainMessage();
                    m.obj = index;
                    m.what = status == null ? 0x0190 : SUCESS_DEL_EDU_CLASS;
                    handler.sendMessage(m);

                } catch (Exception e) {
                    handler.sendEmptyMessage(0x0190);

                }
            }
        });
    }

    //简历公开状态http
    private void simpleNoteHttp(final String secret) {
        // isSecrect carries the requested flag, "0" or "1" as chosen by the toggle listener.
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("isSecrect", secret)
                .build();

        Request request = new Request.Builder()
                .url(" https://www.app-server.example/app/mapi_v2/Job/updateSecrectType")
                .post(requestBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0x0190);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("onResponse: ",result);
                try {
                    status = gson.fromJson(result, Status.class);
                    Message m = handler.obtainMessage();
                    // The requested value is passed through the message so the handler can store
                    // exactly what was sent once the server confirms.
                    m.obj = secret;
                    m.what = status == null ? 0x0190 : SUCESS_SIMPLE_NOTE;
                    handler.sendMessage(m);

                } catch (Exception e) {
                    handler.sendEmptyMessage(0x0190);

                }
            }
        });
    }

    /**
     * Created without a Looper during activity construction, so it binds to the main thread, and
     * every view update from the callbacks happens here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_WORK_CLASS:
                    SuccinctProgress.dismiss();
                    // Replaces the whole section with the fetched list, then rebuilds the adapter.
                    workreclist.clear();
                    workreclist.addAll((ArrayList<PersonSettingWorkRecModel>) msg.obj);
                    workRecLvInit();
                    break;

                case SUCESS_EDU_CLASS:
                    SuccinctProgress.dismiss();
                    edureclist.clear();
                    edureclist.addAll((ArrayList<PersonSettingEduRecModel>) msg.obj);
                    eduRecLvInit();
                    break;

                case SUCESS_JOB_CLASS:
                    SuccinctProgress.dismiss();
                    // workAplLvInit reads personSettingWorkAppealModel, which the callback set
                    // before sending this code.
                    workAplLvInit();
                    break;

                case SUCESS_DEL_WORK_CLASS:
                    int indexWORK = (int) msg.obj;
                    // Reads the shared status field; the row is removed only when it reports
                    // success.
                    if (status.isSuccess()) {
                        longTouchClearItem(indexWORK,workreclv);
                    }
                    break;
                case SUCESS_DEL_EDU_CLASS:
                    int indexEDU = (int) msg.obj;
                    if (status.isSuccess()) {
                        longTouchClearItem(indexEDU,edureclv);
                    }
                    break;

                case SUCESS_SIMPLE_NOTE:

                    String secret = (String) msg.obj;
                    if (status.isSuccess()) {
                        Log.e(TAG,"handleMessage: "+secret);
                        // On success the new flag is committed synchronously to the "config"
                        // preferences, copied into MyApplication, and used to relabel the button;
                        // for example, a confirmed "1" shows 隐藏简历.
                        sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("secrectType",secret);
                        editor.commit();
                        MyApplication.setSecrectType(secret);

                        secrectType = secret;
                        genResumeBtn.setText("0".equals(secrectType)?"公开简历":"隐藏简历");
                    }

                    break;
                case  SUCESS_CHECK_CLASS :{

                    // Fills the header from oneToOnePerson and sets the initial visibility flag
                    // and button label.
                    getUserInfo();
                    break;
                }

                // Shared failure branch for network errors, parse errors and null responses: it
                // closes the progress dialog and shows 服务器异常 using the application context.
                case 0x0190:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(),"服务器异常",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
