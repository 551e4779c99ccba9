/*
 * Collects job search filters from five spinners, a name field and a city picker, queries the
 * server, and hands the parsed result back to the calling screen. Spinner listeners keep the
 * current choice of each filter in string fields, and the city comes back from a picker activity
 * through onActivityResult. Pressing search reads the name, and postClassData sends all the
 * filters in one form POST on a background thread. The handler then returns the SearchJob to the
 * caller and closes, or shows an error toast and stays open.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.SearchJob;
import com.android.benshijy.view.SuccinctProgress;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SearchJobSearchActivity extends BaseActivity {
    Spinner companySp, eduSp, salarySp, companyScaleSp, jobNatureSp;
    EditText jobNameEt;
    Button searchBt;
    TextView cityTv;
    String token;
    OkHttpClient okHttpClient;
    Intent intent;
    Gson gson;
    SearchJob searchJob;
    private static final String TAG = "SearchJobSearchActivity";

    /**
     * Index 0 of each list is the "请选择" prompt. The company, salary and scale listeners send that
     * label text itself when it is chosen.
     */
    final String[] companyList = {"请选择", "民营公司", "事业单位", "政府机关", "上市公司", "创业公司", "外资", "国企", "非营利机构"};
    /**
     * Only the position in this list is sent, so its order must match the server's education
     * codes. For example, 高中 at index 2 is sent as "2", the same code the detail screen shows as
     * 高中.
     */
    final String[] eduList = {"请选择", "初中以下", "高中", "中技", "中专", "大专", "本科", "硕士", "博士"};
    final String[] salaryList = {"请选择", "面议", "2000-4000", "4000-6000", "6000-8000", "8000-10000", "10000以上"};
    final String[] companyScaleList = {"请选择", "少于50", "50-150人", "150-500人", "500-1000人", "1000以上"};
    final String[] jobNatureList = {"请选择", "全职", "兼职",};

    /**
     * Filters start empty and are sent as empty strings until a selection or a city pick sets
     * them.
     */
    String city = "";

    String company = "";
    String edu = "";
    String salary = "";
    String companyScale = "";
    String jobNature = "";
    String jobName = "";

    static final int SUCESS_CLASS = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_search_job_search);
        setTitle("职位搜索", Color.WHITE);
        setBackArrow(R.mipmap.write_fanhui);
        init();
        initSpData();
        initListerner();
    }

    private void initListerner() {
        companySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The company type is sent as its label text, for example "国企".
                company = companyList[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        eduSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Education is sent as the spinner position, not as the label.
                edu = "" + i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        salarySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                salary = salaryList[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        companyScaleSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                companyScale = companyScaleList[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        jobNatureSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Job nature is also sent as its position: 全职 is "1", 兼职 is "2", and the prompt is
                // "0".
                jobNature = "" + i;
                Log.e(TAG, "onItemSelected: " + i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        cityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 matches the case handled in onActivityResult.
                intent = new Intent(SearchJobSearchActivity.this, OneToOneBulbInJobGPSActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        searchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is read when the button is pressed rather than tracked as the user
                // types, so the latest text is used.
                jobName = jobNameEt.getText().toString();
                postClassData();
            }
        });
    }


    private void initSpData() {
        initSp(companyList, companySp);
        initSp(eduList, eduSp);
        initSp(salaryList, salarySp);
        initSp(companyScaleList, companyScaleSp);
        initSp(jobNatureList, jobNatureSp);
    }

    /**
     * The listeners index back into the same array, so the adapter must hold exactly that array in
     * that order.
     */
    public void initSp(String[] strings, Spinner sp) {
        ArrayAdapter<String> card = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, strings);
        sp.setAdapter(card);
    }

    private void init() {
        companySp = (Spinner) findViewById(R.id.search_job_search_avtivity_companysp);
        eduSp = (Spinner) findViewById(R.id.search_job_search_avtivity_edusp);
        salarySp = (Spinner) findViewById(R.id.search_job_search_avtivity_salarysp);
        companyScaleSp = (Spinner) findViewById(R.id.search_job_search_avtivity_company_scalesp);
        jobNatureSp = (Spinner) findViewById(R.id.search_job_search_avtivity_job_naturesp);
        jobNameEt = (EditText) findViewById(R.id.search_job_search_avtivity_jobnameet);
        searchBt = (Button) findViewById(R.id.search_job_search_avtivity_searchbt);
        cityTv = (TextView) findViewById(R.id.search_job_search_avtivity_job_city_tv);
        token = MyApplication.getToken();
        okHttpClient = new OkHttpClient();
        gson = new Gson();
        searchJob = new SearchJob();
    }

    /**
     * Runs the search asynchronously; both outcomes reach the main thread only through handler
     * messages.
     */
    private void postClassData() {
        okHttpClient.newCall(getRequest("/Job/findJobInfo")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    // A parse failure ends in message 400. So does an empty body: it parses to
                    // null, and the toString call then throws.
                    searchJob = gson.fromJson(result, SearchJob.class);
                    Log.e("onResponse: ", searchJob.toString());
                    handler.sendEmptyMessage(SUCESS_CLASS);
                } catch (Exception e) {
                    handler.sendEmptyMessage(400);
                }
            }

        });
    }

    /**
     * Bound to the main thread because it is created as a field. On success it passes the parsed
     * SearchJob back under "searchJob" with RESULT_OK and closes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    intent = new Intent();
                    intent.putExtra("searchJob", searchJob);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                // On message 400 the screen stays open with the filters intact, so the user can
                // search again.
                case 400:
                    SuccinctProgress.dismiss();
                    Toast.makeText(MyApplication.getContext(), "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private Request getRequest(String url) {
        // start 0 and limit 1000 request the first 1000 matches in one page. The name and city are
        // sent as typed or picked, and an empty value leaves that filter blank.
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .add("start", "0")
                .add("limit", "1000")

                .add("jobName", jobName)
                .add("education", edu)
                .add("jobType", jobNature)
                .add("scope", companyScale)
                .add("property", company)
                .add("jobEmolument", salary)
                .add("zone", city)
                .build();
        Request request = new Request.Builder()
                .url(" https://www.jobapp.example/mobile-app/mapi_v2" + url)
                .post(requestBody)
                .build();
        return request;
    }

    @Override
    protected void onActivityResult
            (int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // A cancelled pick leaves the previous city in place.
                if (resultCode == RESULT_OK) {
                    // The picker returns the city under "result". The full name is shown, but it
                    // is cut at the first "市" before sending, so "广州市" becomes "广州". A "市" at
                    // position 0, or no "市" at all, leaves the name unchanged.
                    city = (String) data.getSerializableExtra("result");
                    cityTv.setText(city);
                    if (city.indexOf('市') > 0) {
                        city = city.substring(0, city.indexOf('市'));
                    }
                }
                break;
            default:
        }
    }
}
