/*
 * Lists the companies the user follows and opens details or search from that list. onCreate shows
 * a progress dialog and binds the views. Each onResume posts the stored token and parses the JSON
 * array reply into FocusCompanyList objects. The callback swaps that list into the
 * focusCompanyLists field and then signals the handler, which rebuilds the adapter and toggles the
 * empty hint. Tapping a row opens the detail screen with that item, and the header icon opens
 * search. A failed request or a non-array reply dismisses the dialog and shows a toast.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.benshijy.R;
import com.android.benshijy.adapter.FocusCompanySearchAdapter;
import com.android.benshijy.app.MyApplication;
import com.android.benshijy.bases.BaseActivity;
import com.android.benshijy.entity.FocusCompanyList;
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

public class FocusCompanyActivity extends BaseActivity {
    private static final String TAG = "FocusCompanyActivity";
    /**
     * Success code for a finished load. Errors use the literal 400.
     */
    static final int SUCESS_CLASS = 1;
    Intent intent;
    private ListView listView;
    TextView noHintTv;
    String token;



    OkHttpClient okHttpClient;
    Gson gson;
    FocusCompanyList focusCompanyList;
    FocusCompanySearchAdapter focusCompanySearchAdapter;
    List<FocusCompanyList> focusCompanyLists;
    /**
     * Bound to the main thread because it is created during field initialisation, so the view
     * updates in initData run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SUCESS_CLASS:
                    SuccinctProgress.dismiss();
                    // The success message carries no payload. initData reads the focusCompanyLists
                    // field, which the callback replaces before it sends this message, so that
                    // order must be kept.
                    initData();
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

        setContentLayout(R.layout.activity_focus_company);

        setTitle("关注企业", Color.WHITE);

        setBackArrow(R.mipmap.write_fanhui);

        setImageViewIv(R.mipmap.focus_search);

        initView();
        initListeners();
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FocusCompanyList focusCompanyList = (FocusCompanyList) focusCompanySearchAdapter.getItem(position);
                Intent intent = new Intent(FocusCompanyActivity.this, FocusCompanyContentActivity.class);
                intent.putExtra("focusCompanyList", focusCompanyList);
                startActivity(intent);
            }
        });

        // Opens the company search screen, reusing the intent field for the new Intent.
        this.setIvOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关注搜索
                intent = new Intent(FocusCompanyActivity.this, FocusCompanySearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        // Shown once at creation. Later refreshes from onResume do not show it again, although the
        // handler still calls dismiss each time.
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···",
                0, false, true);
        listView = (ListView) findViewById(R.id.focus_company_activity_listview);
        noHintTv = (TextView) findViewById(R.id.focus_company_activity_hint);


        token = MyApplication.getToken();
        gson = new Gson();
        okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
        // Starts empty, and each successful load replaces it with a new list rather than filling
        // this one.
        focusCompanyLists = new ArrayList<>();

    }

    private void initData() {
        // A non-empty list hides the hint; zero companies shows it.
        if (focusCompanyLists.size() != 0) {
            noHintTv.setVisibility(View.GONE);
        } else {
            noHintTv.setVisibility(View.VISIBLE);
        }
        // A new adapter is made on every load so that it wraps the list object that was just
        // swapped in.
        focusCompanySearchAdapter = new FocusCompanySearchAdapter(this, focusCompanyLists);
        listView.setAdapter(focusCompanySearchAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        // Reloads on every return to the screen, so changes made on the search or detail screens
        // show up here.
        postClassData();
    }


    private void postClassData() {

        // getRequest appends this path to the base address and adds the token.
        okHttpClient.newCall(getRequest("/User/getAddedCompanyList")).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                handler.sendEmptyMessage(400);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                Log.e(TAG, "onResponse: " + result);

                try {

                        List<FocusCompanyList> companies = new ArrayList<FocusCompanyList>();
                        JsonParser parser = new JsonParser();
                        // Throws if the reply's top level is not an array. The catch sends code
                        // 400 instead.
                        JsonArray jarray = parser.parse(result).getAsJsonArray();
                        for (JsonElement obj : jarray) {
                            focusCompanyList = gson.fromJson(obj, FocusCompanyList.class);
                            companies.add(focusCompanyList);
                        }
                        // The whole field is replaced on the callback thread. The adapter keeps
                        // the old list until initData builds a new adapter.
                        focusCompanyLists = companies;
                    handler.sendEmptyMessage(SUCESS_CLASS);

                } catch (Exception e) {
                    handler.sendEmptyMessage(400);

                }

            }
        });


    }

    /**
     * Builds a form POST whose only field is the token. The url argument is a path such as
     * "/User/getAddedCompanyList", appended to the shared base address.
     */
    private Request getRequest(String url) {
        //创建一个请求实体对象 RequestBody
        RequestBody requestBody = new FormBody.Builder()
                .add("token", token)
                .build();

        //创建一个请求
        Request request = new Request.Builder()
                .url(" https://www.learning-portal.example/portal-app/mapi_v2" + url)
                .post(requestBody)
                .build();

        return request;
    }
}
